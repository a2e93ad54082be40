/*
 * Wraps a call-state change in an ECallState notification whose local time, in milliseconds since
 * 1970, goes to DoSet.
 */
package com.bratenor.behave.notif;

import com.bratenor.behave.TCallState;
import com.bratenor.util.behave.notif.TCode;

/**
 * A phone call started, ended or went unanswered.
 */
public class CallState extends BaseNotif
{
  private TCallState mCallState;

  public CallState(long lclTimeMsSince1970, TCallState callState)
  {
    super(TCode.ECallState);
    super.DoSet(lclTimeMsSince1970);
    mCallState = callState;
  }

  /**
   * Returns the state given to the constructor.
   */
  public TCallState GetCallState()
  {
    return mCallState;
  }
}
