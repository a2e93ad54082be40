/*
 * Forwards each accepted value, cast to Throwable, to a_2.c.a.
 */
package presentation.ui.authorization.login

import o.d.u.c_2

import logging.Logger

internal class LoginTriggerErrorHandler<T> : c_2<T> {

    companion object {
        val instance: LoginTriggerErrorHandler<Any> = LoginTriggerErrorHandler()
    }

    override fun accept(t: T & Any) {
        // Any non-Throwable value throws ClassCastException here.
        a_2.c.a(t as Throwable)
    }
}
