/*
 * Mirrors the platform TelephonyManager calls the SDK needs, plus a setter for the SIM operator
 * name, and LTE and NR cell identities returned as the SDK's own types. Listening comes in two
 * styles: PhoneStateListener with an events mask, and TelephonyCallback.
 */
package com.bratenor.infra.os.factories;

import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;

import com.bratenor.sdk.common.WeFiCellIdentityLte;
import com.bratenor.sdk.common.WeFiCellIdentityNr;

import java.util.List;

/**
 * The telephony manager operations the SDK uses (WeFiTelephonyMgr), from OsObjectsItf.telephonyMgr().
 */
public interface TelephonyMngrItf
{
    /**
     * events is a mask of PhoneStateListener LISTEN_ flags.
     */
    boolean listen(PhoneStateListener listener, int events);
    /**
     * Each listen style has its matching unListen overload, taking the same listener object.
     */
    boolean unListen(PhoneStateListener listener);
    boolean unListen(TelephonyCallback callback);
    boolean listen(TelephonyCallback callback);
    List<CellInfo> getAllCellInfo();
    int getCallState();
    void setSimOperatorName(String simOperatorName);
    CellLocation getCellLocation();
    int getDataActivity();
    int getDataState();
    String getDeviceId();
    String getDeviceSoftwareVersion();
    String getImei();
    String getLine1Number();
    /**
     * Returned as an SDK type instead of the platform CellIdentityLte; getNrCellIdentity does the
     * same for NR.
     */
    WeFiCellIdentityLte getLteCellIdentity();
    String getMeid();
    List<CellInfo> getNeighboringCellInfo();
    String getNetworkCountryIso();
    String getNetworkOperator();
    String getNetworkOperatorName();
    int getNetworkType();
    WeFiCellIdentityNr getNrCellIdentity();
    int getPhoneType();
    int getSignalStrength(int level);
    String getSimCountryIso();
    String getSimOperator();
    String getSimOperatorName();
    String getSimSerialNumber();
    int getSimState();
    String getSubscriberId();
    String getSubscriberIds();
    String getVoiceMailAlphaTag();
    String getVoiceMailNumber();
    boolean isNetworkRoaming();
}
