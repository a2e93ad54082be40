/*
 * A WiMAX disconnect notification with no payload; only its code and local time are passed on.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * WiMAX disconnected.
 */
public class WimaxNetworkDisconnected extends BaseNotif
{
  public WimaxNetworkDisconnected(long lclTimeMsSince1970)
  {
    super(TCode.EWimaxNetworkDisconnected);
    super.DoSet(lclTimeMsSince1970);
  }
}
