/*
 * Chooses between an offline search of the local cache and an online request, runs either one or a
 * count, and reports the outcome through BraveRoListener callbacks. decideSearchType looks at the
 * connection type, the query's centre and radius, the radiusLimit and onlineDisabled fields, and
 * the pid freshness state from pidCache. It returns a SettingsStore holding the search type,
 * result type and pid state, which the search and count methods take as parameters. As a
 * ConfigChangeListener it rewrites radiusLimit and onlineDisabled whenever the "fw_long_range" or
 * "disable_online_fw" values are created or changed. searchOffline swaps lastResults under a lock
 * on this.
 */
package app.bravero.search;

import app.config.ConfigChangeListener;
import app.config.ConfigNode;
import app.config.ConfigValue;
import app.config.ConfigValueBase;
import app.core.SettingsStore;
import app.bravero.online.BraveRoOnline;
import app.dotsindicator.StringFormatter;

import cache.CommCacheManager;

import data.SearchResult;
import cache.bravero.CacheItem;
import cache.bravero.BraveRoListener;
import cache.bravero.TPidsState;
import cache.bravero.TBraveRoExceptionReason;
import cache.bravero.WfBraveRoException;
import cache.bravero.WifiSearchQuery;

import com.bratenor.logger.WfLog;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.loc.WfCoordinates;
import com.bratenor.types.loc.WfTileUtils;
import com.bratenor.types.loc.WfVicinity;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import find.TFindWifiResultType;
import find.TFindWifiType;

import java.util.ArrayList;

public final class BraveRoSearch   implements ConfigChangeListener, WfUnknownItf
{

  public ConfigNode onlineClient;
  public CommCacheManager pidCache;
  /**
   * Has no initializer, so it is 0.0 until a positive "fw_long_range" arrives; until then any
   * radius above 0 counts as long range.
   */
  public double radiusLimit;
  public boolean onlineDisabled;
  public TFindWifiType searchType;
  /**
   * Holds the SearchResultItem list from the most recent successful offline search; it is replaced
   * only while holding the lock on this.
   */
  public ArrayList lastResults;
  
  public static final TFindWifiResultType toResultType(TPidsState pidsState)
  {
    // Switching on a null state throws NullPointerException. PDS_NO_FILES and any unlisted state
    // both map to WRT_LOCAL_NOT_FRESH.
    switch (pidsState)
    {
      case PDS_GLOBAL_FREASH: 
        return TFindWifiResultType.WRT_GLOBAL_FRESH;
          
      case PDS_LOCAL_FRESH: 
        return TFindWifiResultType.WRT_LOCAL_FRESH;
      
      case PDS_GLOBAL_NOT_FREASH:
        return TFindWifiResultType.WRT_GLOBAL_NOT_FRESH;
      
      case PDS_LOCAL_NOT_FRESH: 
        return TFindWifiResultType.WRT_LOCAL_NOT_FRESH;
      
      case PDS_NO_FILES: 
        WfLog.Debug("BraveRo", "Extracting pids state from central returned null, local not frash is returned");
        return TFindWifiResultType.WRT_LOCAL_NOT_FRESH;
      
      default: 
        WfLog.Debug("BraveRo", "Unsupported pids state type");
    }
    return TFindWifiResultType.WRT_LOCAL_NOT_FRESH;
  }
  
  public static final double getFloatParam(String path, ConfigValueBase val)
    throws WfException
  {
    double valD = 0.0D;
    // The cast happens outside the try, so a value that is not a ConfigValue throws
    // ClassCastException to the caller.
    String valS = ((ConfigValue)val).getString();
    if (valS != null)
    {
      try
      {
        // The value is parsed as a float and then widened, so "0.1" becomes about 0.10000000149
        // rather than exactly 0.1. An unparseable string is logged and gives 0.0, and a null
        // string gives 0.0 with no log.
        float valF = Float.parseFloat(valS);
        valD = valF;
      }
      catch (Exception e)
      {
        WfLog.Warn("BraveRo", 
          HashCombiner.startBuilder("Failed to parse string in GetFloat64(), val=", valS, ", err=")
          .append(e.toString()));
      }
      StringBuilder buf = new StringBuilder();

      buf.append("Param change: ");
      // Only the log text is shortened to the last path segment: "a/b/fw_long_range" is logged as
      // "fw_long_range=...".
      int lastSlash = path.lastIndexOf('/');
      if (lastSlash >= 0) {
        path = path.substring(lastSlash + 1);
      }
      buf.append(path);
      buf.append("=");
      buf.append(valD);
      WfLog.Debug("BraveRo", buf);
    }
    return valD;
  }
  
  public final SettingsStore decideSearchType(WifiSearchQuery query, TConnType connType)
  {
    SettingsStore res = null;
    boolean inet = false;
    
    WfLog.Debug("BraveRo", "BraveRo type decision");
    // Only WiFi and cellular connections count as having internet; any other TConnType forces an
    // offline decision.
    if ((connType == TConnType.CNT_WIFI) || (connType == TConnType.CNT_CELL)) {
      inet = true;
    }
    WfLog.Debug("BraveRo",  "Hybrid BraveRo: " + " connType=" + connType);
  

    WfVicinity vicinity = query.vicinity;
    WfCoordinates coordinates = null;
    
    coordinates = vicinity == null ? null : vicinity.GetCenter();
    
    // With no centre there is nothing to build a grid from, so the local cache is searched and the
    // result is reported as local-fresh without asking pidCache for its state.
    if (coordinates == null)
    {
      WfLog.Debug("BraveRo", "Search has no lat and long location, performing offline search");
      
      return SettingsStore.create(TFindWifiType.FWT_OFFLINE, TFindWifiResultType.WRT_LOCAL_FRESH, TPidsState.PDS_LOCAL_FRESH);
    }
    if (vicinity != null)
    {
      double radius = vicinity.GetRadius();
      WfLog.Debug("BraveRo", "Search radius is - " + radius + ", where radius limit is - " + radiusLimit);
      // The check is strict. With radiusLimit 2000, a radius of 5000 takes the long-range path,
      // while a radius of exactly 2000 builds a grid. On WiFi with online enabled, the long-range
      // path returns FWT_ONLINE/WRT_ONLINE.
      if (radius > radiusLimit)
      {
        // Long range searches only check the global pid
        ArrayList pidIndexes = new ArrayList();

        pidIndexes.add(Integer.valueOf(0));
        TPidsState pidsState = getGlobalState(pidIndexes);
        
        WfLog.Debug("BraveRo", "Hybrid BraveRo: long range, internet=" + inet + ", globalState=" + pidsState);
        // With no internet, or online turned off by config, a long-range search stays offline and
        // is labelled global fresh or not fresh. Only PDS_GLOBAL_FREASH counts as fresh; every
        // other state, including a failed lookup, becomes not fresh.
        if ((!inet) || (onlineDisabled)) {
          if (pidsState == TPidsState.PDS_GLOBAL_FREASH) {
            res = SettingsStore.create(TFindWifiType.FWT_OFFLINE, TFindWifiResultType.WRT_GLOBAL_FRESH, pidsState);
          } else {
            res = SettingsStore.create(TFindWifiType.FWT_OFFLINE, TFindWifiResultType.WRT_GLOBAL_NOT_FRESH, pidsState);
          }
        } else {
          res = SettingsStore.create(TFindWifiType.FWT_ONLINE, TFindWifiResultType.WRT_ONLINE, pidsState);
        }
        WfLog.Debug("BraveRo",                       
          "Hybrid BraveRo decision: " + 
          (TFindWifiType)res.primary + ", resultType=" + (TFindWifiResultType)res.secondary);
        return res;
      }
    }
    WfLog.Debug("BraveRo", "Create search pid grid ");
    ArrayList pidIndexes = null;
    if (vicinity != null)
    {
      coordinates = vicinity.GetCenter();
      if (coordinates == null)
      {
        WfLog.Debug("BraveRo", " Search has no coordinates, no pid grid is returned");
      }
      else
      {
        double radius = vicinity.GetRadius();
        // Collects the tile indexes that cover the circle around the centre; the list then also
        // gets index 0, the same index the long-range path checks alone.
        pidIndexes = WfTileUtils.CreateTilesGridInRadius(coordinates.GetLatitude(), coordinates.GetLongitude(), 9, radius);

        // The global pid is always part of the grid
        pidIndexes.add(Integer.valueOf(0));
        
        int pidsNum = pidIndexes.size();
        StringBuilder buf = new StringBuilder("");
        // Null entries are skipped. The string keeps a trailing comma and is used for logging
        // only.
        for (int i = 0; i < pidsNum; i++)
        {
          Integer v = (Integer)pidIndexes.get(i);
          if (v != null) {
            buf.append(v.intValue());
            buf.append(",");
          }
        }
        WfLog.Debug("BraveRo", "Search grid: " + buf.toString());
      }
    }
    TPidsState state = getGlobalState(pidIndexes);
    // Only a fully fresh local state avoids the network. Any other state goes online when it can;
    // otherwise it searches offline with the state mapped through toResultType.
    if (state == TPidsState.PDS_LOCAL_FRESH)
    {
      WfLog.Debug("BraveRo", "Hybrid BraveRo: all local files are up to date");
      res = SettingsStore.create(TFindWifiType.FWT_OFFLINE, TFindWifiResultType.WRT_LOCAL_FRESH, state);
    }
    else
    {
      WfLog.Debug("BraveRo",  "Hybrid BraveRo: not all local files are up to date, internet=" + inet + ", onlineDisabled=" + onlineDisabled);
      if ((!inet) || (onlineDisabled))
      {
        TFindWifiResultType wrt = toResultType(state);
        res = SettingsStore.create(TFindWifiType.FWT_OFFLINE, wrt, state);
      }
      else
      {
        res = SettingsStore.create(TFindWifiType.FWT_ONLINE, TFindWifiResultType.WRT_ONLINE, state);
      }
    }
    WfLog.Debug("BraveRo",                       
      "Hybrid BraveRo decision: " + 
      (TFindWifiType)res.primary + ", resultType=" + (TFindWifiResultType)res.secondary);
    return res;
  }
  
  /**
   * Every failure, including a Throwable that is not an Exception, is reported through
   * BraveRo_OnError rather than thrown. A WfBraveRoException keeps its own reason.
   */
  public final void countOffline(WifiSearchQuery q, BraveRoListener listener, TFindWifiResultType wrt)
  {
    StringFormatter.logConcat("BraveRoCount, type=", "Offline", "BraveRo");
    ArrayList<CacheItem> results;
    TFindWifiResultType retType;
    int sz;
    try
    {
      SearchResult found = pidCache.searchBraveRo(q, wrt);
      results = found.results;
      retType = found.type;
    
      // Taking the size inside the try means a null result list is reported as FWR_GENERAL_ERROR
      // instead of escaping.
      sz = results.size();
    }
    catch (WfBraveRoException e)
    {
      listener.BraveRo_OnError(e.getReason(), e.getMessage());
      return;
    }
    catch (Throwable e)
    {
      listener.BraveRo_OnError(TBraveRoExceptionReason.FWR_GENERAL_ERROR, e.getMessage());
      return;
    }
    // The callback sits outside the try, so an exception thrown by the listener reaches the caller
    // instead of being turned into an OnError call.
    listener.BraveRo_OnCountResults(sz, retType);
  }
  
  public final void countOnline(TConnType connType, WifiSearchQuery query, BraveRoListener listener, TPidsState globalState)
  {
    StringFormatter.logConcat("BraveRoCount, type=", "Online", "BraveRo");
    try
    {
      // The connection is checked before any request is built, so a non-WiFi, non-cellular
      // connection gets FWR_NO_INTERNET and BraveRoOnline is never called.
      boolean netConn = (connType == TConnType.CNT_WIFI) || (connType == TConnType.CNT_CELL);
      if (!netConn)
      {
        listener.BraveRo_OnError(TBraveRoExceptionReason.FWR_NO_INTERNET, "No internet found");
        return;
      }
      BraveRoOnline.requestCount(this, pidCache, onlineClient, query, connType, globalState, listener);
    }
    catch (Exception ex)
    {
      listener.BraveRo_OnError(TBraveRoExceptionReason.FWR_GENERAL_ERROR, ex.getMessage());
      return;
    }
  }
  
  public final void searchOffline(WifiSearchQuery query, BraveRoListener listener, TFindWifiResultType decision)
  {
    CommCacheManager pid = pidCache;
    StringFormatter.logConcat("BraveRo, type=", "Offline", "BraveRo");
    ArrayList<CacheItem> results;
    TFindWifiResultType retType;
    ArrayList copy;
    
    try
    {
      SearchResult found = pid.searchBraveRo(query, decision);
      results = found.results;
      retType = found.type;
      int sz = results.size();
      
      // Each cached item is wrapped and filled with its open-network info by pidCache. A failure
      // part-way reports an error, delivers no partial list and leaves lastResults unchanged.
      copy = new ArrayList(sz);
      for (int i = 0; i < sz; i++)
      {
        CacheItem ri = (CacheItem)results.get(i);
        SearchResultItem itemCopy = SearchResultItem.fromItem(ri);
        pid.fillOpnInfo(itemCopy);
        copy.add(itemCopy);
      }
    }
    catch (WfBraveRoException e)
    {
      listener.BraveRo_OnError(e.getReason(), e.getMessage());
      return;
    }
    catch (Throwable e)
    {
      listener.BraveRo_OnError(TBraveRoExceptionReason.FWR_GENERAL_ERROR, e.getMessage());
      return;
    }
    WfLog.Debug("BraveRo", "Offline search result returned with state: " + retType);
    // Only the reference swap is locked; the listener is called after the lock is released.
    synchronized (this)
    {
      lastResults = copy;
    }
    listener.BraveRo_OnResults(copy, retType);
  }
  
  public final void searchOnline(TConnType connType, WifiSearchQuery query, BraveRoListener listener, TPidsState globalState)
  {
    StringFormatter.logConcat("BraveRo, type=", "Online", "BraveRo");
    // The disabled check comes before the connection check, so a disabled client reports
    // FWR_SERVER_ERROR even when offline.
    if (onlineDisabled)
    {
      listener.BraveRo_OnError(TBraveRoExceptionReason.FWR_SERVER_ERROR, "Online search is disabled by the server");
      WfLog.Debug("BraveRo", "Online search is disabled by the server");
      return;
    }
    try
    {
      boolean netConn = (connType == TConnType.CNT_WIFI) || (connType == TConnType.CNT_CELL);
      if (!netConn)
      {
        listener.BraveRo_OnError(TBraveRoExceptionReason.FWR_NO_INTERNET, "No internet found");
        return;
      }
      BraveRoOnline.requestSearch(this, pidCache, onlineClient, query, connType, globalState, listener);
    }
    catch (Exception e)
    {
      listener.BraveRo_OnError(TBraveRoExceptionReason.FWR_GENERAL_ERROR, e.getMessage());
      return;
    }
  }
  
  public final TPidsState getGlobalState(ArrayList pidIndexes)
  {
    // This default is returned when pidCache throws any Exception. Callers then treat the files as
    // stale and go online if they can.
    TPidsState pidsState = TPidsState.PDS_LOCAL_NOT_FRESH;
    try
    {
      pidsState = pidCache.getPidsState(pidIndexes);
    }
    catch (WfBraveRoException e1)
    {
      WfLog.Debug("BraveRo",
        "Hybrid BraveRo: faild to determine if files are updated -  " + e1.getMessage());
    }
    catch (Exception e2)
    {
      WfLog.Debug("BraveRo", 
        "Hybrid BraveRo: faild to determine if files are updated -  " + e2.getMessage());
    }
    return pidsState;
  }
  
  public final void updateParam(String path, ConfigValueBase val)
  {
    // Only the last path segment is matched, so "x/y/disable_online_fw" and "disable_online_fw"
    // behave the same way; any other name is ignored.
    int lastSlash = path.lastIndexOf('/');
    String name = path;
    if (lastSlash >= 0) {
      name = path.substring(lastSlash + 1);
    }
    try
    {
      int valI;
      StringBuilder buf;
      if (name.equals("disable_online_fw"))
      {
        valI = ((ConfigValue)val).getInteger();

        buf = new StringBuilder();

        buf.append("Param change: ");
        lastSlash = path.lastIndexOf('/');
        buf.append(lastSlash >= 0 ? path.substring(lastSlash + 1) : path);
        buf.append("=");
        buf.append(valI);
        WfLog.Debug("BraveRo", buf);
        // Only exactly 1 disables online search; 0, 2 or -1 all enable it.
        if (valI == 1) {
          onlineDisabled = true;
        } else {
          onlineDisabled = false;
        }
      }
      else if (name.equals("fw_long_range"))
      {
        double valD = getFloatParam(path, val);
        // A zero, negative or unparseable value (which getFloatParam turns into 0.0) leaves the
        // previous limit in place.
        if (valD > 0.0D) {
          radiusLimit = valD;
        }
      }
    }
    catch (Throwable e)
    {
      // Catching Throwable keeps a bad config value, such as a non-ConfigValue or a non-integer,
      // from breaking the config notification; the field just keeps its old value.
      WfLog.Warn("BraveRo",
        HashCombiner.startBuilder("UpdateParam: Could not get value of ", name, ". Error was: ")
        .append(e.toString()));
    }
  }
  
  @Override
  public final void WfConfig_OnValueChanged(String path, ConfigValueBase oldValue, ConfigValueBase newValue)
  {
    updateParam(path, newValue);
  }
  
  @Override
  public final void WfConfig_OnValueCreated(String parentPath, ConfigValueBase value)
  {
    // The parent path goes through the same last-segment match as a changed value's path.
    updateParam(parentPath, value);
  }
  
  @Override
  public final void WfConfig_OnValueRemoved(String parentPath, ConfigValueBase value)
  {
    // Removing a value leaves onlineDisabled and radiusLimit at their last settings.
    WfLog.Debug("BraveRo", "WfConfig_OnValueRemoved ignored");
  }
}
