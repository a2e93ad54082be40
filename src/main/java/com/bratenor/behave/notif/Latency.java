/*
 * Carries one latency measurement in milliseconds for a connection type, with its timestamp.
 */
package com.bratenor.behave.notif;

import com.bratenor.types.hes.TConnType;
import com.bratenor.util.behave.notif.TCode;

public class Latency extends BaseNotif
{
  private TConnType mConnType;
  private long mMilliSeconds;

  public Latency(long lclTimeMsSince1970, TConnType connType, long milliSeconds)
  {
    super(TCode.ELatency);
    // Set runs right after and replaces CNT_NONE with the caller's type, so the getter returns the
    // argument even when it is null.
    this.mConnType = TConnType.CNT_NONE;

    Set(lclTimeMsSince1970, connType, milliSeconds);
  }

  private void Set(long lclTimeMsSince1970, TConnType connType, long milliSeconds)
  {
    super.DoSet(lclTimeMsSince1970);

    mConnType = connType;
    mMilliSeconds = milliSeconds;
  }

  public TConnType ConnType()
  {
    return mConnType;
  }

  public long MilliSeconds()
  {
    return mMilliSeconds;
  }
}
