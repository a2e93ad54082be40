package binding

import com.segment.analytics.kotlin.core.Analytics
import presentation.App

object BindingAdapters {

    /** The Segment client that the app creates at its start. */
    @JvmStatic
    fun segmentClient(): Analytics = App.segmentClient
}
