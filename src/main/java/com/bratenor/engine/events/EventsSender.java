/*
 * Delivers one engine event to every registered listener as a pooled background task, choosing the
 * listener callback from the event kind. Each listener gets the shared state snapshot, or fields
 * pulled from the event data, or both. Each call is timed and wrapped so that an exception from
 * one listener is reported and the loop moves on to the next. When the logger's minimum level is 2
 * or lower, the run time of each listener is collected into a single verbose line, written after
 * all listeners have run.
 */
package com.bratenor.engine.events;

import android.util.Log;

import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.logs.LogUseCase;
import com.bratenor.engine.util.CrossConversion;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.event.WeFiEventsLstnr;
import com.bratenor.infra.event.WeFiEventsLstnrType;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiUpdateImportance;
import com.bratenor.sdk.common.WefiReconnectReason;
import com.bratenor.types.Bssid;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.log.Logger;
import com.bratenor.util.types.Ssid;

import java.util.EnumMap;

class EventsSender extends WeFiRunnable
{
  private final String TAG = "EventsSenderTAG";

  private WeFiEvents m_event;
  private WeFiExtendedState m_state;
  private EventsData m_data;
  /**
   * Listeners keyed by type. Iterating an EnumMap follows the declaration order of the key enum,
   * so listeners are always called in that order.
   */
  private EnumMap<WeFiEventsLstnrType, WeFiEventsLstnr> m_evntHndlrs;

  public EventsSender(WeFiEvents event, WeFiExtendedState state, EventsData data, EnumMap<WeFiEventsLstnrType, WeFiEventsLstnr> evntHndlrs)
  {
    // Public instances are always non-daemon; only the private constructor exposes the flag.
    this(event, state, data, evntHndlrs, false);
  }
  private EventsSender(WeFiEvents event, WeFiExtendedState state, EventsData data, EnumMap<WeFiEventsLstnrType, WeFiEventsLstnr> evntHndlrs, boolean isDaemon)
  {
    // The task is named after the event constant and queued on the GLOBAL_TASKS pool; a null event
    // throws here before any field is set.
    super(PoolExecutor.GLOBAL_TASKS, event.name(), isDaemon);
    m_event = event;
    m_state = state;
    m_data = data;
    m_evntHndlrs = evntHndlrs;
  }
  @Override
  public void onRun()
  {
    // Written to the Android log on every run, whatever the Logger level.
    Log.d(TAG, " event: "+m_event+", state: "+m_state);
    StringBuilder log = null;

    // The builder is only created at verbose levels; it being non-null later is the sole signal to
    // collect and print per-listener timings.
    if (Logger.getMinLogLevel()<=2)
    {
      LOG.v(">EventsSender: event=",m_event,", state=",m_state);
      log = new StringBuilder();
    }

    for (WeFiEventsLstnr lstnr : m_evntHndlrs.values())
    {
      // eTime stays 0 unless the listener returns normally, so the RT recorded for a throwing
      // listener is the negated start time, not a duration.
      long sTime = WeFiTimeType.localTimeInMillis(), eTime = 0;

      // Runs once per listener and sits outside the try, so m_state and m_data must be non-null
      // here or the whole loop stops with an exception.
      new LogUseCase().log("EventSender", "m_event = " + m_event + " state = " + m_state.toFullString() + " m_data = " + m_data.toString());
      // Per-listener guard: a failing callback is reported below and the remaining listeners still
      // receive the event.
      try
      {
        // Most cases forward only m_state; the rest read extra fields from m_data, which must hold
        // the ones matching this event.
        switch (m_event)
        {
          case AIRPLANE:
            lstnr.onAirplaneModeChanged(m_state);
            break;
          case CONNECTION_MODE:
            lstnr.onConnectionModeChanged(m_state);
            break;
          case CELL_DATA_ACTIVITY:
            lstnr.onCellDataActivityChanged(m_state);
            break;
          case CELL_DATA_STATE:
            lstnr.onCellDataStateChanged(m_state);
            break;
          case CELL_ID:
            lstnr.onCellIdChangedEvent(m_state);
            break;
          case CELL_LAC:
            lstnr.onCellLacChangedEvent(m_state);
            break;
          case CELL_SID:
            lstnr.onCellSidChangedEvent(m_state);
            break;
          case CELL_SERVICE_STATE:
            lstnr.onCellServiceStateChanged(m_state);
            break;
          case CELL_SIGNAL_STRENGTH:
            lstnr.onCellSignalStrengthChanged(m_state);
            break;
          case CELL_TYPE:
            lstnr.onCellTypeChanged(m_state);
            break;
          case CELLPHONE_TYPE:
            lstnr.onCellPhoneTypeChanged(m_state);
            break;
          case NEW_LOCATION_FOUND:
            lstnr.onNewLocationFoundEvent(m_state);
            break;
          case QUIT:
            lstnr.onQuit(m_state);
            break;
          case SCAN:
            lstnr.onScanReceived(m_state);
            break;
          case SCREEN_STATE:
            lstnr.onScreenStateChanged(m_state);
            break;
          case SERVER_CONNECT_RESULT:
            // The connect outcome comes from the data, not from the state.
            lstnr.onServerConnectResult(m_state, m_data.isSrvrConnectSuccess());
            break;
          case SERVER_STATE:
            lstnr.onServerStateChanged(m_state);
            break;
          case WIFI_STATE:
            lstnr.onWiFiStateChanged(m_state);
            break;
          case FIRST_RUN_AFTER_CRASH:
            lstnr.onFirstRunAfterCrash(m_state);
            break;
          case MEASUREMENT:
            lstnr.onMeasurement(m_state,
                    m_data.getMeasuredInterface());
            break;
          case VERSION_UPDATE_READY:
            // Takes no state at all; all six update fields are read from the data and passed
            // unchanged.
            String fullPath = m_data.getVersionUpdateFullPath();
            WeFiUpdateImportance importance = m_data.getUpdateImportance();
            long versionNumber = m_data.getVersionUpdateNumber();
            String title = m_data.getVersionUpdateTitle();
            String description = m_data.getVersionUpdateDescription();
            int size = m_data.getVersionUpdateSize();
            lstnr.onSoftwareUpdateReady(fullPath, importance, versionNumber, title, description, size);
            break;
          case SETTINGS_CHANGE:
            lstnr.onSettingsChange(m_state,
                    m_data.getSettingProperty(),
                    m_data.getSettingData());
            break;
          case MOBILE_DATA_ENABLED:
            lstnr.onDataAvailableChanged(m_state);
            break;
          case BATTERY_STATE:
            lstnr.onBatteryStateChanged(m_state);
            break;
          case FOREIGN_CONNECTION_ATTEMPT:
          {
            // The only case that checks m_data for null; missing BSSID or SSID values reach the
            // listener as null strings.
            String bssid = null;
            String ssid = null;
            if (null != m_data)
            {
              Bssid tmp = m_data.getForeignBssid();
              if (null != tmp)
              {
                bssid = tmp.toString();
              }
              Ssid tmpSsid = m_data.getForeignSsid();
              if (null != tmpSsid)
              {
                ssid = tmpSsid.toString();
              }
            }
            lstnr.onForeignConnectionAttemptDetected(m_state, bssid, ssid);
            break;
          }
          case PROFILES_CHANGED:
            lstnr.onProfilesChanged(m_state, m_data.getChangedProfiles());
            break;
          case GET_PROFILES_LIST:
            lstnr.onGetProfilesList(m_data.getProfilesList());
            break;
          case WIMAX_STATE:
            lstnr.onWiMaxtateChanged(m_state);
            break;
          case WEFI_INIT_FAILED:
          {
            // The reason code is turned into readable text through the singleton service context,
            // and the listener gets both the code and the text.
            String initFailreStr = SingleServiceContext.getInstance().getInitFailDescription(m_data.getInitFailReason());
            lstnr.initFailed(m_data.getInitFailReason(), initFailreStr);
            break;
          }
          case STATISTICS_EVENT:
            lstnr.onStatisticEventSent(m_data.getStatisticEvent(), m_state);
            break;
          case COMM_CACHE_DOWNLOAD_STARTED:
            lstnr.onCommCacheDowloadStart();
            break;
          case COMM_CACHE_DOWNLOAD_COMPLETED:
            // The raw cache result is converted to the listener-facing type before delivery.
            lstnr.onCommCacheAllDowloadComplete(CrossConversion.fromTCommCacheDownloadResult(m_data.getCacheRes()));
            break;
          case COMM_CACHE_FILE_DOWNLOAD_RESULT:
            lstnr.CommCache_OnDowloadComplete(m_data.getCommCacheFileName(), m_data.getCommCacheFullPath(), m_data.getCommCacheHttpResult());
            break;
          case UGM_UPDATE_FINISHED:
          {
            // Writes into the shared state object itself, once per listener, so the flag is also
            // seen by anything else holding this state.
            m_state.setIsUgmSuccess(m_data.isUgmSuccess());
            lstnr.onUGMUpdateFinished(m_state);
            break;
          }
          case REALM_LIST_UPDATE:
          {
            lstnr.onRealmListUpdate(m_data.getWefiOpnRealmList());
            break;
          }
          case APP_TRAFFIC_MEASUREMENT:
          {
            lstnr.onAppTrafficMeasurement(m_state);
            break;
          }
          case PREFERENCES_LIST_UPDATE:
            lstnr.onPreferncesListUpdate(m_data.getWefiPrefList());
            break;
          case OPA_NOTIFICATION_CHANGED:
            lstnr.onOpaNotificationChanged(m_state);
            break;
          case INTERNET_RESULT:
            lstnr.onInternetResult(m_state);
            break;
          case APP_CHANGE_ACTION:
            lstnr.onAppChangeAction(m_data.getAppAction(), m_data.getAppChangeName(), m_data.getAppChangeVersion());
            break;
          case BEHAVIOUR_REQUEST_SENT:
            // Read from preferences at delivery time for each listener, so a change between
            // listeners is picked up.
            boolean sendBehaviorFtp = EnginePrefs.getInstance().getSendBehaviorFtp();
            lstnr.onBehaviourRequestSent(m_data.getBehaviourReqJsonStr(), sendBehaviorFtp);
            break;
          case UXT_FILE_UPLOADED:
            lstnr.onUxtFileUploaded(m_data.getUxtFileName());
            break;
          case NEW_CONNECTION_SELECTED:
            WefiReconnectReason reason = m_data.getReconnectReason();
            lstnr.onNewConnectionSelected(m_state, reason);
            break;
          case DEGRADED_SERVICE:
            lstnr.onDegradedService(m_state);
            break;

          default:
            // An event kind with no case reaches no listener; only this error is logged.
            LOG.e("Event: ", m_event, " has no matching event method!");
            break;
        }
        // end time is only taken when the listener returned normally
        eTime = WeFiTimeType.localTimeInMillis();
      }
      catch (Exception e)
      {
        // Only Exception subclasses are caught and reported, not rethrown; an Error still escapes
        // and ends the loop.
        ErrorReportsMngr.errorReport(e);
      }
      if (log!=null)
      {
        // Appends an entry such as "a.b.Listener RT=12," where 12 is milliseconds between start
        // and end of that listener's call.
        log.append(lstnr.getClass().getName()).append(" RT=").append(eTime - sTime).append(",");
      }
    }
    // One summary line after every listener has run, only at verbose levels.
    if (log!=null)
      LOG.v("done sending event: ",m_event,": ",log);
  }
}
