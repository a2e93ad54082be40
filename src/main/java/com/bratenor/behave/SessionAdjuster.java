/*
 * Fills in a default groups string on measurement sessions that have none. Create stores the
 * string, and each Adjust method passes its session to AdjustGroups. The typed methods differ only
 * in the type of parameter they accept.
 */
package com.bratenor.behave;

/**
 * Adjusts measurement sessions, e.g. fills in the groups list
 */
public class SessionAdjuster
{

  private String mGroups;



  /**
   * Sets groups only when the session has none and a default exists; the session gets the same
   * String reference, and a null default leaves every session unchanged.
   */
  private void AdjustGroups (MsrBase sess)
  {
    if (mGroups != null && sess.groups == null)
      sess.groups = mGroups; // no need to copy
  }


  private SessionAdjuster (String groups)
  {
    mGroups = groups;
  }


  public static SessionAdjuster Create (String groups)
  {
    return new SessionAdjuster (groups);
  }


  public void Adjust (MsrBase sess)
  {
    AdjustGroups (sess);
  }


  public void AdjustCellSession (CellMeasurement sess)
  {
    AdjustGroups (sess);
  }


  public void AdjustNoConnSession (NoConnMeasurement sess)
  {
    AdjustGroups (sess);
  }


  public void AdjustWifiSession (WifiMeasurement sess)
  {
    AdjustGroups (sess);
  }

  
  public void AdjustWimaxSession (WimaxMeasurement sess)
  {
    AdjustGroups (sess);
  }

}
