package scheduler

import connection.FocusObserver
import connection.TextObserver
import errors.ErrorHelpers
import util.cancelTimeout

class ExecutableTask : Task {
    val kind: Int
    val target: Any

    /**
     * Kind 0 runs the wrapped function once and never asks to be run again.
     */
    constructor(name: String, func: B7.a<*>) : super(name) {
        kind = 0
        target = func
    }

    /**
     * Kind 1 scans the items of the observer, removes at most one idle item, and returns the delay
     * until the next scan.
     */
    constructor(job: FocusObserver, name: String) : super(name) {
        kind = 1
        target = job
    }

    override fun runOnce(): Long {
        return when (kind) {
            0 -> {
                val t = target as B7.a<*>
                t.invoke()
                -1L
            }
            else -> {
                val targetScheduler = target as FocusObserver
                val now = System.nanoTime()
                val entries = targetScheduler.entries

                // Any value already in entries makes the scan throw before any item is looked at.
                val values = entries.values.iterator()
                if (values.hasNext()) {
                    throw ErrorHelpers.elementCastFailure(values)
                }
                for (job in targetScheduler.items) {
                    if (entries[job.descriptor.key] != null) {
                        throw ClassCastException()
                    }
                }

                // Items unused for at least timeoutNanos count as expired. Example: now=1000,
                // timeout=300 gives 701, so lastUsedNanos 700 qualifies.
                var lowestScheduledTime = now - targetScheduler.timeoutNanos + 1L
                var lowestJobTime = Long.MAX_VALUE

                var nextJobToExecute: TextObserver? = null
                var nextJob: TextObserver? = null
                var delayedJobs = 0
                var currentJobs = 0

                for (job in targetScheduler.items) {
                    synchronized(job) {
                        // Items still in use are only counted and are never chosen for removal.
                        if (targetScheduler.countInUse(job, now) > 0) {
                            ++delayedJobs
                        } else {
                            val time = job.lastUsedNanos
                            // The threshold drops to each match, so the oldest expired item wins.
                            if (time < lowestScheduledTime) {
                                lowestScheduledTime = time
                                nextJobToExecute = job
                            }

                            if (entries[job.descriptor.key] != null) {
                                throw ClassCastException()
                            }

                            ++currentJobs
                            if (time < lowestJobTime) {
                                lowestJobTime = time
                                nextJob = job
                            }
                        }
                    }
                }

                // Without an expired job, fall back to the oldest one once there are more than five idle
                if (nextJobToExecute == null) {
                    if (currentJobs > 5) {
                        lowestScheduledTime = lowestJobTime
                        nextJobToExecute = nextJob
                    } else {
                        lowestScheduledTime = -1L
                        nextJobToExecute = null
                    }
                }

                var result = -1L
                val candidate = nextJobToExecute
                if (candidate != null) {
                    run removal@{
                        synchronized(candidate) {
                            // Checked again under the lock: if the item was used or referenced
                            // since the scan, it is kept. The result is still 0, so the scan runs
                            // again at once.
                            if (!candidate.references.isEmpty()) return@removal
                            if (candidate.lastUsedNanos != lowestScheduledTime) return@removal
                            candidate.retired = true
                            targetScheduler.items.remove(candidate)
                        }

                        if (entries[candidate.descriptor.key] != null) {
                            throw ClassCastException()
                        }

                        // Runs after the item lock is released.
                        cancelTimeout(candidate.resource)

                        // Once the last item is gone, the owner is told only if cancelPending
                        // returns true.
                        if (targetScheduler.items.isEmpty()) {
                            val redbox = targetScheduler.queue

                            synchronized(redbox.owner) {
                                if (redbox.cancelPending())
                                    redbox.owner.onPoolChanged(redbox)
                            }
                        }
                    }
                    result = 0L
                } else if (nextJob != null) {
                    // Waits until the oldest idle item expires. Example: lastUsed=500,
                    // timeout=300, now=700 gives 100.
                    result = lowestJobTime + targetScheduler.timeoutNanos - now
                } else if (delayedJobs > 0) {
                    // Only busy items remain, so wait one full timeout. With no items the result
                    // stays -1.
                    result = targetScheduler.timeoutNanos
                }

                result
            }
        }
    }
}
