/*
 * Gathers the cause of each network disconnect from platform events and hands finished records to
 * the behavior manager. Event handlers and notifyDisconnect look up or create a
 * DisconnectReasonHolder per AP (null meaning cellular) in m_list and offer a reason to it, where
 * a higher-priority reason overrides a lower one. notifyDisconnect also stamps the connection-end
 * time and schedules this task; onTimerRun then reports expired holders that have a known end time
 * and drops every expired holder. m_list is the state shared by all handlers and the timer run.
 */
package com.bratenor.engine.statistics;

import android.text.TextUtils;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.behave.TStorageItemType;
import com.bratenor.behave.WfDisconnectReason;
import com.bratenor.infra.event.WeFiEventsInitFailedReason;
import com.bratenor.infra.event.WeFiEventsLstnr;
import com.bratenor.infra.event.WeFiEventsLstnrType;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.SpeedTestData;
import com.bratenor.sdk.common.ZennoViaCacheDownloadResult;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.sdk.common.WeFiAppChange;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.sdk.common.WeFiDetailedWiFiConf;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiProfileChange;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.sdk.common.WeFiUpdateImportance;
import com.bratenor.sdk.common.WeFiWiFiState;
import com.bratenor.sdk.common.WefiReconnectReason;
import com.bratenor.types.hes.TDisconnectReason;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.WeFiThreadPool;
import com.bratenor.util.infra.WeFiTimerTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DisconnectReasonMgr extends WeFiTimerTask implements WeFiEventsLstnr {
   /**
    * Used both as the delay before onTimerRun and as the minimum holder age, in milliseconds,
    * before a holder is reported and dropped.
    */
   private static final long DISCONNECT_REASON_WAIT_MAX_TM = 3000L; 

   private BehaviorMgrItf m_behaviorMgr;
   /**
    * Previous WiFi state seen by onWiFiStateChanged, used to skip DISABLED right after DISABLING;
    * null until the first event.
    */
   private WeFiWiFiState m_lastWifiState;

   private ArrayList<DisconnectReasonHolder> m_list;
   /**
    * Scratch list reused by onTimerRun to collect survivors; it is swapped with m_list and
    * cleared, so it is empty between runs.
    */
   private ArrayList<DisconnectReasonHolder> m_tmpList;  

   
   public DisconnectReasonMgr(BehaviorMgrItf behaviorMgr) {
      super("DisconnectReasonTimer");
      m_behaviorMgr = behaviorMgr;
      m_list = new ArrayList<DisconnectReasonHolder> ();
      m_tmpList = new ArrayList<DisconnectReasonHolder> ();
   }

   /**
    * A null bssid acts as a wildcard, while ssid must match exactly, with TextUtils.equals
    * treating two nulls as equal. Example: a profile with null bssid and the AP's ssid returns
    * true whatever the AP's BSSID; a null AP always returns false.
    */
   private boolean getIsEqual (WeFiAPInfo ap, String bssid, String ssid) {
      boolean isEqual = false;
      if (ap != null) {
         String currBssid = ap.getBSSIDAsString();
         String currSsid = ap.getSSID();
         if ((bssid == null || TextUtils.equals(bssid, currBssid)) 
               && TextUtils.equals(ssid, currSsid)) {
            isEqual = true;
         }
      }
      return isEqual;
   }

   /**
    * Returns the first holder whose isMatch accepts ap and tmConnEnd, so passing -1 picks any
    * holder for that AP. With no match a new holder is appended, typed as a WiFi measurement when
    * ap is non-null and as a cellular one otherwise, so the result is never null.
    */
   private DisconnectReasonHolder getReasonHolder (WeFiAPInfo ap, long tmConnEnd) {
      DisconnectReasonHolder drh = null;
      for (DisconnectReasonHolder holder : m_list) {
         if (holder.isMatch(ap, tmConnEnd)) {
            drh = holder;
            break;
         }
      }
      if (drh == null) {
         int storageType = TStorageItemType.SIT_CELL_MEASUREMENT.getValue();
         if (ap != null) {//WiFi
            storageType = TStorageItemType.SIT_WIFI_MEASUREMENT.getValue();
         }
         drh = new DisconnectReasonHolder(storageType, ap);
         m_list.add(drh);
      } 
      return drh;
   }

   /**
    * Looking up with the real end time reuses a holder an earlier event created with -1, so its
    * recorded reason is kept and only upgraded here.
    */
   public void notifyDisconnect (long tmConnEnd, TDisconnectReason reason, WeFiAPInfo ap) {
      DisconnectReasonHolder drh = getReasonHolder(ap, tmConnEnd);
      // Set before the reason so the log line in setDisconnectReason shows the time, and so
      // onTimerRun will report this holder.
      drh.setLocalTmConnEnd(tmConnEnd);
      drh.setDisconnectReason(reason, ap);
      // After the wait, onTimerRun reports the holders that are old enough by then.
      WeFiThreadPool.scheduleOneTimeTask(this, DISCONNECT_REASON_WAIT_MAX_TM);
   }

   //////////////////////////////////////////
   //for DisconnectReasonMgr as listener  
   
   @Override
   public WeFiEventsLstnrType getType () {
      return WeFiEventsLstnrType.DISCONNECT_REASON;
   }

   @Override
   public void init (WeFiExtendedState currState) {
   }

   @Override
   public void initFailed (WeFiEventsInitFailedReason reason, String description) {
   }

   @Override
   public void onFirstRunAfterCrash (WeFiExtendedState currState) {
   }

   /**
    * Acts on DISABLING, or on DISABLED unless the previous state was DISABLING, so one disable
    * sequence is handled once. Both the active and previous AP get DSR_WIFI_DISABLED; null APs are
    * skipped, so no cellular holder is marked here.
    */
   @Override
   public void onWiFiStateChanged (WeFiExtendedState currState) {
      WeFiWiFiState newWiFiState = currState.getWiFiState();

      if ( (newWiFiState == WeFiWiFiState.DISABLED //do nothing if already was DISABLING
            && m_lastWifiState != WeFiWiFiState.DISABLING) 
              || newWiFiState == WeFiWiFiState.DISABLING) {
         WeFiAPInfo ap = currState.getActiveAP();
         if (ap != null) {
            DisconnectReasonHolder drh = getReasonHolder(ap, -1);
            drh.setDisconnectReason(TDisconnectReason.DSR_WIFI_DISABLED, ap);
         }
         WeFiAPInfo prevAp = currState.getPrevActiveAP();
         if (prevAp != null) {
            DisconnectReasonHolder drh = getReasonHolder(prevAp, -1);
            drh.setDisconnectReason(TDisconnectReason.DSR_WIFI_DISABLED, prevAp);
         }
      }
      // Updated on every call, including states that trigger nothing, so the DISABLING check
      // always compares with the immediately preceding state.
      m_lastWifiState = newWiFiState;
   }
   
   /**
    * The active AP may be null, in which case the reason lands on the cellular holder.
    */
   @Override
   public void onNewConnectionSelected (WeFiExtendedState currState, WefiReconnectReason reason) {
      WeFiAPInfo ap = currState.getActiveAP();
      DisconnectReasonHolder drh = getReasonHolder(ap, -1);
      TDisconnectReason disconnectReason = TDisconnectReason.DSR_UNKNOWN;
      switch (reason) {
         case CONNECTED_LOW_SIGNAL:
            disconnectReason = TDisconnectReason.DSR_LOW_SIGNAL;
            break;
         case CONNECTED_BAD_INTERNET_RESULT:
            disconnectReason = TDisconnectReason.DSR_BAD_INTERNET_RESULT;
            break;
         case CONNECTED_DEGREDATION:
            disconnectReason = TDisconnectReason.DSR_SERVICE_DEGRADATION;
            break;
         // Every other reconnect reason counts as finding better quality, the lowest-ranked known
         // reason, so it never overrides a more specific one already recorded.
         default: 
            disconnectReason = TDisconnectReason.DSR_FOUND_BETTER_QUALITY;
            break;
      }
      drh.setDisconnectReason(disconnectReason, ap);
   }

   @Override
   public void onCellServiceStateChanged (WeFiExtendedState currState) {
   }
   
   @Override
   public void onCellPhoneTypeChanged (WeFiExtendedState currState) {
   }

   /**
    * No null checks here: a null active or previous AP resolves to the cellular holder, so
    * airplane mode is recorded for cellular too; turning airplane mode off records nothing.
    */
   @Override
   public void onAirplaneModeChanged (WeFiExtendedState currState) {
      boolean isOn = currState.getAirplaneMode();
      if (isOn) {
         WeFiAPInfo ap = currState.getActiveAP();
         DisconnectReasonHolder drh = getReasonHolder(ap, -1);
         drh.setDisconnectReason(TDisconnectReason.DSR_AIRPLANE_MODE, ap);
         
         WeFiAPInfo prevAp = currState.getPrevActiveAP();
         drh = getReasonHolder(prevAp, -1);
         drh.setDisconnectReason(TDisconnectReason.DSR_AIRPLANE_MODE, prevAp);
      }
   }

   @Override
   public void onScreenStateChanged (WeFiExtendedState currState) {
   }

   @Override
   public void onServerStateChanged (WeFiExtendedState currState) {
   }

   @Override
   public void onCellDataStateChanged (WeFiExtendedState currState) {
   }

   /**
    * Only profiles removed by the user produce DSR_MANUAL_DISCONNECT. The previous AP is checked
    * before the active one, so when both match only the previous AP is marked; a profile matching
    * neither is ignored, and null entries are skipped.
    */
   @Override
   public void onProfilesChanged (WeFiExtendedState currState,
                                  WeFiApProfile[] updatedProfs) {
      for (WeFiApProfile updatedProf : updatedProfs) {
         if (updatedProf == null) {
            continue;
         }
         WeFiProfileChange change = updatedProf.getChange();
         WeFiApProfile.ERemovedBy removedBy = updatedProf.getRemovedBy();
         if (change == WeFiProfileChange.PROFILE_REMOVED && removedBy == WeFiApProfile.ERemovedBy.USER) {
            String bssid = updatedProf.getBssid();
            String ssid = updatedProf.getSsid();

            WeFiAPInfo ap = null;
            WeFiAPInfo prevAp = currState.getPrevActiveAP();
            if (getIsEqual(prevAp, bssid, ssid)) {
               ap = prevAp;
            } else {
               WeFiAPInfo currentAp = currState.getActiveAP();
               if (getIsEqual(currentAp, bssid, ssid)) {
                  ap = currentAp;
               }
            }

            if (ap != null) {
               DisconnectReasonHolder drh = getReasonHolder(ap, -1);
               drh.setDisconnectReason(TDisconnectReason.DSR_MANUAL_DISCONNECT, ap);
            }
         }
      }
   }

   @Override
   public void onBatteryStateChanged (WeFiExtendedState currState) {
   }

   @Override
   public void onRequestError (WeFiRequests request, ZennoViaResults result) {
   }

   @Override
   public void onQuit (WeFiExtendedState currState) {
   }

   @Override
   public void onCellTypeChanged (WeFiExtendedState currState) {
   }

   @Override
   public void onDataAvailableChanged (WeFiExtendedState currState) {
   }

   @Override
   public void onNewLocationFoundEvent (WeFiExtendedState currState) {
   }

   /**
    * A null active AP records degradation on the cellular holder.
    */
   @Override
   public void onDegradedService (WeFiExtendedState currState) {
      WeFiAPInfo ap = currState.getActiveAP();
      DisconnectReasonHolder drh = getReasonHolder(ap, -1);
      drh.setDisconnectReason(TDisconnectReason.DSR_SERVICE_DEGRADATION, ap);
   }
   
   @Override
   public void onScanReceived (WeFiExtendedState currState) {
   }

   @Override
   public void onSearchResponse (List<ZennoViaSearchResponse> networksInfo,
                                 boolean external) {
   }

   @Override
   public void onBehaviourRequestSent (String requestObjId,
                                       boolean isExternal) {
   }

   @Override
   public void onInternetResult (WeFiExtendedState currState) {
   }

   @Override
   public void onGetSessions (String currState) {
   }

   @Override
   public void onGetFileList (List<String> fileList) {
   }

   @Override
   public void onSoftwareUpdateReady (String version, final WeFiUpdateImportance updateImportance, long fileSize, String fileName, String url, int signature) {
   }

   @Override
   public void onCellLacChangedEvent (WeFiExtendedState currState) {
   }

   @Override
   public void onCellSidChangedEvent (WeFiExtendedState currState) {
   }

   @Override
   public void onCellIdChangedEvent (WeFiExtendedState currState) {
   }

   @Override
   public void onCellSignalStrengthChanged (WeFiExtendedState currState) {
   }

   @Override
   public void onConnectionModeChanged (WeFiExtendedState currState) {  
   }

   /**
    * Marks both the active and previous AP, each resolved through getReasonHolder, so a null one
    * maps to the cellular holder.
    */
   @Override
   public void onForeignConnectionAttemptDetected (WeFiExtendedState currState, String foreignSSID, String foreignBSSID) {
      WeFiAPInfo ap = currState.getActiveAP();
      WeFiAPInfo prevAp = currState.getPrevActiveAP();
      DisconnectReasonHolder drh = getReasonHolder(ap, -1);
      TDisconnectReason disconnectReason = TDisconnectReason.DSR_MANUAL_CONNECT_TO_ANOTHER;
      drh.setDisconnectReason(disconnectReason, ap);
      drh = getReasonHolder(prevAp, -1);
      drh.setDisconnectReason(disconnectReason, prevAp);
   }

   @Override
   public void onMeasurement (WeFiExtendedState currState, WeFiDataConnectionType connectionType) {
      
   }

   /**
    * Splits m_list by age: expired holders are removed, while younger ones are copied to m_tmpList
    * and survive to a later run.
    */
   @Override
   public void onTimerRun () {
      long now = WeFiTimeType.currentTimeMillis();
      
      DisconnectReasonHolder drh;
      for (Iterator<DisconnectReasonHolder> iterator = m_list.iterator(); iterator.hasNext();) {
         drh = iterator.next();
         // Strictly greater than the wait. Example: at now 10000, a holder created at 6500 (age
         // 3500) expires, while one created at 7000 (age exactly 3000) stays.
         if (now - drh.getCreationTime() > DISCONNECT_REASON_WAIT_MAX_TM) {
            WfDisconnectReason reason = drh.getWfDisconnectReason();
            if (reason.GetLocalTmConnEnd() != -1) {//only reasons with a known disconnect time are reported
               m_behaviorMgr.Notify(reason);
            }
            // Expired holders leave the list whether or not they were reported, so one whose end
            // time stayed -1 is discarded without notice.
            continue;
         }
         m_tmpList.add(drh);
      }
      // Swap instead of copying: survivors become m_list, and the old list is cleared so it is
      // empty for the next run.
      ArrayList<DisconnectReasonHolder> tmp = m_list;
      m_list = m_tmpList;
      m_tmpList = tmp;
      m_tmpList.clear();
   }

   @Override
   public void onPreferncesListUpdate (List<WeFiSpotPreference> prefs) {     
   }

   @Override
   public void onGetProfilesList (List<WeFiDetailedWiFiConf> preferredProfilesList) {
   }

   @Override
   public void onRealmListUpdate (List<WeFiOpnRealmInfo> realmList) {
      
   }

   @Override
   public void onServerConnectResult(WeFiExtendedState currState, boolean result) {
      
   }

   @Override
   public void onSettingsChange(WeFiExtendedState currState, SettingsProperties key, WeFiSettingsData value) {
      
   }

   @Override
   public void onGetWeFiTechState (String currState) {

   }

   @Override
   public void onSpeedTestPingFinished (SpeedTestData speedTestResult) {
   }

   @Override
   public void onSpeedTestUploadFinished (SpeedTestData speedTestResult) {
   }

   @Override
   public void onSpeedTestDownloadFinished (SpeedTestData speedTestResult) {
   }

   @Override
   public void onSpeedTestFinished (SpeedTestData speedTestResult) {
   }
   
   @Override
   public void onCommCacheDowloadStart() {
      
   }

   @Override
   public void onCommCacheAllDowloadComplete(ZennoViaCacheDownloadResult ucgDownloadResult) {
      
   }

   @Override
   public void CommCache_OnDowloadComplete(String wgDownloadedFilesStatus,
      String wgNotDownloadedFilesStatus, String moreFilesWaiting) {
      
   }

   @Override
   public void onAppTrafficMeasurement(WeFiExtendedState currState){
   }
   
   @Override
   public void onStatisticEventSent(WeFiStatEventsITF eventsInvestigator, WeFiExtendedState currState) {
      
   }

   @Override
   public void onUxtFileUploaded(String uxtFileName) {
      
   }

   @Override
   public void onCellDataActivityChanged(WeFiExtendedState currState) {
      
   }

   @Override
   public void onUGMUpdateFinished(WeFiExtendedState currState) {
      
   }

   @Override
   public void onAppChangeAction(WeFiAppChange change, String app, String version) {
      
   }

   @Override
   public void onWiMaxtateChanged(WeFiExtendedState currState) {
      
   }

   @Override
   public void onOpaNotificationChanged(WeFiExtendedState currState) {
      
   }
}
