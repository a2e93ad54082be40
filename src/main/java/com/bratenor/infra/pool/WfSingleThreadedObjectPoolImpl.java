package com.bratenor.infra.pool;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Queue;

/**
 * Single-threaded object pool holding a single kind of objects.
 * */
public class WfSingleThreadedObjectPoolImpl<T> implements ObjectPool<T>{

    private final PooledObjectFactory<T> mFactory;
    /** parking lot */
    private final Queue<T> mObjects;
    /** number of objects created by the pool */
    private int mAllocatedObjectCount;

    /**
     * Create a new pool of objects with given <code>factory</code>.
     * @param factory the factory to be used for object generation.
     * @throws IllegalArgumentException if <code>factory</code> is null;
     * */
    public WfSingleThreadedObjectPoolImpl(final PooledObjectFactory<T> factory) {
        // No pre-allocation: objects are created on the first borrow.
        this(factory, 0);
    }

    /**
     * Create a new pool of objects with given <code>factory</code>.
     * <code>initialSize</code> objects are allocated and ready for use.
     * @param initialSize number of objects to be pre-allocated.
     * @param factory the factory to be used for object generation.
     * @throws IllegalArgumentException if <code>factory</code> is null;
     * */
    private WfSingleThreadedObjectPoolImpl(final PooledObjectFactory<T> factory, final int initialSize) {
        super();
        // Checked before any field is set, so a null factory fails at construction rather than on
        // first borrow.
        if (null == factory) {
            throw new IllegalArgumentException("factory may not be null");
        }
        this.mFactory = factory;
        mObjects = new ArrayDeque<T>();
        for (int i = 0; i < initialSize; i++) {
            addObject();
        }
    }

    @Override
    public T borrowObject() {
        // An empty pool never yields null: one object is made on demand. Objects are handed out as
        // they were returned; initObject is not called here.
        if (mObjects.isEmpty()) {
            addObject();
        }
        return mObjects.poll();
    }

    @Override
    public void returnObject(T obj) {
        // Rejected objects are dropped but stay in mAllocatedObjectCount, so they keep counting as
        // active.
        if (mFactory.validateObject(obj)) {
            mObjects.add(obj);
        }
    }

    @Override
    public void addObject() {
        mObjects.add(mFactory.makeObject());
        ++mAllocatedObjectCount;
    }

    @Override
    public int getNumActive() {
        // Example: 5 allocated and 2 idle gives 3 active.
        return mAllocatedObjectCount - getNumIdle();
    }

    @Override
    public int getNumIdle() {
        return mObjects.size();
    }

    @Override
    public void clear() {
        // Objects still borrowed are no longer counted. Returning them afterwards makes idle
        // exceed allocated, and getNumActive goes negative.
        mObjects.clear();
        mAllocatedObjectCount = 0;
    }

    @Override
    public void returnObjects(final Collection<T> objects) {
        // A null collection is a no-op.
        if (null != objects) {
            for (T obj : objects) {
                returnObject(obj);
            }
        }
    }
}
