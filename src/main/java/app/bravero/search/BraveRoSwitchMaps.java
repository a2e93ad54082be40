/*
 * Builds lookup tables that map constants of TPidsState, TOnlineRequestType and TFindWifiType to
 * the case numbers 1, 2, 3 and so on, indexed by each constant's ordinal. Each array has one slot
 * per constant at load time, and any constant not listed keeps 0.
 */
package app.bravero.search;

import cache.bravero.TPidsState;

import find.TFindWifiType;
import find.online.TOnlineRequestType;

public abstract class BraveRoSwitchMaps
{
  public static final int[] $SwitchMap$cache$bravero$TPidsState = new int[TPidsState.values().length];
  public static final int[] $SwitchMap$find$online$TOnlineRequestType;
  public static final int[] $SwitchMap$find$TFindWifiType;

  /**
   * Each store has its own try, so a constant missing from the enum at run time raises
   * NoSuchFieldError for that store alone. Its slot stays 0 and the remaining stores still run.
   * PDS_GLOBAL_FREASH always maps to 3, whatever its ordinal.
   */
  static
  {
    try
    {
      $SwitchMap$cache$bravero$TPidsState[TPidsState.PDS_LOCAL_FRESH.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$cache$bravero$TPidsState[TPidsState.PDS_LOCAL_NOT_FRESH.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$cache$bravero$TPidsState[TPidsState.PDS_GLOBAL_FREASH.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$cache$bravero$TPidsState[TPidsState.PDS_GLOBAL_NOT_FREASH.ordinal()] = 4;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$cache$bravero$TPidsState[TPidsState.PDS_NO_FILES.ordinal()] = 5;
    }
    catch (NoSuchFieldError e) {}
    $SwitchMap$find$online$TOnlineRequestType = new int[TOnlineRequestType.values().length];
    try
    {
      $SwitchMap$find$online$TOnlineRequestType[TOnlineRequestType.OLR_FIND_WIFI_SEARCH.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$find$online$TOnlineRequestType[TOnlineRequestType.OLR_FIND_WIFI_COUNT.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    $SwitchMap$find$TFindWifiType = new int[TFindWifiType.values().length];
    try
    {
      $SwitchMap$find$TFindWifiType[TFindWifiType.FWT_ONLINE.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$find$TFindWifiType[TFindWifiType.FWT_OFFLINE.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      $SwitchMap$find$TFindWifiType[TFindWifiType.FWT_HYBRID.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
  }
}
