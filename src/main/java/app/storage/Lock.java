/*
 * The two-operation locking contract passed to ModuleInfo constructors.
 */
package app.storage;

public interface Lock {
    void lock();

    void unlock();
}
