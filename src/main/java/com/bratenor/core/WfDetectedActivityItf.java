/*
 * Holds one detected motion activity as a type plus an integer confidence, each with a setter and
 * a getter.
 */
package com.bratenor.core;

import com.bratenor.core.type.WfMotionType;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfDetectedActivityItf extends WfUnknownItf {
	public void SetConfidence(int confidence);

	/**
	 * The type goes in as an int but comes back as a WfMotionType, so the implementation does the
	 * conversion.
	 */
	public void SetType(int type);

	public WfMotionType GetType();

	public int GetConfidence();
}
