package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * The SDK asked to switch Wi-Fi off; reason holds the switch-reason bits.
 */
public class WeFiAttemptToTurnWiFiOff extends BaseNotif
{
  private int mReason;

  public WeFiAttemptToTurnWiFiOff(long lclTimeMsSince1970, int reason)
  {
    super(TCode.EWeFiAttemptToTurnWiFiOff);
    super.DoSet(lclTimeMsSince1970);
    mReason = reason;
  }

  public int Reason()
  {
    return mReason;
  }
}
