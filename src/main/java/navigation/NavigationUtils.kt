/*
 * Exposes the NavigationProcessor extension functions as static methods for Java and bindings. The
 * navigate variants push a command that carries a Bundle, and the message variants push one that
 * carries the text as its route. Several methods share identical bodies, and the bundle helpers
 * delegate to androidx bundleOf.
 */
package navigation

import android.os.Bundle
import presentation.core.NavAction
import presentation.core.NavigationProcessor

/** The navigation helpers in the form that view models, bindings and Java callers use. */
object NavigationUtils {
    @JvmStatic
    @JvmOverloads
    fun navigate(navigator: NavigationProcessor, action: NavAction, args: Bundle? = null) =
        navigator.navigate(action, args)

    @JvmStatic
    fun navigateWithArgs(navigator: NavigationProcessor, action: NavAction, args: Bundle?) =
        navigator.navigate(action, args)

    @JvmStatic
    fun navigateWithBundle(navigator: NavigationProcessor, action: NavAction, args: Bundle?) =
        navigator.navigate(action, args)

    @JvmStatic
    fun navigateWithMessage(navigator: NavigationProcessor, action: NavAction, message: String?) =
        navigator.navigateWithMessage(action, message)

    /**
     * Identical to navigateWithMessage: the action passed decides how the message is handled.
     */
    @JvmStatic
    fun showToast(navigator: NavigationProcessor, action: NavAction, message: String?) =
        navigator.navigateWithMessage(action, message)

    /**
     * Each value must be a type that bundleOf supports; any other type throws
     * IllegalArgumentException.
     */
    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

    @JvmStatic
    fun createBundle(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

    @JvmStatic
    fun toBundle(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)
}
