/*
 * Wraps a server-talk status in an EServerTalkStatus notification; the status is set once in the
 * constructor and read through Status().
 */
package com.bratenor.behave.notif;

import com.bratenor.types.hes.TServerTalkStatus;
import com.bratenor.util.behave.notif.TCode;

/**
 * The state of a talk with the server.
 */
public class ServerTalkStatus extends BaseNotif
{
  private TServerTalkStatus mStatus;

  public ServerTalkStatus(long lclTimeMsSince1970, TServerTalkStatus status)
  {
    super(TCode.EServerTalkStatus);
    super.DoSet(lclTimeMsSince1970);
    mStatus = status;
  }

  public TServerTalkStatus Status()
  {
    return mStatus;
  }
}
