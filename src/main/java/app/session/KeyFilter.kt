/*
 * Keeps a key only when store.keys() does not already contain it; both fun_index branches are
 * identical.
 */
package app.session

import app.navigation.FormBindingBase

class KeyFilter(private val store: FormBindingBase, private val fun_index: Int) : (String) -> Boolean {
    @Suppress("IMPLICIT_CAST_TO_ANY")
    override fun invoke(key: String): Boolean {
        return when (fun_index) {
            0 -> !store.keys().contains(key)
            else -> !store.keys().contains(key)
        }

    }

}
