/*
 * Immutable latitude/longitude pair with value equality, a matching hash, and a parenthesized text
 * form.
 */
package com.bratenor.infra.location;

import app.dotsindicator.StringFormatter;

class LocationCoordinates
{
	private final double lat;
	private final double lng;

	public LocationCoordinates(double lat, double lng)
	{
		this.lat = lat;
		this.lng = lng;
	}

	private static int hashDouble(double value)
	{
		// Folds the 64-bit pattern into an int by XORing its high half onto its low half.
		long bits = Double.doubleToLongBits(value);
		return (int)(bits ^ (bits >>> 32));
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == this)
			return true;
		if (!(o instanceof LocationCoordinates))
			return false;
		LocationCoordinates ll = (LocationCoordinates) o;
		// Double.compare counts NaN as equal to NaN and 0.0 as unequal to -0.0, so equality agrees
		// with the bit-based hash.
		return Double.compare(lat, ll.lat) == 0 && Double.compare(lng, ll.lng) == 0;
	}

	@Override
	public int hashCode() 
	{
    int result = 17;
    result += hashDouble(lat);
    result = 31 * result + hashDouble(lng);
    return result;
	}

	public double lat () 
	{
		return lat;
	}

	public double lng () 
	{
		return lng;
	}

	@Override
	public String toString ()
	{
		return StringFormatter.of("(").append(lat).append(", ").append(lng).append(")").toString();
	}
}
