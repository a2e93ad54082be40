/*
 * Serves as a javax.inject Provider. Each get calls all ten untyped providers once and casts their
 * results into checkout2.CheckoutViewModel's constructor, so every get returns a new view model
 * built from what the providers give at that moment.
 */
package app.checkout

import android.content.res.Resources
import app.analytics.EventTracker
import app.payment.CalculateTaxUseCase
import app.payment.PurchaseUseCase
import app.ui.dialog.DialogHelper
import io.reactivex.processors.FlowableProcessor
import javax.inject.Provider
import presentation.core.InputValidators
import presentation.core.NavigationProcessor
import presentation.ui.contentcard.ContentCardsHelper
import storage.AppStorage

/** Builds the checkout screen's view model from its providers, in the view model's argument order. */
class CheckoutViewModelFactory(
    val resources: Provider<*>,
    val validator: Provider<*>,
    val dialogs: Provider<*>,
    val navigator: Provider<*>,
    val events: Provider<*>,
    val contentCards: Provider<*>,
    val purchase: Provider<*>,
    val tax: Provider<*>,
    val storage: Provider<*>,
    val analytics: Provider<*>
) : Provider<Any> {
    /**
     * All providers are typed Provider<*>, so a wrong-typed value fails here with
     * ClassCastException when get is called, not when the factory is built.
     */
    override fun get(): Any = checkout2.CheckoutViewModel(
        resources.get() as Resources, validator.get() as InputValidators, dialogs.get() as DialogHelper,
        navigator.get() as NavigationProcessor, events.get() as FlowableProcessor<*>,
        contentCards.get() as ContentCardsHelper, purchase.get() as PurchaseUseCase, tax.get() as CalculateTaxUseCase,
        storage.get() as AppStorage, analytics.get() as EventTracker
    )
}
