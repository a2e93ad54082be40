/*
 * A navigation action with an optional route and arguments; @JvmOverloads gives Java callers
 * constructors without them, and EMPTY is a shared instance.
 */
package presentation.core

import android.os.Bundle

class NavCommand
@JvmOverloads
internal constructor(
        val navAction: NavAction,
        val route: String? = null,
        val args: Bundle? = null) {

    companion object {

        @JvmField
        val EMPTY = NavCommand(NavAction.EMPTY, null, null)
    }
}
