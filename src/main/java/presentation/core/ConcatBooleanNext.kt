package presentation.core

import kotlin.jvm.internal.Lambda

/**
 * Empty next handler: every emitted value is discarded.
 */
object ConcatBooleanNext : Lambda<Unit>(1), M6.b_2 {
    override fun invoke(success: Any?) {
    }
}
