/*
 * Records a motion-type reading and its confidence at a point in time, using the EMotionType code.
 */
package com.bratenor.behave.notif;

import com.bratenor.behave.TMotionType;
import com.bratenor.util.behave.notif.TCode;

public class MotionType extends BaseNotif
{
  private TMotionType mMotionType = TMotionType.MT_UNKNOWN;
  /**
   * Because this is a byte, confidence ranges from -128 to 127; the -1 and MT_UNKNOWN initial
   * values are replaced by Set during construction.
   */
  private byte mConfidence = -1;

  public MotionType(long lclTimeMsSince1970, TMotionType motionType, byte confidence)
  {
    super(TCode.EMotionType);

    Set(lclTimeMsSince1970, motionType, confidence);
  }

  private void Set(long lclTimeMsSince1970, TMotionType motionType, byte confidence)
  {
    super.DoSet(lclTimeMsSince1970);

    mMotionType = motionType;
    mConfidence = confidence;
  }

  public byte GetConfidence()
  {
    return mConfidence;
  }

  public TMotionType GetMotionType()
  {
    return mMotionType;
  }
}
