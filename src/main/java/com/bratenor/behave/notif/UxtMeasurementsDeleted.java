package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * UXT measurements were deleted before upload, with the reason and how many.
 */
public class UxtMeasurementsDeleted extends BaseNotif
{
  private TUxtDeleteReason mReason;
  private int mCount;

  public UxtMeasurementsDeleted(long lclTimeMsSince1970, TUxtDeleteReason reason, int count)
  {
    super(TCode.EUxtMeasurementDeleted);
    super.DoSet(lclTimeMsSince1970);
    mReason = reason;
    mCount = count;
  }
}
