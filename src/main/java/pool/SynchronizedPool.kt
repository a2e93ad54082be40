/*
 * Serializes acquire and release on one lock object; the inherited put and public size stay
 * unguarded.
 */
package pool

class SynchronizedPool(maxSize: Int) : ObjectPool2(maxSize) {
    val lock = Any()


    override fun acquire(): Any? {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun release(instance: Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

}
