/*
 * Wraps a list of detailed Wi-Fi configuration profiles so it can cross a Parcel. It is built
 * either from a caller's list or, through CREATOR, from a Parcel, where the fields are filled by
 * the inherited readFromParcel.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WeFiWifiConfiguration extends WeFiParcelable
{
	private List<WeFiDetailedWiFiConf> m_profilesList;
    
	public static final Parcelable.Creator<WeFiWifiConfiguration> CREATOR = new Parcelable.Creator<WeFiWifiConfiguration>() {
	    public WeFiWifiConfiguration createFromParcel(Parcel in) {
	        return new WeFiWifiConfiguration(in, 0);
	    }
	
	    public WeFiWifiConfiguration[] newArray(int size) {
	        return new WeFiWifiConfiguration[size];
	    }
	};
	
	public WeFiWifiConfiguration(Parcel in, int flags)
	{
		this(in);
	}
	
	/**
	 * Keeps the caller's list reference as given, so later changes to that list show through
	 * getProfiles, and a null list stays null.
	 */
	public WeFiWifiConfiguration(List<WeFiDetailedWiFiConf> profilesList)
	{
		m_profilesList = profilesList;
	}
	
	private WeFiWifiConfiguration(Parcel in)
	{
		readFromParcel(in);
	}
	
	public List<WeFiDetailedWiFiConf> getProfiles()
	{
		return m_profilesList;
	}
}
