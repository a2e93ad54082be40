/*
 * Cache configuration that switches the community cache off. It reports the cache as disabled,
 * supplies a null observer, and returns zero for both the access point cache size and the category
 * file count.
 */
package com.bratenor.core.impl;

import app.wifi.cache.CommCacheConfig;
import app.wifi.cache.CommCacheObserver;

public class DefaultCacheConfig implements CommCacheConfig {
    @Override
    public boolean EnableCommunityCache()   {return false;}
    @Override
    public CommCacheObserver GetComCacheObserver()  {return null;}
    @Override
    public int GetMaxApCacheSize()                 {return 0;}
    @Override
    public int GetMaximumCategoryFiles()           {return 0;}
}
