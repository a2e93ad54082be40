package scheduling;

import contexts.TransportTarget;
import persistence.EventStore;

/** Schedules a send for each destination that still has events waiting. */
public final class PendingWorkScheduler {
    /** Schedules one send attempt for a destination. */
    public interface WorkScheduler {
        void schedule(TransportTarget target, int attempt, boolean force);
    }

    public final EventStore eventStore;
    public final WorkScheduler workScheduler;

    public PendingWorkScheduler(EventStore eventStore, WorkScheduler workScheduler) {
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }
}
