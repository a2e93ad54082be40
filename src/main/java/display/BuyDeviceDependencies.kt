/*
 * Each get() asks all seven providers for a value and builds a new DeviceDetailsViewModel from
 * them, so every call yields a separate view model.
 */
package display

import android.content.res.Resources
import app.analytics.EventTracker
import app.dorrilix.DeviceDetailsViewModel
import app.payment.GetLocalizedContentUseCase
import app.usecase.UserDevicesUseCase
import app.ui.dialog.DialogHelper
import javax.inject.Provider
import presentation.core.NavigationProcessor
import presentation.ui.contentcard.ContentCardsHelper

/** Builds the buy-a-device screen's view model from its providers, in the view model's argument order. */
class BuyDeviceDependencies(
    val resources: Provider<*>,
    val analytics: Provider<*>,
    val devices: Provider<*>,
    val navigator: Provider<*>,
    val dialogs: Provider<*>,
    val contentCards: Provider<*>,
    val userProfile: Provider<*>
) : Provider<Any> {
    /**
     * Each cast throws ClassCastException if a provider returns another type; the order here must
     * match the view model's constructor, and userProfile's value is cast to
     * GetLocalizedContentUseCase.
     */
    override fun get(): Any = DeviceDetailsViewModel(
        resources.get() as Resources, analytics.get() as EventTracker, devices.get() as UserDevicesUseCase,
        navigator.get() as NavigationProcessor, dialogs.get() as DialogHelper, contentCards.get() as ContentCardsHelper,
        userProfile.get() as GetLocalizedContentUseCase
    )
}
