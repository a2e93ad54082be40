/*
 * Holds a flat snapshot of WiFi switching state, location and cell data, copied out of controller
 * and location objects so plain getters can read it later. setIsWiFiOn must come before
 * setWiFiControllerData, because that flag decides which data is copied: switch-off data when WiFi
 * is on, switch-on data when it is off. Fields for the other direction keep their earlier values.
 * setWeFiLocationData fills the location fields on its own. The reason and restriction lists are
 * created once in the constructor and handed out directly by their getters.
 */
package com.bratenor.engine;

import com.bratenor.core.sys.WfWiFiControllerDataItf;
import com.bratenor.core.sys.WfWiFiLastSwitch;
import com.bratenor.core.sys.WfWiFiLastSwitchItf;
import com.bratenor.core.sys.WfWiFiSwitchDataItf;
import com.bratenor.core.sys.WfWiFiSwitchOffDataItf;
import com.bratenor.core.sys.WfWiFiSwitchOnDataItf;
import com.bratenor.core.sys.WfWiFiSwitchReasonItf;
import com.bratenor.core.sys.WfWiFiSwitchRestrictionItf;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.sdk.common.WeFiLocationProvider;
import com.bratenor.types.TConnMode;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.hes.TCellNetworkType;
import com.bratenor.types.hes.TCellTech;
import com.bratenor.types.hes.TWiFiSwitchReason;
import com.bratenor.types.sys.TDeviceOperationMode;
import com.bratenor.types.sys.TMobileHotspotState;
import com.bratenor.types.sys.TPowerSupply;
import com.bratenor.types.sys.TScreenState;
import com.bratenor.types.sys.TWiFiSwitchRestriction;

import java.util.ArrayList;

class WeFiTechStateObject {

	/**
	 * Restriction and reason types reported for switching WiFi on; filled only while WiFi is off.
	 */
	private ArrayList<TWiFiSwitchRestriction> m_onRestrictions;
	private ArrayList<TWiFiSwitchReason> m_onReasons;

	/**
	 * The same for switching WiFi off; filled only while WiFi is on.
	 */
	private ArrayList<TWiFiSwitchRestriction> m_offRestrictions;
	private ArrayList<TWiFiSwitchReason> m_offReasons;

	private TCellTech m_cellTech;
	private int m_cellGsmCid;
	/**
	 * Set only when the cell tech is GSM; for any other tech it keeps its earlier value, which is
	 * 0 until a GSM reading arrives.
	 */
	private int m_cellGsmPlmn;
	private boolean m_isInitilized;
	private boolean m_isWiFiOn;
	/**
	 * When false, the coordinate, accuracy, provider and time fields below may still hold an older
	 * location.
	 */
	private boolean m_isLocationExist;
	private double m_latitude;
	private double m_longitude;
	private double m_accuracy;
	private long m_locWeFiTime;
	private long m_locOriginalTime;
	private boolean m_lastSwitchExist;
	private boolean m_lastSwitchWasManual;
	private boolean m_lastSwitchLocationExist;
	private long m_lastSwitchMillisecondsSince;
	private long m_lastSwitchSuspendMilliseconds;
	private boolean m_isConnectedToWiFi;
	private boolean m_spocAvailable;
	private boolean m_externalProfileAvailable;
	private boolean m_locationForbidsSwitchOff;
	private WeFiLocationProvider m_locationProvider;

	/**
	 * Copied only from switch-off data, that is, when WiFi was on.
	 */
	private long m_secondsInScreenOnAfterWiFiOptionsExhausted;
	private long m_graceSecondsSinceExhausted;

	/**
	 * Battery, operation mode, network type and movement fields are copied only from switch-on
	 * data, that is, when WiFi was off.
	 */
	private int m_batteryPercent;
	private int m_minBatteryPercent;
	private TDeviceOperationMode m_deviceOperationMode;
	private TCellNetworkType m_cellNetworkType;
	private boolean m_isFarEnoughFromLastAutoWiFiOff;
	private boolean m_isStationaryLongEnough;

	/**
	 * This field and the ones down to m_mobileHotspotState are shared by both directions and are
	 * refreshed whenever either branch runs.
	 */
	private TConnMode m_connMode;
	private boolean m_enabledByCarrier;
	private boolean m_enabledByUser;
	private long m_millisSinceUserDisable;
	private long m_millisSuspendEnabling;

	private boolean m_triggerPluginEnabled;
	private boolean m_triggerWeFiStartEnabled;

	private TPowerSupply m_powerSupply;
	private TScreenState m_screenState;

	private boolean m_hasFreshLocation;
	private boolean m_isFavoriteLocation;
	private TMobileHotspotState m_mobileHotspotState;


	public WeFiTechStateObject() {

		m_onRestrictions = new ArrayList<TWiFiSwitchRestriction>();
		m_onReasons = new ArrayList<TWiFiSwitchReason>();
		m_offRestrictions = new ArrayList<TWiFiSwitchRestriction>();
		m_offReasons = new ArrayList<TWiFiSwitchReason>();

	}

	private boolean wifi_isWiFiOn() {
		return m_isWiFiOn;
	}

	public int cell_gsmCid() {
		return m_cellGsmCid;
	}

	public int cell_gsmPlmn() {
		return m_cellGsmPlmn;
	}

	public TCellTech cell_tech() {
		return m_cellTech;
	}

	public boolean isEngineInitilized() {
		return m_isInitilized;
	}

	public double loc_getAccuracy() {
		return m_accuracy;
	}

	public double loc_getLatitude() {
		return m_latitude;
	}

	public WeFiLocationProvider loc_getLocationProvider() {
		return m_locationProvider;
	}

	public double loc_getLongitude() {
		return m_longitude;
	}

	public long loc_getOriginalTime() {
		return m_locOriginalTime;
	}

	public long loc_getWeFiTime() {
		return m_locWeFiTime;
	}

	public boolean loc_isLocationExist() {
		return m_isLocationExist;
	}

	public void setIsEngineInitilized(boolean isInitilized) {
		m_isInitilized = isInitilized;
	}

	public void setIsWiFiOn(boolean isWiFiOn) {
		m_isWiFiOn = isWiFiOn;
	}

	/**
	 * A null location only clears m_isLocationExist; the previous coordinates and times stay in
	 * place, so readers must check loc_isLocationExist first.
	 */
	public void setWeFiLocationData(WeFiLocation location) {
		m_isLocationExist = location != null;

		if (m_isLocationExist) {
			m_latitude = location.getLatitude();
			m_longitude = location.getLongitude();
			m_accuracy = location.getAccuracy();
			m_locationProvider = location.getLocationProvider();
			m_locWeFiTime = location.getWeFiTime();
			m_locOriginalTime = location.getOriginalTime();
		}
	}

	/**
	 * controllerData is dereferenced without a null check. Each call adds to the stored reason and
	 * restriction lists rather than replacing their contents.
	 */
	public void setWiFiControllerData(WfWiFiControllerDataItf controllerData) {
		WfWiFiSwitchDataItf switchData = null;

		// One pair of scratch lists serves both branches; at most one branch runs per call,
		// because the two test opposite values of the same flag.
		ArrayList<WfWiFiSwitchRestrictionItf> restrictions = new ArrayList<WfWiFiSwitchRestrictionItf>();
		ArrayList<WfWiFiSwitchReasonItf> reasons = new ArrayList<WfWiFiSwitchReasonItf>();

		WfWiFiSwitchOffDataItf switchOffData = controllerData.GetSwitchOffData();
		// Off data is used only while WiFi is on, since the question then is whether to turn it
		// off.
		if (switchOffData != null && wifi_isWiFiOn() == true) {
			switchData = switchOffData;
			// The call fills the two lists passed in; only the Type of each listed item is kept,
			// and any return value is ignored.
			switchOffData.ShouldSwitchOff(restrictions, reasons);

			for (WfWiFiSwitchReasonItf targetReason : reasons) {
				m_offReasons.add(targetReason.Type());
			}
			for (WfWiFiSwitchRestrictionItf targetRest : restrictions) {
				m_offRestrictions.add(targetRest.Type());
			}

			m_isConnectedToWiFi = switchOffData.IsConnectedToWiFi();
			m_spocAvailable = switchOffData.SpocAvailable();
			m_externalProfileAvailable = switchOffData.ExternalProfileAvailable();
			m_locationForbidsSwitchOff = switchOffData.LocationForbidsSwitchOff();

			m_secondsInScreenOnAfterWiFiOptionsExhausted = switchOffData.SecondsInScreenOnAfterWiFiOptionsExhausted();
			m_graceSecondsSinceExhausted = switchOffData.GraceSecondsSinceExhausted();
		}

		WfWiFiSwitchOnDataItf switchOnData = controllerData.GetSwitchOnData();
		// The mirror case: with WiFi off, switch-on data is read and its listed types go to the on
		// lists.
		if (switchOnData != null && wifi_isWiFiOn() == false) {
			switchData = switchOnData;
			switchOnData.ShouldSwitchOn(restrictions, reasons);

			for (WfWiFiSwitchReasonItf targetReason : reasons) {
				m_onReasons.add(targetReason.Type());
			}
			for (WfWiFiSwitchRestrictionItf targetRest : restrictions) {
				m_onRestrictions.add(targetRest.Type());
			}

			m_batteryPercent = switchOnData.BatteryPercent();
			m_minBatteryPercent = switchOnData.MinBatteryPercent();
			m_deviceOperationMode = switchOnData.DeviceOperationMode();
			m_cellNetworkType = switchOnData.CellNetworkType();
			m_isFarEnoughFromLastAutoWiFiOff = switchOnData.IsFarEnoughFromLastAutoWiFiOff();
			m_isStationaryLongEnough = switchOnData.IsStationaryLongEnough();
		}

		// If neither branch ran, because the current direction had no data, every shared and
		// last-switch field keeps its previous value.
		if (switchData != null) {
		m_connMode = switchData.ConnMode();
		m_enabledByCarrier = switchData.EnabledByCarrier();
		m_enabledByUser = switchData.EnabledByUser();
		m_millisSinceUserDisable = switchData.MillisSinceUserDisable();
		m_millisSuspendEnabling = switchData.MillisSuspendEnabling();
		m_triggerPluginEnabled = switchData.TriggerPluginEnabled();
		m_triggerWeFiStartEnabled = switchData.TriggerWeFiStartEnabled();
		m_powerSupply = switchData.PowerSupply();
		m_screenState = switchData.ScreenState();

		m_mobileHotspotState=switchData.MobileHotspotState();
		
		//Last switch data
		WfWiFiLastSwitchItf lastSwitch = (WfWiFiLastSwitch) switchData.GetLastSwitch();
		m_lastSwitchExist = (lastSwitch != null);
		if (m_lastSwitchExist) {
			m_lastSwitchWasManual = lastSwitch.WasManual();
			m_lastSwitchLocationExist = (lastSwitch.Location() == null) ? false
					: true;
			m_lastSwitchMillisecondsSince = lastSwitch.MillisecondsSince();
			m_lastSwitchSuspendMilliseconds = lastSwitch.SuspendMilliseconds();
		}

		m_hasFreshLocation = switchData.HasFreshLocation();
		m_isFavoriteLocation = switchData.IsFavoriteLocation();
		}

		// Unrelated to wifi
		m_cellTech = TCellTech.CTC_UNKNOWN;
		WfCellItf cellData = controllerData.GetCellData();
		if (cellData != null) {
			m_cellTech = cellData.GetTech();
			if (m_cellTech == TCellTech.CTC_GSM) {
				m_cellGsmPlmn = cellData.GetGsmPlmn();
			}
			// Unlike the PLMN, the cell ID is copied for every tech.
			m_cellGsmCid = cellData.GetGsmCid();
		}
	}

	public int wifi_batteryPercent() {
		return m_batteryPercent;
	}

	public TCellNetworkType wifi_cellNetworkType() {
		return m_cellNetworkType;
	}

	public TConnMode wifi_connMode() {
		return m_connMode;
	}

	public TDeviceOperationMode wifi_deviceOperationMode() {
		return m_deviceOperationMode;
	}

	public boolean wifi_enabledByCarrier() {
		return m_enabledByCarrier;
	}

	public boolean wifi_enabledByUser() {
		return m_enabledByUser;
	}

	public boolean wifi_externalProfileAvailable() {
		return m_externalProfileAvailable;
	}

	public boolean wifi_getLastSwitchExist() {
		return m_lastSwitchExist;
	}

	public boolean wifi_getLastSwitchLocationExist() {
		return m_lastSwitchLocationExist;
	}

	public long wifi_getLastSwitchMillisecondsSince() {
		return m_lastSwitchMillisecondsSince;
	}

	public long wifi_getLastSwitchSuspendMilliseconds() {
		return m_lastSwitchSuspendMilliseconds;
	}

	public boolean wifi_getLastSwitchWasManual() {
		return m_lastSwitchWasManual;
	}

	/**
	 * Returns the live list, so callers see later additions, and any change they make alters this
	 * object's state.
	 */
	public ArrayList<TWiFiSwitchReason> wifi_getOffReasons() {
		return m_offReasons;
	}

	public ArrayList<TWiFiSwitchRestriction> wifi_getOffRestrictions() {
		return m_offRestrictions;
	}

	public ArrayList<TWiFiSwitchReason> wifi_getOnReasons() {
		return m_onReasons;
	}

	public ArrayList<TWiFiSwitchRestriction> wifi_getOnRestrictions() {
		return m_onRestrictions;
	}

	public long wifi_graceSecondsSinceExhausted() {
		return m_graceSecondsSinceExhausted;
	}

	public boolean wifi_hasFreshLocation() {
		return m_hasFreshLocation;
	}

	public boolean wifi_isConnectedToWiFi() {
		return m_isConnectedToWiFi;
	}

	public boolean wifi_isFarEnoughFromLastAutoWiFiOff() {
		return m_isFarEnoughFromLastAutoWiFiOff;
	}

	public boolean wifi_isFavoriteLocation() {
		return m_isFavoriteLocation;
	}

	public boolean wifi_isStationaryLongEnough() {
		return m_isStationaryLongEnough;
	}

	public boolean wifi_locationForbidsSwitchOff() {
		return m_locationForbidsSwitchOff;
	}

	public long wifi_millisSinceUserDisable() {
		return m_millisSinceUserDisable;
	}

	public long wifi_millisSuspendEnabling() {
		return m_millisSuspendEnabling;
	}

	public int wifi_minBatteryPercent() {
		return m_minBatteryPercent;
	}

	public TMobileHotspotState wifi_mobileHotspotState() {
		return m_mobileHotspotState;
	}

	public TPowerSupply wifi_powerSupply() {
		return m_powerSupply;
	}

	public TScreenState wifi_screenState() {
		return m_screenState;
	}

	public long wifi_secondsInScreenOnAfterWiFiOptionsExhausted() {
		return m_secondsInScreenOnAfterWiFiOptionsExhausted;
	}

	public boolean wifi_spocAvailable() {
		return m_spocAvailable;
	}

	public boolean wifi_triggerPluginEnabled() {
		return m_triggerPluginEnabled;
	}

	public boolean wifi_triggerWeFiStartEnabled() {
		return m_triggerWeFiStartEnabled;
	}
}
