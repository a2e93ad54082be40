package navigation

import android.os.Bundle
import presentation.core.NavAction
import presentation.core.NavCommand
import presentation.core.NavigationProcessor

/**
 * Screens ask for navigation by pushing a NavCommand into the shared NavigationProcessor;
 * MainActivity.handleNavigationEvent carries it out (a nav graph action, a toast, a link).
 */
@JvmOverloads
fun NavigationProcessor.navigate(action: NavAction, args: Bundle? = null) {
    state.onNext(NavCommand(action, null, args))
}

fun NavigationProcessor.navigateWithArgs(action: NavAction, args: Bundle?) = navigate(action, args)

/** For TOAST and TOAST_SHORT: the message travels as the command's route. */
fun NavigationProcessor.navigateWithMessage(action: NavAction, message: String?) {
    state.onNext(NavCommand(action, message, null))
}
