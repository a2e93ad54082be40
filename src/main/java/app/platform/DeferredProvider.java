/*
 * Runs one deferred action, chosen by kind, each time invoke is called. Kind 0 opens the system
 * location source settings screen and returns UnitValue.INSTANCE. Kinds 1 and 2 return data store
 * files for session configs and session data. Any other kind returns u_2.a(context).
 */
package app.platform;

import app.core.AppUpdateManagerFactory;

import android.content.Context;
import android.content.Intent;

import com.braze.managers.u_2;

import app.coroutines.UnitValue;
import app.functions.Function0;

public final class DeferredProvider implements Function0 {
    /**
     * Fixed at construction. Only 0, 1 and 2 have their own branches; every other value takes the
     * default branch.
     */
    public final int kind;
    public final Context context;

    public DeferredProvider(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Context context = this.context;
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                context.startActivity(intent);
                return UnitValue.INSTANCE;
            case 1:
                return AppUpdateManagerFactory.dataStoreFile(this.context, "aqs/sessionConfigsDataStore.data");
            case 2:
                return AppUpdateManagerFactory.dataStoreFile(this.context, "aqs/sessionDataStore.data");
            default:
                return u_2.a(this.context);
        }
    }
}
