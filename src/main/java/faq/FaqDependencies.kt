/*
 * A provider that builds a new FAQ view model on each get, taking one value from each of the eight
 * providers and casting it to the parameter type of the view model's constructor.
 */
package faq

import android.content.Context
import android.content.res.Resources
import app.analytics.EventTracker
import app.faq.FaqViewModel
import app.feature.ItemsUseCase
import app.feature.SettingsUseCase
import app.payment.GetLocalizedContentUseCase
import app.ui.dialog.DialogHelper
import javax.inject.Provider
import presentation.core.NavigationProcessor

/** Builds the FAQ screen's view model from its providers, in the view model's argument order. */
class FaqDependencies(
    val context: Provider<*>,
    val resources: Provider<*>,
    val analytics: Provider<*>,
    val navigator: Provider<*>,
    val dialogs: Provider<*>,
    val giftCode: Provider<*>,
    val faq: Provider<*>,
    val userProfile: Provider<*>
) : Provider<Any> {
    /**
     * Every get calls each provider again; a value of another type makes its cast throw
     * ClassCastException. giftCode is cast to SettingsUseCase and userProfile to
     * GetLocalizedContentUseCase.
     */
    override fun get(): Any = FaqViewModel(
        context.get() as Context, resources.get() as Resources, analytics.get() as EventTracker,
        navigator.get() as NavigationProcessor, dialogs.get() as DialogHelper, giftCode.get() as SettingsUseCase,
        faq.get() as ItemsUseCase, userProfile.get() as GetLocalizedContentUseCase
    )
}
