/*
 * Wraps one CacheItem together with its place for delivery to a listener; opnInfo starts null and
 * is filled in later by the cache manager's fillOpnInfo in searchOffline.
 */
package app.bravero.search;

import cache.bravero.CacheItem;
import cache.bravero.WifiPlace;
import cache.publicnet.OpnWifiEntry;

public final class SearchResultItem
  implements SearchResultItf
{
  public CacheItem item;
  public WifiPlace pidInfo;
  public OpnWifiEntry opnInfo;
  
  public static final SearchResultItem fromItem(CacheItem item)
  {
    // A null item throws NullPointerException here; a null place simply leaves pidInfo null.
    WifiPlace place = item.place;
    WifiPlace pidInfo = null;
    if (place != null)
    {
      pidInfo = place;
    }
    SearchResultItem res = new SearchResultItem();
    res.item = item;
    res.pidInfo = pidInfo;
    return res;
  }
}
