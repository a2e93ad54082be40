package com.bratenor.sdk.common;

import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

/**
 * What the engine reads of the current cell; only the quality is set through it.
 */
public interface WeFiCellInfoGetter {
	WeFiCellDataState getCellDataState();
	WeFiCellDataActivity getCellDataActivity();
	WeFiCellServiceState getCellServiceState();
	WeFiCellRoamingType getCellRoamingType();
	WeFiCellPhoneType getCellPhoneType();
	int getCellType();
	int getRssi();
	int getBer();
	int getEcio();
	int getQuality();
	void setQuality(int quality);
	boolean isDataAvailable();
	String getApn();
	String getSubscriberId();
	String getHomeNetworkOperatorName();
	String getCurrentNetworkOperatorName();
	String getCurrentNetworkOperatorId();
	GsmCellLocation getGsmCellIdentity();
	CdmaCellLocation getCdmaCellIdentity();
	/** Copies every field of this cell into target. */
	void shallowCloneInto(WeFiCellInfo target);
}
