/*
 * Declares configuration queries: community cache enablement, its observer, a category file limit
 * and the AP cache size limit.
 */
package app.wifi.cache;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface CommCacheConfig extends WfUnknownItf {
    boolean EnableCommunityCache();
    CommCacheObserver GetComCacheObserver();
    int GetMaximumCategoryFiles();
    int GetMaxApCacheSize();
}
