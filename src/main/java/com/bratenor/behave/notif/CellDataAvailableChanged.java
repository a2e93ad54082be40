/*
 * Carries only its code and local time: whether data became available or unavailable is not stored
 * here.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * Cellular data became available or unavailable.
 */
public class CellDataAvailableChanged extends BaseNotif
{
  public CellDataAvailableChanged(long lclTimeMsSince1970)
  {
    super(TCode.ECellDataAvailableChanged);
    super.DoSet(lclTimeMsSince1970);
  }
}
