/*
 * Passes a destination only when its impl id is not yet a key in the controller's backStackMap;
 * both fun_index branches run the same test.
 */
package app.session

import app.navigation.LayerTwoInfo

class DestinationFilter(private val navigator: BackStackController, private val fun_index: Int) : (LayerTwoInfo) -> Boolean {
    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun invoke(destination: LayerTwoInfo): Boolean {
        return when (fun_index) {
            0 -> !navigator.backStackMap.containsKey(destination.impl.id)
            else -> !navigator.backStackMap.containsKey(destination.impl.id)
        }

    }

}
