/*
 * Holds the state for a store search: the injected services, an optional Context, the current
 * query text and a LiveData of list items for the screen. Acknowledging a message runs the search
 * again with the current query.
 */
package app.store

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import app.analytics.EventTracker
import app.di.viewmodel.ResultCallback
import app.ui.base.BaseItem
import app.ui.base.BaseViewModel
import app.ui.dialog.DialogHelper
import app.usecase.StoreUseCase
import presentation.core.NavigationProcessor

class StoreSearchViewModel(resources: Resources,
    analyticsLogger: EventTracker,
    storeUseCase: StoreUseCase,
    navigationProcessor: NavigationProcessor,
    dialogHelper: DialogHelper) : BaseViewModel() {
    /**
     * This is nullable and set from outside; nothing in this class reads it.
     */
    var context: Context? = null
    val resources: Resources = resources
    val analyticsLogger: EventTracker = analyticsLogger
    val storeUseCase: StoreUseCase = storeUseCase
    val navigationProcessor: NavigationProcessor = navigationProcessor
    val dialogHelper: DialogHelper = dialogHelper
    val liveData = MutableLiveData<Array<BaseItem>>()
    /**
     * It starts empty, so a search run before any query is set sends an empty string.
     */
    var query = ""

    /**
     * Each acknowledged message searches again. Loading is shown before the request; results come
     * back through ResultCallback, not a return value.
     */
    override fun markMessageShown() {
        super.markMessageShown()
        showLoading()
        storeUseCase.execute(ResultCallback(this, 1), query)
    }
}
