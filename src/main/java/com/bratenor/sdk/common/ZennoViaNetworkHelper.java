/*
 * Sets a network's priority rank and its substantially-better-than value in one call, through
 * ZennoViaNetworkInfo's setters.
 */
package com.bratenor.sdk.common;

class ZennoViaNetworkHelper
{
	public ZennoViaNetworkHelper()
	{
	}

	public static void setVals(ZennoViaNetworkInfo info,int besetRank,int substantiallyBetterThan){
		info.setPriorityRank(besetRank);
		info.setSubstantiallyBetterThan(substantiallyBetterThan);
	}
}
