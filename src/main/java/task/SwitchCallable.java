package task;

import java.util.concurrent.Callable;

/** A callable that asks its owner for the value of kind (kind 4: the settings JSON read from the settings source). */
public final class SwitchCallable implements Callable<Object> {
    public final Object owner;
    public final int kind;

    public SwitchCallable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        return owner instanceof Callable ? ((Callable<?>) owner).call() : null;
    }
}
