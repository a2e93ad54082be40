/*
 * Describes one Wi-Fi access point by SSID, BSSID bytes, signal strength and a category, on top of
 * the relationship data held by ZennoViaNetworkInfo. getCanonicalName and toString both render the
 * BSSID through AppendBssid, so the two strings format it the same way. Objects are rebuilt from a
 * Parcel through CREATOR and the private constructor.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.notifications.states.HashCombiner;

import java.util.Locale;

public class ZennoViaWifiInfo extends ZennoViaNetworkInfo {

	private String m_ssid;
	private byte[] m_bssid;
	private short m_rssi;
	private ZennoViaApCategories m_category;
	private final String CANONICAL_PREFIX = "/WLAN/";

	public static final Parcelable.Creator<ZennoViaWifiInfo> CREATOR = new Parcelable.Creator<ZennoViaWifiInfo>() {
		public ZennoViaWifiInfo createFromParcel(Parcel in) {
			return new ZennoViaWifiInfo(in);
		}

		public ZennoViaWifiInfo[] newArray(int size) {
			return new ZennoViaWifiInfo[size];
		}
	};

	public ZennoViaWifiInfo() {
	}

	private ZennoViaWifiInfo(Parcel in) {
		readFromParcel(in);
	}

	public ZennoViaWifiInfo(String ssid, byte[] bssid, short rssi,
			NetworkOperatorRelationship netOperatorRelationship,
			NetworkUserRelationship netUserRelationship) {
		super(netOperatorRelationship, netUserRelationship);
		m_ssid = ssid;
		if (bssid != null) {
			// The array is cloned so later changes to the caller's array do not alter this object;
			// a null BSSID stays null.
			m_bssid = bssid.clone();
		}
		m_rssi = rssi;
	}

	/**
	 * Writes each byte as two lowercase hex digits joined by colons, so {0x0A, 0xFF} becomes
	 * 0a:ff; the & 0xFF mask keeps negative bytes in 0..255, and a null array appends the word
	 * null.
	 */
	private void AppendBssid(StringBuilder sb) {
		if (m_bssid == null) {
			sb.append("null");
			return;
		}
		final int BASE16 = 16;
		StringBuilder s = new StringBuilder();
		int unsignedByteAsInt;
		for (int i = 0; i < m_bssid.length; i++) {
			unsignedByteAsInt = m_bssid[i] & 0x000000FF;
			if (unsignedByteAsInt < BASE16) {
				s.append('0');
			}
			s.append(Integer.toHexString(unsignedByteAsInt));
			s.append(":");
		}
		// Drops the trailing colon; the guard keeps an empty array from failing, and in that case
		// nothing is appended.
		if (s.length() > 0) {
			s.deleteCharAt(s.length() - 1);
		}
		sb.append(s.toString().toLowerCase(Locale.US));
	}

	public byte[] getBSSID() {
		return m_bssid;
	}

	@Override
	public String getCanonicalName() {
		// /WLAN/<SSID>/<BSSID>
		StringBuilder sb = HashCombiner.startWithPrefix(CANONICAL_PREFIX);
		// A null SSID is appended as the text null by StringBuilder.
		sb.append(this.m_ssid);
		sb.append("/");
		this.AppendBssid(sb);
		return sb.toString();
	}

	public ZennoViaApCategories getCategory() {
		return m_category;
	}

	public short getRssi() {
		return m_rssi;
	}

	public String getSSID() {
		return m_ssid;
	}

	public void setBSSID(byte[] m_bssid) {
		this.m_bssid = m_bssid;
	}

	public void setCategory(ZennoViaApCategories m_category) {
		this.m_category = m_category;
	}

	public void setRssi(short m_rssi) {
		this.m_rssi = m_rssi;
	}

	public void setSSID(String m_ssid) {
		this.m_ssid = m_ssid;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append(",");
		sb.append(this.m_ssid);
		sb.append(",");
		this.AppendBssid(sb);
		sb.append(",rssi:");
		sb.append(this.m_rssi);
		sb.append(",cat:");
		sb.append(m_category);
		return sb.toString();
	}
}
