/*
 * Holds a Wi-Fi availability result: a most-important availability value and a recommended access
 * point, each with a getter and a setter. Instances come from the no-argument constructor plus
 * setters, or from a Parcel through CREATOR, where the parcel constructor defers to the
 * readFromParcel inherited from WeFiParcelable.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class WeFiWiFiAvailability extends WeFiParcelable
{
	private WeFiWiFiAvailabilities m_mostImportant;
	private WeFiAPInfo m_recAccessPnt;
	
	public static final Parcelable.Creator<WeFiWiFiAvailability> CREATOR = new Parcelable.Creator<WeFiWiFiAvailability>() {
	    public WeFiWiFiAvailability createFromParcel(Parcel in) {
	        return new WeFiWiFiAvailability(in, 0);
	    }
	
	    public WeFiWiFiAvailability[] newArray(int size) {
	        return new WeFiWiFiAvailability[size];
	    }
	};
	
	/**
	 * The flags argument is ignored; CREATOR passes 0.
	 */
	public WeFiWiFiAvailability(Parcel in, int flags)
	{
		this(in);
	}
	
	private WeFiWiFiAvailability(Parcel in)
	{
		readFromParcel(in);
	}
		
	public WeFiWiFiAvailability()
	{	
	}
	
	public WeFiWiFiAvailabilities MostImportant()
	{
		return m_mostImportant;
	}
		
	public WeFiAPInfo RecommendedAccessPoint()
	{
		return m_recAccessPnt;
	}

	public void setMostImportant(WeFiWiFiAvailabilities val)
	{
		m_mostImportant = val;
	}

	public void setRecAccessPnt(WeFiAPInfo val)
	{
		m_recAccessPnt = val;
	}

	/**
	 * A null target is skipped. Only references are copied, so both instances then share the same
	 * availability and access point objects.
	 */
	public void shallowCloneInto(WeFiWiFiAvailability to)
	{
		if (null != to)
		{
			to.setMostImportant(MostImportant());
			to.setRecAccessPnt(RecommendedAccessPoint());
		}
	}
	
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("MostImportant=");
		sb.append(m_mostImportant);
		// When no access point is set, the output is only the MostImportant part; otherwise the
		// SSID is appended under the mostAvailableAP label.
		if (null != m_recAccessPnt)
		{
			sb.append(",mostAvailableAP=");
			sb.append(m_recAccessPnt.getSSID());
		}
		
		return sb.toString();
	}
}
