/*
 * Takes one argument and ignores it; invoke does nothing.
 */
package presentation.core

import kotlin.jvm.internal.Lambda

object ConcatBooleanNext : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(success: Any?) {
    }
}
