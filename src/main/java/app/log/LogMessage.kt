/*
 * Holds one log entry's kind and text and stamps it with the creation time. Equality and hashing
 * both include that timestamp, so two entries with the same kind and text that were created in
 * different milliseconds compare unequal and usually hash apart.
 */
package app.log

import com.segment.analytics.kotlin.core.platform.plugins.logger.LogKind

import java.util.Date

class LogMessage(val kind: LogKind, val message: String) {
    val dateTime: Date = Date()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogMessage) return false

        if (kind != other.kind) return false
        if (message != other.message) return false
        if (dateTime != other.dateTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = kind.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + dateTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "LogMessage(kind=$kind, message=$message, dateTime=$dateTime)"
    }
}
