/*
 * Holds a mutable latitude/longitude pair in degrees whose only construction path is Create, which
 * range-checks both values first. Clone also goes through Create, so it re-validates the current
 * values, whereas Add, Subtract and the setters change the fields without any check. WfVicinity
 * relies on Clone to keep its own copy.
 */
package com.bratenor.types.loc;

import com.bratenor.util.base.BaseUtil;
import com.bratenor.util.lang.lang.WfStringUtils;

/**
 * Object holds coordinates: latitude, longitude.
 * Note Object *does not* support serialization.
 *
 */
public class WfCoordinates 
{
	public static WfCoordinates Create (double aLatitude, double aLongitude)
	{
		VerifyValidityOrThrow (aLatitude, aLongitude);
		return new WfCoordinates (aLatitude, aLongitude);
	}

	private static String GetError (double aLatitude, double aLongitude)
	{
		// Latitude must lie in [-90, 90], except that a value above 90 equal to
		// BaseUtil.LAT_NO_LOCATION_VALUE passes; -91 yields "Bad latitude: -91.0".
		if ((aLatitude < -90.0) || ((aLatitude > 90.0) && (aLatitude != BaseUtil.LAT_NO_LOCATION_VALUE)))
			return "Bad latitude: "+aLatitude;

		// Latitude is tested first, so when both values are out of range only the latitude message
		// is reported.
		if ((aLongitude < -180.0) || (aLongitude > 180.0))
			return "Bad longitude: "+aLongitude;

		return WfStringUtils.NullString();
	}

	public static void VerifyValidityOrThrow (double aLatitude, double aLongitude)
	{
		String err = GetError (aLatitude, aLongitude);
		if (err != null) {
			throw new IllegalArgumentException (err);
		}
	}
    
    private WfCoordinates (double aLatitude, double aLongitude)
    {
    	mLatitude = aLatitude;
    	mLongitude = aLongitude;
    }
    
    public void Add (WfCoordinates rhs)
    {
    	mLatitude += rhs.GetLatitude ();
    	mLongitude += rhs.GetLongitude ();
    }
    
    public void AddLatitude (double aLatitude)
    {
    	mLatitude += aLatitude;
    }
    
    public void AddLongitude (double aLongitude)
    {
    	mLongitude += aLongitude;
    }
    
    /**
     * Throws IllegalArgumentException if arithmetic or a setter has left a value outside the
     * ranges GetError accepts.
     */
    public WfCoordinates Clone ()
    {
    	return Create (mLatitude, mLongitude);
    }
    
    // Getters
    public double GetLatitude ()
    {
    	return mLatitude;
    }
    
    public double GetLongitude ()
    {
    	return mLongitude;
    }
    
    // Setters
    public void Set (double aLatitude, double aLongitude)
    {
    	mLongitude = aLongitude;
    	mLatitude = aLatitude;
    }
    
    public void SetLatitude (double aLatitude)
    {
    	mLatitude = aLatitude;
    }
    
    public void SetLongitude (double aLongitude)
    {
    	mLongitude = aLongitude;
    }
    
    public void Subtract (WfCoordinates rhs)
    {
    	mLatitude -= rhs.GetLatitude ();
    	mLongitude -= rhs.GetLongitude ();
    }
    
    // -------------------------------------------------------------------- //
    // data members
    // -------------------------------------------------------------------- //
    private double mLatitude;
    private double mLongitude;

}
