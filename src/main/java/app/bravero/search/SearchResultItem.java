package app.bravero.search;

import app.messaging.MultiDelegate;

import cache.bravero.CacheItem;
import cache.bravero.WifiPlace;
import cache.publicnet.OpnWifiEntry;

public final class SearchResultItem
  implements SearchResultItf
{
  public CacheItem item;
  public MultiDelegate pidInfo;
  public OpnWifiEntry opnInfo;
  
  /**
   * item must not be null. pidInfo stays null when the item has no place, and opnInfo is left
   * unset here.
   */
  public static final SearchResultItem fromItem(CacheItem item)
  {
    WifiPlace place = item.place;
    MultiDelegate pidInfo = null;
    if (place != null)
    {
      pidInfo = new MultiDelegate(5);
      pidInfo.target = place;
    }
    SearchResultItem res = new SearchResultItem();
    res.item = item;
    res.pidInfo = pidInfo;
    return res;
  }
}
