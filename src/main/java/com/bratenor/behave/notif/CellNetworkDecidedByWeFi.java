package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * The SDK decided to stay on the cellular network.
 */
public class CellNetworkDecidedByWeFi extends BaseNotif
{
  public CellNetworkDecidedByWeFi(long lclTimeMsSince1970)
  {
    super(TCode.ECellNetworkDecidedByWeFi);
    super.DoSet(lclTimeMsSince1970);
  }
}
