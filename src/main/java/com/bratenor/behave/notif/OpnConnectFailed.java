/*
 * Reports a failed connect on a network given by Bssid and Ssid, with an int wispr status and a
 * reason from TOpnConnectFailReason. The constructor first sets the reason to OCFR_NO_RESPONSE and
 * Set then overwrites it, so the stored reason is always the caller's, even when null.
 */
package com.bratenor.behave.notif;

import com.bratenor.types.Bssid;
import com.bratenor.util.behave.notif.TCode;
import com.bratenor.util.types.Ssid;

public class OpnConnectFailed extends BaseNotif
{
  private Bssid mBssid;
  private Ssid mSsid;
  /**
   * Kept as a raw int; no mapping to an enum is done here.
   */
  private int mWisprStatus;
  private TOpnConnectFailReason mFailReason;

  public OpnConnectFailed(long lclTimeMsSince1970, Bssid bssid, Ssid ssid, int wisprStatus,
      TOpnConnectFailReason failReason)
  {
    super(TCode.EOpnConnectFailed);
    mFailReason = TOpnConnectFailReason.OCFR_NO_RESPONSE;

    Set(lclTimeMsSince1970, bssid, ssid, wisprStatus, failReason);
  }

  private void Set(long lclTimeMsSince1970, Bssid bssid, Ssid ssid, int wisprStatus,
      TOpnConnectFailReason failReason)
  {
    super.DoSet(lclTimeMsSince1970);

    mBssid = bssid;
    mSsid = ssid;
    mWisprStatus = wisprStatus;
    mFailReason = failReason;
  }

  final public Bssid GetBssid()
  {
    return mBssid;
  }

  /**
   * Returns the enum itself; TOpnConnectFailReason.FromEnumToInt gives its int id where a number
   * is needed.
   */
  public TOpnConnectFailReason GetFailReason()
  {
    return mFailReason;
  }

  final public Ssid GetSsid()
  {
    return mSsid;
  }

  public int GetWisprStatus()
  {
    return mWisprStatus;
  }
}
