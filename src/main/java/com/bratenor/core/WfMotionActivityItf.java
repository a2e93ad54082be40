/*
 * Describes a motion state by type and confidence, and also carries a list of detected activities
 * that can be read or replaced as a whole.
 */
package com.bratenor.core;

import com.bratenor.core.impl.WfDetectedActivity;
import com.bratenor.core.type.WfMotionType;

import java.util.List;

public interface WfMotionActivityItf {
	public void SetConfidence(int confidence);

	/**
	 * As in WfDetectedActivityItf, the type is set as an int but read back as a WfMotionType.
	 */
	public void SetType(int type);

	public WfMotionType GetType();

	public int GetConfidence();

	public List<WfDetectedActivity> GetMotionActivityList();

	public void SetMotionActivityList(List<WfDetectedActivity> motionActivityList);
}
