/*
 * Wraps one TWiFiSwitchRestriction value behind WfWiFiSwitchRestrictionItf; Create is the only way
 * to build one, and the private field is set only in the constructor.
 */
package com.bratenor.core.sys;

import com.bratenor.types.sys.TWiFiSwitchRestriction;

public class WfWiFiSwitchRestriction implements WfWiFiSwitchRestrictionItf {

	private TWiFiSwitchRestriction mType;

	private WfWiFiSwitchRestriction(TWiFiSwitchRestriction type) {
		mType = type;
	}

	public static WfWiFiSwitchRestriction Create(TWiFiSwitchRestriction type) {
		return new WfWiFiSwitchRestriction(type);
	}

	@Override
	public TWiFiSwitchRestriction Type() {
		return mType;
	}

}
