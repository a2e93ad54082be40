/*
 * Carries the payload values for many kinds of events in one mutable holder, where each event kind
 * fills only the fields it uses and leaves the rest at their defaults. Producers fill it through
 * setters and consumers read it through getters. Neither side copies, so arrays and lists stay
 * shared with whoever passed them in. shallowClone gives a separate holder whose fields point at
 * the same objects, and toString renders all fields for logging. No method here synchronizes.
 */
package com.bratenor.engine.events;

import cache.type.TCommCacheDownloadResult;

import com.bratenor.infra.event.WeFiEventsInitFailedReason;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.sdk.common.WeFiAppChange;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.sdk.common.WeFiDetailedWiFiConf;
import com.bratenor.sdk.common.WeFiNotifClickType;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.sdk.common.WeFiUpdateImportance;
import com.bratenor.sdk.common.WefiReconnectReason;
import com.bratenor.types.Bssid;
import com.bratenor.util.types.Ssid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper class that stores event data elements.
 */
class EventsData {
    /**
     * Both success flags start as false, so a reader cannot tell an explicit false from a flag
     * that was never set.
     */
    private boolean m_srvrConnectSuccess;
    private boolean m_ugmSuccessfully;
    private WeFiDataConnectionType m_measuredInterface;
    /**
     * This is the only field given an explicit start value. getInitFailReason returns
     * NO_FAIL_REASON rather than null until a caller stores something else, which may itself be
     * null.
     */
    private WeFiEventsInitFailedReason m_initFailReason = WeFiEventsInitFailedReason.NO_FAIL_REASON;
    /**
     * Object fields from here on start as null, and the numeric fields start as 0 until their
     * setters run.
     */
    private TCommCacheDownloadResult m_cacheRes;
    private String  m_versionUpdateFullPath;
    /**
     * The update number is a long but the update size is an int, so a size above Integer.MAX_VALUE
     * cannot be stored in this holder.
     */
    private long    m_versionUpdateNumber;
    private String  m_versionUpdateTitle;
    private String  m_versionUpdateDescription;
    private int     m_versionUpdateSize;
    private WeFiUpdateImportance m_updateImportance;
    private WeFiStatEventsITF m_statisticEvent;

    private Ssid    m_foreignSsid;
    private Bssid   m_foreignBssid;
    /**
     * The array and the list keep the caller's own references, so later changes the caller makes
     * to them appear here and in any clone.
     */
    private WeFiApProfile[] m_changedProfiles;
    private List<WeFiDetailedWiFiConf> m_profilesList;
    private WeFiApAffinity m_newAffinity;
    private WeFiNotifClickType m_notifClicked;

    private String  m_commCacheFileName;
    private String  m_commCacheFullPath;
    /**
     * The HTTP result is kept as text, not as a numeric status, so consumers must parse it if they
     * need a number.
     */
    private String  m_commCacheHttpResult;

    // App change data
    private WeFiAppChange m_appAction;
    private String m_appChangeName;
    private String m_appChangeVersion;

    // settings data
    private SettingsProperties m_settingProperty;
    private WeFiSettingsData m_settingData;

    private String m_reqBehaviorJsonStr;
    private String m_uxtFileName;

    private WefiReconnectReason m_reconnectReason;

    //OPN information
    private ArrayList<WeFiOpnRealmInfo> m_wefiOpnRealmList;
    private ArrayList<WeFiSpotPreference> m_wefiPrefList;
    /**
     * The constructor sets nothing beyond the field initializers. shallowClone depends on this to
     * get a holder with defaults before it overwrites every field.
     */
    public EventsData() {
    }

    public boolean isUgmSuccess() {
        return m_ugmSuccessfully;
    }

    public void setUgmSuccess(boolean ugmSuccess) {
        m_ugmSuccessfully = ugmSuccess;
    }

    public boolean isSrvrConnectSuccess() {
        return m_srvrConnectSuccess;
    }

    public void setSrvrConnectSuccess(boolean srvrConnectSuccess) {
        m_srvrConnectSuccess = srvrConnectSuccess;
    }

    public WeFiDataConnectionType getMeasuredInterface() {
        return m_measuredInterface;
    }

    public void setMeasuredInterface(WeFiDataConnectionType inf) {
        m_measuredInterface = inf;
    }

    /**
     * Returns NO_FAIL_REASON on a fresh instance because of the field initializer, not null like
     * the other object getters.
     */
    public WeFiEventsInitFailedReason getInitFailReason() {
        return m_initFailReason;
    }

    public void setInitFailReason(WeFiEventsInitFailedReason reason) {
        m_initFailReason = reason;
    }

    public TCommCacheDownloadResult getCacheRes() {
        return m_cacheRes;
    }

    /**
     * Stores the reference as given, with no null check, and every setter in this class behaves
     * the same way.
     */
    public void setCacheRes(TCommCacheDownloadResult cacheRes) {
        m_cacheRes = cacheRes;
    }

    public String getVersionUpdateFullPath() {
        return m_versionUpdateFullPath;
    }

    public void setVersionUpdateFullPath(String path) {
        m_versionUpdateFullPath = path;
    }

    public long getVersionUpdateNumber() {
        return m_versionUpdateNumber;
    }

    public void setVersionUpdateNumber(long versionNumber) {
        m_versionUpdateNumber = versionNumber;
    }

    public String getVersionUpdateTitle() {
        return m_versionUpdateTitle;
    }

    public void setVersionUpdateTitle(String versionTitle) {
        m_versionUpdateTitle = versionTitle;
    }

    public String getVersionUpdateDescription() {
        return m_versionUpdateDescription;
    }

    public void setVersionUpdateDescription(String description) {
        m_versionUpdateDescription = description;
    }

    /**
     * The result is 0 when no size was set, which looks the same as a size explicitly set to zero.
     */
    public int getVersionUpdateSize() {
        return m_versionUpdateSize;
    }

    public void setVersionUpdateSize(int size) {
        m_versionUpdateSize = size;
    }

    public WeFiUpdateImportance getUpdateImportance() {
        return m_updateImportance;
    }

    public void setUpdateImportance(WeFiUpdateImportance importance) {
        m_updateImportance = importance;
    }

    public WeFiStatEventsITF getStatisticEvent() {
        return m_statisticEvent;
    }

    public void setStatisticEvent(WeFiStatEventsITF statisticEvent) {
        m_statisticEvent = statisticEvent;
    }

   public Ssid getForeignSsid() {
        return m_foreignSsid;
    }

    public void setForeignSsid(Ssid ssid) {
        m_foreignSsid = ssid;
    }

    public Bssid getForeignBssid() {
        return m_foreignBssid;
    }

    public void setForeignBssid(Bssid bssid) {
        m_foreignBssid = bssid;
    }

    /**
     * Returns the stored array itself. Writing into one of its slots changes this holder and every
     * clone that shares the array.
     */
    public WeFiApProfile[] getChangedProfiles() {
        return m_changedProfiles;
    }

    public void setChangedProfiles(WeFiApProfile[] changedProfile) {
        m_changedProfiles = changedProfile;
    }

    /**
     * Returns the stored list itself. Adding or removing elements through it changes what this
     * holder and its clones see.
     */
    public List<WeFiDetailedWiFiConf> getProfilesList() {
        return m_profilesList;
    }

    public void setProfilesList(List<WeFiDetailedWiFiConf> profilesList) {
        m_profilesList = profilesList;
    }

    public WeFiNotifClickType getNotifClicked() {
        return m_notifClicked;
    }

    public void setNotifClicked(WeFiNotifClickType notifClicked) {
        m_notifClicked = notifClicked;
    }

    public WeFiApAffinity getNewAffinity() {
        return m_newAffinity;
    }

    public void setNewAffinity(WeFiApAffinity affinity) {
        m_newAffinity = affinity;
    }

    /**
     * The three comm-cache strings are set independently, so any of them can be null while the
     * others are filled.
     */
    public String getCommCacheFileName() {
        return m_commCacheFileName;
    }

    public void setCommCacheFileName(String fileName) {
        m_commCacheFileName = fileName;
    }

    public String getCommCacheFullPath() {
        return m_commCacheFullPath;
    }

    public void setCommCacheFullPath(String path) {
        m_commCacheFullPath = path;
    }

    public String getCommCacheHttpResult() {
        return m_commCacheHttpResult;
    }

    public void setCommCacheHttpResult(String httpResult) {
        m_commCacheHttpResult = httpResult;
    }

    /**
     * The app-change action, name and version are separate fields, and nothing here forces them to
     * be set together.
     */
    public WeFiAppChange getAppAction() {
        return m_appAction;
    }

    public void setAppAction(WeFiAppChange appAction) {
        m_appAction = appAction;
    }

    public String getAppChangeName() {
        return m_appChangeName;
    }

    public void setAppChangeName(String appChangeName) {
        m_appChangeName = appChangeName;
    }

    public String getAppChangeVersion() {
        return m_appChangeVersion;
    }

    public void setAppChangeVersion(String appChangeVersion) {
        m_appChangeVersion = appChangeVersion;
    }

    /**
     * The settings property and its data are stored separately, and nothing here checks that the
     * two belong together.
     */
    public SettingsProperties getSettingProperty() {
        return m_settingProperty;
    }

    public void setSettingProperty(SettingsProperties property) {
        m_settingProperty = property;
    }

    public WeFiSettingsData getSettingData() {
        return m_settingData;
    }

    public void setSettingData(WeFiSettingsData data) {
        m_settingData = data;
    }

    /**
     * Returns m_reqBehaviorJsonStr. The accessor pair spells it Behaviour while the field spells
     * it Behavior.
     */
    public String getBehaviourReqJsonStr() {
        return m_reqBehaviorJsonStr;
    }

    public void setBehaviourReqJsonStr(String  reqBehaviorJsonStr) {
        m_reqBehaviorJsonStr = reqBehaviorJsonStr;
    }


    public String getUxtFileName() {
        return m_uxtFileName;
    }

    public void setUxtFileName(String uxtFileName) {
        m_uxtFileName = uxtFileName;
    }

    public WefiReconnectReason getReconnectReason() {
        return m_reconnectReason;
    }

    /**
     * Unlike the other setters, this name begins with a capital S, so callers must use this exact
     * spelling.
     */
    public void SetReconnectReason(WefiReconnectReason reconnectReason) {
        m_reconnectReason = reconnectReason;
    }

    /**
     * Returns the stored ArrayList itself, so mutations go into the shared list and not into a
     * copy.
     */
    public ArrayList<WeFiOpnRealmInfo> getWefiOpnRealmList() {
        return m_wefiOpnRealmList;
    }

    public void setWefiOpnRealmList(ArrayList<WeFiOpnRealmInfo> wefiOpnRealmInfoList) {
        m_wefiOpnRealmList = wefiOpnRealmInfoList;
    }

    /**
     * Same sharing as above: clearing the returned list empties it for this holder and for any
     * clone built from it.
     */
    public ArrayList<WeFiSpotPreference> getWefiPrefList() {
        return m_wefiPrefList;
    }

    public void setWefiPrefList(ArrayList<WeFiSpotPreference> wefiSpotPreferenceList) {
        m_wefiPrefList = wefiSpotPreferenceList;
    }

    /**
     * Copies each of the 31 fields by plain assignment. Reassigning a field on either holder later
     * never affects the other, but mutating a shared array or list does. Example: after c =
     * d.shallowClone(), d.getWefiPrefList().clear() also empties c's list, while
     * d.setWefiPrefList(other) leaves c on the old list. A field added to the class must also be
     * added here, or clones keep its default.
     */
    public EventsData shallowClone() {
        EventsData clonedData = new EventsData();
        clonedData.m_srvrConnectSuccess  = m_srvrConnectSuccess;
        clonedData.m_ugmSuccessfully  = m_ugmSuccessfully;
        clonedData.m_measuredInterface  = m_measuredInterface;
        clonedData.m_initFailReason  = m_initFailReason;
        clonedData.m_cacheRes  = m_cacheRes;
        clonedData.m_versionUpdateFullPath  = m_versionUpdateFullPath;
        clonedData.m_versionUpdateNumber  = m_versionUpdateNumber;
        clonedData.m_versionUpdateTitle  = m_versionUpdateTitle;
        clonedData.m_versionUpdateDescription  = m_versionUpdateDescription;
        clonedData.m_versionUpdateSize  = m_versionUpdateSize;
        clonedData.m_updateImportance  = m_updateImportance;
        clonedData.m_foreignSsid  = m_foreignSsid;
        clonedData.m_foreignBssid  = m_foreignBssid;
        clonedData.m_changedProfiles  = m_changedProfiles;
        clonedData.m_profilesList  = m_profilesList;
        clonedData.m_notifClicked  = m_notifClicked;
        clonedData.m_settingProperty  = m_settingProperty;
        clonedData.m_settingData  = m_settingData;
        clonedData.m_newAffinity  = m_newAffinity;
        clonedData.m_statisticEvent = m_statisticEvent;
        clonedData.m_commCacheFileName = m_commCacheFileName;
        clonedData.m_commCacheFullPath = m_commCacheFullPath;
        clonedData.m_commCacheHttpResult = m_commCacheHttpResult;
        clonedData.m_wefiOpnRealmList = m_wefiOpnRealmList;
        clonedData.m_wefiPrefList = m_wefiPrefList;
        clonedData.m_appAction  = m_appAction;
        clonedData.m_appChangeName  = m_appChangeName;
        clonedData.m_appChangeVersion  = m_appChangeVersion;
        clonedData.m_reqBehaviorJsonStr = m_reqBehaviorJsonStr;
        clonedData.m_uxtFileName = m_uxtFileName;
        clonedData.m_reconnectReason = m_reconnectReason;

        // The clone is a new object, so identity checks between source and clone are false even
        // though their contents match.
        return clonedData;
    }

    @Override
    public String toString() {
        // Lists every field once. The array goes through Arrays.toString, so its elements are
        // shown instead of an identity hash, and lists rely on their own toString. String fields
        // are wrapped in single quotes, so a null string prints as 'null' and looks the same as
        // the literal text null.
        return "EventsData{" +
                "m_srvrConnectSuccess=" + m_srvrConnectSuccess +
                ", m_ugmSuccessfully=" + m_ugmSuccessfully +
                ", m_measuredInterface=" + m_measuredInterface +
                ", m_initFailReason=" + m_initFailReason +
                ", m_cacheRes=" + m_cacheRes +
                ", m_versionUpdateFullPath='" + m_versionUpdateFullPath + '\'' +
                ", m_versionUpdateNumber=" + m_versionUpdateNumber +
                ", m_versionUpdateTitle='" + m_versionUpdateTitle + '\'' +
                ", m_versionUpdateDescription='" + m_versionUpdateDescription + '\'' +
                ", m_versionUpdateSize=" + m_versionUpdateSize +
                ", m_updateImportance=" + m_updateImportance +
                ", m_foreignSsid=" + m_foreignSsid +
                ", m_foreignBssid=" + m_foreignBssid +
                ", m_changedProfiles=" + Arrays.toString(m_changedProfiles) +
                ", m_profilesList=" + m_profilesList +
                ", m_notifClicked=" + m_notifClicked +
                ", m_settingProperty=" + m_settingProperty +
                ", m_settingData=" + m_settingData +
                ", m_newAffinity=" + m_newAffinity +
                ", m_statisticEvent=" + m_statisticEvent +
                ", m_commCacheFileName='" + m_commCacheFileName + '\'' +
                ", m_commCacheFullPath='" + m_commCacheFullPath + '\'' +
                ", m_commCacheHttpResult='" + m_commCacheHttpResult + '\'' +
                ", m_appAction=" + m_appAction +
                ", m_appChangeName='" + m_appChangeName + '\'' +
                ", m_appChangeVersion='" + m_appChangeVersion + '\'' +
                ", m_reqBehaviorJsonStr='" + m_reqBehaviorJsonStr + '\'' +
                ", m_uxtFileName='" + m_uxtFileName + '\'' +
                ", m_reconnectReason=" + m_reconnectReason +
                ", m_wefiOpnRealmList=" + m_wefiOpnRealmList +
                ", m_wefiPrefList=" + m_wefiPrefList +
                '}';
    }
}
