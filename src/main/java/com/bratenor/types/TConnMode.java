package com.bratenor.types;

import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.util.lang.xcpt.WfException;

/**
 * Connection modes with fixed ids 1..4. 0 is not a valid id.
 */
public enum TConnMode {
  //! Automatic connection mode
  WCM_AUTOMATIC(1),
  //! Manual connection mode
  WCM_MANUAL(2),
  //! Monitoring mode
  WCM_MONITOR_MODE(3),
  //! Dataless mode (no traffic allowed on the connection)
  WCM_DATALESS(4);
  
  private final int mId;
  
  private TConnMode(int id_){
    mId = id_;
  }
  
  /**
   * Linear search. Unknown ids throw WfException instead of returning null.
   */
  public static TConnMode FromIntToEnum(int id_) throws WfException {
    for (final TConnMode e : TConnMode.values()) {
      if (e.mId == id_) {
        return e;
      }
    }
    throw new WfException(HashCombiner.prefixedInt(id_, "Illegal TConnMode: "));
  }
  
  public int FromEnumToInt(){
    return mId;
  }

}
