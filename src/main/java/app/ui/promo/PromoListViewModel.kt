/*
 * Bundles the injected EventTracker, PrefsHolder and NavigationProcessor with an observable
 * isEmpty flag, initially false, and a LiveData of Any.
 */
package app.ui.promo

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import app.analytics.EventTracker
import app.ui.base.BaseViewModel
import presentation.core.NavigationProcessor
import presentation.core.PrefsHolder

class PromoListViewModel(
	val analyticsLogger: EventTracker,
	val appsPromotionHandler: PrefsHolder,
	val navigationProcessor: NavigationProcessor
) : BaseViewModel() {

	val isEmpty = ObservableField<Boolean>(false)
	val liveData: MutableLiveData<Any> = MutableLiveData<Any>()

}
