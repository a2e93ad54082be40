package com.bratenor.types.loc;

/**
 * Where a location report came from.
 */
public enum TLocationSource
{
	LSC_GPS,
	LSC_WIFI,
	LSC_CELLULAR,
	LSC_SOME_NETWORK
}
