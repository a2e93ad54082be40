/*
 * Casts its argument to Throwable and calls Logger.error() with no arguments.
 */
package presentation.core

import logging.Logger

import java.util.Objects
import kotlin.jvm.internal.Lambda

object ConcatError : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(e: Any?) {
        // A non-Throwable argument throws ClassCastException here, and the string from
        // Objects.toString is discarded.
        Objects.toString(e as Throwable)
        Logger.error()
    }
}
