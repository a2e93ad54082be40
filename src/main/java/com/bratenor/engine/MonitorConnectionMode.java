/*
 * Connection mode of type MONITOR that takes no action on any event it receives. Apart from the
 * base constructor, its overrides do one of three things: they have empty bodies, report false for
 * measurements without internet, or return null for the two opaque-object factories. Unlike
 * ForeignConnectionMode, its onConnected and onForeignConnectionAttemptDetected do not call the
 * base class, so the base handling for those events never runs in this mode.
 */
package com.bratenor.engine;

import com.bratenor.core.ConnPickerItemItf;
import com.bratenor.engine.os.events.OSState;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.WeFiConnectionModeType;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.types.Bssid;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TUpdateImportance;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.types.Ssid;

import srvr.TDravaNoResult;

import wefi.cl.ReqBehaviorV10;

public class MonitorConnectionMode extends BaseConnectionMode
{

   /**
    * All setup is done by BaseConnectionMode with the given context; this class keeps no state of
    * its own.
    */
   public MonitorConnectionMode(EngineContext ctx)
   {
      super(ctx);;
   }

   /**
    * Switching into this mode does nothing; newContext is ignored.
    */
   @Override
   public void doModeSwitch(EngineContext newContext)   
   {
   }

   /**
    * Tells whether measurements should be done when we don't have internet
    */
   @Override
   public boolean doMeasurementsWhenNoInternet(){ return false; }

   /**
    * The WiFi is connected, internet is built
    */
   @Override
   public void onConnected(){}

   
   @Override
   public void onScreenStateChanged(OSState osState) {}

   @Override
   public void onScreenLockChanged(boolean isLocked) {}

   @Override
   public void onCellProviderChanged(boolean canDoCellMeasurements) {}

   @Override
   public void onCellServiceStateChanged(OSState osState){}

   @Override
   public void onCellDataActivityChanged(OSState osState){}

   @Override
   public void onCellTypeChanged(OSState osState){}

   @Override
   public void onCellPhoneTypeChanged(OSState osState){}

   
   /**
    * Overridden without calling the base class, so quitting runs nothing in this mode.
    */
   @Override
   public void onWeFiQuit()
   {
   }
   
   @Override
   public void DravaNo_OnBehaviourRequestSent(ReqBehaviorV10 behaviorRequest){}

   @Override
   public void DravaNo_OnFinalResult(TDravaNoResult tDravaNoResultOpt){}

   @Override
   public void DravaNo_OnScanInterval(int scanIntervalMillis){}

   @Override
   public void DravaNo_OnLogConfig(long bfields){}

   @Override
   public void DravaNo_OnLatencyHost(String latencyHost){}

   @Override
   public void DravaNo_OnCommercialRequest(String deviceId, boolean useAggresiveConnectivity){}

   @Override
   public void DravaNo_OnNewSessionId(String sessionId){}

   @Override
   public void DravaNo_OnVersionDownloadStart(){}

   @Override
   public void DravaNo_OnVersionDownloadSizeFound(int sizeToDownlload){}

   @Override
   public void DravaNo_OnVersionDownloadProgress(int bytesDownloaded){}

   @Override
   public void DravaNo_OnVersionDownloadCompleted(boolean sucesfully){}

   @Override
   public void DravaNo_OnNewVersionAvailable(String URL, long size, TUpdateImportance impotance, String sha1, String newVersion, int versionCodeInt){}

   @Override
   public void DravaNo_OnDownloadedVersionNoLongerAvailable(){}

   /**
    * Identifies this mode as MONITOR to code that checks the current mode's type.
    */
   @Override
   public WeFiConnectionModeType type(){ return  WeFiConnectionModeType.MONITOR; }

   @Override
   public void sendStatisticsEvent(WeFiStatEventsITF weFiStatEvents){}

   
   @Override
   public void onSettingsChanged(SettingsProperties property, WeFiSettingsData value)
   {
      
   }
   
   /**
    * The detected SSID and BSSID are dropped; nothing is recorded or forwarded.
    */
   @Override 
   public void onForeignConnectionAttemptDetected(Ssid foreignSsid, Bssid foreignBssid){ }
      
   @Override
   public void onNewScanArrived(ConnPickerItemItf result)
   {}
   
   @Override
   public void ApMgr_ShouldDisconnectFromSpot()
   {}

   @Override
   public WfUnknownItf ApMgr_CreateSharedOpaque(TBeaconType beaconType, Ssid ssid, TEncMode encMode, WfUnknownItf collectorData)
   {
      // Callers get null instead of a shared opaque object.
      return null;
   }

   @Override
   public WfUnknownItf ApMgr_CreateBssidSpecificOpaque(Bssid bssid, WfUnknownItf collectorData)
   {
      // Callers get null instead of a BSSID-specific opaque object.
      return null;
   }
}
