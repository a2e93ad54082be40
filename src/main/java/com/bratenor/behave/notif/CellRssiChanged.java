/*
 * Captures a cell signal reading of three ints with its timestamp. The constructor fixes the code,
 * and Set stores the time first and then the values, which have no setters.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

public class CellRssiChanged extends BaseNotif
{
  /**
   * The suffix marks the unit as dBm; no range check is made.
   */
  private int mRssi_dBm;
  private int mBer;
  private int mEcio;

  public CellRssiChanged(long lclTimeMsSince1970, int rssi_dBm, int ber, int ecio)
  {
    super(TCode.ECellRssiChanged);

    Set(lclTimeMsSince1970, rssi_dBm, ber, ecio);
  }

  private void Set(long lclTimeMsSince1970, int rssi_dBm, int ber, int ecio)
  {
    super.DoSet(lclTimeMsSince1970);

    mRssi_dBm = rssi_dBm;
    mBer = ber;
    mEcio = ecio;
  }

  public int GetBer()
  {
    return mBer;
  }

  public int GetEcio()
  {
    return mEcio;
  }

  public int GetRssi_dBm()
  {
    return mRssi_dBm;
  }
}
