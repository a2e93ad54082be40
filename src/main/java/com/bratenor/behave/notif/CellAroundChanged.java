package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * The cells around the device changed.
 */
public class CellAroundChanged extends BaseNotif
{
  public CellAroundChanged(long lclTimeMsSince1970)
  {
    super(TCode.ECellAroundChanged);
    super.DoSet(lclTimeMsSince1970);
  }
}
