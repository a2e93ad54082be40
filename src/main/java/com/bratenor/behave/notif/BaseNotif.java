/*
 * Root of the notification types, keeping a kind code, a local timestamp and a separate UTC
 * timestamp. Subclasses pass the code to the constructor and then call DoSet, while the UTC value
 * stays 0 until setmLocalTimeMsUtc is called.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

public class BaseNotif
{
  private TCode mCode;
  private long mLocalTimeMsSince1970;
  private long mLocalTimeMsUtc;
  
  public BaseNotif(TCode code)
  {
    mCode = code;
    mLocalTimeMsSince1970 = 0;
    mLocalTimeMsUtc = 0;
  }
  
  public TCode Code()
  {
    return mCode;
  }

  /**
   * Public, so a subclass or caller can overwrite the local time after construction; the UTC value
   * is not touched.
   */
  public void DoSet(long lclTimeMsSince1970)
  {
    mLocalTimeMsSince1970 = lclTimeMsSince1970;
  }

  public long LocalTimeMsSince1970()
  {
    return mLocalTimeMsSince1970;
  }

  public long getmLocalTimeMsUtc()
  {
    return mLocalTimeMsUtc;
  }

  public void setmLocalTimeMsUtc(long mLocalTimeMsUtc)
  {
    this.mLocalTimeMsUtc = mLocalTimeMsUtc;
  }
}
