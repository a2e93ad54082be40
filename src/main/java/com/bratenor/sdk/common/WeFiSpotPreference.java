/*
 * Holds one access point's preferences: SSID, BSSID, affinity, user preference and encryption
 * type, set and read through plain accessors. Instances come from the public no-arg constructor
 * or, through CREATOR, from a parcel whose contents are read by the inherited readFromParcel.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class WeFiSpotPreference extends WeFiParcelable implements Parcelable {

	/**
	 * All five fields start as null until a setter or readFromParcel assigns them. The getters
	 * return them as stored, with no checks or defaults.
	 */
	private String m_ssid;
	private String m_bssid;
	private WeFiApAffinity m_affinity; 
	private WeFiUserPreference m_userPreference; 
	private ZennoViaEncryptionType  m_encType; 

	
	// Used to create instances of this class from a Parcel
	public static final Parcelable.Creator<WeFiSpotPreference> CREATOR =
	        new Parcelable.Creator<WeFiSpotPreference>() {

	    // We just implement methods from the Parcelable.Creator interface to link
	    // to the private constructor.
		@Override
	    public WeFiSpotPreference createFromParcel(Parcel in) {
	        return new WeFiSpotPreference(in);
	    }

		@Override
	    public WeFiSpotPreference[] newArray(int size) {
	        return new WeFiSpotPreference[size];
	    }
	};
	/**
	 * Private, so building from a parcel goes through CREATOR.createFromParcel rather than being
	 * called directly by other classes.
	 */
	private WeFiSpotPreference(Parcel in) {
		readFromParcel(in);
	}
	public WeFiSpotPreference() {
	}
	public WeFiApAffinity getAffinity() {
		return m_affinity;
	}
	public String getBssid() {
		return m_bssid;
	}
	public ZennoViaEncryptionType getEncriptionType() {
		return m_encType;
	}
	public String getSsid() {
		return m_ssid;
	}
	public WeFiUserPreference getUserPreference() {
		return m_userPreference;
	}
	public void setAffinity(WeFiApAffinity affinity) {
		this.m_affinity = affinity;
	}
	public void setBssid(String bssid) {
		this.m_bssid = bssid;
	}
	public void setEncriptionType(ZennoViaEncryptionType encType) {
		this.m_encType = encType;
	}
	public void setSsid(String ssid) {
		this.m_ssid = ssid;
	}
	public void setUserPreference(WeFiUserPreference userPreference) {
		this.m_userPreference = userPreference;
	}

	
}
