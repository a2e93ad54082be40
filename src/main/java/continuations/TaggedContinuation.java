package continuations;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Goes on after a task succeeded, for the holder that made it (kind names the step); the result is passed on. */
public final class TaggedContinuation implements SuccessContinuation<Object, Object> {
    public final Object owner;
    public final int kind;

    public TaggedContinuation(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Task<Object> then(Object result) {
        return Tasks.forResult(result);
    }
}
