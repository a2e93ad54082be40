/*
 * Deferred call that keeps a geofence list and an int mode, and on invoke passes the list to f_2.a
 * when mode is 0 or to BrazeGeofenceManager.c for any other mode, returning that result.
 */
package app.braze;

import java.util.ArrayList;

import com.braze.communication.f_2;
import com.braze.managers.BrazeGeofenceManager;

import app.functions.Function0;

public final class GeofenceAction implements Function0 {
    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return f_2.a(this.geofences);
            default:
                return BrazeGeofenceManager.c(this.geofences);
        }
    }

    public GeofenceAction(ArrayList arrayList, int mode) {
        this.mode = mode;
        this.geofences = arrayList;
    }

    public final int mode;
    public final ArrayList geofences;
}
