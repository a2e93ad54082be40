package com.bratenor.types.loc;

public class WfEarthUtils {
    /**
     * Zero means not yet computed; metersPerLatitude fills it on first use.
     */
    private static double mOneLatitudeInMeters; // Physical distance between a unit in the latitude coordinate and the adjacent value

    /**
     * Distance in meters between two coordinates
     */
    public static double DistanceInMeters (WfCoordinates aPoint1, WfCoordinates aPoint2)
    { 
        return DistanceInMeters (aPoint1.GetLatitude(), aPoint1.GetLongitude(), aPoint2.GetLatitude(), aPoint2.GetLongitude ());
    }

    /**
     * Distance in meters between two coordinates
     */
    public static double DistanceInMeters (double aLatitude1, double aLongitude1,double aLatitude2,double aLongitude2)
    {
        // Spherical law of cosines: dist first holds the cosine of the central angle, then acos
        // and rad2deg turn it into degrees.
        double theta = aLongitude1 - aLongitude2;
        double dist = Math.sin(deg2rad(aLatitude1)) * Math.sin(deg2rad(aLatitude2)) 
        + Math.cos(deg2rad(aLatitude1)) * Math.cos(deg2rad(aLatitude2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(Math.min(1.0, dist));
        dist = rad2deg(dist);
        // Degrees to minutes of arc, then meters per minute of arc
        dist = dist * 60 * 1853.16;

        return (dist);
    }

    /**
     * One degree of latitude: 1 * 60 * 1853.16 = 111189.6 meters.
     */
    public static double metersPerLatitude()
    {
        if (mOneLatitudeInMeters == 0.0) {
            // If this hasn't been called before, calculate it: it should never change
            mOneLatitudeInMeters = DistanceInMeters (0, 0, 1, 0);
        }

        return mOneLatitudeInMeters;
    }

    /**
     * Get physical distance between unit in the longitude coordinate, and the adjacent value, at the specified latitude.
     */
    public static double metersPerLongitude (double aLatitude)
    {
        // About metersPerLatitude times cos(aLatitude); at latitude 60 that is roughly 55595
        // meters.
        return DistanceInMeters (aLatitude, 0, aLatitude, 1);
    }

    public static double rad2deg (double angle)
    {
        // angle - radians
        return angle * 180 / Math.PI;
    }

    public static double deg2rad (double angle)
    {
        // angle - degrees
        return angle * Math.PI / 180.0;
    }

    /**
     * @Return number of digits is specified by digitsAfterDot 
     * example aVal = 101.012345 -> 101012
     */
    private static int DegreesThousandthsAsInt(double aVal, int digitsAfterDot)
    {
    	// Double.toString switches to exponent notation below 0.001, which the digit handling
    	// below cannot parse. Tiny values are therefore mapped directly: positive ones to 0 and
    	// negative ones to -1.
    	if (aVal > 0 && aVal < 0.001)
		{
			return 0;
		}

		if (aVal < 0 && aVal > -0.001)
		{
			return -1;
		}


        StringBuilder val = new StringBuilder("");
        val.append(aVal);

        int lenAfterDot = 0;
        int dotIndex = -1;

        // After the dot is deleted, lenAfterDot is the number of digits that followed it. Example:
        // 101.012345 with 3 digits becomes "101012345" and is cut to 101012.
        if ((dotIndex = val.indexOf(".")) >= 0)
        {
        	val.deleteCharAt(dotIndex);
            lenAfterDot = val.length() - dotIndex;
        }

        if (lenAfterDot > digitsAfterDot)
        	//Remove chars so that digitsAfterDot and lenAfterDot will be equal
            val.setLength(val.length() - (lenAfterDot - digitsAfterDot));
        else
        {
            /*If we have less than digitsAfterDot digits after dot, just add 0,
             * for example 1.1 -> 1.10000
             */
            for(int i = lenAfterDot; i < digitsAfterDot; ++i)
            	val.append('0');
        }
        
        int result = Integer.parseInt(val.toString());
        
		// For negative numbers cutting the digits rounds toward zero,
		// so after cutting we subtract one to round down, e.g. -0.1 becomes -1 instead of 0.
        if (aVal < 0 && lenAfterDot > digitsAfterDot)
        	--result;
        
        return result;
    }

	public static int TileDimIndex(double aVal, int digitsAfterDot, int aDim)
	{
		// Rounds down to a multiple of aDim. Java % keeps the sign of the dividend, hence the
		// negative branch. Example with aDim 10: 1235 gives 1230, -1235 gives -1240.
		int val = DegreesThousandthsAsInt(aVal, digitsAfterDot);
		int remainder = val % aDim;
		if (remainder >= 0) {
			//aVal positive number or zero
			return val - remainder;
		} else {
			//aVal negative number
			return val -(aDim + remainder);
		}
	}

}
