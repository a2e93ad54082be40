package app.network2

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import app.analytics.EventTracker
import app.ui.base.BaseViewModel
import presentation.core.NavigationProcessor

/**
 * The sign-up welcome screen: the slides of its pager. The screen sets them as `slides`, the
 * pager's binding reads them as `items`: one value.
 */
class DotsViewModel(
    val resources: Resources,
    val analyticsLogger: EventTracker,
    val navigationProcessor: NavigationProcessor
) : BaseViewModel() {
    @JvmField
    val items = MutableLiveData<Array<SuggestionRequest>>()

    val slides: MutableLiveData<Array<SuggestionRequest>>
        get() = items
}
