package app.network;

import android.app.Application;

/** Stand-in for Firebase In-App Messaging's application module (not served): hands out the application. */
public class ApplicationModule {
    public final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }
}
