/*
 * Ignores its argument and calls Logger.error() with no arguments.
 */
package presentation.ui

import logging.Logger

import kotlin.jvm.internal.Lambda

object ContentLoadErrorHandler : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(e: Any?) {
        Logger.error()
    }
}
