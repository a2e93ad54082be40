/*
 * Holds one network's connection settings: realm id, WPA auth type, display name, auto-connect,
 * WISPr auto-login and accept-terms flags, and an optional realm record. It crosses process
 * boundaries in the JSON-in-Parcel format of WeFiParcelable, with CREATOR and both Parcel
 * constructors ending in the inherited readFromParcel.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class WeFiOpnInfo extends WeFiParcelable implements Parcelable
{
	public  static final Parcelable.Creator<WeFiOpnInfo> CREATOR = new Parcelable.Creator<WeFiOpnInfo>() 
	{
	    public WeFiOpnInfo createFromParcel(Parcel in) {
	        // The flags value 0 is ignored, since the two-argument constructor only forwards to
	        // the private one.
	        return new WeFiOpnInfo(in, 0);
	    }
	
	    public WeFiOpnInfo[] newArray(int size) {
	        return new WeFiOpnInfo[size];
	    }
	};
	
	
	private boolean             m_isWisprAutoLogin;
	private boolean             m_isAutoConnect;
	private String              m_realmId;
	private WeFiWpaAuthType     m_wpaAuthType;
	private boolean             m_isAcceptTerms;
	private String              m_displayName;
	/**
	 * Stays null until setRealmInfo is called, and toString does not print it.
	 */
	private WeFiOpnRealmInfo	m_realmInfo	= null;

	public WeFiOpnInfo(Parcel in, int flags)
	{
		this(in);
	}

	private WeFiOpnInfo(Parcel in)
	{
		// Takes the JSON between the separators and fills the fields from it; on failure the error
		// is logged and the fields keep their defaults.
		readFromParcel(in);
	}

	/**
	 * WeFiParcelable.readParcel finds this no-argument constructor by reflection to rebuild
	 * instances, so it must remain.
	 */
	public WeFiOpnInfo(){}

	public String getDisplayName()
	{
	    return m_displayName;
	}
	
	public boolean getIsAcceptTerms()
	{
	    return m_isAcceptTerms;
	}

	public  String getRealmId() {
		return m_realmId;
	}
	
	public WeFiOpnRealmInfo getRealmInfo() {
		return m_realmInfo;
	}
	
	

	public WeFiWpaAuthType getWpaAuthType()
	{
	    return m_wpaAuthType;
	}
	
	public boolean isAutoConnect()
	{
	    return m_isAutoConnect;
	}

	public boolean isWisprAutoLogin()
	{
	    return m_isWisprAutoLogin;
	}
	
	public void setDisplayName(String param)
	{
	    m_displayName = param;
	}
	
	public void setIsAcceptTerms(boolean param)
	{
	    m_isAcceptTerms = param;
	}
	
	public void setIsAutoConnect(boolean param)
	{
	    m_isAutoConnect = param;
	}
	
	public void setIsWisprAutoLogin(boolean param)
	{
	    m_isWisprAutoLogin = param;
	}

	public void setRealmId(String val) {
		m_realmId = val;
	}

	public void setRealmInfo(WeFiOpnRealmInfo realmInfo) {
		m_realmInfo = realmInfo;
	}
	
	public	void setWpaAuthType(WeFiWpaAuthType val)
	{
	    m_wpaAuthType = val;
	}
	
	@Override
	public String  toString()
	{
		    return "realm=" + m_realmId
		        + " WPA Auth Type=" + m_wpaAuthType
		        + " is accept terms=" + m_isAcceptTerms
		        + " displayName=" + m_displayName
		        + " AutoConnect=" + m_isAutoConnect
		        + " wisprAutoLogin=" + m_isWisprAutoLogin;
	}

}
