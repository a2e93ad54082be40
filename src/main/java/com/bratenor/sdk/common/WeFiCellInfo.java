/*
 * Holds one snapshot of the phone's cellular state as plain mutable fields, each with a getter and
 * a setter. The engine reads it through WeFiCellInfoGetter, whose only setter is setQuality. The
 * cell location enters only through setCellLocation, which leaves at most one of the GSM and CDMA
 * fields non-null. shallowCloneInto copies the whole snapshot into another instance field by
 * field, so the target ends with the same values and shares the same referenced objects.
 */
package com.bratenor.sdk.common;

import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

/**
 * The current cell as the engine sees it: radio and data state, signal, operators, SIM and the
 * cell location (GSM or CDMA, the other one null). A new object has no states set, -1 signal
 * values are set by the engine when it reads them.
 */
public class WeFiCellInfo implements WeFiCellInfoGetter {
	/**
	 * Radio, data, roaming and SIM states. Each stays null until its setter runs, so a reader has
	 * to allow for null.
	 */
	private WeFiCellDataState m_cellDataState;
	private WeFiCellDataActivity m_cellDataActivity;
	private WeFiCellServiceState m_cellServiceState;
	private WeFiCellRoamingType m_cellRoamingType;
	private WeFiCellPhoneType m_cellPhoneType;
	private WeFiCellSimState m_simState;
	/**
	 * Kept as a raw int and passed through unchanged; no range is checked here.
	 */
	private int m_cellType;
	/**
	 * Signal readings. Like every int field here they start at 0 and then hold whatever the setter
	 * was last given, negative values included, because no setter checks a range.
	 */
	private int m_rssi;
	private int m_ber;
	private int m_ecio;
	private int m_quality;
	/**
	 * False until setIsDataAvailable is called.
	 */
	private boolean m_isDataAvailable;
	/**
	 * Identity and operator strings, each null until set. No setter rejects a null or empty value.
	 */
	private String m_apn;
	private String m_subscriberId;
	private String m_homeNetworkOperatorId;
	private String m_homeNetworkOperatorName;
	private String m_currentNetworkOperatorId;
	private String m_currentNetworkOperatorName;
	private String m_deviceId;
	private String m_deviceSoftwareVersion;
	private String m_line1Number;
	private String m_networkCountryIso;
	private String m_simCountryIso;
	private String m_simSerialNumber;
	private String m_voiceMailAlphaTag;
	private String m_voiceMailNumber;
	/**
	 * Carrier and display names for each SIM slot. A pair that was never set stays null.
	 */
	private String m_carrierNameSim1;
	private String m_displayNameSim1;
	private String m_carrierNameSim2;
	private String m_displayNameSim2;
	/**
	 * Only setCellLocation and shallowCloneInto write these two fields, so at most one of them is
	 * non-null.
	 */
	private GsmCellLocation m_gsmCellIdentity;
	private CdmaCellLocation m_cdmaCellIdentity;

	public WeFiCellDataState getCellDataState() {
		return m_cellDataState;
	}

	public void setCellDataState(WeFiCellDataState cellDataState) {
		m_cellDataState = cellDataState;
	}

	public WeFiCellDataActivity getCellDataActivity() {
		return m_cellDataActivity;
	}

	public void setCellDataActivity(WeFiCellDataActivity cellDataActivity) {
		m_cellDataActivity = cellDataActivity;
	}

	public WeFiCellServiceState getCellServiceState() {
		return m_cellServiceState;
	}

	public void setCellServiceState(WeFiCellServiceState cellServiceState) {
		m_cellServiceState = cellServiceState;
	}

	public WeFiCellRoamingType getCellRoamingType() {
		return m_cellRoamingType;
	}

	public void setCellRoamingType(WeFiCellRoamingType cellRoamingType) {
		m_cellRoamingType = cellRoamingType;
	}

	public WeFiCellPhoneType getCellPhoneType() {
		return m_cellPhoneType;
	}

	public void setCellPhoneType(WeFiCellPhoneType cellPhoneType) {
		m_cellPhoneType = cellPhoneType;
	}

	/**
	 * The SIM state can be set and read here but is not part of WeFiCellInfoGetter, so code
	 * holding only that interface cannot see it.
	 */
	public WeFiCellSimState getSimState() {
		return m_simState;
	}

	public void setSimState(WeFiCellSimState simState) {
		m_simState = simState;
	}

	public int getCellType() {
		return m_cellType;
	}

	public void setCellType(int cellType) {
		m_cellType = cellType;
	}

	public int getRssi() {
		return m_rssi;
	}

	public void setRssi(int rssi) {
		m_rssi = rssi;
	}

	public int getBer() {
		return m_ber;
	}

	public void setBer(int ber) {
		m_ber = ber;
	}

	public int getEcio() {
		return m_ecio;
	}

	public void setEcio(int ecio) {
		m_ecio = ecio;
	}

	/**
	 * getQuality and setQuality are the pair that WeFiCellInfoGetter exposes. Code that holds the
	 * getter view can change the quality and no other field.
	 */
	public int getQuality() {
		return m_quality;
	}

	public void setQuality(int quality) {
		m_quality = quality;
	}

	public boolean isDataAvailable() {
		return m_isDataAvailable;
	}

	public void setIsDataAvailable(boolean isDataAvailable) {
		m_isDataAvailable = isDataAvailable;
	}

	public String getApn() {
		return m_apn;
	}

	public void setApn(String apn) {
		m_apn = apn;
	}

	public String getSubscriberId() {
		return m_subscriberId;
	}

	public void setSubscriberId(String subscriberId) {
		m_subscriberId = subscriberId;
	}

	public String getHomeNetworkOperatorId() {
		return m_homeNetworkOperatorId;
	}

	public void setHomeNetworkOperatorId(String homeNetworkOperatorId) {
		m_homeNetworkOperatorId = homeNetworkOperatorId;
	}

	public String getHomeNetworkOperatorName() {
		return m_homeNetworkOperatorName;
	}

	public void setHomeNetworkOperatorName(String homeNetworkOperatorName) {
		m_homeNetworkOperatorName = homeNetworkOperatorName;
	}

	public String getCurrentNetworkOperatorId() {
		return m_currentNetworkOperatorId;
	}

	public void setCurrentNetworkOperatorId(String currentNetworkOperatorId) {
		m_currentNetworkOperatorId = currentNetworkOperatorId;
	}

	public String getCurrentNetworkOperatorName() {
		return m_currentNetworkOperatorName;
	}

	public void setCurrentNetworkOperatorName(String currentNetworkOperatorName) {
		m_currentNetworkOperatorName = currentNetworkOperatorName;
	}

	public String getDeviceId() {
		return m_deviceId;
	}

	public void setDeviceId(String deviceId) {
		m_deviceId = deviceId;
	}

	public String getDeviceSoftwareVersion() {
		return m_deviceSoftwareVersion;
	}

	public void setDeviceSoftwareVersion(String deviceSoftwareVersion) {
		m_deviceSoftwareVersion = deviceSoftwareVersion;
	}

	public String getLine1Number() {
		return m_line1Number;
	}

	public void setLine1Number(String line1Number) {
		m_line1Number = line1Number;
	}

	public String getNetworkCountryIso() {
		return m_networkCountryIso;
	}

	public void setNetworkCountryIso(String networkCountryIso) {
		m_networkCountryIso = networkCountryIso;
	}

	public String getSimCountryIso() {
		return m_simCountryIso;
	}

	public void setSimCountryIso(String simCountryIso) {
		m_simCountryIso = simCountryIso;
	}

	public String getSimSerialNumber() {
		return m_simSerialNumber;
	}

	public void setSimSerialNumber(String simSerialNumber) {
		m_simSerialNumber = simSerialNumber;
	}

	public String getVoiceMailAlphaTag() {
		return m_voiceMailAlphaTag;
	}

	public void setVoiceMailAlphaTag(String voiceMailAlphaTag) {
		m_voiceMailAlphaTag = voiceMailAlphaTag;
	}

	public String getVoiceMailNumber() {
		return m_voiceMailNumber;
	}

	public void setVoiceMailNumber(String voiceMailNumber) {
		m_voiceMailNumber = voiceMailNumber;
	}

	public String getCarrierNameSim1() {
		return m_carrierNameSim1;
	}

	public void setCarrierNameSim1(String carrierNameSim1) {
		m_carrierNameSim1 = carrierNameSim1;
	}

	public String getDisplayNameSim1() {
		return m_displayNameSim1;
	}

	public void setDisplayNameSim1(String displayNameSim1) {
		m_displayNameSim1 = displayNameSim1;
	}

	public String getCarrierNameSim2() {
		return m_carrierNameSim2;
	}

	public void setCarrierNameSim2(String carrierNameSim2) {
		m_carrierNameSim2 = carrierNameSim2;
	}

	public String getDisplayNameSim2() {
		return m_displayNameSim2;
	}

	public void setDisplayNameSim2(String displayNameSim2) {
		m_displayNameSim2 = displayNameSim2;
	}

	/**
	 * Null unless the last setCellLocation call received a GsmCellLocation.
	 */
	public GsmCellLocation getGsmCellIdentity() {
		return m_gsmCellIdentity;
	}

	/**
	 * Null unless the last setCellLocation call received a CdmaCellLocation.
	 */
	public CdmaCellLocation getCdmaCellIdentity() {
		return m_cdmaCellIdentity;
	}

	/**
	 * Keeps the location of the given kind and clears the other; null or another kind clears both.
	 */
	public void setCellLocation(CellLocation location) {
		// The two location classes are separate subclasses of CellLocation, so an object passes at
		// most one of these instanceof tests, and null passes neither. For example, passing a
		// GsmCellLocation sets this field and nulls the CDMA one, so a change of radio type drops
		// the old location.
		m_gsmCellIdentity = location instanceof GsmCellLocation ? (GsmCellLocation) location : null;
		m_cdmaCellIdentity = location instanceof CdmaCellLocation ? (CdmaCellLocation) location : null;
	}

	/**
	 * Overwrites every field of target, including the ones that are null here, and target must not
	 * be null. Referenced objects such as the cell locations are shared, not copied, so a change
	 * made to one through either instance shows in both. A field added to the class must also be
	 * copied here, or the target keeps its old value for it.
	 */
	@Override
	public void shallowCloneInto(WeFiCellInfo target) {
		// Target's private fields can be written directly because it is the same class.
		target.m_cellDataState = m_cellDataState;
		target.m_cellDataActivity = m_cellDataActivity;
		target.m_cellServiceState = m_cellServiceState;
		target.m_cellRoamingType = m_cellRoamingType;
		target.m_cellPhoneType = m_cellPhoneType;
		target.m_simState = m_simState;
		target.m_cellType = m_cellType;
		target.m_rssi = m_rssi;
		target.m_ber = m_ber;
		target.m_ecio = m_ecio;
		target.m_quality = m_quality;
		target.m_isDataAvailable = m_isDataAvailable;
		target.m_apn = m_apn;
		target.m_subscriberId = m_subscriberId;
		target.m_homeNetworkOperatorId = m_homeNetworkOperatorId;
		target.m_homeNetworkOperatorName = m_homeNetworkOperatorName;
		target.m_currentNetworkOperatorId = m_currentNetworkOperatorId;
		target.m_currentNetworkOperatorName = m_currentNetworkOperatorName;
		target.m_deviceId = m_deviceId;
		target.m_deviceSoftwareVersion = m_deviceSoftwareVersion;
		target.m_line1Number = m_line1Number;
		target.m_networkCountryIso = m_networkCountryIso;
		target.m_simCountryIso = m_simCountryIso;
		target.m_simSerialNumber = m_simSerialNumber;
		target.m_voiceMailAlphaTag = m_voiceMailAlphaTag;
		target.m_voiceMailNumber = m_voiceMailNumber;
		target.m_carrierNameSim1 = m_carrierNameSim1;
		target.m_displayNameSim1 = m_displayNameSim1;
		target.m_carrierNameSim2 = m_carrierNameSim2;
		target.m_displayNameSim2 = m_displayNameSim2;
		// The pair is copied as it stands, so the rule of at most one location also holds for
		// target.
		target.m_gsmCellIdentity = m_gsmCellIdentity;
		target.m_cdmaCellIdentity = m_cdmaCellIdentity;
	}
}
