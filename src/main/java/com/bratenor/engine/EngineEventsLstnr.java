/*
 * Declares one callback per engine event: OS and radio changes (Wi-Fi, WiMAX, cell, battery,
 * screen, calls, airplane mode), scans, measurements and internet tests, server talk and cache
 * downloads, settings, profiles, apps and software updates. Many callbacks carry no arguments at
 * all, so they only signal that something changed. Calls that come with results pass them in their
 * arguments: profile and preference lists, realms, the chosen access point, update details.
 * Besides the callbacks, the interface has an init step that takes the engine context, an
 * initialised check, and add and remove for the WeFiEventsLstnr receivers.
 */
package com.bratenor.engine;

import cache.type.TCommCacheDownloadResult;
import com.bratenor.infra.event.WeFiEventsInitFailedReason;
import com.bratenor.infra.event.WeFiEventsLstnr;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.sdk.common.WeFiAppChange;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.sdk.common.WeFiDetailedWiFiConf;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.sdk.common.WeFiUpdateImportance;
import com.bratenor.sdk.common.WefiReconnectReason;
import com.bratenor.types.Bssid;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.util.types.Ssid;
import java.util.ArrayList;
import java.util.List;
import notif.WfNotification;

/**
 * The engine's listener of its own events (OS state, scans, server talk, settings, updates); the
 * events handler implements it and passes the events on to the SDK's clients.
 */
public interface EngineEventsLstnr
{
    /**
     * One file of a cache download: the app's file name, its full path and the HTTP result as
     * text. onCommCacheDowloadStart and onCommCacheAllDowloadComplete bracket the whole batch, the
     * latter with a TCommCacheDownloadResult.
     */
    void CommCache_OnDowloadComplete(String appFileName, String fullPathAndName, String httpResult);

    /**
     * Adds a receiver to the listener's set; remove takes one out again.
     */
    void add(WeFiEventsLstnr h);

    /**
     * Receives the EngineContext; isInitialized is the matching check.
     */
    void init(EngineContext engnCtx);

    boolean isInitialized();

    void onAirplaneModeChanged();

    void onAppChangeAction(WeFiAppChange action, String pkgName, String ver);

    void onAppTrafficMeasurement();

    void onBatteryStateChanged();

    void onBehaviourRequestSent(String jsonStr);

    void onCallStateChange();

    void onCellDataActivityChanged();

    void onCellDataStateChanged();

    void onCellIdChanged();

    void onCellLacChanged();

    void onCellPhoneTypeChanged();

    void onCellServiceStateChanged();

    void onCellSidChanged();

    void onCellSignalStrengthChanged();

    void onCellTypeChanged();

    void onCommCacheAllDowloadComplete(TCommCacheDownloadResult result);

    void onCommCacheDowloadStart();

    void onConnectionModeChanged();

    void onDataAvailableChanged();

    void onDegradedService(AccessPointItf dceAccessPoint);

    void onEngineInitComplete();

    void onFirstRunAfterCrash();

    void onForeignConnectionAttemptDetected(Ssid ssid, Bssid bssid);

    void onGetProfilesList(List<WeFiDetailedWiFiConf> wifiList);

    void onInternetTestResult();

    void onMeasurement(WeFiDataConnectionType type);

    /**
     * Gives the access point chosen for the next connection together with the WefiReconnectReason
     * for the switch.
     */
    void onNewConnectionSelected(AccessPointItf dceAP, WefiReconnectReason rsn);

    void onNewLocationFound();

    void onOpaNotificationChanged(WfNotification notif);

    void onPreferncesListUpdate(ArrayList<WeFiSpotPreference> wefiPrefList);

    void onProfilesChanged(WeFiApProfile[] changedProfiles);

    void onQuit();

    void onRealmListUpdate(ArrayList<WeFiOpnRealmInfo> opnRealmList);

    void onScanReceived();

    void onScreenStateChanged();

    /**
     * The flag is true when the server connection succeeded and false otherwise.
     */
    void onServerConnectResult(boolean connectedSuccessfully);

    void onServerStateChanged();

    void onSettingChanged(SettingsProperties setting, WeFiSettingsData data);

    /**
     * Carries the downloaded file's full path, the update's importance, a numeric version, a title
     * and description, and the download size in kilobytes.
     */
    void onSoftwareUpdateReady(String fullPathAndName, WeFiUpdateImportance updateImportance, long versionNum, String title, String desc,int downloadSizeKB);

    void onStatisticEventSent(WeFiStatEventsITF event);

    void onUGMUpdateFinished(boolean success);

    void onUxtFileUploaded(String fileName);

    void onWeFiInitFailed(WeFiEventsInitFailedReason initFailReason);

    void onWiFiStateChanged();

    void onWiMaxStateChanged();

    void remove(WeFiEventsLstnr h);
}
