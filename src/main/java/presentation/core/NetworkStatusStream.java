/*
 * Keeps a BehaviorSubject of navigation commands that starts out holding the empty command, and
 * builds stream by wrapping that subject in two further operator objects. The first wrapper gets a
 * function built from a ResponseMapper, and the second gets a callback that is given this
 * instance. New subscribers to subject receive the current value at once, so it always has an
 * initial value to deliver.
 */
package presentation.core;

import app.data.MapFunction;
import app.data.ResponseMapper;
import app.preconditions.Preconditions;
import app.serial.dispatch.SwitchCallback;
import io.reactivex.internal.operators.observable.u_2;
import io.reactivex.subjects.BehaviorSubject;

public final class NetworkStatusStream {
    public final BehaviorSubject subject;
    public final io.reactivex.internal.operators.observable.i stream;

    public NetworkStatusStream() {
        NavCommand emptyCommand = NavCommand.EMPTY;
        // Subject seeded with the empty command as its initial value.
        BehaviorSubject behaviorSubject = new BehaviorSubject();
        // The null check runs before the store, so a null default is rejected instead of becoming
        // the initial value.
        Preconditions.requireNonNull(emptyCommand, "defaultValue is null");
        behaviorSubject.value.lazySet(emptyCommand);
        // subject is assigned before the wrappers are built because the first wrapper reads it
        // through this field.
        this.subject = behaviorSubject;
        ResponseMapper responseMapper = new ResponseMapper(29);
        MapFunction mapFunction = new MapFunction(responseMapper, 15);
        u_2 observable = new u_2(this.subject, mapFunction, 1);
        // The callback is given this instance, so stream is tied to the object that owns subject.
        SwitchCallback switchCallback = new SwitchCallback(this, 20);
        MapFunction mapFunction2 = new MapFunction(switchCallback, 16);
        this.stream = new io.reactivex.internal.operators.observable.i(observable, mapFunction2, 0);
    }
}
