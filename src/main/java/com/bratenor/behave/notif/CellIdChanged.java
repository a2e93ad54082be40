package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * The serving cell changed; the two values identify the new cell.
 */
public class CellIdChanged extends BaseNotif
{
  private long mVal1;
  private long mVal2;

  public CellIdChanged(long lclTimeMsSince1970, long val1, long val2)
  {
    super(TCode.ECellIdChanged);
    super.DoSet(lclTimeMsSince1970);
    mVal1 = val1;
    mVal2 = val2;
  }
}
