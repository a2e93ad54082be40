package com.bratenor.types.core;

import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.types.Ssid;

/**
 * Interface for traversing a profile
 */
public interface WfProfileItf  extends WfUnknownItf
{
	/**
	 * Get the <code>TBeaconType</code> of this Profile.
	 */
	TBeaconType GetType();

	/**
	 * Get the <code>TEncMode</code> of this Profile.
	 */
	TEncMode	GetEncMode();

	/**
	 * Get the <code>Ssid</code> of this Profile.
	 */
	Ssid 		GetSsid();

	/**
	 * Get the GMT timestamp of the last connection with this Profile.
	 */
	long GetLastConnectedGmt();

	/**
	 * Get the ProfileModifier which indicates who created the Profile.
	 */
	TProfileModifier GetCreator();
}
