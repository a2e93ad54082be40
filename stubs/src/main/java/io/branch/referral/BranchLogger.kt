package io.branch.referral

/**
 * Stand-in for the referral SDK's logger type (not in the served SDK version): its log levels.
 * The logging itself is analytics.BranchLogger.
 */
object BranchLogger {
    /** A level passes a check when its number is at or below the configured level's number. */
    enum class BranchLogLevel(val level: Int) {
        ERROR(1),
        WARN(2),
        DEBUG(3),
        VERBOSE(4)
    }
}
