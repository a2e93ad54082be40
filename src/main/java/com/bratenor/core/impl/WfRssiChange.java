/*
 * Detects significant changes in signal strength against a baseline, which starts at 0 and is
 * reset by SetRssiWhileConnected or by each detected change.
 */
package com.bratenor.core.impl;

import com.bratenor.core.qual.WfApQuality;

public class WfRssiChange {
	
	private int		mCompareRssi;
			
	private WfRssiChange(){
	}
	
	public static WfRssiChange Create(){
		return new WfRssiChange();
	}
	
	public boolean OnRssiChange(int newRssi){
		boolean ret = false;
		int rssiDiff = newRssi - mCompareRssi;
		if (rssiDiff < 0)
			rssiDiff = -rssiDiff;
		// The comparison is strict, so a difference equal to the threshold is not significant.
		if (rssiDiff > WfApQuality.mSignifRssiChangeToScan){
			// significant change
			ret = true;
			mCompareRssi = newRssi;
		}
		return ret;
	}
	
	public void SetRssiWhileConnected(int newRssi){
		mCompareRssi = newRssi;
	}
}
