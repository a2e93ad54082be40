/*
 * Gathers the device's current connectivity snapshot in one object, and its is* methods derive on
 * and connected answers from the stored Wi-Fi state and from the cell data and service states held
 * in m_activeCell. Cell, location and battery objects are created with the instance, and their
 * setters copy into those objects instead of replacing them. Access points and enum values are
 * stored by reference. Parcel reading is left to the WeFiParcelable base through readFromParcel.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.bratenor.util.infra.WeFiUtil;

public class WeFiBasicState extends WeFiParcelable implements Parcelable {

    /**
     * Initial bandwidth until setBandwidth is called, so getBandwidth returns -1 on a fresh
     * instance.
     */
    private static final long DEFAULT_BANDWIDTH = -1;
    private static final String TAG = "WeFiBasicState";

    public static final Parcelable.Creator<WeFiBasicState> CREATOR = new Creator<WeFiBasicState>() {

        @Override
        public WeFiBasicState[] newArray(int size) {
            return new WeFiBasicState[size];
        }

        @Override
        public WeFiBasicState createFromParcel(Parcel source) {
            return new WeFiBasicState(source, 0);
        }
    };

    private WeFiWiFiState             m_wifiState;
    private boolean                   m_airplaneMode;
    private WeFiAPInfo                m_activeAP;
    private WeFiAPInfo                m_prevActiveAP;
    private WeFiConnectionModeType    m_conMode;
    private long                      m_connectionBandwidth = DEFAULT_BANDWIDTH;
    /** The active cell info - never null; setActiveCell copies into it.
     *  In order to avoid dealing with null pointer problems.
     **/
    private WeFiCellInfo              m_activeCell = new WeFiCellInfo();
    private WeFiLocation              m_location = new WeFiLocation();
    private WeFiConnectEndReason      m_connectEndReason;
    private boolean                   m_screenIsOn;
    private WeFiBatteryInfo m_batteryInfo = new WeFiBatteryInfo();
    private long                      m_userId;


    public WeFiBasicState(Parcel source, int flags){
        this(source);
    }

    public WeFiBasicState(){
        // Only this constructor sets UNKNOWN; on the parcel path m_wifiState is left to
        // readFromParcel.
        m_wifiState = com.bratenor.sdk.common.WeFiWiFiState.UNKNOWN;
    }

    private WeFiBasicState(Parcel source){
        // Field initializers have already run here, so the cell, location and battery objects
        // exist and the bandwidth is -1 before readFromParcel starts.
        readFromParcel(source);
    }

    public WeFiAPInfo getActiveAP() {
        return m_activeAP;
    }

    /**
     * Returns the owned instance itself, so a caller holding it sees later setActiveCell copies.
     */
    public WeFiCellInfo getActiveCell() {
        return m_activeCell;
    }

    public boolean getAirplaneMode() {
        return m_airplaneMode;
    }

    public long getBandwidth(){
        return m_connectionBandwidth;
    }

    public WeFiBatteryInfo getBatteryInfo() {
        return m_batteryInfo;
    }

    public WeFiCellDataState getCellState() {
        // May return null; isCellConnected treats null as not connected.
        return m_activeCell.getCellDataState();
    }

    public WeFiConnectEndReason getConnectEndReason() {
        return m_connectEndReason;
    }

    public WeFiConnectionModeType getConnectionMode() {
        return m_conMode;
    }

    public WeFiAPInfo getPrevActiveAP() {
        return m_prevActiveAP;
    }

    public boolean getSceenIsOn() {
        return m_screenIsOn;
    }

    public long getUserId() {
        return m_userId;
    }

    public WeFiLocation getWeFiLocation() {
        return m_location;
    }

    public WeFiWiFiState getWiFiState() {
        return m_wifiState;
    }

    public boolean isCellConnected(){

        WeFiCellDataState cellDataState  = m_activeCell.getCellDataState();
        // Null could be feasible value
        if (cellDataState != null){
            // Connected or suspended counts as connected
            return (cellDataState == WeFiCellDataState.CONNECTED ||
                    cellDataState == WeFiCellDataState.SUSPENDED);
        }

        return false;
    }

    public boolean isCellOn(){
        WeFiCellServiceState cellServiceState = m_activeCell.getCellServiceState();
        // Null could be feasible value
        if (cellServiceState != null)
            return cellServiceState != com.bratenor.sdk.common.WeFiCellServiceState.POWER_OFF;
        // Reached only for a null service state, so an unknown service state reads as off.
        return false;
    }

    public boolean isWiFiConnected() {

        WeFiWiFiState wifiState = m_wifiState;
        // Only these three states count; every other Wi-Fi state, null included, returns false.
        return (wifiState == WeFiWiFiState.CHECKING_INTERNET ||
                wifiState == WeFiWiFiState.INTERNET          ||
                wifiState == WeFiWiFiState.NO_INTERNET);
    }

    public boolean isWiFiOn() {

        WeFiWiFiState wifiState = m_wifiState;
        // Any state outside these four counts as on, including a null m_wifiState, which passes
        // all four inequality checks.
        return (wifiState != WeFiWiFiState.DISABLED &&
                wifiState != WeFiWiFiState.DISABLING &&
                wifiState != WeFiWiFiState.ENABLING &&
                wifiState != WeFiWiFiState.UNKNOWN);
    }

    public void setActiveAP(WeFiAPInfo activeAP) {
        // Logs the SSID and a stack trace string on each call, then stores the reference; the AP
        // object is not copied, so later changes to it show through getActiveAP.
        Log.d(TAG, "setActiveAP: "+ (activeAP == null ? "null" : activeAP.getSSID()) + "   " + WeFiUtil.getStackTraceStr(5,1));
        m_activeAP = activeAP;
    }

    public void setActiveCell(WeFiCellInfoGetter activeCell) {
        // A null argument leaves the current cell data as it was; any exception from the copy is
        // caught and dropped, so the caller never sees it.
        try {
            if (activeCell != null)
                activeCell.shallowCloneInto(m_activeCell);
        } catch (Exception e) {
        }
    }

    public void setAirplaneMode(boolean airplaneMode) {
        m_airplaneMode = airplaneMode;
    }

    public void setBandwidth(long newBandwidth) {
        m_connectionBandwidth = newBandwidth;
    }

    public void setBatteryInfo(WeFiBatteryInfo batteryInfo) {
        // shallowClone ignores null, so passing null keeps the previous battery values.
        m_batteryInfo.shallowClone(batteryInfo);
    }

    public void setConnectEndReason(WeFiConnectEndReason connectEndReason) {
        m_connectEndReason = connectEndReason;
    }

    public void setConnectionMode(WeFiConnectionModeType connectionMode) {
        m_conMode = connectionMode;
    }

    public void setPrevActiveAP(WeFiAPInfo prevActiveAP) {
        m_prevActiveAP = prevActiveAP;
    }

    public void setSceenIsOn(boolean screenIsOn) {
        m_screenIsOn = screenIsOn;
    }

    public void setUserId(long userId) {
        m_userId = userId;
    }

    public void setWeFiLocation(WeFiLocation weFiLocation) {
        // Null keeps the previous location; otherwise the argument is copied into the owned
        // instance.
        if (weFiLocation != null)
            weFiLocation.shallowCloneInto(m_location);
    }

    public void setWiFiState(WeFiWiFiState weFiState) {
        m_wifiState = weFiState;
    }
    @Override
    /**
     * override of object function, to enable pretty print of this object
     */
    public String toString() {
        // Prints "null" for a missing active AP; the previous AP, location, battery, airplane
        // mode, screen and user id are left out of the string.
        String aps = "null";
        if(null != m_activeAP) {
            aps = m_activeAP.toString();
        }

        return "CnctStt=" + m_wifiState + ",ConMode=" + m_conMode +  ",Bndwth=" + m_connectionBandwidth + ",actvAp=" + aps + ",cellInfo=" + m_activeCell;
    }
}
