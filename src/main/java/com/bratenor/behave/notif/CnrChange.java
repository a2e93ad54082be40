/*
 * Pairs a Bssid with a cnr number and a timestamp under the ECnrChange code; neither field has a
 * setter.
 */
package com.bratenor.behave.notif;

import com.bratenor.types.Bssid;
import com.bratenor.util.behave.notif.TCode;

public class CnrChange extends BaseNotif
{
  private Bssid mBssid;  
  private long mCnr;

  public CnrChange(long lclTimeMsSince1970, Bssid bssid, long cnr)
  {
    super(TCode.ECnrChange);

    Set(lclTimeMsSince1970, bssid, cnr);
  }

  private void Set(long lclTimeMsSince1970, Bssid bssid, long cnr)
  {
    super.DoSet(lclTimeMsSince1970);
    // A null Bssid is stored as given.
    mBssid = bssid;
    mCnr = cnr;
  }

  public long Cnr()
  {
    return mCnr;
  }

  public Bssid GetBssid()
  {
    return mBssid;
  }
}
