/*
 * Builds a MainViewModel whenever get() is called. It asks each of the fifteen providers for its
 * value by position and casts that value to the constructor parameter at the same position. The
 * providers must therefore be passed in exactly the constructor's argument order.
 */
package main

import android.content.Context
import android.content.res.Resources
import app.analytics.EventTracker
import app.auth.LogoutUseCase
import app.payment.GetAutoPayUseCase
import app.payment.GetLocalizedContentUseCase
import app.payment.PurchaseUseCase
import app.payment.RegisterPushTokenUseCase
import app.ui.dialog.DialogHelper
import app.zennovia.ZennoviaManager
import io.reactivex.processors.FlowableProcessor
import javax.inject.Provider
import presentation.ui.main.MainViewModel
import presentation.core.NavigationProcessor
import presentation.core.PermissionChecker
import presentation.ui.contentcard.ContentCardsHelper
import storage.AppStorage

/** Builds the main screen's view model from its fifteen providers, in the view model's argument order. */
class MainDependencies(vararg val providers: Provider<*>) : Provider<Any> {
    /**
     * The index must be below the number of providers passed, otherwise
     * ArrayIndexOutOfBoundsException is thrown. A provider that returns null makes the non-null
     * cast in get() throw.
     */
    private fun arg(i: Int): Any? = providers[i].get()

    /**
     * A provider in the wrong position fails its cast with ClassCastException. The cast to
     * FlowableProcessor<*> checks only the raw type, not the element type.
     */
    override fun get(): Any = MainViewModel(
        arg(0) as Resources, arg(1) as Context, arg(2) as DialogHelper, arg(3) as NavigationProcessor,
        arg(4) as ZennoviaManager, arg(5) as PermissionChecker, arg(6) as GetLocalizedContentUseCase,
        arg(7) as GetAutoPayUseCase, arg(8) as LogoutUseCase, arg(9) as PurchaseUseCase,
        arg(10) as RegisterPushTokenUseCase, arg(11) as AppStorage, arg(12) as EventTracker,
        arg(13) as ContentCardsHelper, arg(14) as FlowableProcessor<*>
    )
}
