/*
 * Runs the Function0 held in a PendingComputation's computation field. Any other argument type
 * throws ClassCastException.
 */
package app.storage;

import app.functions.Function0;
import app.functions.Function1;

public final class ValueInvoker implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ((Function0) ((PendingComputation) obj).computation).invoke();
    }
}
