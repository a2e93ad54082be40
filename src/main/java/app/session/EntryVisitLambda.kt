/*
 * Runs for one back stack entry. It raises two shared Ref flags so their holders can see an entry
 * was handled. It then pops that entry from the controller, passing the clear flag and the deque
 * through unchanged.
 */
package app.session

import app.navigation.BackStackEntry
import kotlin.jvm.internal.Ref
import util.SavedStateDeque

class EntryVisitLambda(
    private val visitedFlag: Ref.BooleanRef,
    private val changedFlag: Ref.BooleanRef,
    private val navigator: BackStackController,
    private val clearBackStack: Boolean,
    private val throttle: SavedStateDeque,
) : (BackStackEntry) -> Unit {

    override fun invoke(entry: BackStackEntry) {
        visitedFlag.element = true
        changedFlag.element = true
        navigator.popEntry(entry, clearBackStack, throttle)
    }
}
