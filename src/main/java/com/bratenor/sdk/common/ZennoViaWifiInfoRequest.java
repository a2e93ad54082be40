/*
 * Names a Wi-Fi access point by SSID and BSSID for a request, is parcelled through CREATOR, and
 * can turn the BSSID bytes into text.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ZennoViaWifiInfoRequest extends WeFiParcelable implements Parcelable {

	private String m_ssid;
	private byte[] m_bssid;

	public static final Parcelable.Creator<ZennoViaWifiInfoRequest> CREATOR = new Parcelable.Creator<ZennoViaWifiInfoRequest>() {
		public ZennoViaWifiInfoRequest createFromParcel(Parcel in) {
			return new ZennoViaWifiInfoRequest(in);
		}

		public ZennoViaWifiInfoRequest[] newArray(int size) {
			return new ZennoViaWifiInfoRequest[size];
		}
	};

	public ZennoViaWifiInfoRequest() {
	}

	public ZennoViaWifiInfoRequest(String ssid, byte[] bssid) {
		m_ssid = ssid;
		m_bssid = bssid;
	}

	private ZennoViaWifiInfoRequest(Parcel in) {
		readFromParcel(in);
	}

	public byte[] getBSSID() {
		return m_bssid;
	}
	
	/** 
	 * @return the BSSID as colon-separated, zero-padded hex bytes, or an empty string if there is none
	 */
	public String getBSSIDAsString() {
		return getBSSIDAsString(':', true);
	}
	
	/**
	 * Masks each byte to 0..255, optionally pads values below 16 with a zero, and puts the divider
	 * after every byte; for {0x01, 0xAB} with ':' and padding this gives 01:ab.
	 */
	private String getBSSIDAsString(char divider, boolean isZeroBeforSingleDigit ){
		if (m_bssid == null || m_bssid.length == 0) return "";
		
		int len = m_bssid.length;
		StringBuilder str = new StringBuilder(len*3);
		int b;
		
		for (int ii = 0; ii < len; ++ii){
			b = m_bssid[ii] & 0xff;
			if (isZeroBeforSingleDigit && b<16)
				str.append('0');
			str.append(Integer.toHexString(b));
			str.append(divider);
		}
		// Removes the divider after the last byte; the early return for a null or empty array
		// means at least one character is present here.
		str.deleteCharAt(str.length()-1);
		
		return str.toString();
	}

	public String getSSID() {
		return m_ssid;
	}
	

}
