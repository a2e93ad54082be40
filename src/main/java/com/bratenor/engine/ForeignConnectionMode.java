/*
 * Tracks a WiFi network treated as foreign, by SSID and BSSID, and returns the engine to an
 * automatic mode once that connection ends. When an IP is being obtained,
 * validateCurrForeignAttempt adopts the connected network if it differs from the tracked one, then
 * disables every other saved network. While the screen is on and WiFi is connected,
 * doPollingActionsOnEngineCore and onScreenStateChanged keep those other networks disabled. On
 * disconnect, the switch back happens at once with the screen off; with the screen on,
 * BackToAutoTimer delays it and keeps postponing it while the WiFi settings screen is visible.
 */
package com.bratenor.engine;

import com.bratenor.core.ConnPickerItemItf;
import com.bratenor.datapolling.permissions.PermissionType;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.os.events.OSState;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.WeFiConnectionModeType;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.types.Bssid;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TUpdateImportance;
import com.bratenor.util.infra.Global;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.WeFiThreadPool;
import com.bratenor.util.infra.WeFiTimerTask;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.types.Ssid;

import srvr.TDravaNoResult;

import wefi.cl.ReqBehaviorV10;

public class ForeignConnectionMode extends BaseConnectionMode
{
   
   /**
    * Gap of 15 000 that doPollingActionsOnEngineCore requires between sequenceId and the time
    * returned by disableAllProfilesExceptCurrTime before it disables other networks again.
    */
   private static final long DISABLE_ALL_NETWORKS_WHEN_CONNECTED_INTERVAL = 15*1000;

   /**
    * Delay of 4000 passed to scheduleOneTimeTask each time a BackToAutoTimer is scheduled or
    * rescheduled.
    */
   private static final long SWITCH_BACK_TO_AUTO = 4*1000;

   /**
    * Tracked foreign BSSID, set by the constructor, onForeignConnectionAttemptDetected and
    * validateCurrForeignAttempt; it is not cleared on disconnect.
    */
   private Bssid  m_foreignBssid;

   /**
    * Tracked foreign SSID, nulled in onDisconnected so that the next validateCurrForeignAttempt
    * adopts whatever network is then connected.
    */
   private Ssid   m_foreignSsid;

   /**
    * One-shot task that decides whether foreign mode can end; each reschedule creates a new
    * instance.
    */
   public class BackToAutoTimer extends WeFiTimerTask
   {

      public BackToAutoTimer()
      {
         super("BackToAutoTimer");
      }

      @Override
      public void onTimerRun()
      {
         WeFiConnectionModeType currConnMode = m_engnCtx.currConnMode().type();
         WiFiState wifiState = m_engnCtx.osState().wifiState();
         
         WeFiRunnable.LOG.i("BackToAutoTimer: currMode=", currConnMode, ", WiFiState=" ,wifiState);
         // If another mode has already replaced FOREIGN, the timer ends without rescheduling or
         // switching.
         if( currConnMode == WeFiConnectionModeType.FOREIGN )
         {
            String topCls = SingleWeFiApp.getInstance().getCurrentActivity();            
            // While the WiFi settings activity is on top and the screen is on, the switch is
            // postponed by another 4000 and checked again, for as long as both stay true.
            if(BaseUtilExt.isWifiSettingActivity(topCls) && m_engnCtx.osState().screenIsOn() )
            {
               WeFiRunnable.LOG.d("BackToAutoTimer: wifi settings activity open ",  topCls);
               
               WeFiTimerTask tsk = new BackToAutoTimer();
               WeFiThreadPool.scheduleOneTimeTask(tsk, SWITCH_BACK_TO_AUTO);
               
            } else if(wifiState == WiFiState.DISCONNECTED)
            {
               // Only a DISCONNECTED state triggers the switch, which runs on the ENGINE_CORE pool
               // rather than the timer thread; any other state ends the timer and leaves foreign
               // mode in place.
               new WeFiRunnable(PoolExecutor.ENGINE_CORE, "switchBackToAutoMode")
               {
                  @Override
                  public void onRun()
                  {
                     invokeSwitchBackToAuto(ForeignConnectionMode.this);
                  }
               }.submitOnThreadPool();
         
            } 
         }
      }
      
      
   }
   
   public ForeignConnectionMode(EngineContext ctx, Ssid fSsid, Bssid fBssid)
   {
      super(ctx);
      m_foreignBssid = fBssid;
      m_foreignSsid = fSsid;
   }

   @Override
   public void doModeSwitch(EngineContext newContext)
   {
      // Only logs the tracked spot; newContext is not used.
      LOG.d("ForeignConnectionMode to spot: ", m_foreignSsid, " ", m_foreignBssid);
   }

   /**
    * Tells whether measurements should be done when we don't have internet
    */
   @Override
   public boolean doMeasurementsWhenNoInternet()
   {
      // Foreign mode always allows measurements without internet.
      return true;
   }

   @Override
   public void onAssociating()
   {
      super.onAssociating();
   }

   /**
    * The WiFi is connected, internet is built
    */
   @Override
   public void onConnected()
   {
      super.onConnected();
      // After the base handling, prohibited profiles are removed once the connection is up.
      removeProhibitedProfiles();      
   }

   @Override
   public void onScreenStateChanged(OSState osState)
   {
      WiFiCommands  wifiCommands = OsObjects.factory().wifiCmds();
      // With the screen on and WiFi connected, all networks except the current one are disabled.
      if(m_engnCtx.osState().screenIsOn() && wifiCommands.isConnected())
      {
         disableAllNetworksExceptCurrent();
      }
      
      // This check is independent of the first one: whenever the screen is off, predefined
      // profiles are created if needed, whatever the connection state.
      if(!m_engnCtx.osState().screenIsOn())
      {
         createPredefinedProfilesIfNeeded();
      }
   }

   @Override
   public void onScreenLockChanged(boolean isLocked)
   {}

   @Override
   public void onCellProviderChanged(boolean canDoCellMeasurements)
   {}

   /**
    * The foreign mode was removed - switch back to automatic
    */
   @Override
   public void onDisabled()
   {
      super.onDisabled();
      // Disabling foreign mode always chooses and queues an automatic mode.
      switchBackToAuto();
   }

   @Override
   public void onCellServiceStateChanged(OSState osState)
   {}

   @Override
   public void onCellDataActivityChanged(OSState osState)
   {}

   @Override
   public void onCellTypeChanged(OSState osState)
   {}

   @Override
   public void onCellPhoneTypeChanged(OSState osState)
   {}

   /**
    * We disconnected from a foreign WiFi - switch back to auto
    */
   @Override
   public void onDisconnected()
   {
      super.onDisconnected();
      
      if(m_foreignSsid != null)
      {
         m_foreignSsid = null;
      }
     
      // With the screen on, the switch waits for BackToAutoTimer; with it off, there is no delay.
      if(m_engnCtx.osState().screenIsOn())
      {
         WeFiTimerTask tsk = new BackToAutoTimer();
         WeFiThreadPool.scheduleOneTimeTask(tsk, SWITCH_BACK_TO_AUTO);
      }
      else
      {
         switchBackToAuto();
      }
   }
   
   @Override
   public void onObtainingIp()
   {
      super.onObtainingIp();
      
      // Runs before the permission check, so the tracked spot is refreshed and other networks are
      // disabled even without scan permission.
      validateCurrForeignAttempt();
      
      if(PermissionType.canReceiveScan())
      {
         WiFiCommands  wifiCmds   = OsObjects.factory().wifiCmds();
         // Prohibited profiles are removed only when scan results can be received.
         wifiCmds.removeProhibitedProfiles();
      }
   }

   @Override
   public void DravaNo_OnBehaviourRequestSent(ReqBehaviorV10 behaviorRequest)
   {}

   @Override
   public void DravaNo_OnFinalResult(TDravaNoResult tDravaNoResultOpt)
   {}

   @Override
   public void DravaNo_OnScanInterval(int scanIntervalMillis)
   {}

   @Override
   public void DravaNo_OnLogConfig(long bfields)
   {}

   @Override
   public void DravaNo_OnLatencyHost(String latencyHost)
   {}

   @Override
   public void DravaNo_OnCommercialRequest(String deviceId, boolean useAggresiveConnectivity)
   {}

   @Override
   public void DravaNo_OnNewSessionId(String sessionId)
   {}

   @Override
   public void DravaNo_OnVersionDownloadStart()
   {}

   @Override
   public void DravaNo_OnVersionDownloadSizeFound(int sizeToDownlload)
   {}

   @Override
   public void DravaNo_OnVersionDownloadProgress(int bytesDownloaded)
   {}

   @Override
   public void DravaNo_OnVersionDownloadCompleted(boolean sucesfully)
   {}

   @Override
   public void DravaNo_OnNewVersionAvailable(String URL, long size, TUpdateImportance impotance, String sha1, String newVersion, int versionCodeInt)
   {}

   @Override
   public void DravaNo_OnDownloadedVersionNoLongerAvailable()
   {}

   @Override
   public WeFiConnectionModeType type()
   {
      return WeFiConnectionModeType.FOREIGN;
   }

   @Override
   public void sendStatisticsEvent(WeFiStatEventsITF weFiStatEvents)
   {
   }

  

   @Override
   public void onSettingsChanged(SettingsProperties property, WeFiSettingsData value)
   {}

  @Override
   public void onForeignConnectionAttemptDetected(Ssid foreignSsid, Bssid foreignBssid)
   {      
      super.onForeignConnectionAttemptDetected(foreignSsid, foreignBssid);
      // A newly detected attempt replaces both tracked values, even while already in foreign mode.
      m_foreignBssid = foreignBssid;
      m_foreignSsid = foreignSsid;
      SingleWeFiApp.debugToast(true, "Consecutive Foreign: "+m_foreignSsid);
   }
  
   @Override
   public void onNewScanArrived(ConnPickerItemItf result)
   {}

   @Override
   public void ApMgr_ShouldDisconnectFromSpot()
   {}

   @Override
   public WfUnknownItf ApMgr_CreateSharedOpaque(TBeaconType beaconType, Ssid ssid, TEncMode encMode, WfUnknownItf collectorData)
   {
      return null;
   }

   @Override
   public WfUnknownItf ApMgr_CreateBssidSpecificOpaque(Bssid bssid, WfUnknownItf collectorData)
   {
      return null;
   }

   @Override
   public void doPollingActionsOnEngineCore(long sequenceId)
   {
      super.doPollingActionsOnEngineCore(sequenceId);
      
      // Without scan permission, polling does nothing beyond the base class.
      if( !PermissionType.canReceiveScan() )
      {
         return ; // Don't have sufficient permissions
      }
      
      WiFiCommands  wifiCommands = OsObjects.factory().wifiCmds();
      long disableAllProfilesExceptCurrTime = wifiCommands.disableAllProfilesExceptCurrTime();

      // Example: sequenceId 40000 and last disable time 20000 give 20000 > 15000, so networks are
      // disabled again if the screen is on and WiFi is connected; a last time of 30000 gives
      // 10000, so nothing happens.
      if( ((sequenceId - disableAllProfilesExceptCurrTime) > DISABLE_ALL_NETWORKS_WHEN_CONNECTED_INTERVAL ) && m_engnCtx.osState().screenIsOn() && wifiCommands.isConnected() )
      {
         disableAllNetworksExceptCurrent();
      }
   }
   
   private void validateCurrForeignAttempt()
   {
      WiFiCommands  wifiCmds   = OsObjects.factory().wifiCmds();
      
      Ssid newSsid = wifiCmds.getConnectedSSID();
      
      try{ 
         // An empty connected SSID keeps the tracked values unchanged; a non-empty one that
         // differs, including when the tracked SSID is null, replaces both SSID and BSSID.
         if(!Global.isEmpty(newSsid))
         {
            if( ! newSsid.equals(m_foreignSsid) )
            {
               m_foreignBssid = wifiCmds.getConnectedBSSID();
               m_foreignSsid = newSsid;
               SingleWeFiApp.debugToast(true, "Consecutive Foreign: "+m_foreignSsid);
            }
         }
      }catch(Exception ex){
         // On an exception, the connected BSSID and SSID are adopted anyway, whether or not they
         // match.
         LOG.e("validateCurrForeignAttempt() Exception");
         m_foreignBssid = wifiCmds.getConnectedBSSID();
         m_foreignSsid = newSsid;         
      }   
      // Runs on every path, including an empty SSID or an exception.
      disableAllNetworksExceptCurrent();      
   }

   /**
    * Static entry point used by BackToAutoTimer's runnable to reach the private switchBackToAuto.
    */
   public static void invokeSwitchBackToAuto(ForeignConnectionMode foreignConnectionMode)
   {
      foreignConnectionMode.switchBackToAuto();

   }
   
   private void switchBackToAuto()
   {
      // Screen on gives AutoOnScreenOnConnectionMode; screen off gives
      // AutoOnScreenOffConnectionMode if background connectivity is enabled in EnginePrefs,
      // otherwise PassiveAutoOnScreenOffConnectionMode.
      BaseConnectionMode autoConnMode = null;
      
      if( m_engnCtx.osState().screenIsOn() )
      {
         autoConnMode = new AutoOnScreenOnConnectionMode(m_engnCtx, false);
      }
      else
      {
         if(EnginePrefs.getInstance().getBackgroundConnectivityEnabled())
           autoConnMode = new AutoOnScreenOffConnectionMode(m_engnCtx, false);
         else
           autoConnMode = new PassiveAutoOnScreenOffConnectionMode(m_engnCtx);
      }
      
      SingleWeFiApp.debugToast(true, "returning to "+autoConnMode.type());
      // The mode is not switched here; the chosen mode is handed to the engine context as the next
      // mode.
      m_engnCtx.setNextConnMode(autoConnMode);
   }

}
