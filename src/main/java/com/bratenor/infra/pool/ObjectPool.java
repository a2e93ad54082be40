package com.bratenor.infra.pool;

import java.util.Collection;

/**
 * A pool of reusable objects: borrow one, give it back when done (WfSingleThreadedObjectPoolImpl).
 */
public interface ObjectPool<T> {
    T borrowObject();

    void returnObject(T obj);

    void returnObjects(Collection<T> objects);

    void addObject();

    int getNumActive();

    int getNumIdle();

    void clear();
}
