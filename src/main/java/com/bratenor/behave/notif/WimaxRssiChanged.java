/*
 * Holds one WiMAX RSSI reading, stored as given with no range check, under the EWimaxRssiChanged
 * code.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * WiMAX signal sample.
 */
public class WimaxRssiChanged extends BaseNotif
{
  private int mRssi;

  public WimaxRssiChanged(long lclTimeMsSince1970, int rssi)
  {
    super(TCode.EWimaxRssiChanged);
    super.DoSet(lclTimeMsSince1970);
    mRssi = rssi;
  }
}
