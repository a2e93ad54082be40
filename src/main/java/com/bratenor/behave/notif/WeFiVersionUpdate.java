package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

/**
 * The SDK runs a new version for the first time.
 */
public class WeFiVersionUpdate extends BaseNotif
{
  private long mVersion;

  public WeFiVersionUpdate(long lclTimeMsSince1970, long version)
  {
    super(TCode.EWeFiVersionUpdate);
    super.DoSet(lclTimeMsSince1970);
    mVersion = version;
  }
}
