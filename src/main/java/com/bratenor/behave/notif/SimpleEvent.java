/*
 * Represents an event with no payload, such as a modem insert or eject, a shutdown, or entering
 * and leaving airplane mode or hibernate, by converting a TSimpleEventType to the matching
 * TRecType at construction. The two optional ints, a parameter and a fail reason, start at 0 and
 * are filled only through their setters.
 */
package com.bratenor.behave.notif;

import com.bratenor.types.hes.TRecType;
import com.bratenor.util.behave.notif.TCode;

public class SimpleEvent extends BaseNotif
{
  private TRecType mRecType = TRecType.RTP_CELL_EJECT;
  private int mIntParam1;
  private int mFailReason;

  public SimpleEvent(long lclTimeMsSince1970, TSimpleEventType simpleEventType)
  {
    super(TCode.ESimpleEvent);

    Set(lclTimeMsSince1970, simpleEventType);
  }

  private void Set(long lclTimeMsSince1970, TSimpleEventType simpleEventType)
  {
    super.DoSet(lclTimeMsSince1970);

    // A type with no case throws here, so construction fails instead of keeping the RTP_CELL_EJECT
    // default.
    mRecType = TSimpleEventType2TRecType(simpleEventType);
  }

  /**
   * Each listed type maps to exactly one record type; for example, SET_FLOODGATE_LIMIT_APPROACHED
   * yields RTP_APPROACH_FLOODGATE_LIMIT. A null argument makes the switch throw
   * NullPointerException.
   */
  private static TRecType TSimpleEventType2TRecType(TSimpleEventType simpleEventType)
  {
    switch (simpleEventType)
    {
      case SET_CELLULAR_MODEM_EJECT:
        return TRecType.RTP_CELL_EJECT;
      case SET_CELLULAR_MODEM_INSERT:
        return TRecType.RTP_CELL_INSERT;
      case SET_DEVICE_SHUTDOWN:
        return TRecType.RTP_DEVICE_SHUTDOWN;
      case SET_WEFI_CRASH:
        return TRecType.RTP_WEFI_CRASH;
      case SET_ENTER_AIRPLANE_MODE:
        return TRecType.RTP_ENTER_AIRPLANE_MODE;
      case SET_EXIT_AIRPLANE_MODE:
        return TRecType.RTP_EXIT_AIRPLANE_MODE;
      case SET_ENTER_HIBERNATE:
        return TRecType.RTP_ENTER_HIBERNATE;
      case SET_RETURN_FROM_HIBERNATE:
        return TRecType.RTP_RETURN_FROM_HIBERNATE;
      case SET_FLOODGATE_LIMIT_APPROACHED:
        return TRecType.RTP_APPROACH_FLOODGATE_LIMIT;
      default:
        throw new IllegalArgumentException("Unsupported TSimpleEventType: " + simpleEventType);
    }
  }

  public int FailReason()
  {
    return mFailReason;
  }

  public int IntParam1()
  {
    return mIntParam1;
  }

  public TRecType RecType()
  {
    return mRecType;
  }

  /**
   * A plain int with no check; its meaning is set by the caller.
   */
  public void SetFailReason(int failReason)
  {
    mFailReason = failReason;
  }

  public void SetIntParam1(int intParam)
  {
    mIntParam1 = intParam;
  }
}
