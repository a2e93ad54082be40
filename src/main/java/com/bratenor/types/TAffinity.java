/*
 * Maps affinity kinds to fixed integer ids 0 to 5 and back again.
 */
package com.bratenor.types;

import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.util.lang.xcpt.WfException;

public enum TAffinity {
  //! No affinity
  APA_NONE(0),
  //! Home or friend equipment
  APA_HOME_OR_FRIEND(1),
  //! Work equipment
  APA_WORKPLACE(2),
  //! Own phone - WiFi hotspot
  APA_MY_MOBILE_HOTSPOT(3),
  //! Other local
  APA_LOCAL_OTHER(4),
  //! Public
  APA_PUBLIC(5);
  
  public static TAffinity FromIntToEnum(int id_) throws WfException {
    // Scans values() for a matching id; any id outside 0 to 5, for example 6, throws WfException
    // with the id in its message.
    for (final TAffinity e : TAffinity.values()) {
      if (e.mId == id_) {
        return e;
      }
    }
    
    throw (new WfException(HashCombiner.prefixedInt(id_,
        "Illegal TAffinity: ")));
  }
  
  private int mId;
  
  private TAffinity(int id_) {
    mId = id_;
  }
  
  public int FromEnumToInt() {
    return (mId);
  }
  
}
