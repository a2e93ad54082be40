/*
 * Only a code and local time: the ETopologySucceeded notification carries no further data.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * The server topology request succeeded.
 */
public class TopologySucceeded extends BaseNotif
{
  public TopologySucceeded(long lclTimeMsSince1970)
  {
    super(TCode.ETopologySucceeded);
    super.DoSet(lclTimeMsSince1970);
  }
}
