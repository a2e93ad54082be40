/*
 * Keeps the binder that the install-referrer service hands over while bound; it stays null until
 * the first connection and returns to null on disconnect.
 */
package connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** The connection to the store's install-referrer service. */
public final class ReferrerServiceConnection implements ServiceConnection {
    public IBinder service;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.service = service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
