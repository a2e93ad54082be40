/*
 * Carries a latitude and longitude pair that can be parceled, with Parcel reading handed to the
 * inherited readFromParcel of WeFiParcelable. Both coordinates start at 0.0 and change through the
 * setters or by copying from another instance with set.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ZennoViaLocation extends WeFiParcelable implements Parcelable {

	public static final Parcelable.Creator<ZennoViaLocation> CREATOR = new Parcelable.Creator<ZennoViaLocation>() {
        public ZennoViaLocation createFromParcel(Parcel in) {
            return new ZennoViaLocation(in, 0);
        }

        public ZennoViaLocation[] newArray(int size) {
            return new ZennoViaLocation[size];
		}
	};

	/**
	 * @see WeFiParcelable#WeFiParcelable()
	 */
    public ZennoViaLocation()
	{

	}

	private ZennoViaLocation(Parcel parcel)
	{
		readFromParcel(parcel);
	}

	public ZennoViaLocation(Parcel parcel,int other){
		this(parcel);
	}	
	
	public double getLatitude() {
		return m_latitude;
	}

	public double getLongitude() {
		return m_longitude;
	}

	/**
	 * A null source is ignored and leaves the current coordinates unchanged.
	 */
	public void set(ZennoViaLocation src) {
		if (src != null)
		{
			m_latitude = src.m_latitude;
			m_longitude = src.m_longitude;
		}
	}

	public void setLatitude(double latitude) {
		m_latitude = latitude;
	}

	public void setLongitude(double longitude) {
		m_longitude = longitude;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		// The text starts with a comma; latitude 1.5 and longitude 2.0 give ",lat:1.5,lng:2.0".
		return ",lat:"+m_latitude+",lng:"+m_longitude;
	}
	
	private double m_latitude;
	private double m_longitude;
}
