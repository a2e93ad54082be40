/*
 * Walks the entries of a given map and can start over: reset takes a fresh entry-set iterator, and
 * remove deletes the current entry from the underlying map.
 */
package com.bratenor.lang.util;

import java.util.Iterator;
import java.util.Map;

public class WfHashMapIterator<K, V>
{
    private Map<K, V> mMap;
    private Iterator<Map.Entry<K, V>> mItr;

    public WfHashMapIterator(Map<K, V> map)
    {
        mMap= map;
        init();
    }

    private void init()
    {
        mItr= mMap.entrySet().iterator();
    }

    public boolean hasNext()
    {
        return mItr.hasNext();
    }

    public Map.Entry<K,V> next()
    {
        return mItr.next();
    }

    public void remove()
    {
        mItr.remove();
    }

    public void reset()
    {
        init();
    }

}
