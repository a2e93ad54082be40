package com.bratenor.core.impl;

import cache.CacheConfigItf;
import cache.CacheObserverItf;

/**
 * Defaults: community cache off, no observer, and zero for both size limits.
 */
public class DefaultCacheConfig implements CacheConfigItf {
    @Override
    public boolean EnableCommunityCache()   {return false;}
    @Override
    public CacheObserverItf GetComCacheObserver()  {return null;}
    @Override
    public int GetMaxApCacheSize()                 {return 0;}
    @Override
    public int GetMaximumCategoryFiles()           {return 0;}
}
