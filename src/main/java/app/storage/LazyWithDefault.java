/*
 * A ModuleInfo whose resolve ignores both of its arguments and returns a new
 * ComputationResult(null, true, 6) on every call.
 */
package app.storage;

import results.ComputationResult;

public final class LazyWithDefault extends ModuleInfo {
    public LazyWithDefault(String debugText, Lock lock) {
        super(debugText, lock);
    }

    @Override
    public final ComputationResult resolve(Object obj, String str) {
        return new ComputationResult(null, true, 6);
    }
}
