/*
 * Describes a venue by coordinates, address parts, a location type and a name, and can be
 * parcelled. The two public constructors share one path through set, which either copies every
 * field from another venue or, given null, resets coordinates to 0, strings to empty and the type
 * to null. The Parcel constructor skips set and leaves the work to readFromParcel.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ZennoViaVenue extends WeFiParcelable implements Parcelable {

	private double m_lat;
	private double m_long;
	private String m_country;
	private String m_state;
	private String m_city;
	private String m_street;
	private String m_zipCode;
	private VenueLocationType m_locationType = null;
	private String m_venueName;

	public static final Parcelable.Creator<ZennoViaVenue> CREATOR = new Parcelable.Creator<ZennoViaVenue>() {
		public ZennoViaVenue createFromParcel(Parcel in) {
			return new ZennoViaVenue(in);
		}

		public ZennoViaVenue[] newArray(int size) {
			return new ZennoViaVenue[size];
		}
	};

	/**
	 * Starts from the reset state of set(null): coordinates 0,0, empty strings and no location
	 * type.
	 */
	public ZennoViaVenue() {
		set(null);
	}

	/**
	 * Copy constructor; a null argument gives the same reset state as the no-argument constructor.
	 */
	public ZennoViaVenue(ZennoViaVenue other) {
		set(other);
	}

	/**
	 * Unlike the public constructors this skips set, so fields sit at Java defaults (0 and null)
	 * until readFromParcel runs.
	 */
	private ZennoViaVenue(Parcel in) {
		readFromParcel(in);
	}

	public String getCity() {
		return m_city;
	}

	public String getCountry() {
		return m_country;
	}

	public double getLatitude() {
		return m_lat;
	}

	public VenueLocationType getLocationType() {
		return m_locationType;
	}

	public double getLongitude() {
		return m_long;
	}

	public String getState() {
		return m_state;
	}

	public String getStreet() {
		return m_street;
	}

	public String getVenueName() {
		return m_venueName;
	}

	public String getZipCode() {
		return m_zipCode;
	}

	/**
	 * Field-by-field copy in which strings and the location type are shared by reference; each
	 * later setter replaces a field only in its own object, so the two venues stay independent.
	 */
	public void set(ZennoViaVenue other) {
		if (other != null) {
			m_lat = other.m_lat;
			m_long = other.m_long;
			m_country = other.m_country;
			m_state = other.m_state;
			m_city = other.m_city;
			m_street = other.m_street;
			m_zipCode = other.m_zipCode;
			m_locationType = other.m_locationType;
			m_venueName = other.m_venueName;
		} else {
			m_lat = 0;
			m_long = 0;
			m_country = "";
			m_state = "";
			m_city = "";
			m_street = "";
			m_zipCode = "";
			m_locationType = null;
			m_venueName = "";
		}
	}

	public void setCity(String m_city) {
		this.m_city = m_city;
	}

	public void setCountry(String m_country) {
		this.m_country = m_country;
	}

	public void setLatitude(double m_lat) {
		this.m_lat = m_lat;
	}

	public void setLocationType(VenueLocationType m_locationType) {
		this.m_locationType = m_locationType;
	}

	public void setLongitude(double m_long) {
		this.m_long = m_long;
	}

	public void setState(String m_state) {
		this.m_state = m_state;
	}

	public void setStreet(String m_street) {
		this.m_street = m_street;
	}

	public void setVenueName(String m_venueName) {
		this.m_venueName = m_venueName;
	}

	public void setZipCode(String m_zipCode) {
		this.m_zipCode = m_zipCode;
	}

	@Override
	public String toString() {
		return ("{lat: " + m_lat + ",lng: " + m_long + ",country: " + m_country
				+ ",state:" + m_state + ",city:" + m_city + ",st:" + m_street
				+ ",zip:" + m_zipCode + ",type:" + m_locationType + ",Name:" + m_venueName);
	}
}
