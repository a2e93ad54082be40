/*
 * Runnable that defers a call on a captured TapjoyConnectCore: kind 0 runs d, kind 1 runs c, and
 * any other kind runs b, each with no arguments.
 */
package tasks;

import com.tapjoy.TapjoyConnectCore;

public final class CoreTask implements Runnable {
    public final int kind;
    public final TapjoyConnectCore core;

    public CoreTask(TapjoyConnectCore core, int kind) {
        this.kind = kind;
        this.core = core;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                core.d();
                break;
            case 1:
                core.c();
                break;
            default:
                core.b();
                break;
        }
    }
}
