/*
 * Wraps one TWiFiSwitchReason value behind WfWiFiSwitchReasonItf; Create is the only way to build
 * one, and the private field is set only in the constructor.
 */
package com.bratenor.core.sys;

import com.bratenor.types.hes.TWiFiSwitchReason;

public class WfWiFiSwitchReason implements WfWiFiSwitchReasonItf {

	private TWiFiSwitchReason mType;

	private WfWiFiSwitchReason(TWiFiSwitchReason type) {
		mType = type;
	}

	public static WfWiFiSwitchReason Create(TWiFiSwitchReason type) {
		return new WfWiFiSwitchReason(type);
	}

	@Override
	public TWiFiSwitchReason Type() {
		return mType;
	}

}
