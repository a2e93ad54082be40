package splash

import android.content.Context
import app.auth.IsLoggedInUseCase
import app.ui.base.BaseViewModel
import presentation.core.NavigationProcessor
import storage.AppStorage

/**
 * The splash screen's state: SplashFragment records whether this is the first launch and runs
 * [isLoggedInUseCase], the session check that ResultCallback answers with the initial permission
 * screen, main or login.
 */
class SplashViewModel(
    val context: Context,
    val navigator: NavigationProcessor,
    val preferenceStore: AppStorage,
    val isLoggedInUseCase: IsLoggedInUseCase,
) : BaseViewModel() {

    var firstLaunch = false

    /** The permission rationale comes first on a fresh install. */
    val needsInitialPermission: Boolean
        get() = firstLaunch

    override fun onCleared() {
        isLoggedInUseCase.dispose()
        super.onCleared()
    }
}
