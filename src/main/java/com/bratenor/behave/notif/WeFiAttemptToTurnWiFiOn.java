package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * The SDK asked to switch Wi-Fi on; reason holds the switch-reason bits.
 */
public class WeFiAttemptToTurnWiFiOn extends BaseNotif
{
  private int mReason;

  public WeFiAttemptToTurnWiFiOn(long lclTimeMsSince1970, int reason)
  {
    super(TCode.EWeFiAttemptToTurnWiFiOn);
    super.DoSet(lclTimeMsSince1970);
    mReason = reason;
  }

  public int Reason()
  {
    return mReason;
  }
}
