/*
 * Builds a new top-ups view model on each get call. It takes one value from each of six providers
 * and casts it to the type of the matching constructor parameter.
 */
package viewmodel

import android.content.res.Resources
import app.analytics.EventTracker
import app.payment.GetAddressUseCase
import app.payment.GetLocalizedContentUseCase
import app.topup.TopUpViewModel
import app.ui.dialog.DialogHelper
import javax.inject.Provider
import presentation.core.NavigationProcessor

/** Builds the top-ups screen's view model from its providers, in the view model's argument order. */
class TopUpsViewModelFactory(
    val resources: Provider<*>,
    val analytics: Provider<*>,
    val navigator: Provider<*>,
    val dialogs: Provider<*>,
    val topUps: Provider<*>,
    val userProfile: Provider<*>,
    val kind: Int
) : Provider<Any> {
    /**
     * Each provider is asked once per call, left to right. A value of the wrong type throws
     * ClassCastException.
     */
    override fun get(): Any = TopUpViewModel(
        resources.get() as Resources, analytics.get() as EventTracker, navigator.get() as NavigationProcessor,
        dialogs.get() as DialogHelper, topUps.get() as GetAddressUseCase, userProfile.get() as GetLocalizedContentUseCase
    )
}
