package splash

import android.content.Context
import androidx.lifecycle.ViewModel
import presentation.core.NavigationProcessor
import storage.AppStorage

/**
 * The splash screen's state: SplashFragment records whether this is the first launch and waits for
 * [requestHandler] before it leaves for the main screen; a session check answered through
 * ResultCallback picks the initial permission screen, main or login.
 */
class SplashViewModel(
    val context: Context,
    val navigator: NavigationProcessor,
    val preferenceStore: AppStorage,
    val requestHandler: RequestHandler,
) : ViewModel() {

    var firstLaunch = false

    /** The permission rationale comes first on a fresh install. */
    val needsInitialPermission: Boolean
        get() = firstLaunch

    override fun onCleared() {
        requestHandler.cancel()
        super.onCleared()
    }
}
