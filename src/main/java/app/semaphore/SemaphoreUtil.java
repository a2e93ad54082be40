/*
 * Holds the NO_OWNER marker and newMutex, which constructs a fresh kotlinx.coroutines.sync.a with
 * the argument false on each call.
 */
package app.semaphore;

import markers.BoundedString;

public abstract class SemaphoreUtil
{
    public static final BoundedString noOwner;

    static
    {
        noOwner = new BoundedString("NO_OWNER", 10, false);
    }

    public static kotlinx.coroutines.sync.a newMutex()
    {
        return new kotlinx.coroutines.sync.a(false);
    }
}
