/*
 * Cell, SIM, subscription and APN queries that CellCmdsImpl implements over platform managers.
 * Methods that take a value of their own return type receive a fallback, which the implementation
 * returns when the platform value cannot be mapped or the call fails. getCellType instead returns
 * its default only on failure.
 */
package com.bratenor.infra.os.factories;

import android.net.NetworkInfo;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

import com.bratenor.sdk.common.WeFiCellDataActivity;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiCellIdentityLte;
import com.bratenor.sdk.common.WeFiCellIdentityNr;
import com.bratenor.sdk.common.WeFiCellPhoneType;
import com.bratenor.sdk.common.WeFiCellRoamingType;
import com.bratenor.sdk.common.WeFiCellSimState;

import java.util.List;

public interface CellCommands {

	int getCellType(int defaultCellType);

	CellLocation getCellLocation();

	NetworkInfo getActiveNetworkInfo();

	String getDeviceId();

	String getLine1Number();

	String getNetworkCountryIso();

	String getNetworkOperator();

	String getNetworkOperatorName();

	/**
	 * The argument is returned when the platform phone type is not one of GSM, NONE, SIP or CDMA,
	 * or when mapping fails.
	 */
	WeFiCellPhoneType getPhoneType(WeFiCellPhoneType weFiCellPhoneType);

	WeFiCellRoamingType getRoamingState(String country);

	String getSimCountryIso();

	String getSimOperator();

	String getSimOperatorName();

	String getSimSerialNumber();

	WeFiCellSimState getSimState(WeFiCellSimState weFiCellSimState);

	String getSubscriberId();

	String getVoiceMailAlphaTag();

	String getVoiceMailNumber();

	boolean listen(PhoneStateListener phsl, int i);

	boolean unListen(PhoneStateListener phsl);

	WeFiCellDataActivity getCellDataActivity(WeFiCellDataActivity weFiCellDataActivity);

	WeFiCellDataState getCellDataState(WeFiCellDataState weFiCellDataState);

	List<CellInfo> getNeighboringCellInfo();

	/**
	 * In CellCmdsImpl this and getNrCellIdentity return null when the call fails.
	 */
	WeFiCellIdentityLte getLteCellIdentity();

	WeFiCellIdentityNr getNrCellIdentity();

	boolean isMultiSim();

	String getDisplayNameSim1();

	String getDisplayNameSim2();

	String getCarrierNameSim1();

	String getCarrierNameSim2();

	boolean isDataAvailable();

	String getAPN();

	String getDeviceSoftwareVersion();

}
