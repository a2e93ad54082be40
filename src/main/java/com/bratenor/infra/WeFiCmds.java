/*
 * Declares the set of commands another component can issue to the Wi-Fi service layer, covering
 * radio and connection control, scans, speed and internet tests, motion and sensor input,
 * foreground-service control, statistics and user-interface event notices. Every method except
 * isInitialized, getUserPlanType and getSettingChanger returns void, so callers get no direct
 * result from most commands.
 */
package com.bratenor.infra;

import android.app.Notification;

import com.google.android.gms.location.DetectedActivity;
import com.bratenor.sdk.common.IWefiSettingChanger;
import com.bratenor.sdk.common.RemoveProfilesType;
import com.bratenor.sdk.common.UgmDialogType;
import com.bratenor.sdk.common.ZennoViaUgmCategory;
import com.bratenor.sdk.common.ZennoViaWifiInfoRequest;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiSpocButton;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.sdk.common.WeFiStayConnectedEvent;
import com.bratenor.sdk.common.WeFiVoipCallEvent;

import java.util.List;

public interface WeFiCmds {

    void setWiFi(boolean enabled);

    boolean isInitialized();

    void sendLogMail();

    void doInternetTest();

    void forgetAP(WeFiAPInfo info);

    void getPreferncesList();

    void refreshScan();

    /**
     * Takes the access point to act on, an extra string and a flag; how the last two are used is
     * left to each implementation.
     */
    void connect(WeFiAPInfo info, String optional, boolean calculate);

    void disconnect();

    void requestRealmsList();

    void saveRealmCredentials(String realmName, String username, String password, boolean rememberMe);

    void doSpeedTest();

    void doSpeedTestDownload();

    void doSpeedTestUpload();

    void doSpeedTestPing();

    void requestLocation();

    void quitWeFi();

    /**
     * Receives one DetectedActivity from the Google Play Services activity-recognition types
     * together with a list of detections, so an implementation can see the other candidates
     * alongside the one passed first.
     */
    void setMotionActivity(DetectedActivity activity, List<DetectedActivity> detections);

    void ForceWisprLogin();

    void ForceBandwidthTest();

    void setBarPressure(int pressure);

    void setDcLevel(int type);

    void setAutoMode(boolean autoMode);

    void setUserPreference(WeFiSpotPreference preference);

    /**
     * The plan type is a plain String here and is written back through setUserPlanType below.
     */
    String getUserPlanType();

    void setUserPlanType(String planType);

    void setFilterScanList(List<WeFiAPInfo> filteredScan);

    /**
     * Takes the Notification that Android requires to be shown while a service runs in the
     * foreground; stopForegroundService is the matching call.
     */
    void startForegroundService(Notification notification);

    void stopForegroundService();

    void notifySpocDisplayed();

    void notifySpocClicked(WeFiSpocButton button);

    void notifyStayConnectedEvent(WeFiStayConnectedEvent event);

    void notifyNotificationCleared();

    void notifyVoipCallEvent(WeFiVoipCallEvent voipCallEvent);

    void setAdId(String adId);

    void setIsCollectEncrypted(boolean isCollect);

    void launchUxtFileCreation();

    void uploadAllUxtFiles();

    void setAcceptTermsAutoLogin(String apInfoGUID, boolean acceptTerms);

    void setDefaultNotifSettings();

    IWefiSettingChanger getSettingChanger();

    void sendDebugInfo();

    void setMotionType(int type, int confidence);

    void removeProfiles(RemoveProfilesType removeProfilesType);

    void killWeFiProcess();

    /**
     * The one command that needs four argument objects together, describing the network request,
     * its affinity, a category and the kind of dialog.
     */
    void ugmVenueWebUpdate(ZennoViaWifiInfoRequest request, WeFiApAffinity weFiApAffinity,
                           ZennoViaUgmCategory category, UgmDialogType dialogType);

    void sendStatisticsEvent(WeFiStatEventsITF weFiStatEvents);

    void addBeacon(String macAddress, String nonce);

    void ForceServerTalk();

    void onOpaNotifRemoved();
}
