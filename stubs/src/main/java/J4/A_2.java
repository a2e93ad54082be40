package J4;

import com.google.android.gms.tasks.OnSuccessListener;

/** Stand-in for an obfuscated class of the in-app messaging SDK (not served by a registry) that app.messaging.MultiDelegate names: only the members it calls. Keeps the installation id read for a logged action on its logger. */
public final class A_2 implements OnSuccessListener<Object> {
    public final C_2 logger;
    public final Object message;
    public final int kind;

    public A_2(C_2 logger, Object message, int kind) {
        this.logger = logger;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object id) {
        logger.installationId = String.valueOf(id);
    }
}
