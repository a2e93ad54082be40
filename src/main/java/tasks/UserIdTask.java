/*
 * Runnable that passes one TJSetUserIDListener to a TJUser static method picked by kind: 0 uses a,
 * 1 uses b, 2 uses d and 3 uses e.
 */
package tasks;

import com.tapjoy.TJSetUserIDListener;
import com.tapjoy.TJUser;

public final class UserIdTask implements Runnable {
    public final int kind;
    public final TJSetUserIDListener listener;

    public UserIdTask(TJSetUserIDListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                TJUser.a(listener);
                break;
            case 1:
                TJUser.b(listener);
                break;
            case 2:
                TJUser.d(listener);
                break;
            case 3:
                TJUser.e(listener);
                break;
            // Kinds 4 and above, and any negative kind, all call c.
            default:
                TJUser.c(listener);
                break;
        }
    }
}
