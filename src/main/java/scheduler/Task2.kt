package scheduler

abstract class Task2(val name: String) {
    var queue: Pool? = null
    val enabled: Boolean = true
    var delayNanos: Long = -1

    /**
     * Runs the task once.
     *
     * @return The delay in nanoseconds until the next run, or -1.
     */
    abstract fun runOnce(): Long

    /**
     * Prints only the name, so logs and debuggers show tasks by name.
     */
    final override fun toString(): String {
        return name
    }
}
