/*
 * Read-only view of a third-party relationship type and an affinity.
 */
package com.bratenor.types;

import com.bratenor.types.opn.TOpnOperatorType;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface Wf3rdPartyInfoItf extends WfUnknownItf {
  public TAffinity GetAffinity();
  
  public TOpnOperatorType GetRelationship();
}
