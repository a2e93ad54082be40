/*
 * Turns callback values into activity actions, with kind choosing the meaning of the argument.
 * Kind 0 passes a navigation command on, and 1 handles keyboard, soft-input and remote-config
 * events. Kind 2 reacts to an update value, and any other kind treats the value as an error and
 * sends the user to login.
 */
package presentation.handlers

import android.content.Context
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import app.binding.BindingAdapters
import logging.AppLog
import presentation.MainActivity
import presentation.core.Event
import presentation.core.NavAction
import presentation.core.NavCommand

// kind selects which callback this instance handles
class ActivityEventHandler(private val activity: MainActivity, private val kind: Int) :

    Function1<Any?, Unit> {

    /**
     * This form always builds a kind-2 handler.
     */
    constructor(updateManager: v3.e_2, activity: MainActivity) : this(activity, 2)

    override operator fun invoke(t: Any?) {
        when (kind) {
            0 -> {
                // The cast throws if a kind-0 instance is handed anything but a NavCommand.
                val navCommand = t as NavCommand
                activity.handleNavigationEvent(navCommand)
            }
            1 -> {
                // A null or unlisted event falls through to the empty else branch.
                val event = t as Event?
                when (event) {
                    Event.REQUEST_HIDE_KEYBOARD -> {
                        val view = activity.currentFocus
                        // With nothing focused there is no window token, so the keyboard is left
                        // alone.
                        if (view != null) {
                            val currentFocus = view
                            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                            imm?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                        }
                    }
                    Event.HIDE_SOFTINPUT_MODE -> {
                        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    }
                    Event.ADJUST_RESIZE_SOFTINPUT_MODE -> {
                        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                    }
                    Event.REQUEST_FETCH_REMOTE_CONFIG -> {

                        activity.fetchRemoteConfig()

                    }
                    else -> {}
                }
            }
            2 -> {
                val remoteUpdateNeeded = t as v3.a
                // Any other value of a leaves this callback doing nothing.
                if (remoteUpdateNeeded.a == 3) {
                    v3.e_2.c(remoteUpdateNeeded, activity.activityResultLauncher, v3.m_2.a(1).a())
                }
            }
            else -> {
                // Kinds other than 0, 1 and 2 land here, and the cast throws if the value is not a
                // Throwable.
                val throwable = t as Throwable
                AppLog.C()
                BindingAdapters.trackError("global err: $throwable")
                // The user id becomes -1 and the token becomes empty before navigating, so the
                // login screen starts without the old session values.
                activity.getStorage().setUserId(-1L)
                activity.getStorage().setToken("")
                activity.handleNavigationEvent(NavCommand(NavAction.GLOBAL_LOGIN))
            }
        }
    }
}
