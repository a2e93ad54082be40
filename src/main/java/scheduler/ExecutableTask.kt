/*
 * Runs either a stored function or one eviction pass over a pool of observers; the constructor
 * used fixes the kind. The eviction pass scans the items under their locks and retires at most one
 * idle item. It then returns the delay before the next pass, so a scheduler can keep calling
 * runOnce until it gets -1.
 */
package scheduler

import connection.FocusObserver
import connection.TextObserver
import errors.ErrorHelpers
import util.cancelTimeout

class ExecutableTask : Task2 {
    val kind: Int
    val target: Any

    constructor(name: String, func: B7.a<*>) : super(name) {
        kind = 0
        target = func
    }

    constructor(pool: FocusObserver, name: String) : super(name) {
        kind = 1
        target = pool
    }

    /**
     * A stored function is called once and gives -1. The pool pass gives 0 after a removal
     * attempt, or the nanoseconds until the oldest idle item expires. It gives the full timeout
     * when only in-use items remain, and -1 when there is nothing to watch.
     */
    override fun runOnce(): Long {
        return when (kind) {
            0 -> {
                val t = target as B7.a<*>
                t.invoke()
                -1L
            }
            else -> {
                val pool = target as FocusObserver
                val now = System.nanoTime()
                val entries = pool.entries

                val values = entries.values.iterator()
                if (values.hasNext()) {
                    throw ErrorHelpers.elementCastFailure(values)
                }
                for (item in pool.items) {
                    if (entries[item.descriptor.key] != null) {
                        throw ClassCastException()
                    }
                }

                // An idle item counts as expired once it has been idle for at least timeoutNanos.
                // Lowering this bound to each older time leaves the least recently used expired
                // item selected.
                var lowestScheduledTime = now - pool.timeoutNanos + 1L
                var oldestIdleTime = Long.MAX_VALUE

                var itemToRemove: TextObserver? = null
                var oldestIdleItem: TextObserver? = null
                var inUseCount = 0
                var idleCount = 0

                for (item in pool.items) {
                    synchronized(item) {
                        if (pool.countInUse(item, now) > 0) {
                            ++inUseCount
                        } else {
                            val time = item.lastUsedNanos
                            if (time < lowestScheduledTime) {
                                lowestScheduledTime = time
                                itemToRemove = item
                            }

                            if (entries[item.descriptor.key] != null) {
                                throw ClassCastException()
                            }

                            ++idleCount
                            if (time < oldestIdleTime) {
                                oldestIdleTime = time
                                oldestIdleItem = item
                            }
                        }
                    }
                }

                // Without an expired item, fall back to the oldest one once there are more than five idle
                if (itemToRemove == null) {
                    if (idleCount > 5) {
                        lowestScheduledTime = oldestIdleTime
                        itemToRemove = oldestIdleItem
                    } else {
                        lowestScheduledTime = -1L
                        itemToRemove = null
                    }
                }

                var result = -1L
                val candidate = itemToRemove
                if (candidate != null) {
                    // The item may have been used since the scan, so it is checked again under its
                    // own lock. If it gained references or a newer lastUsedNanos, the removal is
                    // abandoned, but 0 is still returned.
                    run removal@{
                        synchronized(candidate) {
                            if (!candidate.references.isEmpty()) return@removal
                            if (candidate.lastUsedNanos != lowestScheduledTime) return@removal
                            candidate.retired = true
                            pool.items.remove(candidate)
                        }

                        if (entries[candidate.descriptor.key] != null) {
                            throw ClassCastException()
                        }

                        cancelTimeout(candidate.resource)

                        // Removing the last item cancels the queue's pending work and notifies its
                        // owner.
                        if (pool.items.isEmpty()) {
                            val queue = pool.queue

                            synchronized(queue.owner) {
                                if (queue.cancelPending())
                                    queue.owner.onPoolChanged(queue)
                            }
                        }
                    }
                    result = 0L
                } else if (oldestIdleItem != null) {
                    // For example, with timeoutNanos 300, now 1000 and the oldest idle item at
                    // 900, nothing has expired, since 900 is not below 701. The next pass is then
                    // due in 200.
                    result = oldestIdleTime + pool.timeoutNanos - now
                } else if (inUseCount > 0) {
                    result = pool.timeoutNanos
                }

                result
            }
        }
    }
}
