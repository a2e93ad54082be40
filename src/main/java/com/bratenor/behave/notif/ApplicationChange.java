/*
 * Holds one application-change event: a timestamp plus the application name, change kind and
 * version. All of these are fixed at construction through the private Set, which stores the time
 * in the base class first and then the fields.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

public class ApplicationChange extends BaseNotif
{
  private TAppChange mChange = TAppChange.APC_INSTALL;
  private String mName;
  private String mVersion;

  public ApplicationChange(long lclTimeMsSince1970, String name, TAppChange change, String version)
  {
    // The code passed to the base class tags the notification kind that Code() returns.
    super(TCode.EApplicationChange);
    
    Set(lclTimeMsSince1970, name, change, version);
  }

  private void Set(long lclTimeMsSince1970, String name, TAppChange change, String version)
  {
    super.DoSet(lclTimeMsSince1970);

    mName = name;
    mChange = change;
    mVersion = version;
  }

  public TAppChange AppChange()
  {
    return mChange;
  }
  
  public String Name()
  {
    return mName;
  }
  
  public String Version()
  {
    return mVersion;
  }
}
