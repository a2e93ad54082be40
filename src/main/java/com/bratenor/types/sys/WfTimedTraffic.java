/*
 * Pairs rx and tx values with a timestamp. It is built only through Create and read through Rx, Tx
 * and Timestamp, and has no setters.
 */
package com.bratenor.types.sys;

public class WfTimedTraffic {
	
	private long mRx;
	private long mTx;
	private long mTimestamp;
	
	// Constructors
    
    private WfTimedTraffic(long rx, long tx, long timestamp) {
    	mRx = rx;
    	mTx = tx;
    	mTimestamp = timestamp;
    }
    
    public static WfTimedTraffic Create(long rx, long tx, long timestamp) {
    	return new WfTimedTraffic(rx, tx, timestamp);
    }

	public long Rx() {
		return mRx;
	}
	
	public long Timestamp() {
		return mTimestamp;
	}
	
	public long Tx() {
		return mTx;
	}
	
}
