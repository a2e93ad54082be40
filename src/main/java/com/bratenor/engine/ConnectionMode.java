package com.bratenor.engine;

import java.util.ArrayList;

import app.uxt.UxtUploadListener;
import app.wifi.cache.CommCacheObserver;
import com.bratenor.core.ApMgrObserverItf;
import com.bratenor.engine.os.events.OSEventsLstnr;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.sdk.common.ZennoViaApCategories;
import wifi.reporting.ServerListener;

/**
 * What the engine tells a connection mode (and the ConnectionSwitcher that forwards to the
 * current one): OS events, access-point manager, server and community-cache callbacks,
 * internet tests, settings changes, statistics events, mode changes and the engine's own life cycle and user requests.
 */
public interface ConnectionMode extends OSEventsLstnr, ApMgrObserverItf, ServerListener, CommCacheObserver,
        UxtUploadListener, WeFiMeasurementsLstnr, WeFiCmdsLstnr
{
    void CommCache_OnLoadStart();

    void CommCache_OnLoadComplete();

    void onSettingsChanged(SettingsProperties targetFile, WeFiSettingsData newSettings);

    void sendStatisticsEvent(WeFiStatEventsITF event);

    void doPollingActionsOnEngineCore(long curCompletedPollingCycles);

    void onConnectRequest(WeFiAPInfo apInfo, String passPhrase, boolean isManualConnect);

    void onEngineInitComplete();

    void onFirstRunAfterCrash();

    void onPreferncesListUpdate(ArrayList<WeFiSpotPreference> prefList);

    void onRealmListUpdate(ArrayList<WeFiOpnRealmInfo> realmList);

    void onSetUserPreference(WeFiSpotPreference spotPref);

    void onUGMUpdateFinished(boolean updateResult, WeFiAPInfo wfApInfo, ZennoViaApCategories categories, WeFiApAffinity affinity);

    void onWeFiQuit();

    void refreshScanByUser();

    void setNewConnectionMode(boolean isInterrupted);
}
