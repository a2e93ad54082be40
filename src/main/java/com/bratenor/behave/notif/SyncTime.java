package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * The server time received, with the local and GMT times it was received at.
 */
public class SyncTime extends BaseNotif
{
  private long mTimeGmt;
  private long mServerTime;

  public SyncTime(long lclTimeMsSince1970, long timeGmt, long serverTime)
  {
    super(TCode.ESyncTime);
    super.DoSet(lclTimeMsSince1970);
    mTimeGmt = timeGmt;
    mServerTime = serverTime;
  }
}
