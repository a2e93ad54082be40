/*
 * Holds a snapshot of extended device and connection state on top of WeFiBasicState: visible
 * access points, server state, traffic arrays, location providers, policy data and a set of flags,
 * each stored by a plain setter and returned by a getter. Each instance built by the public
 * constructor takes a sequence id from a class-wide counter, and shallowClone carries the source's
 * id over instead. shallowClone shares arrays and most objects by reference, but copies Wi-Fi
 * availability and WiMax info into objects the clone owns. CREATOR rebuilds instances from a
 * Parcel, toString gives a compact log line, and toFullString spells out every instance field of
 * this class.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.bratenor.base.BaseLogger;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.util.base.LogChannel;

import java.util.Arrays;
import java.util.List;

public class WeFiExtendedState extends WeFiBasicState implements Parcelable {
    private static final LogChannel LOG = BaseLogger.getLogger();
    /**
     * Shared by all instances and only ever incremented. increaseID pre-increments it, so the
     * first instance gets id 1 and later ids keep growing for as long as the class is loaded.
     */
    private static int m_id = 0;
    /**
     * Identity of this snapshot, drawn from m_id; shallowClone copies it rather than drawing a new
     * one.
     */
    private int m_currID;
    private WeFiAPInfo[] m_visibleAPList;
    private WeFiServerState m_serverState;
    private long m_cnc;
    private String m_subscriberId;
    private TrafficMeasurement[] m_interfacesTraffic;
    private boolean m_stayingOnCell;
    /**
     * Must stay non-null, because toString calls name() on it.
     */
    private ZennoViaInternetStatus m_inetRes = ZennoViaInternetStatus.WF_INTERNET_UNKNOWN;
    /**
     * Created once per instance and never reassigned. Both setWiFiAvailability overloads write
     * into this object, so a reference obtained from getWiFiAvailability sees later changes.
     */
    private WeFiWiFiAvailability m_wiFiAvailability = new WeFiWiFiAvailability();


    public void setWiFiAvailability(WeFiWiFiAvailabilities level, WeFiAPInfo recAccessPnt) {
        m_wiFiAvailability.setMostImportant(level);
        m_wiFiAvailability.setRecAccessPnt(recAccessPnt);
    }


    /**
     * Like m_wiFiAvailability, created once per instance and filled by setWiMaxInfo rather than
     * replaced.
     */
    private WeFiWimaxInfo m_WiMaxInfo = new WeFiWimaxInfo();
    private String m_locationProviders;
    private boolean m_homeAffinityDefined;
    private int m_policyId;
    private int m_realmListSize;
    private long m_lastSuspendTime;
    private ApplicationTraffic[] m_applicationTraffic;
    private String m_engineContextString;
    private String m_installationTag;
    private String m_serverId;
    private boolean m_ugmSuccess;
    private WeFiOpaNotifData m_opaNotif;
    private boolean m_otherManagerInstalled;
    private boolean m_sprintCmInstalled;
    private boolean m_userApprovalForAcceptTerms;
    private String m_batteryOptimizationStatus;
    private String m_currentMode;
    private String m_ueid;
    private long m_uxtTimestamp;

    /**
     * Returns the WiFi availability.
     * @return Recommended availability level and associated APInfo
     */
    public WeFiWiFiAvailability getWiFiAvailability() {
        return m_wiFiAvailability;
    }


    public WeFiWimaxInfo getWiMaxInfo() {
        return m_WiMaxInfo;
    }

    /**
     * returns WeFi device ID also known as CNC
     * @return WeFi Device ID
     */
    public long getWeFiDeviceId() {
        return m_cnc;
    }

    /**
     * returns the subscriber ID
     * @return subscriber ID or null if not set
     */
    public String getSubscriberId() { return m_subscriberId; }

    /**
     * returns the last traffic measurement of the interface of the given connection type.
     * @return traffic measurement or null if no measurements were set
     */
    public TrafficMeasurement getLastMeasuredInterfaceTraffic(WeFiDataConnectionType connectionType) {
        // When no traffic array has been set, every connection type yields null.
        if (m_interfacesTraffic == null) {
            return null;
        }
        // Indexes by the connection type's numeric value, so the stored array must be long enough
        // for every type queried; a value of 3, for example, needs a length of at least 4.
        return m_interfacesTraffic[connectionType.getValue()];
    }

    /**
     * Returns whether the device is staying on cell.
     * @return true if staying on cell
     */
    public boolean getStayingOnCell() { return m_stayingOnCell; }

    /**
     * gets visible AP list
     * @return the access points as a fixed-size list backed by the stored array (null when none was set).
     */
    public List<WeFiAPInfo> getVisibleAPList() {
        // The list is a view of the array, so set() on it writes into m_visibleAPList, which any
        // shallowClone of this state also holds.
        return m_visibleAPList == null ? null : Arrays.asList(m_visibleAPList);
    }

    /**
     * gets simple server state
     * @return current state to the server
     */
    public WeFiServerState getServerState() {
        return m_serverState;
    }

    /**
     * gets current Mode
     * @return current Mode
     */
    public String getCurrentMode() {
        return m_currentMode;
    }


    public ZennoViaInternetStatus getInetRes() {
        return m_inetRes;
    }

    /**
     * Use this method to determine which location providers can be used by connection logic
     * @param prov Provider
     * @return true if this provider can be used by WeFi
     */

    public boolean isLocationProviderEnabled(WeFiLocationProvider prov) {
        // Matches by substring of the stored provider string: with "gps,network", both a provider
        // named "gps" and one named "network" count as enabled. A null or empty string enables
        // nothing and skips contains.
        boolean ret = !TextUtils.isEmpty(m_locationProviders) && m_locationProviders.contains(prov.getName());
        LOG.d("isLocationProviderEnabled returns ", ret, ",m_locationProviders=", m_locationProviders, ",Provider=", prov);
        return ret;
    }

    /**
     * Private; only shallowClone reads it, as it does the other private getters below.
     */
    private String getLocationProviders() {
        return m_locationProviders;
    }

    /**
     * Return true if current home affinity is defined
     */
    private boolean isHomeAffinityDefined() {
        return m_homeAffinityDefined;
    }

    public int getPolicyId() {
        return m_policyId;
    }

    public int getRealmListSize() {
        return m_realmListSize;
    }

    /**
     * Returns last time when device has been suspended. 0 if never set
     */
    public long getLastSuspendTime() {
        return m_lastSuspendTime;
    }

    public ApplicationTraffic[] getApplicationTraffic() {
        return m_applicationTraffic;
    }

    private String getEngineContextData() {
        return m_engineContextString;
    }

    private String getInstallationTag() {
        return m_installationTag;
    }

    private String getServerId() {
        return m_serverId;
    }

    public boolean isUgmSuccess() {
        return m_ugmSuccess;
    }


    /**
     * Returns the OPA notification
     */
    public WeFiOpaNotifData getWeFiOpaNotif() {
        return m_opaNotif;
    }

    public boolean getOtherManagerInstalled() {
        return m_otherManagerInstalled;
    }

    public boolean getSprintCmInstalled() {
        return m_sprintCmInstalled;
    }


    public boolean getUserApprovalForAcceptTerms() {
        return m_userApprovalForAcceptTerms;
    }

    public String getBatteryOptimizationStatus() {
        return m_batteryOptimizationStatus;
    }

    public String getUeid() {
        return m_ueid;
    }

    public long getUxtTimestamp() {
        return m_uxtTimestamp;
    }

    public WeFiExtendedState() {
        // Every public construction, including the one inside shallowClone, advances the shared
        // counter.
        increaseID();
    }

    /**
     * Public, so calling it again gives this instance a fresh, higher id.
     */
    public void increaseID() {
        m_currID = ++m_id;
    }

    /**
     * A null argument leaves the current availability untouched. Otherwise the argument's contents
     * go into this instance's own object via shallowCloneInto, so two states never share the
     * holder object.
     */
    private void setWiFiAvailability(WeFiWiFiAvailability wiFiAvailability) {
        if (null != wiFiAvailability) {
            wiFiAvailability.shallowCloneInto(m_wiFiAvailability);
        }
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through
     * getVisibleAPList.
     */
    public void setVisibleAPList(WeFiAPInfo[] APList) {
        m_visibleAPList = APList;
    }

    public void setServerState(WeFiServerState state) {
        m_serverState = state;
    }

    public void setCurrnetMode(String currentMode) {
        m_currentMode = currentMode;
    }

    public void setWeFiDeviceId(long cnc) {
        m_cnc = cnc;
    }


    public void setSubscriberId(String subscriberId) {
        m_subscriberId = subscriberId;
    }

    /**
     * Stored as given; getLastMeasuredInterfaceTraffic expects it to be indexable by each
     * connection type's value.
     */
    public void setInterfacesTraffic(TrafficMeasurement[] measure) {
        m_interfacesTraffic = measure;
    }

    public void setStayingOnCell(boolean stayingOnCell) {
        m_stayingOnCell = stayingOnCell;
    }

    public void setInetRes(ZennoViaInternetStatus val) {
        m_inetRes = val;
    }

    /**
     * Same null rule and in-place copy as the private setWiFiAvailability overload.
     */
    public void setWiMaxInfo(WeFiWimaxInfo wiMaxInfo) {
        if (null != wiMaxInfo) {
            wiMaxInfo.shallowCloneInto(m_WiMaxInfo);
        }
    }

    public void setLocationProviders(String locationProviders) {
        m_locationProviders = locationProviders;
    }

    public void setHomeAffinityDefined(boolean homeAffinityDefined) {
        m_homeAffinityDefined = homeAffinityDefined;
    }

    public void setPolicyId(int policyId) {
        m_policyId = policyId;
    }

    public void setRealmListSize(int realmListSize) {
        m_realmListSize = realmListSize;
    }

    public void setLastSuspendTime(long lastSuspendTime) {
        m_lastSuspendTime = lastSuspendTime;
    }

    public void setApplicationTraffic(ApplicationTraffic[] applicationTraffic) {
        m_applicationTraffic = applicationTraffic;
    }

    public void setEngineContextData(String engineContextData) {
        m_engineContextString = engineContextData;
    }

    public void setInstallationTag(String installationTag) {
        m_installationTag = installationTag;
    }

    public void setServerId(String serverId) {
        m_serverId = serverId;
    }

    public void setIsUgmSuccess(boolean isSuccess) {
        m_ugmSuccess = isSuccess;
    }

    /**
     * Sets WeFi OPA notification.
     */
    public void setWeFiOpaNotif(WeFiOpaNotifData opaNotif) {
        m_opaNotif = opaNotif;
    }

    public void setOtherManagerInstalled(boolean otherManagerInstalled) {
        m_otherManagerInstalled = otherManagerInstalled;
    }

    public void setSprintCmInstalled(boolean sprintCmInstalled) {
        m_sprintCmInstalled = sprintCmInstalled;
    }

    public void setUserApprovalForAcceptTerms(boolean userApprovalForAcceptTerms) {
        m_userApprovalForAcceptTerms = userApprovalForAcceptTerms;
    }

    public void setBatteryOptimizationStatus(String batteryOptimizationStatus) {
        m_batteryOptimizationStatus = batteryOptimizationStatus;
    }

    /**
     * Private; within this class only shallowClone sets the ueid.
     */
    private void setUeid(String ueid) {
        m_ueid = ueid;
    }

    public void setUxtTimestamp(long uxtTimestamp) {
        m_uxtTimestamp = uxtTimestamp;
    }

    /**
     * Copies the WeFiBasicState fields through their setters first, then this class's fields.
     * Arrays, server state and OPA data are shared by reference, while Wi-Fi availability and
     * WiMax info pass through the copying setters.
     */
    public WeFiExtendedState shallowClone() {
        WeFiExtendedState state = new WeFiExtendedState();
        state.setWiFiState(getWiFiState());
        state.setActiveAP(getActiveAP());
        state.setPrevActiveAP(getPrevActiveAP());
        state.setActiveCell(getActiveCell());
        state.setWeFiLocation(getWeFiLocation());
        state.setConnectionMode(getConnectionMode());
        state.setBandwidth(getBandwidth());
        state.setUserId(getUserId());
        state.setAirplaneMode(getAirplaneMode());
        state.setSceenIsOn(getSceenIsOn());
        state.setConnectEndReason(getConnectEndReason());
        state.setBatteryInfo(getBatteryInfo());
        // The constructor above already drew a new id from m_id, and overwriting it here makes the
        // clone report the source's id while the counter still moves on by one. For example, a
        // source id of 5 with the counter at 7 gives a clone id of 5 and a counter of 8.
        state.m_currID = m_currID;
        state.setVisibleAPList(m_visibleAPList);
        state.setServerState(getServerState());
        state.setWeFiDeviceId(getWeFiDeviceId());
        state.setSubscriberId(getSubscriberId());
        state.setInterfacesTraffic(m_interfacesTraffic);
        state.setStayingOnCell(getStayingOnCell());
        state.setInetRes(getInetRes());
        // Resolves to the private overload, which copies into the clone's own availability object
        // instead of sharing the source's.
        state.setWiFiAvailability(getWiFiAvailability());
        state.setWiMaxInfo(getWiMaxInfo());
        state.setLocationProviders(getLocationProviders());
        state.setHomeAffinityDefined(isHomeAffinityDefined());
        state.setPolicyId(getPolicyId());
        state.setRealmListSize(getRealmListSize());
        state.setLastSuspendTime(getLastSuspendTime());
        state.setApplicationTraffic(getApplicationTraffic());
        state.setEngineContextData(getEngineContextData());
        state.setInstallationTag(getInstallationTag());
        state.setServerId(getServerId());
        state.setIsUgmSuccess(isUgmSuccess());
        state.setWeFiOpaNotif(m_opaNotif);
        state.setOtherManagerInstalled(m_otherManagerInstalled);
        state.setSprintCmInstalled(m_sprintCmInstalled);
        state.setUserApprovalForAcceptTerms(m_userApprovalForAcceptTerms);
        state.setBatteryOptimizationStatus(m_batteryOptimizationStatus);
        state.setCurrnetMode(m_currentMode);
        state.setUeid(m_ueid);
        state.setUxtTimestamp(m_uxtTimestamp);

        return state;
    }


    /**
     * Used by CREATOR. Unlike the public constructor, it does not call increaseID, so the counter
     * is untouched and the state comes from readFromParcel.
     */
    private WeFiExtendedState(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Arrays print element by element through Arrays.toString, and a null array prints as "null".
     * Unlike toString, this leaves out the inherited WeFiBasicState fields.
     */
    public String toFullString() {
        return "WeFiExtendedState{" +
                "m_currID=" + m_currID +
                ", m_visibleAPList=" + Arrays.toString(m_visibleAPList) +
                ", m_serverState=" + m_serverState +
                ", m_cnc=" + m_cnc +
                ", m_subscriberId='" + m_subscriberId + '\'' +
                ", m_interfacesTraffic=" + Arrays.toString(m_interfacesTraffic) +
                ", m_stayingOnCell=" + m_stayingOnCell +
                ", m_inetRes=" + m_inetRes +
                ", m_wiFiAvailability=" + m_wiFiAvailability +
                ", m_WiMaxInfo=" + m_WiMaxInfo +
                ", m_locationProviders='" + m_locationProviders + '\'' +
                ", m_homeAffinityDefined=" + m_homeAffinityDefined +
                ", m_policyId=" + m_policyId +
                ", m_realmListSize=" + m_realmListSize +
                ", m_lastSuspendTime=" + m_lastSuspendTime +
                ", m_engineContextString='" + m_engineContextString + '\'' +
                ", m_applicationTraffic=" + Arrays.toString(m_applicationTraffic) +
                ", m_installationTag='" + m_installationTag + '\'' +
                ", m_serverId='" + m_serverId + '\'' +
                ", m_ugmSuccess=" + m_ugmSuccess +
                ", m_opaNotif=" + m_opaNotif +
                ", m_otherManagerInstalled=" + m_otherManagerInstalled +
                ", m_sprintCmInstalled=" + m_sprintCmInstalled +
                ", m_userApprovalForAcceptTerms=" + m_userApprovalForAcceptTerms +
                ", m_batteryOptimizationStatus='" + m_batteryOptimizationStatus + '\'' +
                ", m_currentMode='" + m_currentMode + '\'' +
                ", m_ueid='" + m_ueid + '\'' +
                ", m_uxtTimestamp=" + m_uxtTimestamp +
                '}';
    }

    @Override
    public String toString() {
        // The visible AP list is summarized only by its length, or by "null" when unset.
        String str_Len = "null";

        if (null != m_visibleAPList) {
            str_Len = String.valueOf(m_visibleAPList.length);
        }

        return BaseUtilExt.buildStr(
                "currId=", m_currID,
                ",", super.toString(),
                ",LstLngth=", str_Len,
                ",SrvrState=", m_serverState,
                ",inetRes=", m_inetRes.name(),
                ",WiFiAvailability=", m_wiFiAvailability,
                ",WeFiWimaxInfo=", m_WiMaxInfo,
                ",locProv=", m_locationProviders,
                ",measure=", m_interfacesTraffic
        );
    }

    /**
     * Assigned in the static block below; it stays null if building the anonymous Creator throws.
     */
    public static final Creator<WeFiExtendedState> CREATOR;
    static {
        Creator<WeFiExtendedState> tmp = null;
        try {
            tmp = new Creator<WeFiExtendedState>() {
                @Override
                public WeFiExtendedState createFromParcel(Parcel arg0) {
                    return new
                            WeFiExtendedState(arg0);
                }

                @Override
                public WeFiExtendedState[] newArray(int arg0) {
                    return new WeFiExtendedState[arg0];
                }

            };
        } catch (Throwable e) {
            // The Throwable is logged and not rethrown, so class initialization still completes.
            LOG.e(Log.getStackTraceString(e));
        }
        CREATOR = tmp;
    }
}
