/*
 * Splash screen that records whether this is the first launch and then picks the first navigation.
 * An app already flagged as initialized goes straight to main. Otherwise a login check runs, and
 * its result is delivered through a ResultCallback on the splash view model.
 */
package presentation.ui.splash

import android.os.Bundle
import android.view.View
import app.di.viewmodel.ResultCallback
import app.ui.base.BaseInjectableFragment
import navigation.NavigationUtils
import presentation.App
import presentation.R
import presentation.core.NavAction
import splash.SplashViewModel
import app.supplier.ValueSupplier

class SplashFragment : BaseInjectableFragment() {
    override fun getLayoutResId() = R.layout.splash

    lateinit var viewModel: ValueSupplier<*>

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val splashViewModel = viewModel.get() as SplashViewModel
        val preferences = splashViewModel.preferenceStore.preferences
        // A missing key defaults to true, so a fresh install counts as a first launch.
        val firstLaunch = preferences.getBoolean("PREF_USER_FIRST_LAUNCH", true)
        if (firstLaunch) {
            // The write happens only once. Every later launch reads false, while this launch still
            // passes true on below.
            preferences.edit().putBoolean("PREF_USER_FIRST_LAUNCH", false).apply()
        }
        splashViewModel.firstLaunch = firstLaunch
        val context = splashViewModel.context
        val application = if (context is App) context else null
        // An already initialized app navigates at once. The flag is reset first so this shortcut
        // is taken only once; otherwise the session check picks the next screen.
        if (application != null && application.initialized) {
            if (context is App) context.initialized = false
            NavigationUtils.navigate(splashViewModel.navigator, NavAction.SPLASH_TO_MAIN)
        } else {
            // The use case is started with a null parameter; the screen chosen next depends on the
            // callback's result.
            splashViewModel.isLoggedInUseCase.execute(ResultCallback(splashViewModel, 6), null)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onDestroyView() {
        super.onDestroyView()
        (viewModel.get() as SplashViewModel).isLoggedInUseCase.dispose()
    }
}
