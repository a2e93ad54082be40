package com.bratenor.infra.pool;

/**
 * An interface defining life-cycle methods for instances to be used in an object pool.
 */
interface PooledObjectFactory<T> {

    /**
     * Create an instance for the pool
     * @return an instance
     */
    T makeObject();

    /**
     * Init an instance that may have been used previously.
     * @param  obj the instance to be reset.
     */
    void initObject(T obj);

    /**
     * Validate the state of the given object.
     * */
    boolean validateObject(T obj);

}
