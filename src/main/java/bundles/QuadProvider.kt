/*
 * Creates a new view model on each get call, choosing by kind. Kind 1 builds
 * RewardHistoryViewModel, and any other kind builds SplashViewModel.
 */
package bundles

import android.content.Context
import android.content.res.Resources
import app.analytics.EventTracker
import app.auth.IsLoggedInUseCase
import app.payment.FetchConfigUseCase
import app.payment.GetLocalizedContentUseCase
import javax.inject.Provider
import presentation.core.NavigationProcessor
import rewards.history.RewardHistoryViewModel
import splash.SplashViewModel
import storage.AppStorage

/**
 * Builds a screen's view model from four providers: the reward history's (kind 1) or the splash
 * screen's (kind 2, with the is-logged-in check).
 */
class QuadProvider(
    val first: Provider<*>,
    val second: Provider<*>,
    val third: Provider<*>,
    val fourth: Provider<*>,
    val kind: Int
) : Provider<Any> {
    override fun get(): Any = when (kind) {
        1 -> RewardHistoryViewModel(
            first.get() as Resources, second.get() as EventTracker, third.get() as GetLocalizedContentUseCase,
            fourth.get() as FetchConfigUseCase
        )
        else -> {
            // The splash constructor takes the providers in the order first, third, fourth,
            // second. So for every kind other than 1, second must supply the IsLoggedInUseCase, or
            // the cast throws.
            SplashViewModel(first.get() as Context, third.get() as NavigationProcessor, fourth.get() as AppStorage, second.get() as IsLoggedInUseCase)
        }
    }
}
