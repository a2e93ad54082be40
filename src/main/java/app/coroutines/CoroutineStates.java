/*
 * Exposes the coroutine-suspended marker singleton as a static constant for shared use.
 */
package app.coroutines;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class CoroutineStates {
    public static final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
}
