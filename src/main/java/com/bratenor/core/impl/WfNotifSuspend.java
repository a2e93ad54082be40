package com.bratenor.core.impl;

import com.bratenor.types.loc.WfCoordinates;

/**
 * A location where a notification was cleared, with the time it was cleared.
 */
public class WfNotifSuspend
{
	/**
	 * Set once in the constructor and never changed afterwards.
	 */
	private WfCoordinates mCoordinates;
	private long mTimestamp;
	
	/**
	 * Creates an instance of this class
	 */
	static public WfNotifSuspend Create (double aLatitude, double aLongitude, long aTimestamp)
	{
		// The only way to build an instance, used both for new clears and for entries read from
		// the file.
		WfCoordinates lCoord = WfCoordinates.Create (aLatitude, aLongitude);
		return new WfNotifSuspend (lCoord, aTimestamp);
	}
	
	/**
	 * Returns the location of the cleared notification
	 */
	public WfCoordinates GetCoordinates ()
	{
		return mCoordinates;
	}
	
	/**
	 * Returns the time the notification was cleared
	 */
	public long GetTimestamp ()
	{
		return mTimestamp;
	}
	
	public String LogString ()
	{
		// Debug text such as "(32.1234,34.5678)/<timestamp>", used only in log messages.
		return "(" + mCoordinates.GetLatitude () + "," + mCoordinates.GetLongitude () + ")/" + mTimestamp;
	}
	
	//##########################################################################
	//
	// Private Part
	//
	//##########################################################################
	
	// Only for 'Create'
	
	private WfNotifSuspend (WfCoordinates aCoordinates, long aTimestamp)
	{
		mCoordinates = aCoordinates;
		mTimestamp = aTimestamp;
	}
}
