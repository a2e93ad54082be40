/*
 * Makes an EBarPressure notification holding one pressure reading, kept as passed, with its local
 * time passed to DoSet.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * Barometric pressure sample.
 */
public class BarPressure extends BaseNotif
{
  private int mBarPressure;

  public BarPressure(long lclTimeMsSince1970, int barPressure)
  {
    super(TCode.EBarPressure);
    super.DoSet(lclTimeMsSince1970);
    mBarPressure = barPressure;
  }
}
