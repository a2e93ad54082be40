/*
 * Records a cellular technology change as an ECellTechChanged notification, keeping the tech,
 * sub-tech and new type numbers as passed.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * The cellular technology changed.
 */
public class CellTechChanged extends BaseNotif
{
  private long mTech;
  private long mSubTech;
  private int mNewType;

  public CellTechChanged(long lclTimeMsSince1970, long tech, long subTech, int newType)
  {
    super(TCode.ECellTechChanged);
    super.DoSet(lclTimeMsSince1970);
    mTech = tech;
    mSubTech = subTech;
    mNewType = newType;
  }
}
