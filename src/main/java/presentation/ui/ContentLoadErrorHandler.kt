package presentation.ui

import kotlin.jvm.internal.Lambda

object ContentLoadErrorHandler : Lambda<Unit>(1), Function1<Any?, Unit> {
    /**
     * The error argument is ignored.
     */
    override fun invoke(e: Any?) {
        E8.a_2.b()
    }
}
