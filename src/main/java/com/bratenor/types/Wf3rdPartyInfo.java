/*
 * Holder of an operator relationship and an affinity, with no setters; outside code can only get
 * instances through CloneInterface.
 */
package com.bratenor.types;

import com.bratenor.types.opn.TOpnOperatorType;

public class Wf3rdPartyInfo implements Wf3rdPartyInfoItf {
  private TOpnOperatorType mRelationship;
  private TAffinity mAffinity;
  
  private Wf3rdPartyInfo(TOpnOperatorType relationship_,
      TAffinity affinity_) {
    super();
    mRelationship = relationship_;
    mAffinity = affinity_;
  }
  
  public static Wf3rdPartyInfoItf CloneInterface(Wf3rdPartyInfoItf info_) {
    // Reads info_'s relationship and affinity into a new object, so the result is a separate
    // Wf3rdPartyInfo instead of info_ itself; null gives null.
    if (info_ == null) {
      return (null);
    }
    final Wf3rdPartyInfoItf result = new Wf3rdPartyInfo(info_.GetRelationship(),
        info_.GetAffinity());
    return (result);
  }
  
  @Override
  public TAffinity GetAffinity() {
    return (mAffinity);
  }
  
  @Override
  public TOpnOperatorType GetRelationship() {
    return (mRelationship);
  }
  
}
