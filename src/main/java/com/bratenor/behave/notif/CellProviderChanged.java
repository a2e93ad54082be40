package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * The cellular provider changed, and whether its roaming type changed with it.
 */
public class CellProviderChanged extends BaseNotif
{
  private boolean mRoamingTypeChanged;

  public CellProviderChanged(long lclTimeMsSince1970, boolean roamingTypeChanged)
  {
    super(TCode.ECellProviderChanged);
    super.DoSet(lclTimeMsSince1970);
    mRoamingTypeChanged = roamingTypeChanged;
  }

  public boolean RoamingTypeChanged()
  {
    return mRoamingTypeChanged;
  }
}
