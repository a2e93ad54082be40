package app.analytics

import com.segment.analytics.kotlin.core.emptyJsonObject
import kotlinx.serialization.json.JsonObject

/** Values that every Segment event of the app starts from. */
object AnalyticsDefaults {

    /** Events carry no extra properties. */
    val properties: JsonObject = emptyJsonObject
}
