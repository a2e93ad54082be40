/*
 * Gathers engine callbacks, refreshes one shared WeFiExtendedState snapshot plus an EventsData
 * payload, and dispatches a typed event to listeners registered by type. Most callbacks call
 * activateStateLogic, which rebuilds the snapshot through buildState from the engine context, OS
 * state, preferences and singletons, and then call sendEvent. sendEvent bumps the state ID,
 * shallow-clones state and payload, and hands them to an EventsSender. That sender runs inline for
 * QUIT and on a thread pool for every other event. init must supply the EngineContext before any
 * callback that reads it, and until onEngineInitComplete has initialized the listeners, sendEvent
 * drops every event except init failure and first run after crash.
 */
package com.bratenor.engine.events;

import notif.WfNotification;

import android.net.NetworkInfo;
import android.util.Log;

import cache.type.TCommCacheDownloadResult;

import com.bratenor.core.WfWiFiAvailabilityItf;
import com.bratenor.core.sys.WfWiFiControllerDataItf;
import com.bratenor.core.sys.WfWiFiSwitchOffDataItf;
import com.bratenor.core.sys.WfWiFiSwitchOnDataItf;
import com.bratenor.core.sys.WfWiFiSwitchReasonItf;
import com.bratenor.core.sys.WfWiFiSwitchRestrictionItf;
import com.bratenor.engine.EngineContext;
import com.bratenor.engine.EngineEventsLstnr;
import com.bratenor.engine.TrafficData;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.logs.LogUseCase;
import com.bratenor.engine.statistics.TrafficCounter;
import com.bratenor.engine.util.CrossConversion;
import com.bratenor.engine.util.General;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.event.WeFiEventsInitFailedReason;
import com.bratenor.infra.event.WeFiEventsLstnr;
import com.bratenor.infra.event.WeFiEventsLstnrType;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.TrafficMeasurement;
import com.bratenor.sdk.common.ZennoViaInternetStatus;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.sdk.common.WeFiAppChange;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiConnectionModeType;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.sdk.common.WeFiDetailedWiFiConf;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiOpaNotifData;
import com.bratenor.sdk.common.WeFiOpnInfo;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiServerState;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.sdk.common.WeFiUpdateImportance;
import com.bratenor.sdk.common.WeFiWiFiState;
import com.bratenor.sdk.common.WeFiWimaxInfo;
import com.bratenor.sdk.common.WefiReconnectReason;
import com.bratenor.types.Bssid;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.types.Ssid;

import app.uxt.ValueSource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds list of events handlers and fires events accross them
 */
public class EventsHandler implements EngineEventsLstnr
{
    private static final LoggerWrapper  LOG                      = LoggerWrapper.getLogger (LogSection.EVNTS_HNDLR);
    /**
     * Set only by init and read by nearly every callback, so init has to run before the first
     * engine callback that builds state.
     */
    private EngineContext               m_engnCtx;
    /**
     * Turned true only at the very end of onEngineInitComplete, after every listener got init; it
     * gates both sendEvent and the immediate init in add.
     */
    private boolean                     m_engineInitCompleteCalled = false;
    /**
     * Keyed by listener type, so at most one listener per type exists; adding another of the same
     * type replaces the earlier one, and remove works by type alone.
     */
    private EnumMap<WeFiEventsLstnrType, WeFiEventsLstnr> m_evntHndlrs = new EnumMap<WeFiEventsLstnrType, WeFiEventsLstnr>(WeFiEventsLstnrType.class);
    /**
     * The one snapshot that every callback updates in place; listeners never get this object from
     * sendEvent, only shallow clones of it, though add and onEngineInitComplete pass it to init
     * directly.
     */
    private final WeFiExtendedState     m_state                  = new WeFiExtendedState();
    /**
     * Payload for event-specific values; nothing in this class resets it, so a field set for one
     * event is still present in the clones sent with later, unrelated events.
     */
    private EventsData                  m_eventsData             = new EventsData();
    /**
     * Tag for the android Log call in onWiFiStateChanged, separate from the LOG wrapper.
     */
    private static final String TAG = "EventsHandlerTAG";

    public EventsHandler()
    {
    }

    /**
     * Logs the engine context, rebuilds the snapshot and logs WiMAX network info when both info
     * objects exist. Any exception is reported and swallowed, so the caller's sendEvent still runs
     * with a state that may be only partly rebuilt.
     */
    private void activateStateLogic()
    {
        try
        {
            logState (">WeFiState=");
        
            if(m_state!=null){
                buildState();
                WeFiWimaxInfo wimaxInfo = m_state.getWiMaxInfo();
                NetworkInfo wimaxNI =null;
                if(wimaxInfo!=null)
                    wimaxNI = wimaxInfo.getWimaxNetworkInfo();
            
                if(wimaxNI !=null )
                    LOG.i( ">WimaxState=", wimaxNI );
            }
        }
        catch( Exception e )
        {
            ErrorReportsMngr.errorReport(e);
        }
    }

    /**
     * Copies current values into m_state field by field. setActiveAp runs first because it
     * compares the new active AP with the one still stored from the previous build.
     */
    private void buildState()
    {
        new LogUseCase().log("EventsHandler", "m_state = " + m_state.toFullString());
        setActiveAp();
        m_state.setStayingOnCell( m_engnCtx.engineState().stayingOnCell() );
        m_state.setConnectionMode( m_engnCtx.currConnMode().type() );
        //Extract WeAND SDK Server State
        WeFiServerState serverState = CrossConversion.fromTDravaNoProgress( m_engnCtx.engineState().srvrState() );
        m_state.setServerState( serverState );
        m_state.setUserId( m_engnCtx.cpBridge().userId() );
        m_state.setWeFiDeviceId( m_engnCtx.cpBridge().clientId() );
        m_state.setSubscriberId( OsObjects.factory().userId() );
        WeFiWiFiState wState = calcConnection();
        m_state.setWiFiState( wState );
        ZennoViaInternetStatus inetRes = m_engnCtx.engineState().inetRes();
        // An internet result is kept only for a connected Wi-Fi state that calcConnection turned
        // into INTERNET or NO_INTERNET, and only when shouldInetProgressBeReported allows it.
        // Every other state, CHECKING_INTERNET included, resets the stored result to
        // WF_INTERNET_UNKNOWN.
        if ( wState == WeFiWiFiState.NO_INTERNET ||
             wState == WeFiWiFiState.INTERNET )
        {
            if ( shouldInetProgressBeReported() )
                m_state.setInetRes( inetRes );
        }
        else
            m_state.setInetRes( ZennoViaInternetStatus.WF_INTERNET_UNKNOWN );
        m_state.setAirplaneMode(m_engnCtx.osState().airplaneMode());
        m_state.setWeFiLocation( m_engnCtx.engineState().getLocation() );
        m_state.setSceenIsOn( m_engnCtx.osState().screenIsOn() );
        m_state.setConnectEndReason( m_engnCtx.engineState().connectEndReason() );
        //The list of visible Access Points in this location.
        ArrayList<AccessPointItf> visibleAps = m_engnCtx.apMan().apList();


        // Only the null or empty case is written here; a non-empty visible list is left as
        // onScanReceived last set it.
        if((visibleAps == null)||(m_engnCtx.apMan().apList().size()==0))
        {
            m_state.setVisibleAPList(new WeFiAPInfo[0]);
        }

        m_state.setBatteryInfo (m_engnCtx.osState().batteryInfo());
        m_state.setWiMaxInfo(m_engnCtx.osState().wimaxInfo());
        m_state.setLocationProviders( SingleServiceContext.getInstance().locationProviders() );
        m_state.setActiveCell( m_engnCtx.osState().cellInfo() );
        cloneWiFiAvailability();
        m_state.setHomeAffinityDefined( m_engnCtx.cpBridge().wasHomeAffinityDefined() );
        m_state.setPolicyId(EnginePrefs.getInstance().getWfPolicyId());
        setRealmListSize();
        m_state.setLastSuspendTime(EnginePrefs.getInstance().getWfAutomaticWiFiOnSuspendTime());
        // The engine-context dump, the switch restriction text, the mode string and the UXT
        // timestamp are filled in only while the tech-application preference is on; otherwise they
        // keep whatever values they had.
        if (EnginePrefs.getInstance().getIsTechApplicationActive()) {
            m_state.setEngineContextData( m_engnCtx.toString() );
            m_state.setBatteryOptimizationStatus(getWiFiSwitchRestrictionsAndReasonsString());
            m_state.setCurrnetMode(m_engnCtx.currConnMode().toString());
            ValueSource uxtTimestamp = m_engnCtx.cpBridge().behaviorMgr().GetUxtReadOnly();
            m_state.setUxtTimestamp(uxtTimestamp.getValue());
        }
        m_state.setInstallationTag(EnginePrefs.getInstance().getInstallationTag());
        m_state.setServerId(EnginePrefs.getInstance().getWfServerId());
        m_state.setOtherManagerInstalled(SingleServiceContext.getInstance().getOtherManagerInstalled());
        m_state.setSprintCmInstalled(SingleServiceContext.getInstance().getSprintCmInstalled());

        // The preference is an int, and only exactly 1 counts as approval; 0, -1 or any other
        // value gives false.
        boolean userApproval = (EnginePrefs.getInstance().getWfUserApprovalForAcceptTerms() == 1)? true: false;
        m_state.setUserApprovalForAcceptTerms(userApproval);    
    }
    
    /**
     * Maps the OS Wi-Fi state, the engine's internet result and the connection mode to the SDK
     * Wi-Fi state. A null OS state, or a state with no case below, gives UNKNOWN.
     */
    private WeFiWiFiState calcConnection()
    {
        WiFiState wState = m_engnCtx.osState().wifiState();
        ZennoViaInternetStatus inetRes = m_engnCtx.engineState().inetRes();
        
        boolean inAutoM =  (m_engnCtx.currConnMode().type()== WeFiConnectionModeType.AUTO_ON_SCRN_ON);
        WeFiWiFiState result = WeFiWiFiState.UNKNOWN;
        if ( wState == null )
            return result;
        
        switch ( wState )
        {
        case CONNECTED:
            // Check Engine's inet progress state, and set WeFi state accordingly
            switch ( inetRes )
            {
            case WF_INTERNET_VERIFIED:
                result = WeFiWiFiState.INTERNET;
                break;
            case WF_CHECK_IN_PROGRESS:
                result = WeFiWiFiState.CHECKING_INTERNET;
                break;
            case WF_INTERNET_UNKNOWN:
            case WF_CAPTIVE:
            case WF_NO_INTERNET:
            case WF_SERVICE_NO_INTERNET_CAPTIVE_BYPASSED_BY_WEFI:
                result = WeFiWiFiState.NO_INTERNET;
                break;
            case WF_WISPR_NO_CREDENTIALS:
            case WF_WISPR_WRONG_CREDENTIALS:
            case WF_WISPR_FAILED_LOGIN:
            case WF_WISPR_NEEDS_USER_APPROVAL_FOR_LOGIN:
                result = WeFiWiFiState.NO_INTERNET;
                break;
            default:
                LOG.w( "Unsupported internet result: ", inetRes );
                break;
            }
            break;
        case DISABLED:
            result = WeFiWiFiState.DISABLED;
            break;
        case DISABLING:
            result = WeFiWiFiState.DISABLING;
            break;
        // A link that is down reads as SEARCHING only in AUTO_ON_SCRN_ON mode. For example,
        // DISCONNECTED in any other mode gives IDLE.
        case DISCONNECTED:
        case DISCONNECTING:  
            if ( inAutoM )
                result = WeFiWiFiState.SEARCHING;
            else
                result = WeFiWiFiState.IDLE;
            break;            
        case ASSOCIATING:
            result = WeFiWiFiState.ASSOCIATING;
            break;            
        case ENABLING:
            result = WeFiWiFiState.ENABLING;
            break;
        case OBTAINING_IPADDR:
            result = WeFiWiFiState.DHCP_PHASE;
            break;
        }
        LOG.d( "calcConnection: result=", result, ", wState=", wState,", inetRes=", inetRes, ", autoMode=", String.valueOf(inAutoM) );
        return result;        
    }

    /**
     * Builds an array parallel to the list, holding the last measurement of each interface in list
     * order. If the list is null or a getter throws, the error is reported and the stored
     * interface traffic is left unchanged.
     */
    private void cloneLastMeasurements( ArrayList<TrafficData> dataList )
    {
        try
        {
            TrafficMeasurement[] tmArr = new TrafficMeasurement[dataList.size()];

            for( int i = 0; i < dataList.size(); i++ )
                tmArr[i] = dataList.get( i ).getLastMeasurement();

            m_state.setInterfacesTraffic( tmArr );
        }
        catch( Exception e )
        {
            ErrorReportsMngr.errorReport( e );
        }
    }

    /**
     * Stores the converted most important availability value together with a copy of the
     * recommended access point in one setter call.
     */
    private void cloneWiFiAvailability()
    {
        WfWiFiAvailabilityItf wfWA =m_engnCtx.cpBridge().getWiFiAvailability();        
        m_state.setWiFiAvailability( CrossConversion.fromTWiFiAvailability( wfWA.MostImportant() ),
                                     General.cloneAccessPointItf( wfWA.RecommendedAccessPoint()) );
    }


    /**
     * Lists reasons first, then restrictions, each item followed by ", ". For example, one reason
     * X and no restrictions gives "\nreasons: {X, }\nrestrictions: {}".
     */
    private String getRestrictionsAndReasons(ArrayList<WfWiFiSwitchRestrictionItf> restrictionsList, ArrayList<WfWiFiSwitchReasonItf> reasonsList) {
        //set restrictions and reasons:
        StringBuilder restrictionsAndReasons = new StringBuilder("\nreasons: {");
        for(WfWiFiSwitchReasonItf reason : reasonsList) {
            restrictionsAndReasons.append(reason.Type() + ", ");
        }
        restrictionsAndReasons.append("}");


        restrictionsAndReasons.append("\nrestrictions: {");
        for(WfWiFiSwitchRestrictionItf restriction : restrictionsList) {
            restrictionsAndReasons.append(restriction.Type() + ", ");
        }
        restrictionsAndReasons.append("}");
        return restrictionsAndReasons.toString();
    }

    /**
     * Asks only the controller side matching the current radio: with Wi-Fi on it queries the
     * switch-off data, with it off the switch-on data. Each fills the same two lists, and a null
     * data object leaves them empty. The result looks like "WiFi: On\nreasons:
     * {...}\nrestrictions: {...}".
     */
    private String getWiFiSwitchRestrictionsAndReasonsString() {
        StringBuilder statusStr = new StringBuilder();
        boolean wifiOn = m_engnCtx.osState().wifiIsOn();
        statusStr.append("WiFi: " + (wifiOn ? "On" : "Off"));
        WfWiFiControllerDataItf wfWiFiController = m_engnCtx.cpBridge().getWiFiControllerData();

        ArrayList<WfWiFiSwitchRestrictionItf> switchRestrictionList = new ArrayList<WfWiFiSwitchRestrictionItf>();
        ArrayList<WfWiFiSwitchReasonItf> switchReasonsList = new ArrayList<WfWiFiSwitchReasonItf>();
        WfWiFiSwitchOffDataItf switchOff = wfWiFiController.GetSwitchOffData();
        if(switchOff != null && wifiOn) {
            switchOff.ShouldSwitchOff(switchRestrictionList, switchReasonsList);
        }
        WfWiFiSwitchOnDataItf switchOn = wfWiFiController.GetSwitchOnData();
        if(switchOn != null && !wifiOn) {
            switchOn.ShouldSwitchOn(switchRestrictionList, switchReasonsList);
        }

        statusStr.append(getRestrictionsAndReasons(switchRestrictionList, switchReasonsList));

        return statusStr.toString();

    }
    
    /**
     * Space-separated listener types in enum declaration order, the order EnumMap iterates in,
     * with a trailing space; it is used only in log lines.
     */
    private String keysList()
    {
        StringBuilder result = new StringBuilder();
        
        for ( WeFiEventsLstnrType t : m_evntHndlrs.keySet() )
        {
            result.append(t.toString());
            result.append(" ");  
        }
        return result.toString();
    }
    
    
    private void logState( String title )
    {
        String res = title;
        LOG.i(res, m_engnCtx);
    }

    /**
     * Events are dropped with a log line until init completes; WEFI_INIT_FAILED and
     * FIRST_RUN_AFTER_CRASH pass anyway, since they can arise before init completes. Dropped
     * events do not advance the ID.
     */
    private void sendEvent(WeFiEvents event)
    {
        if (isInitialized() ||
                event.equals(WeFiEvents.WEFI_INIT_FAILED) ||
                event.equals(WeFiEvents.FIRST_RUN_AFTER_CRASH)){
            // The ID is increased before cloning, so each dispatched snapshot carries its own ID.
            // The clones are shallow, so later in-place updates of m_state's own fields don't
            // reach listeners, while nested objects stay shared.
            m_state.increaseID();
            WeFiExtendedState copyState = m_state.shallowClone();
            EventsData copyEventsData = m_eventsData.shallowClone();   
            EventsSender es = new EventsSender( event, copyState, copyEventsData, m_evntHndlrs);
            
            // QUIT runs on the calling thread, so listeners have received it by the time onQuit
            // returns; its exceptions are only logged. Every other event is queued on the thread
            // pool.
            if ( event.equals (WeFiEvents.QUIT) )
            {
                try
                {
                    es.onRun();
                }
                catch ( Exception e )
                {
                     Object err[] = { "failed to send quit event to handlers, exception:", e };
                     LOG.e(err);
                }
            }
            else
                es.submitOnThreadPool();
        }
        else
        {
            LOG.i("events handler not initiliazed - ignoring: ", event);
        }
    }

    /**
     * There are three cases. If the same AP is still active, the fresh clone takes the IP address
     * kept on the previous one, and the previous active AP is not touched. If a different AP is
     * now active, it gets realm info looked up by its realm ID, and the old one becomes the
     * previous active AP. If no AP is active, a non-null old one is recorded as previous. The
     * network score is then copied from Wi-Fi quality.
     */
    private void setActiveAp()
    {
        WeFiAPInfo prevAP =  m_state.getActiveAP();
        WeFiAPInfo nextAP =  General.cloneAccessPointItf( m_engnCtx.apMan().activeAp());
        
        if(nextAP!=null)
        {
            if(nextAP.equals(prevAP))
            {
                nextAP.setApIpAddress(prevAP.getApIpAddress());
            }
            else
            {
                WeFiOpnInfo opnInfo = nextAP.getOpnInfo();
                if(opnInfo!=null)
                {
                    opnInfo.setRealmInfo(m_engnCtx.cpBridge().getRealmInfo(opnInfo.getRealmId()));
                }
                m_state.setPrevActiveAP(prevAP);

            }
        }else{
            if(prevAP!=null)
                m_state.setPrevActiveAP(prevAP);
        }

        if(nextAP!=null)
            nextAP.setNetworkScore(nextAP.getWiFiQuality());
        m_state.setActiveAP(nextAP);
    }
    
    /**
     * A null realm list is recorded as size 0.
     */
    private void setRealmListSize(){
        List realms = m_engnCtx.cpBridge().getRealms();
        if  (realms != null){
            m_state.setRealmListSize(realms.size());
        } else {
            m_state.setRealmListSize(0);
        }
    }
    
    /**
     * False only when the engine is mid-check and the snapshot already holds a known result. For
     * example, engine WF_CHECK_IN_PROGRESS with stored WF_INTERNET_VERIFIED gives false, so the
     * verified result is not replaced. The same progress with a stored WF_INTERNET_UNKNOWN gives
     * true.
     */
    private boolean shouldInetProgressBeReported()
    {
        return (
                (m_engnCtx.engineState().inetRes() != ZennoViaInternetStatus.WF_CHECK_IN_PROGRESS) ||
                m_state.getInetRes() == ZennoViaInternetStatus.WF_INTERNET_UNKNOWN
               );
    }
    
    /**
     * Only the three download fields go into the payload; the state snapshot is not rebuilt for
     * this event.
     */
    @Override
    public void CommCache_OnDowloadComplete(String appFileName, String fullPathAndName,
            String httpResult)
    {
        LOG.d("eventsHandler.CommCache_OnDowloadComplete: fileName=", appFileName);
        this.m_eventsData.setCommCacheFileName(appFileName);
        this.m_eventsData.setCommCacheFullPath(fullPathAndName);
        this.m_eventsData.setCommCacheHttpResult(httpResult);
        sendEvent(WeFiEvents.COMM_CACHE_FILE_DOWNLOAD_RESULT);
    }
    
    /**
     * Replaces any listener of the same type. If init has already completed, the new listener is
     * initialized right away with the live state; otherwise onEngineInitComplete does it later.
     */
    @Override
    public void add( WeFiEventsLstnr h )
    {
        LOG.d(getClass().getName(), ".add");
        m_evntHndlrs.put( h.getType(), h );
        
        if ( isInitialized() )
            h.init ( m_state );
        LOG.i("added ", h.getType(), ", keys=", keysList() );
    }        
    
    /**
     * Only stores the context; it does not mark the handler initialized.
     */
    @Override
    public void init( EngineContext engnCtx )
    {
        m_engnCtx = engnCtx;
    }
    
    @Override
    public boolean isInitialized()
    {
        if ( m_engineInitCompleteCalled == true )
            return (true);
        else
            return (false);
    }
     
    @Override
    public void onAirplaneModeChanged()
    {
        activateStateLogic();
        sendEvent(WeFiEvents.AIRPLANE);
    }
        
    @Override
    public void onAppChangeAction( WeFiAppChange action, String pkgName, String ver )
    {
        this.m_eventsData.setAppAction(action);
        this.m_eventsData.setAppChangeName(pkgName);
        this.m_eventsData.setAppChangeVersion(ver);        
        sendEvent(WeFiEvents.APP_CHANGE_ACTION);
    }        
    
    /**
     * Refreshes just the application traffic from the engine context, with no full state rebuild.
     */
    @Override
    public void onAppTrafficMeasurement()
    {
        m_state.setApplicationTraffic( m_engnCtx.getAppTrafficData() );
        sendEvent(WeFiEvents.APP_TRAFFIC_MEASUREMENT);
    }         
          
    @Override
    public void onBatteryStateChanged()
    {
        activateStateLogic();
        sendEvent(WeFiEvents.BATTERY_STATE);
        
    }

    @Override
    public void onBehaviourRequestSent( String jsonStr )
    {
        this.m_eventsData.setBehaviourReqJsonStr(jsonStr);
        sendEvent(WeFiEvents.BEHAVIOUR_REQUEST_SENT);
    }        
    
    
    /**
     * Deliberately empty: no state change and no event.
     */
    @Override
    public void onCallStateChange( )
    {
        //not used so far
    }
     
    @Override
    public void onCellDataActivityChanged()
    {
        activateStateLogic();
        sendEvent(WeFiEvents.CELL_DATA_ACTIVITY);
    }
         
    /**
     * When mobile data is connected, it reads the mobile interface counters and stores the
     * measurement in engine state only if it is non-null and valid, and it does this before the
     * rebuild and dispatch.
     */
    @Override
    public void onCellDataStateChanged()
    {
        WeFiCellDataState cellStt = m_engnCtx.osState().cellInfo().getCellDataState();
        TrafficMeasurement measure= null;
        boolean valid = false;
        if(cellStt == WeFiCellDataState.CONNECTED){
            WeFiDataConnectionType i = WeFiDataConnectionType.MOBILE;
            measure = TrafficCounter.readInterfaceTraffic( i );
            if(measure!=null){
                valid = measure.isValid();
            }
            if(valid)
            {
                m_engnCtx.engineState().addTrafficMeasurement(i, measure);
            }
        }
        LOG.d( "onCellDataStateChanged: valid=", valid, ", cellStt=", cellStt, ", measure=", measure );
        activateStateLogic();
        sendEvent(WeFiEvents.CELL_DATA_STATE);
    }
                  
    @Override
    public void onCellIdChanged()
    {
        activateStateLogic();
        sendEvent(WeFiEvents.CELL_ID);
    }
    
    @Override
    public void onCellLacChanged()
    {
        activateStateLogic();
        sendEvent(WeFiEvents.CELL_LAC);
    }
    
    @Override
    public void onCellPhoneTypeChanged()
    {
        activateStateLogic();
        sendEvent(WeFiEvents.CELLPHONE_TYPE);
    }
    
    @Override
    public void onCellServiceStateChanged()
    {
        activateStateLogic();
        sendEvent(WeFiEvents.CELL_SERVICE_STATE);
    }
    
    @Override
    public void onCellSidChanged()
    {
        activateStateLogic();
        sendEvent(WeFiEvents.CELL_SID);
    }
     
    @Override
    public void onCellSignalStrengthChanged()
    {
        activateStateLogic();
        sendEvent(WeFiEvents.CELL_SIGNAL_STRENGTH);
    }
     
    @Override
    public void onCellTypeChanged()
    {
        activateStateLogic();
        sendEvent(WeFiEvents.CELL_TYPE);
    }
   
    
    @Override
    public void onCommCacheAllDowloadComplete( TCommCacheDownloadResult result )
    {
        m_eventsData.setCacheRes(result);
        sendEvent(WeFiEvents.COMM_CACHE_DOWNLOAD_COMPLETED);
    }    
    
    
    @Override
    public void onCommCacheDowloadStart()
    {
        sendEvent(WeFiEvents.COMM_CACHE_DOWNLOAD_STARTED);
    }    

    @Override
    public void onConnectionModeChanged()
    {
        activateStateLogic();
        sendEvent(WeFiEvents.CONNECTION_MODE);
    }
    
    @Override
    public void onDataAvailableChanged()
    {
        activateStateLogic();
        sendEvent(WeFiEvents.MOBILE_DATA_ENABLED);
    }

    /**
     * Compares a copy of the degraded AP with the active AP in the snapshot; the event fires only
     * when they match, so a degraded non-active AP is ignored.
     */
    @Override
    public void onDegradedService( AccessPointItf dceAccessPoint )
    {
        WeFiAPInfo wefiDceAP = General.cloneAccessPointItf(dceAccessPoint);
        if(wefiDceAP.equals(m_state.getActiveAP()))            
            sendEvent(WeFiEvents.DEGRADED_SERVICE);
    }    
     
    /**
     * Builds the state directly, outside the try used by activateStateLogic, so an exception here
     * leaves the handler uninitialized. It then asks the engine to read traffic if either
     * interface measurement or the application traffic is missing.
     */
    @Override
   public void onEngineInitComplete()
   {
       buildState();
       if((m_state.getLastMeasuredInterfaceTraffic( WeFiDataConnectionType.MOBILE )==null) ||
               (m_state.getLastMeasuredInterfaceTraffic( WeFiDataConnectionType.WIFI )==null))
            m_engnCtx.readInterfaceTrafficInfo();
       if(m_state.getApplicationTraffic()==null)
           m_engnCtx.readApplicationsTrafficInfo();
       
       // Each listener's init is isolated: a Throwable is reported and the loop goes on, so one
       // failing listener doesn't block the rest.
       for ( WeFiEventsLstnr ilh : m_evntHndlrs.values() )
       {
           try
           {
               ilh.init( m_state );
           }
           catch( Throwable t )
           {
               ErrorReportsMngr.errorReport( t, BaseUtilExt.buildStr( "init failed for ", ilh ) );
           }
       }
       // Set last, so events raised while listeners initialize are dropped by sendEvent, except
       // the two exempt ones.
       m_engineInitCompleteCalled = true;
    }
    
    /**
     * One of the two events delivered even before init completes.
     */
    @Override
    public void onFirstRunAfterCrash()
    {
        sendEvent(WeFiEvents.FIRST_RUN_AFTER_CRASH);
    } 
   
	@Override
	public void onForeignConnectionAttemptDetected(Ssid ssid, Bssid bssid)
	{
        this.m_eventsData.setForeignSsid(ssid);
        this.m_eventsData.setForeignBssid(bssid);
		sendEvent(WeFiEvents.FOREIGN_CONNECTION_ATTEMPT);
	}

    @Override
    public void onGetProfilesList( List<WeFiDetailedWiFiConf> wifiList )
    {
        m_eventsData.setProfilesList( wifiList );
        sendEvent( WeFiEvents.GET_PROFILES_LIST );
    }
   
    @Override
    public void onInternetTestResult()
    {
        this.activateStateLogic();
        sendEvent(WeFiEvents.INTERNET_RESULT);
    }
     
    /**
     * Copies the last measurement of every interface into the snapshot, then records which
     * interface triggered this event.
     */
    @Override
    public void onMeasurement( WeFiDataConnectionType type )
    {
        ArrayList<TrafficData> lastTrafficData = m_engnCtx.engineState().getAllTrafficData();
        cloneLastMeasurements( lastTrafficData );
        m_eventsData.setMeasuredInterface( type );
        sendEvent(WeFiEvents.MEASUREMENT);
    }
    
    /**
     * Only the reconnect reason reaches listeners; the selected AP argument is not stored.
     */
    @Override
    public void onNewConnectionSelected( AccessPointItf dceAP, WefiReconnectReason rsn )
    {
        m_eventsData.SetReconnectReason( rsn );
        sendEvent(WeFiEvents.NEW_CONNECTION_SELECTED);
    }

	@Override
	public void onNewLocationFound()
	{
	    activateStateLogic();
	    sendEvent(WeFiEvents.NEW_LOCATION_FOUND);
	}
    
    /**
     * The notification copy goes into the state snapshot rather than the payload, so it appears in
     * every later snapshot too.
     */
    @Override
    public void onOpaNotificationChanged( WfNotification notif )
    {
        WeFiOpaNotifData oNotifData = General.cloneWfNotifItf( notif );
        m_state.setWeFiOpaNotif( oNotifData );
        sendEvent(WeFiEvents.OPA_NOTIFICATION_CHANGED);
    }
    
    @Override
    public void onPreferncesListUpdate( ArrayList<WeFiSpotPreference> wefiPrefList )
    {
        m_eventsData.setWefiPrefList( wefiPrefList );
        sendEvent(WeFiEvents.PREFERENCES_LIST_UPDATE);
    }
    
    @Override
    public void onProfilesChanged(WeFiApProfile[] changedProfiles)
    {
        m_eventsData.setChangedProfiles(changedProfiles);
        sendEvent(WeFiEvents.PROFILES_CHANGED);
    }
    
    /**
     * Rebuilds the state first so the synchronous QUIT dispatch carries current values.
     */
    @Override
    public void onQuit()
    {
        activateStateLogic();
        sendEvent(WeFiEvents.QUIT);
    }      
      
    @Override
    public void onRealmListUpdate( ArrayList<WeFiOpnRealmInfo> opnRealmList )
    {
        m_eventsData.setWefiOpnRealmList( opnRealmList );
        sendEvent(WeFiEvents.REALM_LIST_UPDATE);
    }    
      
    /**
     * Copies each visible AP in list order into a new array; a null or empty list gives an empty
     * array. The active AP is then refreshed so the snapshot agrees with the scan, without a full
     * rebuild.
     */
    @Override
    public void onScanReceived()
    {
        int i = 0;
        ArrayList<AccessPointItf> visibleAps = m_engnCtx.apMan().apList();
        WeFiAPInfo[] wfVisibleAPs;
        if (visibleAps != null && visibleAps.size() > 0)
        {
            wfVisibleAPs = new WeFiAPInfo[visibleAps.size()];
            Iterator<AccessPointItf> iterator = visibleAps.iterator();
            while (iterator.hasNext())
            {
                wfVisibleAPs[i] = General.cloneAccessPointItf(iterator.next());
                i++;
            }
        } else
            wfVisibleAPs = new WeFiAPInfo[0];
        m_state.setVisibleAPList(wfVisibleAPs);
        setActiveAp();
        sendEvent(WeFiEvents.SCAN);
    }
    
    @Override
    public void onScreenStateChanged()
    {
        activateStateLogic();
        sendEvent(WeFiEvents.SCREEN_STATE);
    }    

    /**
     * The connect result goes into the payload before the rebuild so both go out in the same
     * dispatch.
     */
    @Override
    public void onServerConnectResult( boolean connectedSuccessfully )
    {
        m_eventsData.setSrvrConnectSuccess( connectedSuccessfully );
        activateStateLogic();
        sendEvent(WeFiEvents.SERVER_CONNECT_RESULT);
    }    
     
    @Override
    public void onServerStateChanged()
    {
        activateStateLogic();
        sendEvent(WeFiEvents.SERVER_STATE);
    }
    
    @Override
    public void onSettingChanged( SettingsProperties setting, WeFiSettingsData data )
    {
        m_eventsData.setSettingProperty( setting );
        m_eventsData.setSettingData( data );
        sendEvent(WeFiEvents.SETTINGS_CHANGE);
    }
     
    @Override
    public void onSoftwareUpdateReady( String fullPathAndName, WeFiUpdateImportance updateImportance,
            long versionNum, String title, String desc,int downloadSizeKB )
    {
        m_eventsData.setVersionUpdateFullPath( fullPathAndName );
        m_eventsData.setVersionUpdateNumber( versionNum );
        m_eventsData.setVersionUpdateTitle( title );
        m_eventsData.setVersionUpdateDescription( desc );
        m_eventsData.setVersionUpdateSize( downloadSizeKB );
        m_eventsData.setUpdateImportance( updateImportance );
        sendEvent(WeFiEvents.VERSION_UPDATE_READY);
    }     
    
    @Override
    public void onStatisticEventSent(WeFiStatEventsITF event)
    {
        m_eventsData.setStatisticEvent(event);
        sendEvent(WeFiEvents.STATISTICS_EVENT);
    }  
    
      
    /**
     * The UGM success flag is stored after the rebuild and before dispatch.
     */
    @Override
    public void onUGMUpdateFinished(boolean success)
    {
        activateStateLogic();
        m_eventsData.setUgmSuccess(success);
        sendEvent(WeFiEvents.UGM_UPDATE_FINISHED);
    }
    
    @Override
    public void onUxtFileUploaded( String fileName )
    {
        m_eventsData.setUxtFileName(fileName);
        sendEvent(WeFiEvents.UXT_FILE_UPLOADED); 
    }    

    /**
     * Allowed through sendEvent before init completes, so listeners get told about a failed start.
     */
    @Override
    public void onWeFiInitFailed( WeFiEventsInitFailedReason initFailReason )
    {
        m_eventsData.setInitFailReason( initFailReason );
        sendEvent(WeFiEvents.WEFI_INIT_FAILED);
    }

    /**
     * The whole event, rebuild included, is skipped while the engine is mid-check and the snapshot
     * already holds a known internet result, so the stored result is not reported again in the
     * meantime.
     */
    @Override
    public void onWiFiStateChanged()
    {
        Log.d(TAG,"onWiFiStateChanged shouldInetProgressBeReported: " + shouldInetProgressBeReported());
        if ( shouldInetProgressBeReported() )
        {
            activateStateLogic();
        
            sendEvent(WeFiEvents.WIFI_STATE);
        }
    }
    
    @Override
    public void onWiMaxStateChanged()
    {
        activateStateLogic();
        sendEvent(WeFiEvents.WIMAX_STATE);
    }
    
    /**
     * Removal is by type: whatever listener is registered under h's type is removed, even a
     * different instance. A null argument is logged and ignored.
     */
    @Override
    public void remove( WeFiEventsLstnr h )
    {
        LOG.d(getClass().getName(), ".remove: keys=", keysList());
        if ( h == null )
        {
            LOG.e("EngineEventsHandlerList.remove: got null hndlr! ignoring remove...");
            return;
        }

        WeFiEventsLstnr h2Rmv = m_evntHndlrs.remove( h.getType() );
        if ( h2Rmv != null )
        {
            LOG.i("IEngineEventsHandler ", h2Rmv.getType(), " removed successfully", ", keys=",keysList()); 
        }
        else
            LOG.w("Could not remove IEngineEventsHandler ", h.getType(), ", keys=",keysList());    
    }
}
