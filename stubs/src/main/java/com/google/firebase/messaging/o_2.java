package com.google.firebase.messaging;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import java.util.concurrent.Callable;

/** Stand-in (the SDK's continuation, not served): once the previous task ends, runs the callable and goes on with its task. */
public final class o_2 implements Continuation<Object, Task<Object>> {
    private final Callable<Task<Object>> callable;
    public final int kind;

    public o_2(Callable<Task<Object>> callable, int kind) {
        this.callable = callable;
        this.kind = kind;
    }

    @Override
    public Task<Object> then(Task<Object> previous) throws Exception {
        return callable.call();
    }
}
