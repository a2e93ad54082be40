/*
 * Runnable that delivers one list of rollout assignments to one subscriber when run, on whichever
 * thread or executor runs it.
 */
package notifiers;

import java.util.List;
import subscribers.RolloutsSubscriber;

/** Tells one subscriber the rollout assignments. */
public final class SubscriberNotifier implements Runnable {
    private final RolloutsSubscriber subscriber;
    private final List<String> assignments;
    public final int kind;

    public SubscriberNotifier(RolloutsSubscriber subscriber, List<String> assignments, int kind) {
        this.subscriber = subscriber;
        this.assignments = assignments;
        this.kind = kind;
    }

    @Override
    public void run() {
        subscriber.onRolloutsStateChanged(assignments);
    }
}
