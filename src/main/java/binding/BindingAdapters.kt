package binding

import com.segment.analytics.kotlin.core.Analytics
import presentation.App

object BindingAdapters {

    /** The Segment client that `presentation.App.onCreate` creates. */
    @JvmStatic
    fun segmentClient(): Analytics = App.segmentClient
}
