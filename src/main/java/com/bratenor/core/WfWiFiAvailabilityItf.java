package com.bratenor.core;

import com.bratenor.core.type.TWiFiAvailability;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Returned by ApMgrItf.WiFiAvailability. RecommendedAccessPoint may return null, so check it
 * before use.
 */
public interface WfWiFiAvailabilityItf extends WfUnknownItf
{
	/**
	 * RecommendedAccessPoint retrieves the access point recommended to the app user to use.
	 * @return the recommended access point or null if there is none.
	 */
	public AccessPointItf RecommendedAccessPoint();

	/** MostImportant retrieves the most important Wi-Fi system state.
	 * @return most important Wi-Fi system state.
	 */
	public TWiFiAvailability MostImportant();

}
