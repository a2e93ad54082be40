package com.bratenor.core.impl;

/**
 * Strongest signal first: the access point with the larger RSSI (dBm) comes before the weaker one.
 */
public class AccessPointComparatorLargerRssiFirst extends AccessPointComparator {
	@Override
	public int compare(AccessPoint a, AccessPoint b) {
		return Integer.compare(b.GetRssi_dBm(), a.GetRssi_dBm());
	}
}
