/*
 * Holds one Wi-Fi network profile's attributes, filled through setters and marshalled by the
 * WeFiParcelable base, whose readParcel result the CREATOR casts back to this type. Equality
 * depends only on SSID and encryption type, so two profiles that differ in BSSID, priority,
 * creator, change or removal source compare equal and share a hash code.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class WeFiApProfile extends WeFiParcelable {

	/**
	 * Records which party removed the profile; it is stored as given in m_removedBy and only read
	 * back by its getter and toString.
	 */
	public enum ERemovedBy {
		USER,
		WEFI,
		USER_FROM_WEFI,
		OS,
	}

	private String m_bssid;
	private String m_ssid;
	private ZennoViaEncryptionType m_encType;
	private WeFiProfileCreator m_creator;
	private WeFiProfileChange m_change;
	private ERemovedBy                    m_removedBy;
	private int m_priority;

	@Override
	/**
	 * tests equality using if two profiles have the same SSID and the same security type
	 */
	public boolean equals(Object obj){
		// isInstance is false for null, so equals(null) returns false without casting; subclass
		// instances also pass this check.
		if (WeFiApProfile.class.isInstance(obj)){
			WeFiApProfile other = (WeFiApProfile)obj;
			// TextUtils.equals treats two null SSIDs as equal, so two profiles with no SSID and
			// the same encryption type compare equal.
			if (TextUtils.equals(m_ssid, other.getSsid())){
				// Same SSID - check the security type
				if (m_encType == other.getEncType())
					return true;
			}
		}

		return false;
	}

	public String getBssid() {
		return m_bssid;
	}

	public WeFiProfileChange getChange() {
		return m_change;
	}

	public WeFiProfileCreator getCreator() {
		return m_creator;
	}

	public ZennoViaEncryptionType getEncType() {
		return m_encType;
	}

	public int getPriority() {
		return m_priority;
	}

	public ERemovedBy getRemovedBy() {
		return m_removedBy;
	}

	public String getSsid() {
		return m_ssid;
	}

	@Override
	public int hashCode(){
		// equals accepts a null SSID, so hashCode must too
		return m_ssid == null ? 0 : 17 * m_ssid.hashCode();
	}

	public void setBssid(String bssid) {
		m_bssid = bssid;
	}

	public void setChange(WeFiProfileChange change) {
		m_change = change;
	}

	public void setCreator(WeFiProfileCreator creator) {
		m_creator = creator;
	}

	public void setEncType(ZennoViaEncryptionType encType) {
		m_encType = encType;
	}

	public void setPriority(int priority) {
		m_priority = priority;
	}

	public void setRemovedBy(ERemovedBy eRemovedBy) {
		m_removedBy = eRemovedBy;
	}

	public void setSsid(String ssid) {
		m_ssid = ssid;
	}

	@Override
	public String toString() {
		return "bssid=" + m_bssid + ", ssid=" + m_ssid + ", Enc=" + m_encType + ", Crt=" + m_creator + ", Chg=" + m_change + ", RmvBy=" + m_removedBy + ", pri=" + m_priority;
	}


	public static final Parcelable.Creator<WeFiApProfile> CREATOR = new Creator<WeFiApProfile>() {

		@Override
		public WeFiApProfile[] newArray(int size) {
			return new WeFiApProfile[size];
		}

		@Override
		public WeFiApProfile createFromParcel(Parcel source) {
			// The readParcel result is cast without a check; a parcel holding another
			// WeFiParcelable type throws ClassCastException here.
			return (WeFiApProfile) WeFiParcelable.readParcel(source);
		}
	};
	}
