/*
 * Forwards each call to the wrapped continuation and adds one step in i and k, setting
 * kotlinx.coroutines.sync.a.g to null for the held mutex. In i this always happens before
 * continuation.A is called; in k it happens only after continuation.k returns a non-null token.
 * Both hand the continuation an ActionInvoker built around mutex and this waiter.
 */
package app.semaphore;

import kotlinx.coroutines.v0_2;

import app.coroutines.UnitValue;

import context.CoroutineContext;

import app.scheduling.SocketAdapter;

import app.serial.dispatch.SwitchCallback;

import presentation.payment.ActionInvoker;

import app.functions.Function3;

import markers.BoundedString;

public final class SemaphoreWaiter implements kotlinx.coroutines.f_2, v0_2
{
    public final kotlinx.coroutines.sync.a mutex;
    public final kotlinx.coroutines.g_2 continuation;

    public SemaphoreWaiter(final kotlinx.coroutines.sync.a mutex, final kotlinx.coroutines.g_2 continuation)
    {
        this.mutex = mutex;
        this.continuation = continuation;
    }

    @Override
    public final void a(final SocketAdapter handledSocket, final int segmentId)
    {
        continuation.a(handledSocket, segmentId);
    }

    @Override
    public final CoroutineContext getContext()
    {
        return continuation.e;
    }

    @Override
    public final void i(final Object o, final Function3 function3)
    {
        // Clearing comes first, so the field is already null when A receives the callback.
        kotlinx.coroutines.sync.a.g.set(mutex, null);
        final SwitchCallback callback = new SwitchCallback(mutex, this);
        continuation.A(UnitValue.INSTANCE, continuation.c, new ActionInvoker(callback, 1));
    }

    @Override
    public final BoundedString k(final Object o, final Function3 function3)
    {
        final BoundedString token = continuation.k(o, new ActionInvoker(mutex, this));
        // On a null token the field is left unchanged and null is passed back.
        if (token != null)
        {
            kotlinx.coroutines.sync.a.g.set(mutex, null);
        }
        return token;
    }

    @Override
    public final void l(final Object o)
    {
        continuation.l(o);
    }

    @Override
    public final void resumeWith(final Object o)
    {
        continuation.resumeWith(o);
    }
}
