package com.bratenor.lang.util;

import java.io.Serializable;

/**
 * A simple wrapper used to proved access to data encapsulated int a box by a reference.
 */
public class WfBox<T> implements Serializable {
    private T m;

    public WfBox(T t) {
        m= t;
    }

    public T Get()
    {
        return m;
    }

    public void Set(T t)
    {
        m= t;
    }
}
