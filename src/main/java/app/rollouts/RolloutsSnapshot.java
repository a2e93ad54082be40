package app.rollouts;

import java.util.Set;

/** The rollout assignments of one remote-config template. */
public final class RolloutsSnapshot {
    public final Set<Object> assignments;

    public RolloutsSnapshot(Set<Object> assignments) {
        this.assignments = assignments;
    }
}
