package binding

import com.segment.analytics.kotlin.core.Analytics

object BindingAdapters {

    /** The Segment client that the app creates at its start (`presentation.App.onCreate` hands it here). */
    @JvmStatic
    lateinit var client: Analytics

    @JvmStatic
    fun segmentClient(): Analytics = client
}
