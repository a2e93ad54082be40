/*
 * Numbers each open-connect failure reason with a fixed int id from 1 to 5, so reasons can be
 * converted to and from ints.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * Open connect failed reason.
 */
public enum TOpnConnectFailReason
{
  OCFR_NO_RESPONSE(1),
  OCFR_WISPR_OK_NO_INET(2),
  OCFR_CAPTIVE_NO_WISPR(3),
  OCFR_WISPR_ERROR(4),
  OCFR_WISPR_TIMEOUT(5);

  /**
   * Scans the five constants in order, so status 4 returns OCFR_WISPR_ERROR. Status 0 or 6 throws
   * WfException, whose message uses the simple name of the values array type, as in "Illegal
   * TOpnConnectFailReason[]: 6".
   */
  static public TOpnConnectFailReason FromIntToEnum(int status) throws WfException
  {
    for (TOpnConnectFailReason e : TOpnConnectFailReason.values())
    {
      if (e.FromEnumToInt() == status)
        return e;
    }
    
    throw new WfException("Illegal " + TOpnConnectFailReason.values().getClass().getSimpleName() + ": " + status); 
  }
 
  public int FromEnumToInt()
  {
    return mId;
  }
  
  private TOpnConnectFailReason(int id)
  {
    mId = id;
  }
  
  /**
   * Ids must stay distinct, or FromIntToEnum returns the first match.
   */
  private int mId;
}
