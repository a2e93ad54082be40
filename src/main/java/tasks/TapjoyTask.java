/*
 * Defers one call chosen by kind, using a captured target, int argument and extra. Kinds 0 and 1
 * call TJCurrency.a with the extra as a spend or award listener, and kind 2 calls
 * TapjoyConnectCore.a. Kinds 3 and 4 pass the target to the static id.J or z_2.i, and any other
 * kind hands both values to a CallbackHolder's callback.
 */
package tasks;

import com.ironsource.id;
import com.ironsource.z_2;
import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.TJCurrency;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.TapjoyConnectCore;

import writer.CallbackHolder;

public final class TapjoyTask implements Runnable {
    public final int kind;

    public final Object target;
    public final int argument;

    public final Object extra;
    
    /**
     * The target and extra must have the types that the chosen kind casts to, or run throws
     * ClassCastException.
     */
    public TapjoyTask(Object target, int argument, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((TJCurrency) target).a(argument, (TJSpendCurrencyListener) extra);
                break;
            case 1:
                ((TJCurrency) target).a(argument, (TJAwardCurrencyListener) extra);
                break;
            case 2:
                ((TapjoyConnectCore) target).a(argument, (String) extra);
                break;
            case 3:
                id.J((id) target, argument, (String) extra);
                break;
            case 4:
                z_2.i((z_2) target, argument, (String) extra);
                break;
            default:
                ((CallbackHolder) target).callback.onResult(argument, extra);
                break;
        }
    }
}
