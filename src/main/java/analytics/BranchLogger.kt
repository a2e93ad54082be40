package analytics

import android.util.Log
import io.branch.referral.BranchLogger.BranchLogLevel
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Logs messages under the "BranchSDK" tag.
 *
 * You can enable/disable logging by setting `enabled = true/false`
 */
object BranchLogger {
    var logLevel = BranchLogLevel.DEBUG
    /**
     * Logging is off by default, and every log method checks this flag first.
     */
    var enabled = false
    fun logDebug(message: String?) {
        // Null and empty messages are dropped silently.
        if (enabled && isLoggable(BranchLogLevel.DEBUG) && message != null && message.length > 0) Log.d(
            "BranchSDK",
            message
        )
    }

    fun logError(message: String) {
        if (enabled && isLoggable(BranchLogLevel.ERROR) && message.length > 0) Log.e("BranchSDK", message)
    }

    /**
     * Returns the stack trace from the specified `Exception`.
     *
     * @param ex The [Exception] from which to extract the stack trace.
     * @return The stack trace as a [String].
     */
    fun stackTraceToString(ex: Exception): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        // The text includes the same cause chain that printStackTrace prints.
        ex.printStackTrace(pw)

        return sw.toString()
    }

    fun logVerbose(message: String) {
        if (enabled && isLoggable(BranchLogLevel.VERBOSE) && message.length > 0) Log.v("BranchSDK", message)
    }

    fun logWarn(message: String) {
        if (enabled && isLoggable(BranchLogLevel.WARN) && message.length > 0) Log.w("BranchSDK", message)
    }

    fun isLoggable(level: BranchLogLevel): Boolean {
        // A level passes when its number is at or below the configured level's number.
        return level.level <= logLevel.level
    }
}
