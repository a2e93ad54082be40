package setup

import com.segment.analytics.kotlin.core.Configuration

/**
 * One function class for several small callbacks; kind selects the callback.
 */
class ConscryptSupport(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        when (kind) {
            // The analytics client's configuration block. The system properties segment.apiHost and
            // segment.cdnHost (host[:port]/path, as Segment's own defaults) point the client at
            // other servers, e.g. one on this machine; unset, the client keeps its defaults.
            7 -> {
                val configuration = receiver as Configuration
                System.getProperty("segment.apiHost")?.let { configuration.apiHost = it }
                System.getProperty("segment.cdnHost")?.let { configuration.cdnHost = it }
            }
        }
    }
}
