/*
 * Keeps the engine's view of operating-system state in one InnerOSState object and turns fresh
 * system readings into listener callbacks. The constructor creates that state and hands it to the
 * OsStateSetter. init then fills screen, Wi-Fi, airplane-mode and cell fields, including
 * m_cellInfo, which the cell methods read. extractCellState and setCellLocation re-read cell data
 * through the OsObjects factory, compare it with the previous values held in the same
 * WeFiCellInfo, and call the OSEventsLstnr only for what changed, reporting listener exceptions
 * through ErrorReportsMngr. The class also stores connect-request, empty-scan and last-broadcast
 * bookkeeping through plain getters and setters.
 */
package com.bratenor.engine.os.events;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.bratenor.engine.BroadcastWiFiData;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.infra.ScreenUtils;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.os.factories.CellCommands;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.sdk.common.WeFiBatteryInfo;
import com.bratenor.sdk.common.WeFiBatteryStatus;
import com.bratenor.sdk.common.WeFiCellInfo;
import com.bratenor.sdk.common.WeFiCellPhoneType;
import com.bratenor.sdk.common.WeFiCellRoamingType;
import com.bratenor.sdk.common.WeFiPowerSupply;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.Global;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.types.Ssid;

class OsContext {
    private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.OS);
    
	/**
	 * Starts true, so the first read reports profiles as changed; only setProfilesChanged alters
	 * it here.
	 */
	private boolean m_profilesChanged = true;
	/**
	 * Holds construction time until setLastResolvedEventTime overwrites it.
	 */
	private long m_lastResolvedEventTime = WeFiTimeType.currentTimeMillis(); 
	/**
	 * May stay null; each notify site checks it and skips the callback, while state updates still
	 * happen.
	 */
	private OSEventsLstnr 		m_osLstnr;
	/**
	 * The one state object shared with the OsStateSetter and passed to the listener callbacks; it
	 * is mutated in place, so a listener holding it sees later updates as well.
	 */
	private InnerOSState 			m_osState;
	private OsStateSetter 		m_osSetter;
	private Ssid          		m_lastConnectRequest;
	private long         		m_lastConnectResolvedTime;
	private String        		m_lastKnownAttemptedMac;
	/**
	 * Grows only through incrementEmptyScanCount, with no upper bound; setEmptyScanCount is the
	 * only way to reset it.
	 */
	private int           		m_emptyScanCount;
	/**
	 * Null until setLastResolvedWiFiData is first called.
	 */
	private BroadcastWiFiData m_lastResolvedWiFiData;

	
	/**
	 * The setter must be stored before the state is created, because getOsSetter is used right
	 * away to publish the new state.
	 */
	public OsContext(OsStateSetter osSetter) {
		LOG.ds("Started ");
		
		setOsSetter(osSetter);
		m_osState = new InnerOSState();
		getOsSetter().setOsState(m_osState);
	}

	/**
	 * Wi-Fi state is settled in priority order: an active Wi-Fi connection wins, then any
	 * non-UNKNOWN state the Wi-Fi commands report, and only for UNKNOWN does the presence of a
	 * BSSID decide.
	 */
	public void init(Context context) {
	   
	    // The screen is read only at ECLAIR or newer; on older levels, or if the read throws, the
	    // screen is assumed on.
	    if (Global.apiLevel() >= Build.VERSION_CODES.ECLAIR){
			try {
				m_osState.m_screenIsOn = ScreenUtils.isScreenOn(context);
			} catch (Throwable e) {
			 	LOG.i("crash in ScreenUtils.isScreenOn - ignore this crash in initilization");
				m_osState.m_screenIsOn = true;
			} 
			LOG.i("isScreenOn - Level 7 ----");
        } else {
            m_osState.m_screenIsOn = true;
            LOG.i("isScreenOn - Level 4 ----");
        }
       
		WiFiCommands wfc = OsObjects.factory().wifiCmds();
		m_osState.m_batteryInfo = new WeFiBatteryInfo();

		m_osState.m_wifiState = wfc.getWiFiState(null);
		m_osState.m_activeBssid = wfc.getConnectedBSSID();
		
		TConnType connType = null;
		// A failure here leaves connType null, which falls through to the reported-state and BSSID
		// rules.
		try {
			connType = OsObjects.factory().connectivityMngr().getActiveConnectionType();
		}
		catch (Throwable e2) {
		    LOG.i("crash in connectivityMngr().getActiveConnectionType() - ignore this crash in initialization");
		}

		// Example: the connectivity manager reports CNT_WIFI while the Wi-Fi commands said
		// DISCONNECTED; the state becomes CONNECTED anyway.
		if (connType != null && connType == TConnType.CNT_WIFI) {
		    m_osState.m_wifiState = WiFiState.CONNECTED;
		} else {
		    // Example: state UNKNOWN with a BSSID present gives ASSOCIATING; UNKNOWN with no BSSID
		    // gives DISCONNECTED.
		    if (m_osState.m_wifiState == WiFiState.UNKNOWN) {
	            if (m_osState.m_activeBssid != null) {  // this means we are Connected or Connecting.
	                m_osState.m_wifiState = WiFiState.ASSOCIATING;
	            }
                else {
                    m_osState.m_wifiState = WiFiState.DISCONNECTED;
                }
            }
		}
		
		m_osState.m_airplaneMode = SingleWeFiApp.getInstance().isInAirplaneMode();
		
		// Runs last; because it goes through setCellLocation, a listener already set at this point
		// can receive cell callbacks during init.
		initCellInfo();
		LOG.d("m_osState.m_cellInfo =", m_osState.m_cellInfo);
	}
	
    public InnerOSState osState() {
        return m_osState;
    }

    /**
     * Replaces the state object only here; the OsStateSetter keeps its old reference until
     * extractCellState or sendLocationChangedEvents next publish m_osState.
     */
    public void setOsState(InnerOSState m_osState) {
        this.m_osState = m_osState;
    }

    public String lastKnownAttemptedMac() {
        return m_lastKnownAttemptedMac;
    }

    public long lastConnectResolvedTime() {
        return m_lastConnectResolvedTime;
    }

    public Ssid lastConnectRequest() {
        // Logs on every read.
        LOG.ds("m_lastConnectRequest = ", m_lastConnectRequest, " ");
        return m_lastConnectRequest;
    }

    public int emptyScanCount() {
        return m_emptyScanCount;
    }

    public void setLastResolvedEventTime(long time) {
        this.m_lastResolvedEventTime = time;
    }

    public long lastResolvedEventTime() {
        return m_lastResolvedEventTime;
    }

    public boolean getProfilesChanged() {
        return m_profilesChanged;
    }

    public void setProfilesChanged(boolean changed) {
        m_profilesChanged = changed;
    }

    public void setEmptyScanCount(int m_cel_emptyScanCount) {
        this.m_emptyScanCount = m_cel_emptyScanCount;
    }
    
    public void setLastKnownAttemptedMac(String m_cel_lastKnownAttemptedMac) {
        this.m_lastKnownAttemptedMac = m_cel_lastKnownAttemptedMac;
    }

    public void setLastConnectRequest(Ssid lastConnectRequest) {
        // Logs before assigning, so the log shows both the previous and the new request.
        LOG.ds("Setting m_lastConnectRequest: ", m_lastConnectRequest, " -> ", lastConnectRequest, " ");

        m_lastConnectRequest = lastConnectRequest;
    }   
    
    public void setLastResolvedWiFiData(BroadcastWiFiData m_lastResolvedWiFiData) {
        this.m_lastResolvedWiFiData = m_lastResolvedWiFiData;
        LOG.d("m_lastResolvedWiFiData=", m_lastResolvedWiFiData);            
    }

    public void setLastConnectResolvedTime(long m_lastConnectResolvedTime) {
        this.m_lastConnectResolvedTime = m_lastConnectResolvedTime;
    }

    /**
     * Retrieve the BroadcastWiFiData object that was received on last resolved broadcast.
     * @return the latest resolved BroadcastWiFiData or null.
     */
    public BroadcastWiFiData getLastResolvedWiFiData() {
        return m_lastResolvedWiFiData;
    }

    /**
     * No bound check; the count only ever rises here.
     */
    public void incrementEmptyScanCount() {
        m_emptyScanCount++;
    }    
	public OsStateSetter getOsSetter() {
		return m_osSetter;
	}

	/**
	 * Private so the setter is fixed for the object's life; only the constructor sets it.
	 */
	private void setOsSetter(OsStateSetter osSetter) {
		this.m_osSetter = osSetter;
	}

	public OSEventsLstnr getOsLstnr() {
		return m_osLstnr;
	}

    /**
     * The listener is optional; while it is null, change detection still updates the state but no
     * callbacks fire.
     */
    public void setOsLstnr(OSEventsLstnr m_osEvents) {
		this.m_osLstnr = m_osEvents;
	}
	
	/**
	 * Extracts cell info from system.
	 * 
	 * @return created cell info object
	 */
    private WeFiCellInfo initCellInfo() {
        CellCommands cmds = OsObjects.factory().cellCmds();
        WeFiCellInfo cellInfo = new WeFiCellInfo();
        m_osState.m_cellInfo = cellInfo;
        cellInfo.setCellDataActivity(cmds.getCellDataActivity(null));
        cellInfo.setCellDataState(cmds.getCellDataState(null));
        cellInfo.setCellType(0);
        cellInfo.setRssi(-1);
        cellInfo.setBer(-1);
        cellInfo.setEcio(-1);
        cellInfo.setIsDataAvailable(cmds.isDataAvailable());
        cellInfo.setCellType(0);
        cellInfo.setCellPhoneType(cmds.getPhoneType(WeFiCellPhoneType.NONE));

        // Location goes last: setCellLocation diffs against identities this object holds and,
        // through sendLocationChangedEvents, runs extractCellState, which rewrites cell type and
        // phone type and may notify the listener.
        setNonEventCellInfo(cellInfo);
        setCellLocation(cellInfo);
        
        return cellInfo;
    }

    /**
     * Copies the system's non-event cell knowledge into the cellInfo object 
     * @param cellInfo
     */
    private void setNonEventCellInfo(WeFiCellInfo cellInfo) {
        CellCommands cmds = OsObjects.factory().cellCmds();
        cellInfo.setHomeNetworkOperatorId(cmds.getSimOperator());
        cellInfo.setHomeNetworkOperatorName(cmds.getSimOperatorName());
        cellInfo.setCurrentNetworkOperatorName(cmds.getNetworkOperatorName());

        cellInfo.setDeviceId(cmds.getDeviceId());
        cellInfo.setDeviceSoftwareVersion(cmds.getDeviceSoftwareVersion());
        cellInfo.setLine1Number(cmds.getLine1Number());
        cellInfo.setNetworkCountryIso(cmds.getNetworkCountryIso());
        cellInfo.setSimCountryIso(cmds.getSimCountryIso());
        cellInfo.setSimSerialNumber(cmds.getSimSerialNumber());
        cellInfo.setSimState(cmds.getSimState(null));
        cellInfo.setVoiceMailAlphaTag(cmds.getVoiceMailAlphaTag());
        cellInfo.setVoiceMailNumber(cmds.getVoiceMailNumber());
        cellInfo.setSubscriberId(cmds.getSubscriberId());
        
        cellInfo.setCarrierNameSim1(cmds.getCarrierNameSim1());
        cellInfo.setDisplayNameSim1(cmds.getDisplayNameSim1());
        // Second-SIM fields are written only on multi-SIM devices; otherwise they keep whatever
        // they held.
        if (cmds.isMultiSim()) {
            cellInfo.setCarrierNameSim2(cmds.getCarrierNameSim2());
            cellInfo.setDisplayNameSim2(cmds.getDisplayNameSim2());
        }
    }   

    /**
     * Extracts cell info from system and modifies osState.
     */
    public void extractCellState() {
        extractCellState(m_osState.m_cellInfo);
    }

    /**
     * Extracts cell info from system and modifies the given cell info object.
     */
    private void extractCellState(WeFiCellInfo cellInfo) {
       try {
            CellCommands cmds = OsObjects.factory().cellCmds();
            setNonEventCellInfo(cellInfo);
    
            int cellType = cmds.getCellType(cellInfo.getCellType());
            // Read after getCellType but before setCellType, so it still holds the previous
            // reading.
            int oldCellType = cellInfo.getCellType();
            cellInfo.setCellType(cellType);
            WeFiCellPhoneType cellPhoneType = cmds.getPhoneType(cellInfo.getCellPhoneType());
            WeFiCellPhoneType oldCellPhoneType = cellInfo.getCellPhoneType();
            cellInfo.setCellPhoneType(cellPhoneType);

            m_osSetter.setOsState(m_osState);

            /* Inform listener about a change in cell type */
            if (m_osLstnr != null) {
                if (cellType != oldCellType) {
                    try {
                        m_osLstnr.onCellTypeChanged(m_osState);
                    } 
                    catch (Exception e) {
                        ErrorReportsMngr.errorReport(e);
                    }
                }
            }

            /* Inform listener about a change in Phone Type */
            if (m_osLstnr != null) {
                if (!cellPhoneType.equals(oldCellPhoneType)) {
                    try {
                        m_osLstnr.onCellPhoneTypeChanged(m_osState);
                    } 
                    catch (Exception e) {
                        ErrorReportsMngr.errorReport(e);
                    }
                }
            }

            // Roaming type is compared by reference and reported only together with a provider
            // change; a roaming change under the same operator id fires nothing.
            WeFiCellRoamingType oldRoamingType = cellInfo.getCellRoamingType();
            WeFiCellRoamingType roamingType = cmds.getRoamingState(EnginePrefs.getInstance().getDefaultHomeCarrierName());

            cellInfo.setCellRoamingType(roamingType);

            String oldNetworkOperatorId = String.valueOf(cellInfo.getCurrentNetworkOperatorId());
            String networkOperatorId = cmds.getNetworkOperator();
            cellInfo.setCurrentNetworkOperatorId(networkOperatorId);
            /* Inform listener about a change in cell provider.
             * The change is considered to have taken place when the network
             * operator id has changed.
             */
            if (m_osLstnr != null) {
                // Example: stored id A and the system now reports id B; the strings differ, so
                // onCellProviderChanged fires, with true only if getRoamingState returned a
                // different constant than before.
                if (!oldNetworkOperatorId.equals(networkOperatorId)) {
                    boolean roamingChanged = (roamingType != oldRoamingType);                    
                    try {
                        m_osLstnr.onCellProviderChanged(roamingChanged);
                    } 
                    catch (Exception e) {
                        ErrorReportsMngr.errorReport(e);
                    }
                }
            }
        }
        catch (Exception e) {
            ErrorReportsMngr.errorReport(e);
        }
    }
    
	/**
     * Updates the cell location of the current cell info from the system.
     */
    public void setCellLocation() {
        setCellLocation(m_osState.m_cellInfo);
    }

    /**
     * auxilary method allowing to receive a temporary Cell Info.
     */
    private void setCellLocation(WeFiCellInfo cellInfo) {
        if (null != cellInfo) {
            CdmaCellLocation oldcdma = cellInfo.getCdmaCellIdentity();
            GsmCellLocation oldgsm = cellInfo.getGsmCellIdentity();
            
            CellCommands cmds = OsObjects.factory().cellCmds();
            CellLocation os_location = cmds.getCellLocation();
            
            if (null == os_location) {
                cellInfo.setCellLocation((CellLocation)null);
            } 
            else {
                if (GsmCellLocation.class.equals(os_location.getClass())) {
                    cellInfo.setCellLocation((CellLocation) ((GsmCellLocation) os_location));
                } 
                else {
                    if (CdmaCellLocation.class.equals(os_location.getClass())) {
                        cellInfo.setCellLocation((CellLocation) ((CdmaCellLocation) os_location));
                    }
                }   
            }
            
            sendLocationChangedEvents(cellInfo, oldcdma, oldgsm);
        } 
        else {
            LOG.e("OsContext.setCellLocation: received cellInfo=null");
        }
    }    
    
    /*
     * Processes cell location changes. Sends events over CID/BSID changes,
     * LAC/NID changes and SID changes in mobile networks.
     */
    private void sendLocationChangedEvents(
            WeFiCellInfo cellinfo, 
            CdmaCellLocation oldcdma,
            GsmCellLocation oldgsm) {
        boolean cid_changed = false;
        boolean lac_changed = false;
        boolean sid_changed = false;
        
        CdmaCellLocation newcdma = cellinfo.getCdmaCellIdentity(); 
        GsmCellLocation newgsm = cellinfo.getGsmCellIdentity();
        
        if ((null != newgsm) && (null != oldgsm)) {
            cid_changed = (newgsm.getCid() != oldgsm.getCid());
            lac_changed = (newgsm.getLac() != oldgsm.getLac());
        } 
        else {
            if ((null != newcdma) && (null != oldcdma)) {
                cid_changed = (newcdma.getBaseStationId() != oldcdma.getBaseStationId());
                lac_changed = (newcdma.getNetworkId() != oldcdma.getNetworkId());
                sid_changed = (newcdma.getSystemId() != oldcdma.getSystemId());
            } 
            else {
                // Example: old GSM cell present, new location null; there is no GSM or CDMA pair,
                // so CID, LAC and SID events all fire.
                if (newgsm == null && newcdma == null && oldgsm == null && oldcdma == null) {
                    /* Both IDs null. No change */
                } 
                else {
                // One of the cells ids is null. -it's a change. Should send events, if the data is viable.
                    cid_changed = true;
                    lac_changed = true;
                    sid_changed = true;
                }
            }
        }
        
        // update osState in any case
        if (m_osState.m_cellInfo == null) {
            m_osState.m_cellInfo = new WeFiCellInfo();
        }
        // Runs on every location update, changed or not, so cell type, phone type and provider
        // events can fire here before the location events.
        extractCellState(m_osState.m_cellInfo);
        // Published again so the location callbacks below see the state after extractCellState.
        m_osSetter.setOsState(m_osState);
        
        // Callbacks go in fixed order: CID/BSID, then LAC/NID, then SID.
        if (m_osLstnr != null) {
            if (cid_changed) {
                try {
                    m_osLstnr.onCidOrBsidChanged(m_osState);
                } 
                catch (Exception e) {
                    ErrorReportsMngr.errorReport(e);
                }
            }
            
            if (lac_changed) {
                try {
                    m_osLstnr.onLacOrNidChanged(m_osState);
                } 
                catch (Exception e) {
                    ErrorReportsMngr.errorReport(e);
                }
            }
            
            if (sid_changed) {
                try {
                    m_osLstnr.onCellSidChanged(m_osState);
                }
                catch (Exception e) {
                    ErrorReportsMngr.errorReport(e);
                }
            }
        }
    }
    
    /**
     * Copies extras from a battery broadcast into osState().batteryInfo() and sends no listener
     * event itself. Failures in the first two blocks are only logged; the reads after them run
     * outside any try, so an exception there reaches the caller.
     */
    public void extractBatteryInfo(Intent intent) {
        try {
            // A missing plug extra defaults to the BATTERY value.
            int rawPlugStatus = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, WeFiPowerSupply.BATTERY.getValue());
            WeFiPowerSupply plugged = WeFiPowerSupply.fromInt(
                    rawPlugStatus);
            // Values mapped to OTHER are logged with the whole intent and extras so the raw code
            // can be inspected.
            if (plugged == WeFiPowerSupply.OTHER) {
                LOG.w(
                        "Battery Info received ",
                        plugged.name(),
                        ". charging=", rawPlugStatus, 
                        ", intent=", intent,
                        ", extra=", intent.getExtras()
                        );
            }
            osState().batteryInfo().setPlugged(plugged);
    
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            osState().batteryInfo().setLevel(level);
            osState().batteryInfo().setScale(scale);
        } catch(Exception e) {
            LOG.e("Error getting power supply: ", e.toString());
        }
        
        try {
            WeFiBatteryStatus status = WeFiBatteryStatus.fromInt(
                            intent.getIntExtra(BatteryManager.EXTRA_STATUS, WeFiBatteryStatus.UNKNOWN.getValue()));
            osState().batteryInfo().setStatus(status);
        }
        catch(Exception e) {
            LOG.e("Error getting battery status: ", e.toString());
        }
        
        int iconSmall = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
        osState().batteryInfo().setIconSmall(iconSmall);
        

        // Level and scale are set again here with default 0, and these later values win; a missing
        // extra ends as 0, not the -1 set above.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        osState().batteryInfo().setLevel(level);
        boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
        osState().batteryInfo().setPresent(present);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        osState().batteryInfo().setScale(scale);
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        osState().batteryInfo().setTemperature(temperature);
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        osState().batteryInfo().setVoltage(voltage);
        // getStringExtra gives null when the extra is absent, so technology can be null.
        String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        osState().batteryInfo().setTechnology(technology);
        LOG.d("New battery state = ", osState().batteryInfo());
    }

}
