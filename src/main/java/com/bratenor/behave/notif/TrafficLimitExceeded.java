/*
 * Reports that a traffic limit was reached as an ETrafficLimitExceeded notification, keeping the
 * limit type as given.
 */
package com.bratenor.behave.notif;

import com.bratenor.types.hes.TTrafficLimit;
import com.bratenor.util.behave.notif.TCode;

/**
 * A daily traffic limit was reached.
 */
public class TrafficLimitExceeded extends BaseNotif
{
  private TTrafficLimit mTrafficLimitType;

  public TrafficLimitExceeded(long lclTimeMsSince1970, TTrafficLimit trafficLimitType)
  {
    super(TCode.ETrafficLimitExceeded);
    super.DoSet(lclTimeMsSince1970);
    mTrafficLimitType = trafficLimitType;
  }
}
