package tracking

import android.util.Log

/**
 * Stand-in for the crash reporter's breadcrumbs (its SDK is not served by a registry): keeps the
 * last messages in memory, to go with a crash report, and writes each to the log.
 */
object Breadcrumbs {
    private const val MAX = 64
    private val messages = ArrayDeque<String>()

    @JvmStatic
    fun log(message: String) {
        synchronized(messages) {
            if (messages.size == MAX) {
                messages.removeFirst()
            }
            messages.addLast(message)
        }
        Log.d("Breadcrumbs", message)
    }
}
