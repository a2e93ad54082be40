/*
 * Records the application in the foreground at a given time, holding two names, Name and
 * ApiAppName, exactly as the caller supplies them.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

public class ForegroundApplication extends BaseNotif
{
  private String mName;
  private String mApiAppName;
  
  public ForegroundApplication(long lclTimeMsSince1970, String name, String apiAppName)
  {
    super(TCode.EForegroundApplication);
    
    Set(lclTimeMsSince1970, name, apiAppName);
  }

  /**
   * Either name may be null; nothing checks or trims them.
   */
  private void Set(long lclTimeMsSince1970, String name, String apiAppName)
  {
    super.DoSet(lclTimeMsSince1970);

    mName = name;
    mApiAppName = apiAppName;
  }

  public String ApiAppName()
  {
    return mApiAppName;
  }
  
  public String Name()
  {
    return mName;
  }
}
