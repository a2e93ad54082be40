/*
 * Abstract base for events that carry a cnr, a Bssid and an Ssid. The constructor stores them
 * through DoSet1, which is public, so subclasses can refill all four values, timestamp included,
 * on an existing instance.
 */
package com.bratenor.behave.notif;

import com.bratenor.types.Bssid;
import com.bratenor.util.behave.notif.TCode;
import com.bratenor.util.types.Ssid;

public abstract class CnrEventBase extends BaseNotif
{
  private long mCnr;
  private Bssid mBssid;
  private Ssid mSsid;

  public CnrEventBase(TCode code, long lclTimeMsSince1970, long cnr, Bssid bssid, Ssid ssid)
  {
    super(code);

    DoSet1(lclTimeMsSince1970, cnr, bssid, ssid);
  }

  /**
   * Sets the base timestamp first and then the three fields; a null Bssid or Ssid is kept as is.
   */
  public void DoSet1(long lclTimeMsSince1970, long cnr, Bssid bssid, Ssid ssid)
  {
    super.DoSet(lclTimeMsSince1970);

    mCnr = cnr;
    mBssid = bssid;
    mSsid = ssid;
  }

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
