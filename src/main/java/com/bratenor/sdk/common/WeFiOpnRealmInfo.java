/*
 * Describes one login realm: id, display name, realm type, stored user name and password, and
 * flags for auto-login and whether credentials exist and were accepted. Like the other SDK records
 * it is parceled as JSON through WeFiParcelable, and compareTo sorts realms by display name.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class WeFiOpnRealmInfo extends WeFiParcelable implements Comparable<WeFiOpnRealmInfo>, Parcelable
{
	public  static final Parcelable.Creator<WeFiOpnRealmInfo> CREATOR = new Parcelable.Creator<WeFiOpnRealmInfo>() 
	{
	    public WeFiOpnRealmInfo createFromParcel(Parcel in) {
	        return new WeFiOpnRealmInfo(in, 0);
	    }
	
	    public WeFiOpnRealmInfo[] newArray(int size) {
	        return new WeFiOpnRealmInfo[size];
	    }
	};

	private String              m_realmId;
	private String              m_realmDisplayName;
	private WeFiOpnRealmType    m_realmType;
	private boolean				m_autoLogin;
	private String              m_userName;
	private String              m_password;
	/**
	 * Set separately from m_userName and m_password; nothing in this class keeps the flag in step
	 * with them.
	 */
	private boolean             m_hasCredentials;
	/**
	 * A separate flag from m_hasCredentials, so both must be set by the caller.
	 */
	private boolean             m_hasCorrectCredentials;
	
	public WeFiOpnRealmInfo(Parcel in, int flags)
	{
		this(in);
	}

	/**
	 * Orders realms by display name in String's case-sensitive order, so "Cafe" comes before
	 * "airport" because uppercase letters sort first. Both display names must be non-null, or this
	 * throws NullPointerException.
	 */
	@Override
	public int  compareTo(WeFiOpnRealmInfo another)
	{
		String      other_disp_name = another.getRealmDisplayName();
	
		return m_realmDisplayName.compareTo(other_disp_name);
	}
	
	private WeFiOpnRealmInfo(Parcel in)
	{
		// Fills the fields from the parcel's JSON part, and only logs a failure.
		readFromParcel(in);
	}

	public WeFiOpnRealmInfo(){}

	public boolean		autoLogin()	{
	    return m_autoLogin;
	}

	public String getPassword()	{
		return m_password;
	}

	public  String getRealmDisplayName() {
		return m_realmDisplayName;
	}

    public  String getRealmId() {
        return m_realmId;
    }

	public WeFiOpnRealmType getRealmType() {
		return m_realmType;
	}

	public String getUserName()	{
		return m_userName;
	}

	public boolean		hasCorrectCredentials()	{
	    return m_hasCorrectCredentials;
	}
	
	public boolean		hasCredentials() {
	    return m_hasCredentials;
	}
	
	public void setAutoLogin(boolean param)
	{
	    m_autoLogin = param;
	}
	
	public void setHasCorrectCredentials(boolean param)
	{
	    m_hasCorrectCredentials = param;
	}

	public void	setHasCredentials(boolean param) {
	    m_hasCredentials = param;
	}
	
	public void	setPassword(String param) {
	    m_password = param;
	}

	public void setRealmDisplayName(String val) {
		m_realmDisplayName = val;
	}

	public void	setRealmId(String param) {
	    m_realmId = param;
	}
	
	public void setRealmType(WeFiOpnRealmType val) {
		m_realmType = val;
	}

	public void	setUserName(String param) {
	    m_userName = param;
	}

    @Override
    public String  toString()
    {
        // Omits the user name, the password and the correct-credentials flag.
        return "realm=" + m_realmId
            + " realmDisplayName=" + m_realmDisplayName
            + " Type=" + m_realmType
            + " has Credentials=" + m_hasCredentials
            + " Auto Login=" + m_autoLogin;
    }

}
