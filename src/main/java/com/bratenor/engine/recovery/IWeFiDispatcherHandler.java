/*
 * Callback that a handler message calls to re-evaluate the keep-alive service state.
 */
package com.bratenor.engine.recovery;

public interface IWeFiDispatcherHandler
{
    void serviceLifecycleChanger();
}
