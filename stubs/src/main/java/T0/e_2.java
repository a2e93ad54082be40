package T0;

/**
 * Stand-in for WorkManager's constraint tracker (the served 2.7.1 keeps its state package-private):
 * e is the tracked constraint's current state, which app.dispatch2.DispatchedTask kind 5 hands to
 * the constraint controllers.
 */
public final class e_2 {
    public volatile Object e;

    public e_2(Object initialState) {
        this.e = initialState;
    }
}
