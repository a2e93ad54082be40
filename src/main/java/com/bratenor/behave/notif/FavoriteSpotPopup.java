/*
 * Holds a popup event for a network, given by cnr, Bssid and Ssid, together with its timestamp.
 * Unlike the CnrEventBase subclasses, it keeps its own copies of these fields and offers no way to
 * change them after construction.
 */
package com.bratenor.behave.notif;

import com.bratenor.types.Bssid;
import com.bratenor.util.behave.notif.TCode;
import com.bratenor.util.types.Ssid;

public class FavoriteSpotPopup extends BaseNotif
{
  private long mCnr;
  private Bssid mBssid;
  private Ssid mSsid;

  public FavoriteSpotPopup(long lclTimeMsSince1970, long cnr, Bssid bssid, Ssid ssid)
  {
    super(TCode.EFavoriteSpotPopup);

    Set(lclTimeMsSince1970, cnr, bssid, ssid);
  }

  private void Set(long lclTimeMsSince1970, long cnr, Bssid bssid, Ssid ssid)
  {
    super.DoSet(lclTimeMsSince1970);

    mCnr = cnr;
    mBssid = bssid;
    mSsid = ssid;
  }

  /**
   * Being final stops subclasses from overriding this getter.
   */
  final public Bssid GetBssid()
  {
    return mBssid;
  }

  public long GetCnr()
  {
    return mCnr;
  }

  final public Ssid GetSsid()
  {
    return mSsid;
  }
}
