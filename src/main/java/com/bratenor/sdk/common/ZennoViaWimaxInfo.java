/*
 * Identifies a WiMAX link by service provider, access point and base station ids, on top of the
 * relationship data in ZennoViaNetworkInfo. The three ids feed both getCanonicalName and toString,
 * and objects are rebuilt from a Parcel through CREATOR and the private constructor.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ZennoViaWimaxInfo extends ZennoViaNetworkInfo {

	private int m_netServiceProviderId;
	private int m_netAccessPointId;
	private int m_baseStationId;
	/**
	 * Per-instance constant, in the same "/TYPE/" form as the WLAN prefix in ZennoViaWifiInfo.
	 */
	private final String CANONICAL_PREFIX = "/WIMAX/";
	
	 public static final Parcelable.Creator<ZennoViaWimaxInfo> CREATOR
     = new Parcelable.Creator<ZennoViaWimaxInfo>() {
 		public ZennoViaWimaxInfo createFromParcel(Parcel in) {
 			return new ZennoViaWimaxInfo(in);
 		}

 		public ZennoViaWimaxInfo[] newArray(int size) {
 			return new ZennoViaWimaxInfo[size];
 		}
 	};

	public ZennoViaWimaxInfo() {
	}
	
	/**
	 * The two relationship values go to the ZennoViaNetworkInfo constructor; the three ids are
	 * stored as given, without range checks.
	 */
	public ZennoViaWimaxInfo(int netServiceProviderId, int netAccessPointId, int baseStationId, 
			NetworkOperatorRelationship netOperatorRelationship, NetworkUserRelationship netUserRelationship) {
		super(netOperatorRelationship, netUserRelationship);
		m_netServiceProviderId = netServiceProviderId;
		m_netAccessPointId = netAccessPointId;
		m_baseStationId = baseStationId;
	}
	
	/**
	 * Reached from CREATOR; the ids stay at 0 until readFromParcel runs.
	 */
	private ZennoViaWimaxInfo(Parcel in) {
		readFromParcel(in);
	}
	
	public int getBaseStationId() {
		return m_baseStationId;
	}
	
	@Override
	public String getCanonicalName() {
		// Joins the ids with slashes after the prefix; ids 5, 12 and 300 give /WIMAX/5/12/300, and
		// negative ids keep their minus sign.
		return (CANONICAL_PREFIX + m_netServiceProviderId  + "/" + m_netAccessPointId + "/" + m_baseStationId);
	}
	public int getNetAccessPointId() {
		return m_netAccessPointId;
	}
	public int getNetServiceProviderId() {
		return m_netServiceProviderId;
	}
	public void setBaseStationId(int baseStationId) {
		this.m_baseStationId = baseStationId;
	}
	public void setNetAccessPointId(int netAccessPointId) {
		this.m_netAccessPointId = netAccessPointId;
	}
	public void setNetServiceProviderId(int netServiceProviderId) {
		this.m_netServiceProviderId = netServiceProviderId;
	}

	@Override
	public String toString() {
		// Adds nspid:, napid: and bsid: labels after the parent's text, holding the same three ids
		// used in the canonical name.
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append("nspid:");
		sb.append(this.m_netServiceProviderId);
		sb.append(",napid:");
		sb.append(this.m_netAccessPointId);
		sb.append(",bsid:");
		sb.append(this.m_baseStationId);
		return sb.toString();
	}

}
