package app.storage;

import app.functions.Function0;
import results.ComputationResult;

/**
 * A NotNullLazyValue that also keeps a fixed value. Its d ignores the flag and returns a new
 * ComputationResult holding that value, with false and 6.
 */
public final class ValueLazyValue extends NotNullLazyValue {
    public final Object value;

    public ValueLazyValue(ModuleInfo moduleInfo, Function0 function0, Object obj) {
        super(moduleInfo, function0);
        this.value = obj;
    }

    @Override
    public final ComputationResult d(boolean flag) {
        return new ComputationResult(this.value, false, 6);
    }
}
