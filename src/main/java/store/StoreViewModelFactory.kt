/*
 * Builds a new rewards-store view model on each get call. It takes one value from each of the nine
 * providers and casts it to the type of the matching view-model parameter.
 */
package store

import android.content.res.Resources
import app.analytics.EventTracker
import app.payment.GetCurrentProfileUseCase
import app.payment.GetLocalizedContentUseCase
import app.payment.PurchaseUseCase
import app.store2.StoreViewModel
import app.ui.dialog.DialogHelper
import io.reactivex.processors.FlowableProcessor
import javax.inject.Provider
import presentation.core.NavigationProcessor
import storage.AppStorage

/** Builds the rewards store's view model from its providers, in the view model's argument order. */
class StoreViewModelFactory(
    val resources: Provider<*>,
    val navigator: Provider<*>,
    val userProfile: Provider<*>,
    val dialogs: Provider<*>,
    val storage: Provider<*>,
    val store: Provider<*>,
    val purchase: Provider<*>,
    val analytics: Provider<*>,
    val events: Provider<*>
) : Provider<Any> {
    /**
     * Kotlin evaluates the arguments left to right, so each provider is asked once per call, in
     * field order. If a provider yields a different type, get throws ClassCastException and
     * returns no view model.
     */
    override fun get(): Any = StoreViewModel(
        resources.get() as Resources, navigator.get() as NavigationProcessor,
        userProfile.get() as GetLocalizedContentUseCase, dialogs.get() as DialogHelper, storage.get() as AppStorage,
        store.get() as GetCurrentProfileUseCase, purchase.get() as PurchaseUseCase, analytics.get() as EventTracker,
        events.get() as FlowableProcessor<*>
    )
}
