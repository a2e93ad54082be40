/*
 * Venue address and position held entirely as strings: address, city, state, postal code,
 * latitude, longitude and distance. Nothing is parsed or checked, so coordinates and distance keep
 * whatever text the caller gave, and each field stays null until set. Venue fills one through its
 * seven-argument setLocation in that same order. An instance can also be rebuilt from a Parcel
 * through the base class readFromParcel.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Venue location object
 *
 */
public class VenueLocation extends WeFiParcelable implements Parcelable
{
	private String m_address;
	private String m_city;
	private String m_lat;
	private String m_lng;
	private String m_distance;
	private String m_postalCode;
	private String m_state;

	private static final String LINE_SEPARATOR = "\r\n";


	/**
	 * The flags argument is unused; the CREATOR passes 0.
	 */
	public VenueLocation(Parcel readFrom, int flags)
	{
		this(readFrom);
	}

	public VenueLocation()
	{}

	private VenueLocation(Parcel readFrom)
	{
		readFromParcel(readFrom);
	}

	public String getAddress()
	{
		return this.m_address;
	}

	public String getCity()
	{
		return this.m_city;
	}

	public String getDistance()
	{
		return this.m_distance;
	}

	public String getLat()
	{
		return this.m_lat;
	}

	public String getLng()
	{
		return this.m_lng;
	}

	public String getPostalCode()
	{
		return this.m_postalCode;
	}

	public String getState()
	{
		return this.m_state;
	}
	
	public void setAddress(String address)
	{
		this.m_address = address;
	}
	
	public void setCity(String city)
	{
		this.m_city = city;
	}
	
	public void setDistance(String distance)
	{
		this.m_distance = distance;
	}
	
	public void setLat(String lat)
	{
		this.m_lat = lat;
	}
	
	public void setLng(String lng)
	{
		this.m_lng = lng;
	}

	public void setPostalCode(String postalCode)
	{
		this.m_postalCode = postalCode;
	}
	
	public void setState(String state)
	{
		this.m_state = state;
	}
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();

		// Prints in the order address, city, state, postal code, lat, lng, distance, which is not
		// the field declaration order, with CRLF after each. Example: an empty location prints
		// "Address: null" followed by six more "null" lines.
		sb.append("Address: ").append(m_address).append(LINE_SEPARATOR)
				.append("City: ").append(m_city).append(LINE_SEPARATOR)
				.append("State: ").append(m_state).append(LINE_SEPARATOR)
				.append("PostalCode: ").append(m_postalCode).append(LINE_SEPARATOR)
				.append("Lat: ").append(m_lat).append(LINE_SEPARATOR)
				.append("Lng: ").append(m_lng).append(LINE_SEPARATOR)
				.append("Distance: ").append(m_distance).append(LINE_SEPARATOR);

		return sb.toString();
	}

	public static final Parcelable.Creator<VenueLocation> CREATOR =
		new Parcelable.Creator<VenueLocation>() {
		@Override
		public VenueLocation createFromParcel(Parcel in) {
			return new VenueLocation(in, 0);
		}

		@Override
		public VenueLocation[] newArray(int size) {
			return new VenueLocation[size];
		}
  	};
}
