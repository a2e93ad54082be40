package com.bratenor.core.impl;

import com.bratenor.types.Bssid;

import java.util.Map;

/**
 * Gives the access point sorter the access points to sort, by BSSID.
 */
public interface AccessPointSorterSupplierItf
{
	Map<Bssid, AccessPoint> AccessPointSorter_GetAccessPointMap();
}
