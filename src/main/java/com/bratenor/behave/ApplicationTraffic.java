/*
 * Immutable record of one application's received and transmitted byte totals, used-API value and
 * timestamp. Instances come only from Create because the constructor is private, and the getters
 * return the stored values unchanged.
 */
package com.bratenor.behave;

public class ApplicationTraffic {
    private String mApplicationName;
    private int mUsedApi;
	private long mTimestamp;
    /**
     * total received bytes
     */
    private long mRx;
    
    /**
	 * total transmitted bytes
	 */
	private long mTx;

    /**
     * Passes the arguments straight to the constructor; rx comes before tx, and usedApi before
     * timestamp.
     */
    public static ApplicationTraffic Create(String applicationName, long rx, long tx, int usedApi, long timestamp){
        return new ApplicationTraffic(applicationName, rx, tx, usedApi, timestamp);
    }

    private ApplicationTraffic(String applicationName, long rx, long tx, int usedApi, long timestamp){
        mApplicationName = applicationName;
        mRx = rx;
        mTx = tx;
        mUsedApi = usedApi;
        mTimestamp = timestamp;
    }

    public String ApplicationName(){
        return mApplicationName;
    }

    public long Rx(){
        return mRx;
    }

    public long Timestamp(){
        return mTimestamp;
    }

    public long Tx(){
        return mTx;
    }

    public int UsedApi(){
        return mUsedApi;
    }

}
