/*
 * Enum of two delete reasons with int ids 1 and 2, convertible both ways.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.lang.xcpt.WfException;

public enum TUxtDeleteReason
{
  UDR_FILE_SIZE_EXCEEDED(1),
  UDR_FILE_AGED(2);
  
  /**
   * Status 2 gives UDR_FILE_AGED; any value other than 1 or 2 throws WfException with the bad
   * status in its message.
   */
  static public TUxtDeleteReason FromIntToEnum(int status) throws WfException
  {
    for (TUxtDeleteReason e : TUxtDeleteReason.values())
    {
      if (e.FromEnumToInt() == status)
        return e;
    }
    
    throw new WfException("Illegal " + TUxtDeleteReason.values().getClass().getSimpleName() + ": " + status); 
  }
 
  public int FromEnumToInt()
  {
    return mId;
  }
  
  private TUxtDeleteReason(int id)
  {
    mId = id;
  }
  
  private int mId;
}
