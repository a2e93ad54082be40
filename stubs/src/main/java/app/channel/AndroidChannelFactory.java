package app.channel;

import android.app.Application;

/** Stand-in for Firebase In-App Messaging's per-application channel setup (not served): keeps the application. */
public class AndroidChannelFactory {
    public final Application application;

    public AndroidChannelFactory(Application application) {
        this.application = application;
    }
}
