/*
 * Coroutine context element that forwards exceptions to a thread pre-handler found by reflection
 * on Thread. Below API 28, the first call looks the method up and caches the outcome in the
 * volatile field, so later calls skip reflection; the field's initial self-reference marks the
 * lookup as not yet done.
 */
package app.util.handler;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlinx.coroutines.s_2;
import kotlinx.coroutines.t_2;

import context.ContextElement;
import context.CoroutineContext;

public final class PreHandlerExceptionHandler extends ContextElement implements t_2 {
    // Holds this instance until the lookup has run, then the found Method or null.
    private volatile Object preHandler = this;

    public PreHandlerExceptionHandler() {
        super(s_2.a);
    }

    // Below API 28, passes the exception to the thread's uncaught exception pre-handler, if there is one.
    public final void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return;

        Object handler;
        if (this.preHandler != this) {
            handler = (Method) this.preHandler;
        } else {
            try {
                Method preHandlerMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                // invoke(null) needs a static method, so a match that is not public or not static
                // counts as missing.
                handler = Modifier.isPublic(preHandlerMethod.getModifiers()) && Modifier.isStatic(preHandlerMethod.getModifiers()) ? preHandlerMethod : null;
            } catch (Throwable ignored) {
                handler = null;
            }
            // A null outcome is cached too, so a failed lookup is never retried.
            this.preHandler = handler;
        }

        Method preHandler = (Method) handler;
        Thread.UncaughtExceptionHandler ueh = null;

        Object ret = null;
        if (preHandler != null) {
            // Reflective failures propagate as the declared IllegalAccessException or
            // InvocationTargetException.
            ret = preHandler.invoke(null);
        }

        if (ret instanceof Thread.UncaughtExceptionHandler) {
            ueh = (Thread.UncaughtExceptionHandler) ret;
        }

        if (ueh != null) {
            ueh.uncaughtException(Thread.currentThread(), exception);
        }
    }
}
