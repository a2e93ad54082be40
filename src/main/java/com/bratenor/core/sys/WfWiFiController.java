/*
 * Decides when to ask the system to switch the Wi-Fi radio on or off, and answers outside queries
 * about that decision. Most observed events (system state, location reports, cell manager,
 * connection changes, config changes and its own timers) update shared fields and end in
 * RespondToStateChange. Under the object lock, that method checks the restrictions for the
 * direction opposite to the current card state and collects a bit mask of reasons; outside the
 * lock it sends at most one request through the system request provider. Settings and the last
 * switch are loaded from the config store and written back to it, and a timer re-enables control
 * after a user suspension. Instances must come from Create, which runs Construct after the
 * constructor; external queries reuse the same checks with caller lists installed to collect
 * restrictions and reasons.
 */
package com.bratenor.core.sys;

import app.dotsindicator.StringFormatter;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.behave.notif.WeFiAttemptToTurnWiFiOff;
import com.bratenor.behave.notif.WeFiAttemptToTurnWiFiOn;
import com.bratenor.core.ConnPickerItf;
import com.bratenor.core.CoreFactory;
import com.bratenor.core.WfConnectionChangeNotifierItf;
import com.bratenor.core.WfSystemRequestProviderItf;
import com.bratenor.core.impl.WfCellMgr;
import com.bratenor.core.impl.WfCellMgrObserverItf;
import com.bratenor.core.impl.WfConnectionChangeBroadcaster;
import com.bratenor.core.impl.WfTypeStr;
import com.bratenor.core.loc.WfWiFiTileLocalCache;
import com.bratenor.core.type.TInitMode;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.time.TimeGlobals;
import com.bratenor.time.WfTimerItf;
import com.bratenor.time.WfTimerObserverItf;
import com.bratenor.types.TConnMode;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.hes.TBatteryChargingState;
import com.bratenor.types.hes.TCellNetworkType;
import com.bratenor.types.hes.TWiFiSwitchReason;
import com.bratenor.types.loc.TLocationSource;
import com.bratenor.types.loc.WfCoordinates;
import com.bratenor.types.loc.WfEarthUtils;
import com.bratenor.types.loc.WfLocationMgrItf;
import com.bratenor.types.loc.WfLocationMgrObserverItf;
import com.bratenor.types.sys.TCellCardState;
import com.bratenor.types.sys.TDeviceOperationMode;
import com.bratenor.types.sys.TMobileHotspotState;
import com.bratenor.types.sys.TPowerSupply;
import com.bratenor.types.sys.TScreenLock;
import com.bratenor.types.sys.TScreenState;
import com.bratenor.types.sys.TWiFiCardState;
import com.bratenor.types.sys.TWiFiSwitchRestriction;
import com.bratenor.types.sys.TWifiControllerCustomization;
import com.bratenor.types.sys.WfSystemStateMgrItf;
import com.bratenor.types.sys.WfSystemStateMgrObserverItf;
import com.bratenor.util.lang.xcpt.WfException;

import app.config.WfConfig;
import app.config.ConfigNode;
import app.config.ConfigBranch;
import app.config.ConfigChangeListener;
import app.config.ConfigValue;
import app.config.ConfigValueBase;

import java.util.ArrayList;

/**
 * One object is the observer of system state, location, the cell manager, connection changes,
 * config changes and timers, and it is also the data source that GetSwitchOnData and
 * GetSwitchOffData hand out, since both return this same instance. A new event source that can
 * change a decision should end with a call to RespondToStateChange, as the existing callbacks do.
 */
public class WfWiFiController implements 
	WfWiFiControllerApObserverItf, 
	WfSystemStateMgrObserverItf,
	WfLocationMgrObserverItf,
	WfConnectionChangeNotifierItf, 
	WfCellMgrObserverItf, 
	ConfigChangeListener, 
	WfWiFiControllerDataItf,
	WfWiFiSwitchOnDataItf, 
	WfWiFiSwitchOffDataItf, 
	WfTimerObserverItf {

	/**
	 * Context object given to the re-enabling timer. timer_OnTime compares the context's string
	 * form with this value and with TIMER_CONTEXT_CUSTOMIZATION_SWITCH_ON_DELAY to tell which
	 * timer fired, so the two strings must stay distinct.
	 */
	private static final String TIMER_CONTEXT_ENABLING = "enabling";

	// Default values
	private static final int DEFAULT_SUSPEND_MINUTES = 60; // by default 'enabling' takes place after 1 hour
	/**
	 * Default for mSuspendMinutesAfterOnAuto: after a switch-on made by request,
	 * WifiSwitchedOnRecently keeps switch-off blocked for this many minutes.
	 */
	private static final int DEFAULT_SUSPEND_MINUTES_AFTER_ON = 15;
	/**
	 * Default for mSuspendSecondsAfterScreenOn: while Wi-Fi is on, ScreenSwitchedOnRecently_ holds
	 * back switch-off for this many seconds after the screen turns on.
	 */
	private static final int DEFAULT_SUSPEND_SECONDS_AFTER_SCREEN_ON = 28;
	/**
	 * Default for mGraceSecondsSinceExhausted: the cumulative screen-on seconds after Wi-Fi
	 * options were exhausted that must pass before OptionsExhaustedReason gives a switch-off
	 * reason.
	 */
	private static final int DEFAULT_GRACE_SECONDS_SINCE_EXHAUSTED = 180;
	/**
	 * Default for mSuspendMinutesAfterOffAuto: after a switch-off made by request,
	 * WifiSwitchedOffRecently keeps switch-on blocked for this many minutes.
	 */
	private static final int DEFAULT_SUSPEND_MINUTES_AFTER_OFF = 1;
	/**
	 * Default for mMetersFromAutoOff, the base distance DecideIfFarFromWifiOff requires from the
	 * position of the last switch, before accuracy margins are added.
	 */
	private static final int DEFAULT_METERS_FROM_WIFI_OFF = 200;
	/**
	 * Battery thresholds in percent; MinBatteryPercent picks the charging value on external power
	 * and the general value otherwise.
	 */
	private static final int DEFAULT_MIN_BATTERY_PERCENT = 15;
	private static final int DEFAULT_MIN_BATTERY_PERCENT_WHILE_CHARGING = 15;
	/**
	 * Default for mMaxMinutesWifiOff: once Wi-Fi has been off longer than this,
	 * SwitchOnTimeReasons adds a probing-time reason.
	 */
	private static final int DEFAULT_MAX_MINUTES_WIFI_OFF = 60;
	/**
	 * Base distance, before accuracy margins, that FarFromWifiExhausted requires between the
	 * current location and the place where options were exhausted.
	 */
	private static final int WIFI_EXHAUSTION_METERS = 200;
	/**
	 * Seconds after an automatic switch-off request during which the carrier customization keeps
	 * switch-on forbidden. MarkSwitchOffForCustomization turns this into an absolute deadline in
	 * milliseconds.
	 */
	private static final int MIN_SECONDS_AUTO_OFF_TO_ON = 5;

	// scale between coordinate degrees and their stored integer form
	private static final int COORDINATE_ACCURACY = 100000;

	// switch types to remember in /wefi/runtime/wifi_control/last_switch
	private static final int NO_SWITCH = 0;

	/**
	 * Values kept in mLastSwitchType and persisted as "type" in the last_switch node; NO_SWITCH
	 * (0) means there is no usable last switch.
	 */
	private static final int SWITCH_TYPE_OFF = 20;
	private static final int SWITCH_TYPE_ON = 21;

	/**
	 * Values persisted as "reason". A card change seen while mPendingSwitchRequest is set counts
	 * as by request; any other card change counts as manual.
	 */
	private static final int SWITCH_REASON_MANUAL = 10;
	private static final int SWITCH_REASON_BY_REQUEST = 11;

	/**
	 * HandleOnReason compares whole seconds since the previous on request with this value, so a
	 * new request needs strictly more than 30 seconds. For example, 30,999 ms truncates to 30 and
	 * is refused.
	 */
	private static final long SECONDS_WAIT_AFTER_SWITCH_ON_REQUEST = 30;

	private static final String TIMER_CONTEXT_CUSTOMIZATION_SWITCH_ON_DELAY = "switch-on delay";

	/**
	 * Tag passed to every WfLog call of this class.
	 */
	private static final String module = "WiFiControl";

	// - Carrier preferences section -------------------------------
	// 
	// The path of the scope in the storage:
	private static final String CARRIER_PREFS_PATH = "/wefi/runtime/carrier/wifi_control";

	// Accessing these config-values requires "CarrierPrefField" around the names
	private static final String enabled="enabled";
	/**
	 * Field names under CARRIER_PREFS_PATH. CarrierPrefField builds the full path, and
	 * IsCarrierPrefField matches incoming change paths against it case-insensitively.
	 */
	private static final String control_wifi_off_allowed="control_wifi_off_allowed";
	private static final String customization="customization";
	private static final String cell_plmn="cell_plmn";
	private static final String cell_id_min="cell_id_min";
	private static final String cell_id_max="cell_id_max";

	/**
	 * Built-in carrier customization values, used by SetDefaultCustomization and as fallbacks when
	 * a config value can't be read. The PLMN is MCC*100+MNC; together with the inclusive cell-ID
	 * window [2, 9999] it drives IsCellIdInRangeForPlmn.
	 */
	private static final TWifiControllerCustomization mCustomizationDefault = TWifiControllerCustomization.WCC_AIS;
	private static final int CID_MNC_AIS = 23; // operator code (MNC)
	private static final int CID_MCC_THAILAND = 520; // country code (MCC) for Thailand
	private static final int CID_PLMN_AIS = (CID_MCC_THAILAND * 100) + CID_MNC_AIS; // 52023
	private static final int mCustomizationPlmnDefault = CID_PLMN_AIS;
	private static final int CID_CELL_ID_MIN_AIS = 2;
	private static final int mCustomizationCellIdMinDefault = CID_CELL_ID_MIN_AIS; // 2;
	private static final int CID_CELL_ID_MAX_AIS = 9999;
	private static final int mCustomizationCellIdMaxDefault = CID_CELL_ID_MAX_AIS;
	// - Carrier preferences section end ---------------------------

	// - User settings section -------------------------------------

	// user settings switch-on trigger attributes
	private static final String favoriteLocation = "favoriteLocation";
	/**
	 * Switch-on trigger names stored under USER_PREF_PATH/on/trigger. Each one enables a single
	 * reason source in SwitchOnReasons: favorite location, external power, or start-up.
	 */
	private static final String pluggedIn = "pluggedIn";
	private static final String wefiStart = "wefiStart";

	/**
	 * Subnode names: USER_PREF_PATH/off holds the switch-off tuning values and USER_PREF_PATH/on
	 * holds the switch-on tuning values (see SwitchOffKeyPath and SwitchOnKeyPath).
	 */
	private static final String off = "off";
	private static final String on = "on";

	// a _user_ can disable Wi-Fi control, for few minutes, or forever.
	private static final String suspendMinutes = "suspendMinutes";

	/**
	 * Defaults for the stationary test in DecideIfStationary: the device must stay within this
	 * many meters of the movement anchor for at least this many seconds.
	 */
	private static final int DEFAULT_NOT_MOVING_METERS = 100;
	private static final int DEFAULT_NOT_MOVING_SECONDS = 60;

	// location reports older than this are not considered fresh
	private static final int LOCATION_REPORT_RELEVANCY_MINUTES = 2;

	private static final int LOCATION_REPORT_RELEVANCY_FOR_MARKING_SECONDS = 10;

	/**
	 * Path pieces for USER_PREF_PATH/not_moving/meters and USER_PREF_PATH/not_moving/seconds.
	 */
	private static final String not_moving = "not_moving";
	private static final String meters = "meters";
	private static final String seconds = "seconds";

	/**
	 * Value names under the on and off subnodes. suspendMinutesAuto exists in both, so IsOnValue
	 * and IsOffValue tell the two apart by full path and they feed different fields.
	 */
	private static final String trigger = "trigger";
	private static final String suspendMinutesAuto = "suspendMinutesAuto";
	private static final String suspendSecondsAfterScreenOn = "suspendSecondsAfterScreenOn";
	private static final String seconds_after_exhausted = "seconds_after_exhausted";
	private static final String meters_from_auto_off = "meters_from_auto_off";
	private static final String min_battery_while_not_charging = "min_battery_while_not_charging";
	private static final String min_battery_while_charging = "min_battery_while_charging";
	private static final String max_minutes_wifi_off = "max_minutes_wifi_off";

	/**
	 * Prefixes "EX: " to log text while an external query (ShouldSwitchOn, ShouldSwitchOff,
	 * LocationForbidsSwitchOff, ScreenSwitchedOnRecently) is running, so those lines can be told
	 * apart from the controller's own decisions.
	 */
	private String ExLog(String str) {
		if (mIsExternalQuery) {
			return StringFormatter.concat("EX: ", str);
		}
		return str;
	}

	/**
	 * Shorthand that takes the log text from RestrictionLog.
	 */
	private boolean FalseAndLog(String op, TWiFiSwitchRestriction restriction) {
		return FalseAndLog(op, restriction, RestrictionLog(restriction));
	}

	/**
	 * Logs why a switch is refused and returns false, so callers can write "return
	 * FalseAndLog(...)". When an external query has installed mRestrictions, the restriction is
	 * also appended there; during internal evaluation mRestrictions is null and only the log line
	 * is written.
	 */
	private boolean FalseAndLog(String op, TWiFiSwitchRestriction restrict, String why) {
		WfLog.Debug(module, ExLog("Switch " + op + " not allowed: " + why));
		if (mRestrictions != null) {
			WfWiFiSwitchRestrictionItf item = WfWiFiSwitchRestriction.Create(restrict);
			mRestrictions.add(item);
		} 
		return false;
	}

	private String ExLog(StringBuilder sb) {
		return ExLog(sb.toString());
	}

	/**
	 * Root of the runtime state. LastSwitchKey appends "/last_switch", where the type, time,
	 * reason and coordinates of the last Wi-Fi switch are kept across restarts.
	 */
	private static final String RUNTIME_KEY = "/wefi/runtime/wifi_control";
	// - User settings section end ---------------------------------

	// - internal section ------------------------------------------

	private final static String enabled_change_time_stamp = "enabled_change_time_stamp";
	/**
	 * Root of the user preferences: enabled, suspendMinutes, enabled_change_time_stamp and the
	 * not_moving, on and off subnodes all live under it.
	 */
	private static final String USER_PREF_PATH = "/wefi/preferences/wifi_control";

	// - internal section end --------------------------------------

	private WfCellMgr mCellMgr;
	/**
	 * Carrier customization parameters, loaded in RegisterForWfConfigChanges and updated by
	 * HandleWfConfigValueChange. A cell matches when its PLMN equals mCustomizationPlmn and its
	 * cell ID lies in [min, max] inclusive.
	 */
	private int mCustomizationPlmn;
	private int mCustomizationCellIdMin;
	private int mCustomizationCellIdMax;
	/**
	 * Absolute time in milliseconds before which the customization forbids switch-on; -1 means no
	 * delay is pending. MarkSwitchOffForCustomization sets it and
	 * TerminateCustomizationSwitchOnDelay resets it.
	 */
	private long mCustomizationEarliestSwitchOnTime;
	/**
	 * Non-null while a switch-on delay timer is pending. timer_OnTime ignores a delay-timer event
	 * when this is null.
	 */
	private WfTimerItf mCustomizationSwitchOnDelayTimer;
	/**
	 * Non-null while the re-enabling timer is pending. Cancelling sets it to null, and
	 * timer_OnTime treats null here as an event already handled or cancelled.
	 */
	private WfTimerItf mEnablingTimer;

	// used to operate the main enable-disable feature
	// NOTE: it should not start as disabled.
	private boolean mControlEnabledByCarrier = true;
	private boolean mControlWifiOffAllowed = true;
	private boolean mControlEnabledByUser = true;
	/**
	 * Persisted as enabled_change_time_stamp; EnableInMilli measures the remaining suspension from
	 * this moment.
	 */
	private long mControlEnabledByUserChangeTime = 0; // milliseconds
	/**
	 * Minutes a user disabling lasts before automatic re-enabling. Zero or less means control
	 * stays disabled until the user enables it again.
	 */
	private int mControlSuspendMinutes = 0;
	/**
	 * Set when the cell manager reports a connected cell that it decided to stay on; cleared when
	 * the cell network disconnects.
	 */
	private boolean mCellConnectedByWeFi = false;
	/**
	 * Type of the last recorded switch, compared with the card state by SwitchMatchesCardState and
	 * GetLastSwitch.
	 */
	private int mLastSwitchType = NO_SWITCH;
	/**
	 * Time in milliseconds when the current Wi-Fi card state began, that is, the time of the last
	 * recorded switch. The "switched recently" checks and the time-off check all measure from
	 * here.
	 */
	private long mCurrWifiStateStart = 0;
	/**
	 * Location at the last switch, or null when no fresh location was known then.
	 * DecideIfFarFromWifiOff measures the distance from it, using a third of the stored accuracy
	 * as a margin.
	 */
	private WfCoordinates mLastSwitchCoordinates = null;
	private int mLastSwitchAccuracy = 0;
	/**
	 * SWITCH_REASON_MANUAL or SWITCH_REASON_BY_REQUEST; NO_SWITCH after VerifySwitchConsistency
	 * resets the record.
	 */
	private int mLastSwitchReason = NO_SWITCH;
	// time of the last switch-on request, to keep requests at least 30 seconds apart
	private long mLastWiFiOnRequest = 0;
	/**
	 * Base meters for DecideIfFarFromWifiOff, loaded from the on subnode.
	 */
	private int mMetersFromAutoOff = 0;

	private int mMinBatteryGeneral = 0;
	private int mMinBatteryWhileCharging = 0;
	/**
	 * Minutes Wi-Fi may stay off before SwitchOnTimeReasons adds a probing-time reason.
	 */
	private int mMaxMinutesWifiOff = 0;

	/**
	 * Switch-on triggers. Disabling mFavoriteLocationEnabled also stops location from forbidding
	 * switch-off and forces mIsFavoriteLocation to false.
	 */
	private boolean mFavoriteLocationEnabled = true;
	private boolean mPluggedInEnabled = true;
	private boolean mWeFiStartEnabled = true;

	/**
	 * True only during the first RespondToStateChange of Construct, and not after an automatic
	 * restart. It adds the start-up reason and lifts the requirement for a location report in the
	 * current screen-on.
	 */
	private boolean mFirstTime = true;
	/**
	 * True while Construct runs. MakeSureFeatureNotDisabledTooLong uses it to tell a suspension
	 * that expired during a previous run from a timer that failed to fire.
	 */
	private boolean mConstructing = true;
	/**
	 * Suspension values that apply only after by-request switches: minutes after an off, minutes
	 * after an on, seconds after screen-on, and grace seconds after options are exhausted.
	 */
	private int mSuspendMinutesAfterOffAuto = 0;
	private int mSuspendMinutesAfterOnAuto = 0;
	private int mSuspendSecondsAfterScreenOn = 0;
	private int mGraceSecondsSinceExhausted = 0;

	/**
	 * Set just before asking the system to switch Wi-Fi. RecordWifiSwitch reads and clears it, so
	 * the next card change is recorded as by request and not as manual.
	 */
	private boolean mPendingSwitchRequest = false;

	/**
	 * Last reported location and its accuracy in meters. The coordinates object is created once
	 * and then updated in place by each location report.
	 */
	private WfCoordinates mLastLocation = null;
	private int mLastLocationAccuracy = 0;
	/**
	 * Stationary thresholds: meters, and milliseconds (the config seconds times 1000).
	 */
	private int mNotMovingMeters = 0;
	private int mNotMovingMilli = 0;
	private WfCoordinates mMovementAnchor = null; // user considered not moving since while around this spot
	private long mMovementAnchorTimestamp = 0; // since when here?

	/**
	 * Exhaustion state. OnWifiOptionsExhausted sets it together with the location at that moment.
	 * It is cleared when Wi-Fi is switched on, when a fresh candidate or internet is found, or
	 * when the first location of a screen-on is far from the exhausted spot.
	 */
	private boolean mWifiOptionsExhausted = false;
	private WfCoordinates mWifiOptionsExhaustedLocation = null;
	private int mWifiOptionsExhaustedAccuracy = 0;
	private long mScreenOnStart = 0; // last time screen turned on
	private long mScreenOnWithWifiExhaustedStart = 0; // last time screen turned on from exhaustion
	/**
	 * True once a location report has arrived during the current screen-on; reset on every screen
	 * state change.
	 */
	private boolean mGotLocationInScreenOn = false;
	private long mScreenOnCumulative = 0; // cumulative screen-on time since exhaustion

	/**
	 * Updated only after HandleWifiSwitch has recorded a change, so while the change is being
	 * recorded it still holds the previous state.
	 */
	private TWiFiCardState mLastKnownWiFiCardState = TWiFiCardState.WCD_SWITCHED_OFF;
	/**
	 * Results of DecideIfStationary and DecideIfFarFromWifiOff from the last location report
	 * received with the screen on. Both are reset to false on every screen state change.
	 */
	private boolean mIsStationary = false; 
	private boolean mIsFarFromWifiOff = false; 
	/**
	 * Set when internet is found on Wi-Fi. The next location report skips the movement test, so
	 * the anchor moves to that location, and the flag is then cleared.
	 */
	private boolean mWaitLocationAfterInternet = false; 

	// For collecting the reasons into the (caller provided) lists
	// Used only for external queries
	private boolean mIsExternalQuery = false; 
	/**
	 * Non-null only inside ShouldSwitchOn_ and ShouldSwitchOff_, where FalseAndLog and
	 * WiFiSwitchReason append to the caller's lists.
	 */
	private ArrayList<WfWiFiSwitchRestrictionItf> mRestrictions = null;
	private ArrayList<WfWiFiSwitchReasonItf> mReasons = null;

	/**
	 * Whether the last fresh location was judged a favorite by the tile cache; see
	 * UpdateLocationCategorization.
	 */
	private boolean mIsFavoriteLocation = false;

	private TWifiControllerCustomization mCustomization = mCustomizationDefault; // preliminary value set a bit later in
																					// Construct
	private final WfSystemRequestProviderItf mSystemRequestProvider;
	private final WfWiFiTileLocalCache mWiFiTileLocalCache;
	private final BehaviorMgrItf mBehaviorMgr;
	private final ConnPickerItf mConnPicker;
	private final WfWiFiControllerApSupplierItf mApSupplier;

	/**
	 * Appends text on its own '>'-prefixed line when the bit for switchReason is set in reason.
	 * The bit is 1 shifted left by the enum's int value, the same encoding WiFiSwitchReason
	 * produces. With two bits set the result reads, for example, ">Plugged in\n>Favorite
	 * location".
	 */
	private static void AddReasonString(StringBuilder str, int reason, TWiFiSwitchReason switchReason, String text) {
		if ((reason & (1 << switchReason.FromEnumToInt())) != 0) {
			if (str.length() > 0) {
				str.append("\n");
			}
			str.append('>');
			str.append(text);
		}
	}

	/**
	 * Compares the current battery percent with the threshold for the current power source. A
	 * negative reading means the level is unknown and is treated as too low, which blocks
	 * switch-on. With the default 15, a reading of 14 is too low and 15 is not.
	 */
	private boolean BatteryTooLow() {
		int minBattery = MinBatteryPercent();
		int battery = BatteryPercent();
		if (battery < 0) {
			WfLog.Debug(module, ExLog("Unknown battery charge level. Assume battery is too low"));
			return true;
		}
		boolean tooLow = battery < minBattery;
		if (tooLow) {
			WfLog.Debug(module, ExLog(new StringBuilder("Battery is too low: Current=").append(battery)
					.append(",minimum=").append(minBattery)));
		}
		return tooLow;
	}

	/**
	 * Builds the full carrier-pref path, for example CARRIER_PREFS_PATH + "/enabled".
	 */
	private static String CarrierPrefField(String field) {
		return StringFormatter.concat(CARRIER_PREFS_PATH + "/", field); 
	}

	/**
	 * Accepts null so that SyncLastSwitch's finally block can call it even when the node was never
	 * found.
	 */
	private static void Close(ConfigBranch scope) {
		if (scope != null) {
			scope.Close();
		}
	}

	/**
	 * Checks shared by both directions, tested in order; the first one that fails is logged and
	 * recorded as the single restriction. Monitor mode, screen off, carrier disabling, user
	 * disabling and an active mobile hotspot each block any switching.
	 */
	private boolean CommonSwitchingAllowed(String op) {
		if (IsMonitorMode()) {
			return FalseAndLog(op, TWiFiSwitchRestriction.WSRSTR_MONITOR_MODE);
		}
		if (ScreenIsOff()) {
			return FalseAndLog(op, TWiFiSwitchRestriction.WSRSTR_SCREEN_OFF);
		}
		if (!mControlEnabledByCarrier) {
			return FalseAndLog(op, TWiFiSwitchRestriction.WSRSTR_DISABLED_BY_SERVER);
		}
		if (!mControlEnabledByUser) {
			return FalseAndLog(op, TWiFiSwitchRestriction.WSRSTR_DISABLED_BY_USER);
		}
		if (IsMobileHotspotActivated()) {
			return FalseAndLog(op, TWiFiSwitchRestriction.WSRSTR_MOBILE_HOTSPOT_ACTICATED);
		}
		return true;
	}

	/**
	 * Builds "Config change: key=value" for the log, writing "Null" when the event carries no
	 * value.
	 */
	private static String ConfigChangeLog(String key, ConfigValueBase value) {
		StringBuilder sb = HashCombiner.newBuilder("Config change: ", key,"="); 
		if (value==null) {
			sb.append("Null");
		} else {
			sb.append(value);
		}
		return sb.toString();
	}

	/**
	 * The order of steps matters. Customization defaults and the current card and screen states
	 * are set first, then settings are loaded and the config listener added, and only after that
	 * come the observers that can call back asynchronously. The first decision runs with
	 * mFirstTime set, and then the enabling timer is armed if a user suspension is still in force.
	 */
	private void Construct(WfConnectionChangeBroadcaster connBrc, TInitMode initMode) throws WfException {
		mConstructing = true;
		SetDefaultCustomization();
		InitWifiCardState();
		InitScreenState();
		RegisterForWfConfigChanges(); // Must be before registering for state changes
	
		// The following sequence starts getting async change notifications:
		RegisterForSystemStateChanges();
		RegisterForLocationChanges();
		RegisterForCellularState();
		RegisterForConnectionChanges(connBrc);
	
		TCellNetworkType type = CellNetworkType();
		WfLog.Debug(module, StringFormatter.startBuilder("Wi-Fi controller starts: ","wifi=")+
			WfTypeStr.TWiFiCardState_(mLastKnownWiFiCardState) +
			",cellType="+WfTypeStr.TCellNetworkType_(type) +
			",user="+mControlEnabledByUser + 
			",carrier="+mControlEnabledByCarrier + 
			",wifiOff="+mControlWifiOffAllowed + 
			",airplane="+IsInAirplaneMode() + 
			",power="+WfTypeStr.TPowerSupply_(PowerSupply()) + 
			",battery="+BatteryPercent() +
			",connMode="+mConnPicker.GetConnectionMode()
		);
	
		// A normal start allows the start-up switch-on reason; after an automatic restart it is
		// suppressed.
		mFirstTime = (initMode != TInitMode.INM_AUTO_RESTART);
		RespondToStateChange();
		mFirstTime = false;
	
		// Arms the re-enabling timer for a suspension persisted from a previous run. This comes
		// after RespondToStateChange, which may already have re-enabled control if that suspension
		// had expired.
		StopEnablingTimerAndRestartIfNeeded("Netvia start");
	
		mConstructing = false;
	}

	/**
	 * Stores a coordinate as an int in units of 1/100000 degree, truncating toward zero; for
	 * example 51.507351 becomes 5150735. IntToCoordinate divides by the same factor, so a round
	 * trip can lose up to 0.00001 degree.
	 */
	private static int CoordinateToInt(double d) {
		return (int) (d * 100000.0);
	}
	
	/**
	 * Two-step construction: the constructor only stores dependencies, and Construct loads state
	 * and registers observers. Callers therefore get a working instance only from this factory.
	 */
	public static WfWiFiController Create(
		WfSystemRequestProviderItf requestProvider, 
		WfConnectionChangeBroadcaster connBrc, 
		WfWiFiTileLocalCache wifiLocCache, 
		BehaviorMgrItf behaviorMgr, 
		ConnPickerItf connPicker, 
		WfWiFiControllerApSupplierItf apSupplier, 
		TInitMode initMode) throws WfException {
		WfWiFiController engine = new WfWiFiController(requestProvider, wifiLocCache, behaviorMgr, connPicker, apSupplier);
		engine.Construct(connBrc, initMode);
		return engine;
	}

	private static WfTimerItf CreateTimer() {
		return TimeGlobals.GetFactory().CreateTimer();
	}

	/**
	 * Codes of zero or below, and codes FromIntToEnum rejects (logged), fall back to the default
	 * customization.
	 */
	private static TWifiControllerCustomization CustomizationFromInt(int c) {
		TWifiControllerCustomization customization = mCustomizationDefault;
		if (c>0) {
			try {
				customization = TWifiControllerCustomization.FromIntToEnum(c);
			} catch (WfException e) {
				WfLog.Err(module, new StringBuilder("Illegal customization code: ").append(c));
			}
		}
		return customization;
	}

	/**
	 * Text used only in the status log.
	 */
	private String CustomizationString() {
		String str = "unknown";
		switch (mCustomization) {
		case WCC_NONE:
			str = "none";
			break;
		case WCC_AIS:
			str = "Telcora";
			break;
		}
		return str;
	}

	/**
	 * Tells whether the carrier customization still forbids switch-on after an automatic
	 * switch-off. Example: an off request at T sets the deadline to T+5000 ms. A check at T+2000
	 * starts a 3000 ms timer and returns true; another check before the deadline finds the timer
	 * and returns true; past the deadline the delay is cleared and false is returned. The timer
	 * event itself re-runs RespondToStateChange.
	 */
	private boolean CustomizationSwitchOnDelayed() {
		final long switchOnEarliest;
		synchronized (this) {
			switchOnEarliest = mCustomizationEarliestSwitchOnTime;
			if (switchOnEarliest==-1) {
				return false;
			}
			long now = Now();
			if (now>switchOnEarliest) {
				TerminateCustomizationSwitchOnDelay();
				return false;
			}
			// a delay timer is already running: keep delaying
			if (mCustomizationSwitchOnDelayTimer!=null) {
				return true;
			}
			StartCustomizationSwitchOnDelay(switchOnEarliest - now);
		}
		return true;
	}

	/**
	 * Meaningful only while Wi-Fi is off; otherwise returns false. Without stored switch
	 * coordinates it assumes far enough. Otherwise a third of each accuracy is added to the
	 * distance: 200 m with accuracies of 60 and 90 needs more than 200+20+30 = 250 m.
	 */
	private boolean DecideIfFarFromWifiOff() {
		boolean result = true;
		if (mLastKnownWiFiCardState != TWiFiCardState.WCD_SWITCHED_OFF) {
			return false;
		}
		if (mLastSwitchCoordinates==null) {
			WfLog.Debug(module, "Cannot tell if far enough from last Wi-Fi off: Last switch had no coordinates. Assuming far enough.");
		} else {
			result = MovedAtLeast("Far enough from Wi-Fi off",mMetersFromAutoOff,mLastSwitchCoordinates,mLastSwitchAccuracy/3,mLastLocation,mLastLocationAccuracy/3);
		}
		return result;
	}

	/**
	 * Stationary means at least mNotMovingMilli has passed since the movement anchor was set, and
	 * the device is no more than mNotMovingMeters from the anchor, with no accuracy margin. With
	 * defaults that is 60 s within 100 m.
	 */
	private boolean DecideIfStationary() {
		long sinceMove = Now() - mMovementAnchorTimestamp;
		if (sinceMove<mNotMovingMilli) {
			WfLog.Debug(module,NotStationaryBecauseOfTime(sinceMove));
			return false;
		}
		if (MovedAtLeast("Too far to consider stationary",mNotMovingMeters,mMovementAnchor,0,mLastLocation,0)) {
			WfLog.Debug(module,"Not stationary due to distance");
			return false;
		}
		WfLog.Debug(module,"Stationary!");
		return true;
	}

	/**
	 * Returns true only when it actually changed the setting; false means control was already
	 * disabled. The change goes through SetControlEnabledByUser, which also persists it.
	 */
	private boolean DisableWiFiControl(String why) {
		StringFormatter.logConcat("Need to disable Wi-Fi control: ", why, module);
		if (!mControlEnabledByUser) {
			WfLog.Debug(module, "Wi-Fi control already disabled");
			return false;
		}
		SetControlEnabledByUser(false);
		return true;
	}

	/**
	 * Remaining suspension in milliseconds, negative when overdue. Example: a 60-minute suspension
	 * with disabling 20 minutes ago gives 3,600,000 - 1,200,000 = 2,400,000.
	 */
	private long EnableInMilli(boolean verbose) {
		long timeSinceDisable = Now() - mControlEnabledByUserChangeTime;
		long suspendMs = mControlSuspendMinutes * 60000L;
		if (verbose) {
			WfLog.Debug(module, TimeGlobals.TimeIntervalString("suspend time:  ", suspendMs));
			WfLog.Debug(module, TimeGlobals.TimeIntervalString("since disable: ", timeSinceDisable));
		}
		return suspendMs - timeSinceDisable;
	}

	/**
	 * Clamps overdue values to zero, so a timer started from this value fires at once.
	 */
	private long EnableInPositiveMilli(boolean verbose) {
		long inMilli = EnableInMilli(verbose);
		if (inMilli < 0) {
			inMilli = 0;
		}
		return inMilli;
	}

	/**
	 * Describes when control returns. Zero or negative suspend minutes means it never comes back
	 * by itself.
	 */
	private String EnableInStr() {
		String str;
		if (mControlEnabledByUser) {
			str = "already enabled";
		} else if (mControlSuspendMinutes <= 0) {
			str = "forever";
		} else {
			long inMilli = EnableInPositiveMilli(false);
			str = TimeGlobals.TimeIntervalString("enabled in ", inMilli);
		}
		return str;
	}

	/**
	 * Not exhausted counts as far. Exhausted without a fresh location counts as not far, so the
	 * exhausted state is kept. With both locations known it requires more than 200 m plus a third
	 * of each accuracy.
	 */
	private boolean FarFromWifiExhausted() {
		boolean far = true;
		if (!mWifiOptionsExhausted) {
			return far;
		}
		if (!HasFreshLocation()) {
			WfLog.Debug(module, "Cannot determine if far from wifi exhausted: No fresh location. Assuming not far");
			return !far;
		}
		if (mWifiOptionsExhaustedLocation == null) {
			WfLog.Debug(module, "Got current location, but wifi-exhausted has no location. Assuming far enough");
		} else {
			far = MovedAtLeast("Far from wifi-exhaustion",WIFI_EXHAUSTION_METERS,
					mWifiOptionsExhaustedLocation,mWifiOptionsExhaustedAccuracy/3,
					mLastLocation,mLastLocationAccuracy/3);
		}
		return far;
	}

	/**
	 * Reads the value as an integer, where any non-zero value means true; if the read fails, the
	 * given default is used.
	 */
	private static boolean GetBooleanValue(ConfigValueBase configValue, boolean defaultValue, String desc) {
		int defaultAsInt = (defaultValue == true) ? 1 : 0;
		int asInt = GetInt32Value(configValue, defaultAsInt, desc);
		return (asInt != 0);
	}

	/**
	 * Readers for the customization fields that fall back to the built-in defaults when the value
	 * can't be read.
	 */
	private static int GetCellIdMax(ConfigValueBase configValue) {
		return GetInt32Value(configValue, mCustomizationCellIdMaxDefault, "Customization Cell ID max");
	}

	private static int GetCellIdMin(ConfigValueBase configValue) {
		return GetInt32Value(configValue, mCustomizationCellIdMinDefault, "Customization Cell ID min");
	}

	/**
	 * An unreadable value falls back to the default code, and CustomizationFromInt maps invalid
	 * codes to the default too.
	 */
	private static TWifiControllerCustomization GetCustomization(ConfigValueBase configValue) {
		int defaultAsInt = mCustomizationDefault.FromEnumToInt();
		int asInt = GetInt32Value(configValue, defaultAsInt, "Carrier customization");
		return CustomizationFromInt(asInt);
	}

	/**
	 * Casts to ConfigValue and reads an integer. A WfException from the read is logged and the
	 * default returned, so a bad value does not stop the rest of a change from being handled.
	 */
	private static int GetInt32Value(ConfigValueBase configValue, int defaultValue, String desc) {
		int asInt = defaultValue;
		try {
			ConfigValue value = (ConfigValue) configValue;
			asInt = value.getInteger();
			WfLog.Debug(module, new StringBuilder("Param change:").append(desc).append(": ").append(asInt));
		} catch (WfException e) {
			WfLog.Warn(module, "Param change:" + desc + ": Could not set value. Using default: " + defaultValue + ". Error was: " + e);
		}
		return asInt;
	}

	/**
	 * Reads with a default and writes the result back as 0 or 1, so the key exists in the store
	 * afterwards even when only the default was used.
	 */
	private static boolean GetOrSetBoolean(ConfigNode config, String scopePath, String valueName, boolean defaultValue)
			throws WfException {
		boolean value;
		WfConfig WfConfig = (WfConfig) config;
		value = WfConfig.getBoolean(scopePath, valueName, defaultValue);
		int valueAsInt = (value == true) ? 1 : 0;
		WfConfig.setInt32(valueAsInt, scopePath, valueName);
		return value;
	}

	/**
	 * Same read-then-write-back pattern for 32-bit values.
	 */
	private static int GetOrSetInt32(ConfigNode config, String scopePath, String valueName, int defaultValue) throws WfException {
		int value;
		WfConfig WfConfig = (WfConfig) config;
		value = WfConfig.getInt32(defaultValue, scopePath, valueName);
		WfConfig.setInt32(value, scopePath, valueName);
		return value;
	}

	/**
	 * Same pattern for 64-bit values such as timestamps.
	 */
	private long GetOrSetInt64(ConfigNode config, String scopePath, String valueName, long defaultValue) throws WfException {
		long value;
		WfConfig WfConfig = (WfConfig) config;
		value = WfConfig.getInt64(defaultValue, scopePath, valueName);
		WfConfig.setInt64(value, scopePath, valueName);
		return value;
	}

	private static int GetPlmn(ConfigValueBase configValue) {
		return GetInt32Value(configValue, mCustomizationPlmnDefault, "Customization PLMN");
	}

	/**
	 * Acts only when the cell is both connected and chosen to stay connected. It then marks the
	 * cell as connected by this component and re-evaluates.
	 */
	private void HandleConnectedCell() {
		boolean newCellConnected = mCellMgr.IsCellConnected();
		boolean isCellDecidedToConnect = mCellMgr.IsDecidedToStayConnected();

		WfLog.Debug(module, new StringBuilder("Cell status changed: connected=").append(newCellConnected)
				.append(",decided=").append(isCellDecidedToConnect));

		if (!newCellConnected) {
			return;
		}
		if (!isCellDecidedToConnect) {
			return;
		}
		synchronized (this) {
			mCellConnectedByWeFi = true;
		}
		RespondToStateChange();
	}

	// update the main enabling feature and restart the "enabling" timer
	private void HandleControlEnabledChange(ConfigValueBase configValue) {
		// Handle the main switch
		mControlEnabledByUser = GetBooleanValue(configValue, mControlEnabledByUser, "Feature enabled by user");
		// Any change to the enabled flag restarts the suspension count from now and persists the
		// new timestamp.
		RestartEnablingTimer("Wi-Fi control enabled/disabled");

		// Re-enabling while Wi-Fi is off forgets the last switch, so WifiSwitchedOffRecently
		// cannot block the first switch-on.
		if (mControlEnabledByUser == true) {
			if (mLastKnownWiFiCardState == TWiFiCardState.WCD_SWITCHED_OFF) {
				// If Wi-Fi was switched off before disabling the control as user request,
				// no attempt needs to be obstructed after re-enabling.
				mLastSwitchType = NO_SWITCH;
			}
		}
	}

	/**
	 * A zero reason mask means there is nothing to do. Otherwise it notifies the behavior manager,
	 * marks the request as pending, asks the system to switch off with readable reason text, and
	 * starts the customization switch-on delay.
	 */
	private void HandleOffReason(int reason) {
		if (reason == 0) {
			return;
		}
		WfLog.Debug(module, new StringBuilder("Ask to switch Wi-Fi off: ").append(Integer.toHexString(reason)));
		WeFiAttemptToTurnWiFiOff notification = new WeFiAttemptToTurnWiFiOff(Now(),reason);
		mBehaviorMgr.Notify(notification);

		mPendingSwitchRequest = true; // makes sure the switch reason is kept when the card state change arrives
		mSystemRequestProvider.SwitchWiFiOff(OffReasonToString(reason));

		MarkSwitchOffForCustomization();		
	}

	/**
	 * Sends a switch-on request only when the previous one is old enough, and updates
	 * mLastWiFiOnRequest only when a request is actually sent. A refused request is just logged; a
	 * later event calling RespondToStateChange can retry it.
	 */
	private void HandleOnReason(int reason) {
		if (reason == 0) {
			return;
		}
		long now = Now();
		WfLog.Debug(module, new StringBuilder("Got reasons for switching Wi-Fi on: ").append(Integer.toHexString(reason)));
		// Whole seconds since the last request: 45,300 ms gives 45, which passes, while 30,999 ms
		// gives 30, which is refused.
		long sinceOnRequest = (now - mLastWiFiOnRequest)/1000;
		if (sinceOnRequest>SECONDS_WAIT_AFTER_SWITCH_ON_REQUEST) {
			mLastWiFiOnRequest = now;
			WeFiAttemptToTurnWiFiOn notification = new WeFiAttemptToTurnWiFiOn(Now(),reason);
			mBehaviorMgr.Notify(notification);

			mPendingSwitchRequest = true; // makes sure the switch reason is kept when the card state change arrives
			mSystemRequestProvider.SwitchWiFiOn(OnReasonToString(reason));
		} else {
			WfLog.Debug(module, new StringBuilder("Not requesting to switch on, because last request was just ").append(sinceOnRequest).
					append(" seconds ago"));
		}
	}

	/**
	 * Restarting the timer recomputes the remaining time from the new minutes and a fresh start
	 * time.
	 */
	private void HandleSuspendMinutesChange(ConfigValueBase configValue) {
		mControlSuspendMinutes = GetInt32Value(configValue, mControlSuspendMinutes, "Control suspension minutes");
		RestartEnablingTimer("suspension time changed");
	}

	/**
	 * Maps a changed config path to its field, comparing full paths case-insensitively. Each
	 * matched value is re-read with its default as fallback, and then RespondToStateChange
	 * re-evaluates. A path matching none of the else-if branches returns without re-evaluating.
	 */
	private void HandleWfConfigValueChange(String key, ConfigValueBase configValue) {
		WfLog.Debug(module, ConfigChangeLog(key, configValue));
		// Carrier prefs
		if (IsCarrierPrefField(key, enabled)) {
			mControlEnabledByCarrier = GetBooleanValue(configValue, true, "Feature enabled by carrier");
		}
		// The client setting IsControlWifiOffAllowed is the fallback for control_wifi_off_allowed,
		// as it is at load time.
		if (IsCarrierPrefField(key, control_wifi_off_allowed)) // whether a client application allows switching Wi-Fi off
			mControlWifiOffAllowed = GetBooleanValue(configValue, ((WfConfig) CoreFactory.GetConfig()).settings.IsControlWifiOffAllowed(), "Feature enabled by carrier");
		else if (IsCarrierPrefField(key, customization))
			mCustomization = GetCustomization(configValue);
		else if (IsCarrierPrefField(key, cell_plmn))
			mCustomizationPlmn = GetPlmn(configValue);
		else if (IsCarrierPrefField(key, cell_id_min))
			mCustomizationCellIdMin = GetCellIdMin(configValue);
		else if (IsCarrierPrefField(key, cell_id_max))
			mCustomizationCellIdMax = GetCellIdMax(configValue);
		// User prefs
		else if (IsUserPrefField(key, enabled)) {
			HandleControlEnabledChange(configValue);
		} else if (IsUserPrefField(key, suspendMinutes)) {
			HandleSuspendMinutesChange(configValue);
		}
		else if (IsNotMovingField(key, meters))
			mNotMovingMeters = GetInt32Value(configValue, DEFAULT_NOT_MOVING_METERS, "Not moving - meters");
		else if (IsNotMovingField(key, seconds)) 
			mNotMovingMilli = 1000*GetInt32Value(configValue, DEFAULT_NOT_MOVING_SECONDS, "Not moving - seconds");
		else if (IsSwitchOnTrigger(key, favoriteLocation)) {
			mFavoriteLocationEnabled = GetBooleanValue(configValue, true, "Favorite Location enabled");
			// Re-categorizes the current location at once, so disabling the trigger clears
			// mIsFavoriteLocation before the re-evaluation.
			UpdateLocationCategorization(false);
		}
		else if (IsSwitchOnTrigger(key, pluggedIn)) 
			mPluggedInEnabled = GetBooleanValue(configValue,true,"Plugged in enabled");
		else if (IsSwitchOnTrigger(key, wefiStart)) 
			mWeFiStartEnabled = GetBooleanValue(configValue,true,"Netvia start enabled");
		// a group of setting values defined to control internals of Off/On behavior
		else if (IsOnValue(key, suspendMinutesAuto)) 
			mSuspendMinutesAfterOffAuto = GetInt32Value(configValue,DEFAULT_SUSPEND_MINUTES_AFTER_OFF,"Suspended minutes after automatic Wi-Fi off");
		else if (IsOnValue(key, meters_from_auto_off)) 
			mMetersFromAutoOff = GetInt32Value(configValue,DEFAULT_METERS_FROM_WIFI_OFF,"Meters from Wi-Fi off");
		else if (IsOnValue(key, min_battery_while_not_charging)) 
			mMinBatteryGeneral = GetInt32Value(configValue,DEFAULT_MIN_BATTERY_PERCENT,"Min battery while not charging");
		else if (IsOnValue(key, min_battery_while_charging)) 
			mMinBatteryWhileCharging = GetInt32Value(configValue,DEFAULT_MIN_BATTERY_PERCENT_WHILE_CHARGING,"Min battery while charging");
		else if (IsOnValue(key, max_minutes_wifi_off))
			mMaxMinutesWifiOff = GetInt32Value(configValue,DEFAULT_MAX_MINUTES_WIFI_OFF,"Max minutes Wi-Fi off");
		else if (IsOffValue(key, suspendMinutesAuto)) 
			mSuspendMinutesAfterOnAuto = GetInt32Value(configValue,DEFAULT_SUSPEND_MINUTES_AFTER_ON,"Suspended minutes after automatic Wi-Fi on");
		else if (IsOffValue(key, suspendSecondsAfterScreenOn)) 
			mSuspendSecondsAfterScreenOn = GetInt32Value(configValue,DEFAULT_SUSPEND_SECONDS_AFTER_SCREEN_ON,"Suspended seconds after screen on");
		else if (IsOffValue(key, seconds_after_exhausted)) 
			mGraceSecondsSinceExhausted = GetInt32Value(configValue,DEFAULT_GRACE_SECONDS_SINCE_EXHAUSTED,"Grace seconds after connection option exhausted");
		else
			return;

		RespondToStateChange();
	}

	// A manual Wi-Fi switch disables Wi-Fi control, or restarts its enabling timer
	private void HandleWifiSwitch(TWiFiCardState cardState) {
		// Records the switch under the lock, persists it, and for a manual switch disables
		// control. If control was already disabled, the manual switch instead restarts the
		// suspension from now.
		WfLog.Debug(
			module,
			new StringBuilder("Wi-Fi card switched ").append(WfTypeStr.TWiFiCardState_(cardState)).
				append(", isByNetvia=").append(mPendingSwitchRequest).
				append(",loc=").append(LastLocationString()));
			
		boolean needToTurnOff;
		synchronized (this) {
			needToTurnOff = RecordWifiSwitch(cardState);
		}
		// Persisting is done outside the lock.
		SyncLastSwitch();

		if (needToTurnOff && !DisableWiFiControl("Wi-Fi switched manually")) {
			// Restarted only if was not turned off just now
			RestartEnablingTimer("Wi-Fi switched manually");
		}
	}

	/**
	 * The screen-on start is known only if the screen is on at start; otherwise it stays 0 until
	 * the first screen-on event.
	 */
	private void InitScreenState() {
		TScreenState screenState = ScreenState();
		if (screenState==TScreenState.SST_SCREEN_ON) {
			mScreenOnStart = Now();
		} 
	}

	/**
	 * Reads the card state directly, so the first decision and LoadLastSwitch's consistency check
	 * use the real state.
	 */
	private void InitWifiCardState() {
		mLastKnownWiFiCardState = CoreFactory.GetSystemStateMgr().GetWiFiCardState();
	}

	private static double IntToCoordinate(int c) {
		return ( (double) c)/100000.0;
	}

	/**
	 * Checks the cell currently reported by the cell manager against the customization's PLMN and
	 * cell-ID range.
	 */
	private boolean IsAisCellNearWifiHotspot() {
		WfCellItf cell = mCellMgr.GetCellData();
		return IsCellIdInRangeForPlmn(cell);
	}

	private static boolean IsCarrierPrefField(String valueName, String fieldName) {
		return valueName.compareToIgnoreCase(CarrierPrefField(fieldName)) == 0;
	}

	/**
	 * A null cell never matches. Example with defaults: PLMN 52023 with cell ID 500 lies in [2,
	 * 9999] and matches; cell ID 1, or any other PLMN, does not.
	 */
	private boolean IsCellIdInRangeForPlmn(WfCellItf cell) {
		boolean found = false;
		if (cell==null) {
			return found;
		}
		int plmn = cell.GetGsmPlmn();
		int cid = cell.GetGsmCid();
		if (plmn==mCustomizationPlmn) {
			found = (cid>=mCustomizationCellIdMin) && (cid<=mCustomizationCellIdMax);
		}
		if (found==true) {
			WfLog.Debug(module,new StringBuilder("Found cell in range for PLMN: plmn=").append(plmn).append(",cid=").append(cid));
		}
		return found;
	}

	/**
	 * Appends ",field=" and, when the trigger is disabled, "N/R". It returns the flag so the
	 * caller appends the actual value only when enabled, giving either ",power=N/R" or ",power="
	 * followed by the supply.
	 */
	private static boolean IsEnabled(StringBuilder sb, String field, boolean isEnabled) {
		sb.append(',');
		sb.append(field);
		sb.append('=');
		if (!isEnabled) {
			sb.append("N/R");
		}
		return isEnabled;
	}

	private boolean IsExternalPowerSupply() {
		return (PowerSupply() == TPowerSupply.PWS_EXTERNAL_SOURCE);
	}

	/**
	 * For the customization case, being on a matching cell is passed to the tile cache as
	 * favoriteForbidden with each location report.
	 */
	private boolean IsFavoriteLocationForbiddenByCustomization() {
		boolean result = false;
		switch (mCustomization) {
		case WCC_NONE:
			result = false;
			break;
		case WCC_AIS:
			result = IsAisCellNearWifiHotspot();
			break;	
		default:
			WfLog.Err(module, new StringBuilder("Unhandled customization value: ").append(mCustomization.FromEnumToInt()));
			break;
		}			
		return result;
	}

	private boolean IsInAirplaneMode() {
		TDeviceOperationMode devOpMode = DeviceOperationMode();
		// return true if matches otherwise false
		return (devOpMode == TDeviceOperationMode.DOM_AIRPLANE_MODE);
	}

	private boolean IsMobileHotspotActivated() {
		TMobileHotspotState mobileHotspotState = MobileHotspotState();
		// return true if matches otherwise false
		return (mobileHotspotState == TMobileHotspotState.MHS_ACTIVATED);
	}

	private boolean IsMonitorMode() {
		return mConnPicker.GetConnectionMode() == TConnMode.WCM_MONITOR_MODE;
	}

	/**
	 * Case-insensitive comparisons of a change path with full paths built from the preference
	 * roots.
	 */
	private static boolean IsNotMovingField(String valueName, String fieldName) {
		return valueName.compareToIgnoreCase(NotMovingField(fieldName)) == 0;
	}

	private static boolean IsOffValue(String valueName, String name) {
		return valueName.compareToIgnoreCase(SwitchOffValuePath(name)) == 0;
	}

	private static boolean IsOnValue(String valueName, String name) {
		return valueName.compareToIgnoreCase(SwitchOnValuePath(name)) == 0;
	}

	private static boolean IsSwitchOnTrigger(String valueName, String fieldName) {
		return valueName.compareToIgnoreCase(SwitchOnTriggerValuePath(fieldName)) == 0;
	}

	/**
	 * Checks in order and returns at the first one that decides: client permission, common checks,
	 * customization forbid, customization force (which skips the rest), recent by-request
	 * switch-on, Wi-Fi connection, SPOC in scan, location, and recent screen-on. The
	 * client-permission and customization checks only log and add nothing to an external query's
	 * restriction list.
	 */
	private boolean IsSwitchingOffAllowed() {
		// Is Switching Off Allowed By Client?
		if (!mControlWifiOffAllowed) {
			WfLog.Debug(module, "Switching Off is not allowed by client configuration");
			return false;
		}

		// return false if Common Switching Not Allowed
		if (CommonSwitchingAllowed("off") == false) {
			return false;
		}

		if (IsSwitchingOffForbiddenByCustomization()) {
			WfLog.Debug(module, "Switching Off Forbidden By Customization");
			return false;
		}

		if (IsSwitchingOffForcedByCustomization()) {
			WfLog.Debug(module, "Switching Off Forced By Customization");
			return true;
		}

		// return false if WiFi Switched On Recently
		if (WifiSwitchedOnRecently() == true) {
			String str = HashCombiner.concatToString(
						new StringBuilder("Wi-Fi card switched on "), 
						LastSwitchReason(), 
						" not too long ago");
				return FalseAndLog("off", TWiFiSwitchRestriction.WSRSTR_WIFI_SWITCHED_ON_RECENTLY, str);
		}

		// no switching off while connected to Wi-Fi
		if (IsConnectedToWiFi()) {
			return FalseAndLog("off", TWiFiSwitchRestriction.WSRSTR_CONNECTED_TO_WIFI);
		}

		// Filter out in cases of SPOC existence
		if (SpocAvailable()) {
			return FalseAndLog("off", TWiFiSwitchRestriction.WSRSTR_SPOC_AVAILABLE);
		}

		// when location is not fresh enough, or is a favorite location, do nothing
		if (LocationForbidsSwitchOff_()) {
			return false;
		}

		if (ScreenSwitchedOnRecently_()) {
			return false;
		}

		WfLog.Debug(module, ExLog("Switch off allowed"));
		return true;
	}

	private boolean IsSwitchingOffForbiddenByCustomization() {
		boolean result = false;
		switch (mCustomization) {
		case WCC_NONE:
			result = false;
			break;
		case WCC_AIS:
			result = IsAisCellNearWifiHotspot();
			break;	
		default:
			WfLog.Err(module, new StringBuilder("Unhandled customization value: ").append(mCustomization.FromEnumToInt()));
			break;
		}			
		return result;
	}

	private boolean IsSwitchingOffForcedByCustomization() {
		return false;
	}

	/**
	 * Forced switch-on by customization returns true before the battery, airplane,
	 * location-in-screen-on and recent-off checks are reached. A pending customization delay is
	 * checked first, so it still wins over the force.
	 */
	private boolean IsSwitchingOnAllowed() {
		// return false if Common Switching Not Allowed
		if (CommonSwitchingAllowed("on") == false) {
			return false;
		}

		if (IsSwitchingOnForbiddenByCustomization()) {
			WfLog.Debug(module, "Switching On Forbidden By Customization");
			return false;
		}

		if (IsSwitchingOnForcedByCustomization()) {
			WfLog.Debug(module, "Switching On Forced By Customization");
			return true;
		}

		// return false if battery is too low
		if (BatteryTooLow() == true) {
			return FalseAndLog("on", TWiFiSwitchRestriction.WSRSTR_BATTERY_TOO_LOW);
		}

		// return false if Airplane mode
		if (IsInAirplaneMode()) {
			return FalseAndLog("on", TWiFiSwitchRestriction.WSRSTR_AIRPLANE_MODE);
		}

		// Except the first time:
		if (!mFirstTime) {
			// We are requiring a location report in the same screen on that started
			// switching on.
			if (!mGotLocationInScreenOn) {
				// Outside the first decision, a location report must have arrived during the
				// current screen-on; mGotLocationInScreenOn is reset on every screen state change.
				return FalseAndLog("on", TWiFiSwitchRestriction.WSRSTR_NO_LOCATION_IN_SCREEN_ON);
			}
		}

		// return false if WiFi Switched Off Recently
		if (WifiSwitchedOffRecently() == true) {
			String str = HashCombiner.concatToString(
				new StringBuilder("Wi-Fi card switched off "), 
				LastSwitchReason(), 
				" not too long ago");
			return FalseAndLog("on", TWiFiSwitchRestriction.WSRSTR_WIFI_SWITCHED_OFF_RECENTLY, str);
		}
		
		WfLog.Debug(module, ExLog("Switch on allowed"));
		return true;
	}

	/**
	 * For the customization case, a pending switch-on delay after an automatic off forbids
	 * switch-on.
	 */
	private boolean IsSwitchingOnForbiddenByCustomization() {
		boolean result = false;
		switch (mCustomization) {
		case WCC_NONE:
			result = false;
			break;
		case WCC_AIS:
			result = CustomizationSwitchOnDelayed();
			break;	
		default:
			WfLog.Err(module, new StringBuilder("Unhandled customization value: ").append(mCustomization.FromEnumToInt()));
			break;
		}			
		return result;
	}

	// forces switching on when the customization applies
	private boolean IsSwitchingOnForcedByCustomization() {
		// For the customization case, being on a cell in the configured range forces switch-on;
		// IsSwitchingOffForbiddenByCustomization uses the same test to forbid switch-off, so the
		// two directions agree.
		boolean result = false;
		switch (mCustomization) 
		{
		case WCC_NONE:
			result = false;
			break;
		case WCC_AIS:
			result = IsAisCellNearWifiHotspot();
			break;	
		default:
			WfLog.Err(module, new StringBuilder("Unhandled customization value: ").append(mCustomization.FromEnumToInt()));
			break;
		}			
		return result;
	}

	private static boolean IsUserPrefField(String valueName, String fieldName) {
		return valueName.compareToIgnoreCase(UserPrefField(fieldName)) == 0;
	}

	/**
	 * Treats values of 0 or below as 1 and orders the pair so that accuracy is the larger. A
	 * change is large only when the larger exceeds the smaller by more than 50 m and the integer
	 * ratio is above 2. Examples: 30 and 100 gives 70 > 50 and 100/30 = 3, so true; 30 and 70
	 * gives 40, so false; 200 and 300 gives a ratio of 1, so false.
	 */
	private static boolean LargeAccuracyChange(int accuracy, int prevAccuracy) {
		if (accuracy<=0) {
			accuracy = 1;
		}
		if (prevAccuracy<=0) {
			prevAccuracy = 1;
		}
		if (accuracy<=prevAccuracy) {
			int tmp = accuracy;
			accuracy = prevAccuracy;
			prevAccuracy = tmp;
		}
		// accuracy > prevAccuracy
		return (accuracy - prevAccuracy>50 && accuracy/prevAccuracy>2);
	}

	/**
	 * Builds the text under the lock so latitude, longitude and accuracy come from one moment.
	 */
	private String LastLocationString() {
		String	locationStr;
		synchronized(this) {
			if (mLastLocation!=null) {
				locationStr = "("+mLastLocation.GetLatitude()+","+mLastLocation.GetLongitude()+","+mLastLocationAccuracy+")";
			} else {
				locationStr = "null";
			}
		}
		return locationStr;
	}

	private static String LastSwitchKey() { return RUNTIME_KEY + "/last_switch"; }

	/**
	 * Any reason other than manual, including NO_SWITCH, is shown as by request.
	 */
	private String LastSwitchReason() {
		if (mLastSwitchReason == SWITCH_REASON_MANUAL) return "manually";
		return "by-Netvia";
	}

	private String LastSwitchTypeStr() {
		if (mLastSwitchType == SWITCH_TYPE_OFF) return "off";
		if (mLastSwitchType == SWITCH_TYPE_ON) return "on";
		return "n/a";
	}

	/**
	 * Restores the last switch from the runtime store, writing defaults back for missing keys; a
	 * missing time becomes now. Coordinates are adopted only when within ±90 and ±180 degrees in
	 * stored units and the accuracy is positive.
	 */
	private void LoadLastSwitch(ConfigNode config) throws WfException {
		String path = VerifyKeyExists(config,LastSwitchKey());

		mLastSwitchType = GetOrSetInt32(config, path, "type", NO_SWITCH);
		mCurrWifiStateStart = GetOrSetInt64(config, path, "time", Now()); // set to now if not in structure ..
		mLastSwitchReason = GetOrSetInt32(config, path, "reason", 0); 

		// out-of-range defaults mark missing coordinates
		int lt = -1000;
		int lon = -1000;
		int acc = 200;
		int latitudeMicro = GetOrSetInt32(config, path, "latitude", lt); 
		int longitudeMicro = GetOrSetInt32(config, path, "longitude", lon); 
		int accuracy = GetOrSetInt32(config, path, "accuracy", acc); 
		// ±9,000,000 and ±18,000,000 are ±90 and ±180 degrees in 1/100000-degree units.
		if ( latitudeMicro>=-9000000 && latitudeMicro<=9000000 && longitudeMicro>=-18000000 && longitudeMicro<=18000000 && accuracy>0 ) {
			mLastSwitchCoordinates = WfCoordinates.Create(IntToCoordinate(latitudeMicro), IntToCoordinate(longitudeMicro));
			mLastSwitchAccuracy = accuracy;
		}

		// Drops the restored switch if it no longer fits the current card state or is a minute old
		// or more.
		VerifySwitchConsistency();
	}

	/**
	 * With the favorite trigger disabled, location never forbids switch-off. Otherwise a missing
	 * fresh location or a favorite location forbids it, and the matching restriction is recorded.
	 */
	private boolean LocationForbidsSwitchOff_() {
		if (!mFavoriteLocationEnabled) {
			return false;
		}
		boolean locationForbids = false;
		if (!HasFreshLocation()) {
			// can't tell if location allows -- so assume it doesn't
			FalseAndLog("off", TWiFiSwitchRestriction.WSRSTR_UNKNOWN_LOCATION);
			locationForbids = true;
		} else if (mIsFavoriteLocation) {
			FalseAndLog("off", TWiFiSwitchRestriction.WSRSTR_USER_FAVORITE_LOCATION);
			locationForbids = true;
		}
		return locationForbids;
	}

	/**
	 * Location part of the switch-on log. When favorites are enabled and the location is fresh,
	 * IsEnabled always returns true here.
	 */
	private String LocationOnLog() {
		StringBuilder sb = new StringBuilder();
		if (mFavoriteLocationEnabled) {
			if (HasFreshLocation()) {
				if (IsEnabled(sb, "favLocation", mFavoriteLocationEnabled)) {
					sb.append(mIsFavoriteLocation);
				}
			} else {
				sb.append(",location=N/A");
			}
		} else {
			sb.append(",favLocation=N/R,pubLocation=N/R");
		}
		return sb.toString();
	}

	/**
	 * 2 minutes = 120,000 ms, the window HasFreshLocation passes to the location manager.
	 */
	private static long LocationReportRelevancyPeriodMs() {
		return LOCATION_REPORT_RELEVANCY_MINUTES * 60 * 1000L;
	}

	// Re-enables the feature if the enabling timer did not fire in time
	// (or if the suspension already elapsed before this run).
	private void MakeSureFeatureNotDisabledTooLong() {
		// Runs at the start of every RespondToStateChange. It re-enables only when a user
		// disabling with positive suspend minutes is overdue by more than 3 s. Example: a
		// 60-minute suspension disabled 61 minutes ago gives 3,600,000 - 3,660,000 = -60,000,
		// below -3000, so the timer is cancelled and control re-enabled. During Construct this is
		// only logged; otherwise an error and a developer crash report are produced.
		boolean constructing;
		long inMilli;
		synchronized (this) {
			constructing = mConstructing;
			if (mControlEnabledByUser) {
				return;
			}
			if (mControlSuspendMinutes <= 0) {
				return;
			}
			inMilli = EnableInMilli(false);
			final long maxAllowedDeviation = -3000L;
			if (inMilli > maxAllowedDeviation) {
				// still within a legit period (with a margin). no major deviation detected
				return;
			}
			if (mEnablingTimer!=null) {
				mEnablingTimer.Cancel();
				mEnablingTimer = null;
			}
			mControlEnabledByUser = true;
		}
		if (constructing) {
			WfLog.Debug(module,"Wi-Fi control disabled in previous run, but timeout has elapsed. Enabling manually");
		} else {
			StringBuilder desc = new StringBuilder("Wi-Fi control re-enabling timer did not fire ");
			desc.append(-inMilli);
			desc.append("ms after it was supposed to fire");
			WfLog.Err(module,desc);
			IllegalStateException exc = new IllegalStateException(desc.toString());
			WfLog.CreateCrashReport(TCrashReportType.CRT_DEVELOPER,"Wi-Fi control re-enabling timer did not fire",exc,desc.toString());
		}
		// persist the re-enabled state
		SetControlEnabledByUser(true); 
	}

	// earliest time Wi-Fi may be switched on again after an automatic switch off
	private void MarkSwitchOffForCustomization() {
		// Example: at now = T the deadline becomes T + 5000 ms.
		mCustomizationEarliestSwitchOnTime = Now() + MIN_SECONDS_AUTO_OFF_TO_ON * 1000L;
	}

	/**
	 * Cumulative screen-on time since exhaustion, plus the running segment when the screen is on.
	 * Example: 100 s in earlier screen-on periods plus a segment started 90 s ago gives 190,000
	 * ms.
	 */
	private long MillisecondsInScreenOnSinceWiFiExhausted() {
		long millis = mScreenOnCumulative;
		TScreenState screenState = ScreenState();
		if (screenState == TScreenState.SST_SCREEN_ON) {
			// adding the last segment
			millis = millis + Now() - mScreenOnWithWifiExhaustedStart;
		}
		return millis;
	}

	/**
	 * True only when the distance is strictly greater than the meters plus both accuracy margins.
	 * The margins come already scaled from callers (a third of an accuracy, or 0). The distance
	 * and the limits are logged.
	 */
	private static boolean MovedAtLeast(String desc, int meters, WfCoordinates startLocation, int startAccuracy, WfCoordinates endLocation, int endAccuracy) {
		boolean result;
		int needNotMoreThan = MovementGuarantee(meters,startAccuracy, endAccuracy);
		double metersFromStart = WfEarthUtils.DistanceInMeters(startLocation, endLocation);
		result = (metersFromStart>needNotMoreThan);
		StringBuilder sb = new StringBuilder(desc);
		sb.append(" returns ");
		sb.append(result);
		sb.append(",distance=");
		StringFormatter.appendNumbers(sb, (int)metersFromStart, "/", needNotMoreThan, " (required=");
		StringFormatter.appendNumbers(sb, meters, ",fromAccuracy=", startAccuracy, ",toAccuracy=" );
		WfLog.Debug(module, sb.append(endAccuracy).append(")"));
		return result;
	}

	private static int MovementGuarantee(int meters, int startAccuracy, int endAccuracy) {
		return meters + startAccuracy + endAccuracy;
	}

	private static String NotMovingField(String fieldName) {
		return NotMovingKeyPath()+"/"+fieldName; 
	}

	private static String NotMovingKeyPath() {
		return USER_PREF_PATH+"/"+not_moving;
	}

	/**
	 * A zero anchor timestamp means no anchor has been set yet.
	 */
	private String NotStationaryBecauseOfTime(long sinceMove) {
		StringBuilder result = new StringBuilder("Not stationary: ");
		if (mMovementAnchorTimestamp>0) {
			result.append(TimeGlobals.ShortTimeIntervalString("Not long enough in the same area. sinceMove=",sinceMove));
			result.append(TimeGlobals.ShortTimeIntervalString(",required=",mNotMovingMilli));
		} else {
			result.append("No location report is yet available");
		}
		return result.toString();
	}

	/**
	 * All timing in this class uses this local-time millisecond clock, so stored timestamps and
	 * comparisons share one base.
	 */
	private static long Now() {
		return TimeGlobals.GetFactory().LocalTime();
	}

	/**
	 * The exhausted bit is the only one given text for switch-off.
	 */
	private static String OffReasonToString(int reason) {
		StringBuilder str = new StringBuilder();
		AddReasonString(str, reason, TWiFiSwitchReason.WSR_WIFI_OPTIONS_EXHAUSTED, "WiFi exhausted");
		return str.toString();
	}

	/**
	 * Text lines appear in the order of these calls, not in bit order.
	 */
	private static String OnReasonToString(int reason) {
		StringBuilder str = new StringBuilder();
		AddReasonString(str, reason, TWiFiSwitchReason.WSR_CELL_CONN_LOST, "Cell conn lost");
		AddReasonString(str, reason, TWiFiSwitchReason.WSR_EXTERNAL_POWER_SUPPLY, "Plugged in");
		AddReasonString(str, reason, TWiFiSwitchReason.WSR_FAVORITE_LOCATION, "Favorite location");
		AddReasonString(str, reason, TWiFiSwitchReason.WSR_INTERNATIONAL_ROAMING, "International roaming");
		AddReasonString(str, reason, TWiFiSwitchReason.WSR_PUBLIC_LOCATION, "Public location");
		AddReasonString(str, reason, TWiFiSwitchReason.WSR_WEFI_START, "Netvia Start");
		AddReasonString(str, reason, TWiFiSwitchReason.WSR_PROBING_NEW_LOCATION, "Probing location");
		AddReasonString(str, reason, TWiFiSwitchReason.WSR_PROBING_NEW_TIME, "Probing time");
		AddReasonString(str, reason, TWiFiSwitchReason.WSR_WIFI_OPTIONS_EXHAUSTED, "Wi-Fi exhausted");
		AddReasonString(str, reason, TWiFiSwitchReason.WSR_CUSTOMIZATION, "Customization");
		return str.toString();
	}

	/**
	 * Flattens the multi-line text for one-line logs: ">Plugged in\n>Favorite location" becomes
	 * "Plugged in,Favorite location".
	 */
	private static String OneLineOffReasons(int reason) {
		String str = OffReasonToString(reason);
		str = str.replace('\n',',');
		str = str.replace(">","");
		return str;
	}

	private static String OneLineOnReasons(int reason) {
		String str = OnReasonToString(reason);
		str = str.replace('\n',',');
		str = str.replace(">","");
		return str;
	}
	
	/**
	 * Requires exhaustion, the screen on, a location in this screen-on, and cumulative screen-on
	 * time above the grace period. With the default 180 s, 190,000 ms exceeds 180,000 and the
	 * exhausted bit is returned.
	 */
	private int OptionsExhaustedReason() {
		if (mWifiOptionsExhausted) {
			TScreenState screenState = ScreenState();
			if (screenState==TScreenState.SST_SCREEN_ON) {
				if (mGotLocationInScreenOn) {
					long millisInScreen = MillisecondsInScreenOnSinceWiFiExhausted();
					long thresholdInMillis = mGraceSecondsSinceExhausted * 1000L;
					if (millisInScreen>thresholdInMillis) {
						return WiFiSwitchReason(TWiFiSwitchReason.WSR_WIFI_OPTIONS_EXHAUSTED);
					}
				}
			}
		}
		return 0;
	}

	// Records a Wi-Fi card switch; returns true if the switch was manual
	private boolean RecordWifiSwitch(TWiFiCardState state) {
		// Start of the new card state, used by the recent-switch and time-off checks.
		mCurrWifiStateStart = Now();
		int reason = SWITCH_REASON_MANUAL;
		if (mPendingSwitchRequest) {
			reason = SWITCH_REASON_BY_REQUEST;
		}
		mLastSwitchReason = reason;
		
		boolean isManual = reason == SWITCH_REASON_MANUAL;

		// Keeps the location only when it is fresh and clears it otherwise, so that
		// DecideIfFarFromWifiOff then assumes far enough.
		if (HasFreshLocation()) {
			mLastSwitchCoordinates = mLastLocation.Clone();
			mLastSwitchAccuracy = mLastLocationAccuracy;
		} else {
			mLastSwitchCoordinates = null;
			mLastSwitchAccuracy = 0;
		}
		
		if ( state == TWiFiCardState.WCD_SWITCHED_OFF) {
			mLastSwitchType = SWITCH_TYPE_OFF;
		} else {
			mLastSwitchType = SWITCH_TYPE_ON;
			// Switching Wi-Fi on ends the exhausted state.
			mWifiOptionsExhausted = false;
		}

		// Cleared so that a later card change without a new request counts as manual.
		mPendingSwitchRequest = false;

		return isManual;
	}

	private void RegisterForCellularState() {
		mCellMgr = WfCellMgr.UpCast(CoreFactory.GetCellMgr());
		mCellMgr.AddObserver(this);
	}

	private void RegisterForConnectionChanges(WfConnectionChangeBroadcaster connBrc) {
		connBrc.Register(this);
	}

	/**
	 * Without a fresh location it starts from (0,0) with accuracy 99999. The movement anchor and
	 * the exhausted location are seeded from the same point, and the anchor timestamp is now, so
	 * stationarity needs mNotMovingMilli from start-up.
	 */
	private void RegisterForLocationChanges() {
		double lat = 0.0;
		double lon = 0.0;
		int accuracy = 99999;
		WfLocationMgrItf locMgr = CoreFactory.GetLocationMgr();
		locMgr.AddObserver(this);

		if (HasFreshLocation()) {
			lat = locMgr.GetLatitude();
			lon = locMgr.GetLongitude();
			accuracy = locMgr.GetAccuracyMeters();
		}
		mLastLocation = WfCoordinates.Create(lat, lon);
		mLastLocationAccuracy = accuracy;
		mMovementAnchor = mLastLocation.Clone();
		mMovementAnchorTimestamp = Now();
		mWifiOptionsExhaustedLocation = WfCoordinates.Create(lat, lon);
		WfLog.Debug(module, new StringBuilder("Initial location: ").append(lat).append(',').append(lon));
	}

	// Registration is done while holding the lock, so callbacks wait until it completes
	private void RegisterForSystemStateChanges() {
		WfSystemStateMgrItf systemStateMgr = CoreFactory.GetSystemStateMgr();
		synchronized (this) {
			systemStateMgr.AddObserver(this);
		}
	}

	/**
	 * Ensures the three root nodes exist, loads every setting while writing defaults back,
	 * restores the last switch, and then registers listeners on the user and carrier nodes. A
	 * failure to register is logged and rethrown, so Create fails.
	 */
	private void RegisterForWfConfigChanges() throws WfException {
		ConfigNode config = CoreFactory.GetConfig();

		// following paths should always exist
		VerifyKeyExists(config, CARRIER_PREFS_PATH);
		VerifyKeyExists(config, USER_PREF_PATH);
		VerifyKeyExists(config, RUNTIME_KEY);

		// The client setting is the default for control_wifi_off_allowed.
		boolean defaultValueInterdicts = ((WfConfig) config).settings.IsControlWifiOffAllowed();
		
		// Retrieve values from WfConfig or instantiate with default values
		mControlEnabledByCarrier = GetOrSetBoolean(config, CARRIER_PREFS_PATH, enabled, true);
		mControlWifiOffAllowed = GetOrSetBoolean(config, CARRIER_PREFS_PATH, control_wifi_off_allowed, defaultValueInterdicts);
		mCustomization = CustomizationFromInt(GetOrSetInt32(config, CARRIER_PREFS_PATH, customization, mCustomizationDefault.FromEnumToInt()));
		mCustomizationPlmn = GetOrSetInt32(config, CARRIER_PREFS_PATH, cell_plmn, mCustomizationPlmnDefault);
		mCustomizationCellIdMin = GetOrSetInt32(config, CARRIER_PREFS_PATH, cell_id_min, mCustomizationCellIdMinDefault);
		mCustomizationCellIdMax = GetOrSetInt32(config, CARRIER_PREFS_PATH, cell_id_max, mCustomizationCellIdMaxDefault);
		mControlEnabledByUser = GetOrSetBoolean(config, USER_PREF_PATH, enabled, true);
		mControlEnabledByUserChangeTime = GetOrSetInt64(config, USER_PREF_PATH, enabled_change_time_stamp, 0L);
		mControlSuspendMinutes = GetOrSetInt32(config, USER_PREF_PATH, suspendMinutes, DEFAULT_SUSPEND_MINUTES);

		String prefPath = VerifyKeyExists(config,NotMovingKeyPath());
		mNotMovingMeters = GetOrSetInt32(config, prefPath, meters , DEFAULT_NOT_MOVING_METERS);
		// Stored in seconds, kept in milliseconds.
		mNotMovingMilli =  1000*GetOrSetInt32(config, prefPath, seconds , DEFAULT_NOT_MOVING_SECONDS);
			
		prefPath = VerifyKeyExists(config,SwitchOnTriggerKeyPath());
		mFavoriteLocationEnabled = GetOrSetBoolean(config, prefPath,	favoriteLocation, true);
		mPluggedInEnabled = GetOrSetBoolean(config, prefPath, pluggedIn, true);
		mWeFiStartEnabled = GetOrSetBoolean(config, prefPath, wefiStart, true);

		prefPath = VerifyKeyExists(config,SwitchOffKeyPath());
		mSuspendMinutesAfterOnAuto = GetOrSetInt32(config, prefPath, suspendMinutesAuto, DEFAULT_SUSPEND_MINUTES_AFTER_ON);
		mSuspendSecondsAfterScreenOn = GetOrSetInt32(config, prefPath, suspendSecondsAfterScreenOn, DEFAULT_SUSPEND_SECONDS_AFTER_SCREEN_ON);
		mGraceSecondsSinceExhausted = GetOrSetInt32(config, prefPath, seconds_after_exhausted, DEFAULT_GRACE_SECONDS_SINCE_EXHAUSTED);	

		prefPath = VerifyKeyExists(config,SwitchOnKeyPath());
		mSuspendMinutesAfterOffAuto = GetOrSetInt32(config, prefPath, suspendMinutesAuto, DEFAULT_SUSPEND_MINUTES_AFTER_OFF);
		mMetersFromAutoOff = GetOrSetInt32(config, prefPath, meters_from_auto_off, DEFAULT_METERS_FROM_WIFI_OFF);
		mMinBatteryGeneral = GetOrSetInt32(config, prefPath, min_battery_while_not_charging, DEFAULT_MIN_BATTERY_PERCENT);	
		mMinBatteryWhileCharging = GetOrSetInt32(config, prefPath, min_battery_while_charging, DEFAULT_MIN_BATTERY_PERCENT_WHILE_CHARGING);	
		mMaxMinutesWifiOff = GetOrSetInt32(config, prefPath, max_minutes_wifi_off, DEFAULT_MAX_MINUTES_WIFI_OFF);	

		// LoadLastSwitch compares the stored switch with mLastKnownWiFiCardState, so
		// InitWifiCardState must run before this, as Construct arranges.
		LoadLastSwitch(config);

		try {
			// register for future change notifications
			WfConfig WfConfig = (WfConfig) config;
			WfConfig.addListener(USER_PREF_PATH, this);
			WfConfig.addListener(CARRIER_PREFS_PATH, this);
		} catch (RuntimeException e) {
			WfLog.Warn(module, new StringBuilder("Failed to register to Wi-Fi control key: ").append(e));
			throw e;
		}
	}

	/**
	 * Under the lock it picks the direction from the last known card state: off means evaluate
	 * switch-on, and any other state means evaluate switch-off. Reasons are collected only when
	 * switching is allowed. Outside the lock the matching handler sends a request only for a
	 * non-zero mask.
	 */
	private void RespondToStateChange() {
		MakeSureFeatureNotDisabledTooLong();
		boolean switchWifiOn = false;
		int needToSwitchWifiOnReasons = 0;
		int needToSwitchWifiOffReasons = 0;

		final TWiFiCardState currWifiState;
		synchronized (this) {
			currWifiState = mLastKnownWiFiCardState;
			WfLog.Debug(module, StatusLog(currWifiState));

			if (currWifiState == TWiFiCardState.WCD_SWITCHED_OFF) {
				switchWifiOn = true;
				if (IsSwitchingOnAllowed()) {
					needToSwitchWifiOnReasons = SwitchOnReasons();
				}
			} else {
				if (IsSwitchingOffAllowed()) {
					needToSwitchWifiOffReasons = SwitchOffReasons();
				}
			}
		}
		// action time (make it pretty short and fast)
		if (switchWifiOn) {
			HandleOnReason(needToSwitchWifiOnReasons);
		} else {
			HandleOffReason(needToSwitchWifiOffReasons);
		}
	}

	/**
	 * Resets the change time to now and persists it. A write failure keeps the in-memory value, so
	 * only a restart loses it. The timer is then re-armed from the new time.
	 */
	private void RestartEnablingTimer(String reason) {
		mControlEnabledByUserChangeTime = Now();
		ConfigNode config = CoreFactory.GetConfig();
		try {
			WfLog.Debug(module, new StringBuilder("Resetting Wi-Fi switch time stamp: ").append(reason));
			((WfConfig) config).setInt64(mControlEnabledByUserChangeTime, USER_PREF_PATH, enabled_change_time_stamp);
		} catch (WfException e) {
			WfLog.Warn(module, new StringBuilder("Failed to set timestamp in WfConfig (will lose value in case of restart): ").append(e));
		}
		StopEnablingTimerAndRestartIfNeeded(reason);
	}

	/**
	 * Log text for each restriction; values without a case fall back to an "Unknown restriction"
	 * message.
	 */
	private String RestrictionLog(TWiFiSwitchRestriction restriction) {
		String msg = "(Unknown)";
		switch (restriction) {
			case WSRSTR_AIRPLANE_MODE:
				msg = "Airplane mode";
				break;
			case WSRSTR_BATTERY_TOO_LOW:
				msg = "Battery is too low";
				break;
			case WSRSTR_CONNECTED_TO_WIFI:
				msg = "Device is connected to Wi-Fi";
				break;
			case WSRSTR_DISABLED_BY_SERVER:
				msg = "Operator disabled";
				break;
			case WSRSTR_DISABLED_BY_USER:
				msg = "User disabled";
				break;
			case WSRSTR_EXTERNAL_POWER_SUPPLY:
				msg = "Device is connected to an external power supply";
				break;
			case WSRSTR_EXTERNAL_PROFILE_AVAILABLE:
				msg = "A spot with an external profile is in scan";
				break;
			case WSRSTR_MONITOR_MODE:
				msg = "Netvia is in Monitor mode";
				break;
			case WSRSTR_MOBILE_HOTSPOT_ACTICATED:
				msg = "Mobile Hotspot is activated";
				break;
			case WSRSTR_SCREEN_OFF:
				msg = "Screen is off";
				break;
			case WSRSTR_SPOC_AVAILABLE:
				msg = "SPOC in scan";
				break;
			case WSRSTR_WIFI_SWITCHED_OFF_RECENTLY:
				msg = "Switched off recently";
				break;
			case WSRSTR_WIFI_SWITCHED_ON_RECENTLY:
				msg = "Switched on recently";
				break;
			case WSRSTR_UNKNOWN_LOCATION:
				msg = "Location unavailable. Can't decide based on location, so deciding to avoid action.";
				break;
			case WSRSTR_USER_FAVORITE_LOCATION:
				msg = "Device is in a user's favorite Wi-Fi location";
				break;
			case WSRSTR_SCREEN_SWITCHED_ON_RECENTLY:
				msg = "Screen switched on recently";
				break;
			case WSRSTR_NO_LOCATION_IN_SCREEN_ON:
				msg = "No location received since screen on";
				break;
			default:
				msg = ExLog("Unknown restriction: " + restriction);
				break;
		}
		return msg;
	}

	private boolean ScreenIsOff() {
		return (ScreenState() == TScreenState.SST_SCREEN_OFF);
	}

	/**
	 * Relevant only while Wi-Fi is on. With the default of 28 s, a screen turned on 20 s ago
	 * returns true and records the restriction, while one turned on 30 s ago returns false.
	 */
	private boolean ScreenSwitchedOnRecently_() {
		// Only relevant while Wi-Fi is on
		if (mLastKnownWiFiCardState != TWiFiCardState.WCD_SWITCHED_ON) {
			return false;
		}

		long now = Now();
		if (now - mScreenOnStart > mSuspendSecondsAfterScreenOn * 1000L) {
			return false;
		}

		String msg = "Screen switched on before " + (now - mScreenOnStart)/1000 + " secs, required:" + mSuspendSecondsAfterScreenOn;
		FalseAndLog("off", TWiFiSwitchRestriction.WSRSTR_SCREEN_SWITCHED_ON_RECENTLY, msg);
		return true;
	}

	// save control state to persistent storage
	private void SetControlEnabledByUser(boolean enabled) {
		// The in-memory flag is set before persistence, so decisions use the new value even when
		// the write fails.
		ConfigNode config = CoreFactory.GetConfig();
		int intValue;
		mControlEnabledByUser = enabled;

		try {
			intValue = (mControlEnabledByUser == true) ? 1 : 0;
			((WfConfig) config).setInt32(intValue, USER_PREF_PATH, WfWiFiController.enabled);
		} catch (WfException e) {
			WfLog.Warn(module, new StringBuilder("Failed to sync Wi-Fi control status to WfConfig: ").append(e));
		}
	}

	/**
	 * Resets customization to the built-in values and clears any pending switch-on delay before
	 * the config is read.
	 */
	private void SetDefaultCustomization() {
		mCustomization = mCustomizationDefault;
		mCustomizationPlmn = mCustomizationPlmnDefault;
		mCustomizationCellIdMin = mCustomizationCellIdMinDefault;
		mCustomizationCellIdMax = mCustomizationCellIdMaxDefault;
		mCustomizationEarliestSwitchOnTime = -1;
		mCustomizationSwitchOnDelayTimer = null;
	}

	/**
	 * Records the new accuracy and reports whether it differs a lot from the previous one, which
	 * makes the location report skip its movement test.
	 */
	private boolean SetLastAccuracy(int newAccuracy) {
		boolean largeAccuracyChange = LargeAccuracyChange(newAccuracy,mLastLocationAccuracy);
		if (largeAccuracyChange) {
			WfLog.Debug(module,new StringBuilder("Large accuracy change found from ").append(mLastLocationAccuracy).append(" to ").append(newAccuracy));
		}
		mLastLocationAccuracy = newAccuracy;
		return largeAccuracyChange;
	}
	
	private void SetLogExternalIndicator(boolean isExternal) {
		mIsExternalQuery = isExternal;
	}

	/**
	 * Installs the caller's lists, evaluates, and detaches them again before returning. Reasons
	 * are computed even when switching is not allowed, so the reasons list is filled either way;
	 * the result needs both permission and a non-zero mask.
	 */
	private boolean ShouldSwitchOff_( ArrayList<WfWiFiSwitchRestrictionItf> restrictions, ArrayList<WfWiFiSwitchReasonItf> reasons) {
		mRestrictions = restrictions;
		mReasons = reasons;
		boolean allowed = IsSwitchingOffAllowed();
		int reason = SwitchOffReasons();
		mReasons = null;
		mRestrictions = null;
		return allowed && (reason != 0);
	}

	/**
	 * Same pattern as ShouldSwitchOff_, for the switch-on direction.
	 */
	private boolean ShouldSwitchOn_( ArrayList<WfWiFiSwitchRestrictionItf> restrictions, ArrayList<WfWiFiSwitchReasonItf> reasons) {
		mRestrictions = restrictions;
		mReasons = reasons;
		boolean allowed = IsSwitchingOnAllowed();
		int reason = SwitchOnReasons();
		mReasons = null;
		mRestrictions = null;
		return allowed && (reason != 0);
	}
	
	/**
	 * Starts the delay timer with this object as observer and the delay context; a WfException
	 * from starting it is only logged.
	 */
	private void StartCustomizationSwitchOnDelay(long delay) {
		try {
			mCustomizationSwitchOnDelayTimer = CreateTimer();
			mCustomizationSwitchOnDelayTimer.Start(delay,this,TIMER_CONTEXT_CUSTOMIZATION_SWITCH_ON_DELAY); 
			WfLog.Debug(module,TimeGlobals.TimeIntervalString("Customization: delay switch-on ",delay));
		} catch (WfException e) {
			WfLog.Warn(module,new StringBuilder("Customization: failed to start switch-on delay timer: " ).append(e));
		}
	}

	/**
	 * One-line snapshot of every input to the decision, written at the start of each
	 * RespondToStateChange.
	 */
	private String StatusLog(TWiFiCardState currWifiState) {
		StringBuilder statusStr = new StringBuilder("RespondToChange: state=");
		statusStr.append(WfTypeStr.TWiFiCardState_(currWifiState));
		statusStr.append(",mon=");
		statusStr.append(IsMonitorMode());
		statusStr.append(",screen=");
		statusStr.append(!ScreenIsOff());
		statusStr.append(",carrier=");
		statusStr.append(mControlEnabledByCarrier);
		statusStr.append(",wifiOff=");
		statusStr.append(mControlWifiOffAllowed);
		statusStr.append(",user=");
		statusStr.append(mControlEnabledByUser);
		if (!mControlEnabledByUser) {
			statusStr.append('(');
			statusStr.append(EnableInStr());
			statusStr.append(')');
		}
		statusStr.append(",trig=");
		statusStr.append(mFavoriteLocationEnabled?"fav;":"");
		statusStr.append(mPluggedInEnabled?"plug;":"");
		statusStr.append(mWeFiStartEnabled?"start;":"");
		statusStr.append(",hs=");
		statusStr.append(IsMobileHotspotActivated());
		statusStr.append(",bat=");
		statusStr.append(BatteryPercent());
		statusStr.append('|');
		statusStr.append(MinBatteryPercent());
		statusStr.append(",last=");
		statusStr.append(LastSwitchTypeStr());
		statusStr.append('|');
		statusStr.append(LastSwitchReason());
		statusStr.append("|at:");
		statusStr.append(TimeGlobals.ShortTimestamp(mCurrWifiStateStart));
		// Suspension that applies to the last switch, shown as an interval.
		statusStr.append(TimeGlobals.ShortTimeIntervalString("|wait:", SuspendMinutes() * 60000L)); 
		statusStr.append(",air=");
		statusStr.append(IsInAirplaneMode());
		statusStr.append(",power=");
		statusStr.append(IsExternalPowerSupply());
		statusStr.append(",wifiConn=");
		statusStr.append(IsConnectedToWiFi());
		statusStr.append(",spoc=");
		statusStr.append(SpocAvailable());
		statusStr.append(",prof=");
		statusStr.append(ExternalProfileAvailable());
		statusStr.append(",loc=");
		statusStr.append("fresh:");
		statusStr.append(HasFreshLocation());
		statusStr.append("|fav=");
		statusStr.append(mIsFavoriteLocation);
		statusStr.append(",exhst=");
		statusStr.append(mWifiOptionsExhausted);
		statusStr.append(",scrMilli=");
		statusStr.append(MillisecondsInScreenOnSinceWiFiExhausted());
		statusStr.append(",locSinceOn=");
		statusStr.append(mGotLocationInScreenOn);
		statusStr.append(",stationary=");
		statusStr.append(mIsStationary);
		statusStr.append(",farFromOff=");
		statusStr.append(mIsFarFromWifiOff);
		statusStr.append(",customization=");
		statusStr.append(CustomizationString());
		return statusStr.toString();
	}
	
	/**
	 * Cancels any pending enabling timer and re-arms it only when the user has disabled control
	 * with positive suspend minutes. An overdue suspension becomes a zero delay.
	 */
	private void StopEnablingTimerAndRestartIfNeeded(String reason) {
		StringFormatter.logConcat("Handling enabling timer: ", reason, module);
		synchronized (this) {
			if (mEnablingTimer!=null) {
				WfLog.Debug(module, "Canceling the enabling timer" );
				mEnablingTimer.Cancel();
				mEnablingTimer = null;
	
			}
			if (!mControlEnabledByUser && mControlSuspendMinutes > 0) {
				long enablingTimeFromNowMS = EnableInPositiveMilli(true);
				try {
					mEnablingTimer = CreateTimer();
					mEnablingTimer.Start(enablingTimeFromNowMS, this, TIMER_CONTEXT_ENABLING);
					WfLog.Debug(module, TimeGlobals.TimeIntervalString("Enabling Wi-Fi control in ", enablingTimeFromNowMS));
				} catch (WfException e) {
					WfLog.Warn(module, new StringBuilder("Failed to start enabling timer: ").append(e));
				}
			}
		}
	}
			
	/**
	 * A manual switch gives 0, so it never counts as recent; otherwise the minutes depend on
	 * whether the last switch was off or on. With no switch recorded the result is 0.
	 */
	private int SuspendMinutes() {
		// When reason is manual, the minutes are zero
		if (mLastSwitchType == SWITCH_TYPE_OFF) {
			return (mLastSwitchReason == SWITCH_REASON_MANUAL) ? 0 : mSuspendMinutesAfterOffAuto;
		}
		if (mLastSwitchType == SWITCH_TYPE_ON) {
			return (mLastSwitchReason == SWITCH_REASON_MANUAL) ? 0 : mSuspendMinutesAfterOnAuto;
		}
		return 0;
	}

	/**
	 * A last switch matches only when its type agrees with the current card state; NO_SWITCH never
	 * matches.
	 */
	private boolean SwitchMatchesCardState() {
		if (mLastSwitchType==SWITCH_TYPE_ON) {
			return mLastKnownWiFiCardState==TWiFiCardState.WCD_SWITCHED_ON;
		}
		if (mLastSwitchType==SWITCH_TYPE_OFF) {
			return mLastKnownWiFiCardState==TWiFiCardState.WCD_SWITCHED_OFF;
		}
		return false;
	}

	// These are deterministic conditions to switch Wi-Fi Off
	private int SwitchOffCustomizationReasons() {
		if (IsSwitchingOffForcedByCustomization()) {
			return WiFiSwitchReason(TWiFiSwitchReason.WSR_CUSTOMIZATION);
		} 
		return 0;
	}
	
	private static String SwitchOffKeyPath() {
		return USER_PREF_PATH+"/"+off;
	}

	/**
	 * Log line for the switch-off reasons, or a note that there are none.
	 */
	private String SwitchOffLog(int reason) {
		StringBuilder sb = new StringBuilder();
		if (reason==0) {
			sb.append("No reason for switching Wi-Fi off");
		} else {
			sb.append("Reason for switching Wi-Fi off [");
			sb.append(OneLineOffReasons(reason));
			sb.append("]");
		} 
		return sb.toString();
	}

	/**
	 * ORs the reason bits from exhaustion and customization.
	 */
	private int SwitchOffReasons() {
		int reason = OptionsExhaustedReason() | SwitchOffCustomizationReasons();
		WfLog.Debug(module,ExLog(SwitchOffLog(reason)));
		return reason;
	}
	
	private static String SwitchOffValuePath(String name) {
		return SwitchOffKeyPath()+"/"+name;
	}
	
	// These are deterministic conditions to switch Wi-Fi On
	private int SwitchOnCustomizationReasons() {
		if (IsSwitchingOnForcedByCustomization()) {
			return WiFiSwitchReason(TWiFiSwitchReason.WSR_CUSTOMIZATION);
		} 
		return 0;
	}
	
	/**
	 * Adds the start-up reason only during the first decision and only when that trigger is
	 * enabled.
	 */
	private int SwitchOnEngineStateReasons() {
		int reason = 0;

		if (mFirstTime) {
			if (mWeFiStartEnabled) {
				reason |= WiFiSwitchReason(TWiFiSwitchReason.WSR_WEFI_START);
			}	
		}
		return reason;
	}
	
	private static String SwitchOnKeyPath() {
		return USER_PREF_PATH+"/"+on;
	}

	/**
	 * Needs a fresh location. A favorite location gives one reason; being stationary and far
	 * enough from the last Wi-Fi off gives a probing reason.
	 */
	private int SwitchOnLocationReasons() {
		int reason = 0;

		// Reasons for switching on that are based on the current location
		if (HasFreshLocation()) {
			if (mFavoriteLocationEnabled) {
				if (mIsFavoriteLocation) {
					reason |= WiFiSwitchReason(TWiFiSwitchReason.WSR_FAVORITE_LOCATION);
				}
			} 
			if (mIsStationary && mIsFarFromWifiOff) {
				reason |= WiFiSwitchReason(TWiFiSwitchReason.WSR_PROBING_NEW_LOCATION);
			} 
		}
		return reason;
	}

	/**
	 * Log line listing the reasons and the state of each trigger.
	 */
	private String SwitchOnLog(int reason) {
		StringBuilder sb = new StringBuilder();
		if (reason==0) {
			sb.append("No reason for switching Wi-Fi on");
		} else {
			sb.append("Reasons to switch Wi-Fi on [");
			sb.append(OneLineOnReasons(reason));
			sb.append("]");
		}
		if (IsEnabled(sb, "power", mPluggedInEnabled)) {
			sb.append(PowerSupply());
		}
		if (IsEnabled(sb, "startup", mWeFiStartEnabled)) {
			sb.append(mFirstTime);
		}
		sb.append(LocationOnLog());
		return sb.toString();
	}

	/**
	 * Adds the external-power reason when that trigger is enabled and the device is on external
	 * power.
	 */
	private int SwitchOnPowerReasons() {
		// These reasons for switching on refer to current states.
		int reason = 0;
		if (mPluggedInEnabled) {
			if (PowerSupply() == TPowerSupply.PWS_EXTERNAL_SOURCE) {
				reason |= WiFiSwitchReason(TWiFiSwitchReason.WSR_EXTERNAL_POWER_SUPPLY);
			}
		} 
		return reason;
	}

	/**
	 * ORs the five reason groups. During external queries each WiFiSwitchReason call also appends
	 * to the caller's reasons list.
	 */
	private int SwitchOnReasons() {
		int reason = SwitchOnEngineStateReasons() | 
				SwitchOnPowerReasons() | 
				SwitchOnLocationReasons() | 
				SwitchOnTimeReasons() | 
				SwitchOnCustomizationReasons();
		
		WfLog.Debug(module, ExLog(SwitchOnLog(reason)));
		return reason;
	}
	
	/**
	 * Compared in milliseconds: with the default of 60 minutes, Wi-Fi must have been off for more
	 * than 3,600,000 ms since mCurrWifiStateStart.
	 */
	private int SwitchOnTimeReasons() {
		if (mLastKnownWiFiCardState == TWiFiCardState.WCD_SWITCHED_OFF) {
			long now = Now();
			long minutesSinceSwitch = (now - mCurrWifiStateStart);
			if (minutesSinceSwitch > mMaxMinutesWifiOff * 60000L) {
				return WiFiSwitchReason(TWiFiSwitchReason.WSR_PROBING_NEW_TIME);
			}
		}
		return 0;
	}
	
	/**
	 * USER_PREF_PATH/on/trigger.
	 */
	private static String SwitchOnTriggerKeyPath() {
		return HashCombiner.concatToString(new StringBuilder(), SwitchOnKeyPath(), "/" + trigger);
	}

	private static String SwitchOnTriggerValuePath(String name) {
		return SwitchOnTriggerKeyPath()+"/"+name;
	}

	private static String SwitchOnValuePath(String name) {
		return SwitchOnKeyPath()+"/"+name;
	}

	// save the state to persistent storage
	private void SyncLastSwitch() {
		// Opens the last_switch node without creating it, and writes type, time, reason and
		// coordinates. A missing node raises a WfException; every failure is logged and not
		// rethrown, and the scope is closed in finally.
		ConfigNode config = CoreFactory.GetConfig();
		ConfigBranch scope = null;
		try {
			String path = LastSwitchKey(); 
			scope = ((WfConfig) config).getNodeByPath(path,false);
			if (scope == null) {
				throw new WfException("Could not find WfConfig key for Wi-Fi control(" + RUNTIME_KEY + ")");
			}
			scope.Open();

			scope.setInt32(mLastSwitchType, "type");
			scope.setInt64(mCurrWifiStateStart, "time");
			scope.setInt32(mLastSwitchReason,"reason");

			// coordinates are stored as scaled integers
			if (mLastSwitchCoordinates!=null) {
				int lt = CoordinateToInt(mLastSwitchCoordinates.GetLatitude());
				int lon = CoordinateToInt(mLastSwitchCoordinates.GetLongitude());
				scope.setInt32(lt,"latitude");
				scope.setInt32(lon,"longitude");
				scope.setInt32(mLastSwitchAccuracy,"accuracy");
			} else {
				// Without a location the stored coordinates are removed, so that old ones are not
				// restored on the next start.
				scope.removeValue("latitude");
				scope.removeValue("longitude");
				scope.removeValue("accuracy");
			}
		} catch (Throwable e) {
			WfLog.Warn(module, new StringBuilder("Failed to save last Wi-Fi switch data. reason: ").append(e));
		} finally {
			Close(scope);
		}
	}

	/**
	 * Clears both the deadline and the timer reference without cancelling the timer. The log line
	 * appears only when a delay was pending.
	 */
	private void TerminateCustomizationSwitchOnDelay() {
		if (mCustomizationEarliestSwitchOnTime!=-1) {
			WfLog.Debug(module,"Terminating customization switch-on delay.");
		}
		mCustomizationSwitchOnDelayTimer = null;
		mCustomizationEarliestSwitchOnTime = -1;
	}

	/**
	 * Asks the tile cache whether the fresh location is a Wi-Fi favorite. When preferSame is set
	 * after a large accuracy change, an existing favorite is kept, to avoid flipping. Without a
	 * fresh location or with the trigger disabled the location is never a favorite.
	 */
	private void UpdateLocationCategorization(boolean preferSame) {
		boolean prevFavorite = mIsFavoriteLocation;
		if (mFavoriteLocationEnabled && HasFreshLocation()) {
			if (mIsFavoriteLocation && preferSame ) {
				WfLog.Debug(module,"Was favorite before last accuracy change. Keep it favorite after change, to avoid ping-pong");
			} else {
				mIsFavoriteLocation = mWiFiTileLocalCache.IsWiFiPotential(mLastLocation, mLastLocationAccuracy);
			}
		} else {
			mIsFavoriteLocation = false;
		}
		if (prevFavorite!=mIsFavoriteLocation) {
			WfLog.Debug(module, new StringBuilder(mIsFavoriteLocation?"Entered":"Exited").append(" favorite location"));
		}
	}

	private static String UserPrefField(String field) {
		return StringFormatter.concat(USER_PREF_PATH + "/", field);
	}

	/**
	 * Looks up the node with the create flag set and returns the key, so callers can chain it into
	 * a path variable.
	 */
	private static String VerifyKeyExists(ConfigNode config, String key) throws WfException {
		((WfConfig) config).getNodeByPath(key, true);
		return key;
	}

	/**
	 * Example: a restored switch from 30 s ago that matches the card state is kept; a non-matching
	 * one, or one 60 s old or more, is dropped and the state start is reset to now.
	 */
	private void VerifySwitchConsistency() {
		// if ended up with a different state than expected, then no reference to the
		// last switch/time and type/reason
		if (mLastSwitchType!=NO_SWITCH) {
			long now = Now();
			if (!SwitchMatchesCardState() || now-mCurrWifiStateStart>=60*1000) {
				mLastSwitchType = NO_SWITCH; 
				mCurrWifiStateStart = Now();
				mLastSwitchReason = NO_SWITCH;
				mLastSwitchCoordinates = null;
				mLastSwitchAccuracy = 0;
			}
		}
	}

	/**
	 * Returns the bit 1 << enum value and, during an external query, also appends the reason to
	 * the caller's list.
	 */
	private int WiFiSwitchReason(TWiFiSwitchReason nativeReason) {
		if (mReasons!=null) {
			WfWiFiSwitchReasonItf item = WfWiFiSwitchReason.Create(nativeReason);
			mReasons.add(item);
		}
		return 1 << nativeReason.FromEnumToInt();
	}

	private boolean WifiSwitchedOffRecently() {
		return WifiSwitchedRecently(SWITCH_TYPE_OFF);
	}

	private boolean WifiSwitchedOnRecently() {
		return WifiSwitchedRecently(SWITCH_TYPE_ON);
	}

	/**
	 * False when no switch of this type is recorded. Otherwise it compares the time since the
	 * switch with the suspension: after a by-request off with the default of 1 minute, 40,000 ms
	 * elapsed is less than 60,000, so it returns true.
	 */
	private boolean WifiSwitchedRecently(int type) {
		boolean result = false;
		if (mLastSwitchType != type) {
			if (mLastSwitchType==NO_SWITCH) {
				WfLog.Debug(module,ExLog("SwitchedRecently returns false, because there was never a switch"));
			} else {
				WfLog.Warn(module,ExLog(new StringBuilder("SwitchedRecently returns false, because of type mismatch. last=").
						append(mLastSwitchType).append(",type=").append(type)));
			}
			return false;
		}
		long now = Now();
		int needMilli = SuspendMinutes()*60000; 
		long elapsed = now - mCurrWifiStateStart;
		result = (elapsed < needMilli);
		WfLog.Debug(module,ExLog(new StringBuilder("SwitchedRecently returns ").append(result).
				append(",type=").append(LastSwitchTypeStr()).
				append(",elapsed=").append(elapsed).
				append(",need=").append(needMilli)));
		return result;
	}
	
	/**
	 * Stores dependencies only; Construct does the rest.
	 */
	private WfWiFiController(
			WfSystemRequestProviderItf requestProvider,
			WfWiFiTileLocalCache wifiLocCache, 
			BehaviorMgrItf behaviorMgr, 
			ConnPickerItf connPicker,
			WfWiFiControllerApSupplierItf apSupplier) {
		mSystemRequestProvider =  requestProvider;
		mWiFiTileLocalCache = wifiLocCache;
		mBehaviorMgr = behaviorMgr;
		mConnPicker = connPicker;
		mApSupplier = apSupplier;
	}

	@Override
	public int BatteryPercent() {
		return CoreFactory.GetSystemStateMgr().GetBatteryChargePercent();
	}

	@Override
	public void CellMgr_OnCellConnected() {
		WfLog.Debug(module, "Cell connected");
		HandleConnectedCell();
	}

	/**
	 * A disconnect clears the flag and re-evaluates.
	 */
	@Override
	public void CellMgr_OnCellNetworkDisconnected() {
		WfLog.Debug(module, new StringBuilder("Cell network disconnected. Network decided by Netvia: ").append(mCellConnectedByWeFi));
		synchronized (this) {
			if (mCellConnectedByWeFi) {
				mCellConnectedByWeFi = false;
			}
		}

		RespondToStateChange();
	}

	@Override
	public void CellMgr_OnDataChangedOutOfScan() {
		//nothing to do yet here
	}

	@Override
	public void CellMgr_OnDecidedToStayConnected() {
		WfLog.Debug(module, "Decided to stay connected on cell");
		HandleConnectedCell();
	}

	@Override
	public void CellMgr_OnNetworkTypeChanged(TCellNetworkType oldValue, TCellNetworkType cellNetworkType) {
		WfLog.Debug(module, new StringBuilder("Cell network type changed: ").append(WfTypeStr.TCellNetworkType_(cellNetworkType)));
		RespondToStateChange();
	}

	/**
	 * Reports CNT_UNKNOWN unless cell data is present and available.
	 */
	@Override
	public TCellNetworkType CellNetworkType() {
		TCellNetworkType cellNetworkType = TCellNetworkType.CNT_UNKNOWN;
		WfCellItf cell = mCellMgr.GetCellData();
		if (cell!=null) {
			if (cell.IsDataAvailable()) {
				cellNetworkType = cell.GetNetworkType();
			}
		}
		return cellNetworkType;
	}

	@Override
	public TConnMode ConnMode() {
		return mConnPicker.GetConnectionMode();
	}

	@Override
	public void ConnectionChange_OnConnectionChange() {
		WfLog.Debug(module, "Connection changed");
		RespondToStateChange();
	}

	@Override
	public void ConnectionChange_OnCredentialsChanged() {
		// Nothing to do here yet
	}

	@Override
	public TDeviceOperationMode DeviceOperationMode() {
		return CoreFactory.GetSystemStateMgr().GetDeviceOperationMode();
	}

	@Override
	public boolean EnabledByCarrier() {
		return mControlEnabledByCarrier;
	}

	@Override
	public boolean EnabledByUser() {
		return mControlEnabledByUser;
	}

	@Override
	public boolean ExternalProfileAvailable() {
		return mApSupplier.ExternalProfileAvailable();
	}

	@Override
	public WfCellItf GetCellData() {
		return mCellMgr.GetCellData();
	}

	/**
	 * Returns null when the recorded switch type doesn't match the current card state. Otherwise
	 * it reports whether the switch was manual, its location, how long ago it happened, and the
	 * suspension that applies, in milliseconds.
	 */
	@Override
	public WfWiFiLastSwitchItf GetLastSwitch() {
		if (mLastKnownWiFiCardState==TWiFiCardState.WCD_SWITCHED_OFF) {
			if (mLastSwitchType!=SWITCH_TYPE_OFF) {
				return null;
			}
		} else {
			if (mLastSwitchType!=SWITCH_TYPE_ON) {
				return null;
			}
		}
		
		boolean isManualSwitch = (mLastSwitchReason==SWITCH_REASON_MANUAL);
		long msAgo = Now() - mCurrWifiStateStart;
		long suspendMs = SuspendMinutes() * 60000L;
		return WfWiFiLastSwitch.Create(isManualSwitch,mLastSwitchCoordinates,mLastSwitchAccuracy,msAgo,suspendMs);
	}

	@Override
	public WfWiFiSwitchOffDataItf GetSwitchOffData() {
		return this;
	} 

	@Override
	public WfWiFiSwitchOnDataItf GetSwitchOnData() {
		return this;
	} 

	@Override
	public boolean GotLocationInScreenOn() {
		return mGotLocationInScreenOn;
	}

	@Override
	public long GraceSecondsSinceExhausted() {
		return mGraceSecondsSinceExhausted;
	}

	/**
	 * Fresh means a report within the last 2 minutes.
	 */
	@Override
	public boolean HasFreshLocation() {
		return CoreFactory.GetLocationMgr().HasFreshLocation(LocationReportRelevancyPeriodMs());
	}

	@Override
	public boolean IsConnectedToWiFi() {
		return mApSupplier.IsConnectedToWiFi();
	}

	/**
	 * Returns values computed during the last location report made with the screen on.
	 */
	@Override
	public boolean IsFarEnoughFromLastAutoWiFiOff() {
		synchronized(this) {
			return mIsFarFromWifiOff;
		}
	}

	@Override
	public boolean IsFavoriteLocation() {
		return mIsFavoriteLocation;
	}

	@Override
	public boolean IsStationaryLongEnough() {
		synchronized(this) {
			return mIsStationary;
		}
	}

	/**
	 * External-query wrapper that marks log lines with "EX: ". No restriction list is installed,
	 * so the FalseAndLog calls inside only log.
	 */
	@Override
	public boolean LocationForbidsSwitchOff() {
		boolean forbids = true;
		synchronized(this) {			
			try  {
				SetLogExternalIndicator(true);
				forbids = LocationForbidsSwitchOff_();
			} finally {
				SetLogExternalIndicator(false);
			}
		}
		return forbids;
	}

	@Override
	public void LocationMgr_OnLocationReportReceived(
			long timestamp,
			double latitude, 
			double longitude, 
			int accuracy, 
			TLocationSource source,
			boolean hasBearing, 
			float bearing, 
			boolean hasSpeed, 
			float speed, 
			boolean hasAltitude, 
			double altitude) {
		// Evaluated before taking the lock, and passed to the tile cache together with the report.
		boolean favoriteForbidden = IsFavoriteLocationForbiddenByCustomization();
		WfLog.Debug(module, new StringBuilder("Location report: ").append(latitude).append(",").append(longitude).append(",").append(accuracy)
				.append(" (").append(source).append(").").append(favoriteForbidden?" Customization forbids favorite location.":""));
		mWiFiTileLocalCache.OnLocationReportReceived(timestamp, latitude, longitude, accuracy, source, hasSpeed, speed, bearing, favoriteForbidden);
		boolean stationary = false; //until we prove otherwise
		boolean movementAnchor = true;
		TScreenState screenState = ScreenState(); // outside 
		
		synchronized (this) {
			// Accuracy is stored first; a large change skips the movement test and forces the
			// anchor and categorization to update.
			boolean largeAccuracyChange = SetLastAccuracy(accuracy); // so to allow no stationary requirement

			mLastLocation.SetLatitude(latitude);
			mLastLocation.SetLongitude(longitude);
			
			if (!largeAccuracyChange && !mWaitLocationAfterInternet) {
				// with a poor accuracy, a third of the accuracy is required as the movement
				int minMoveMeters = mNotMovingMeters;
				// Poor accuracy raises the required movement: with 100 m configured and an
				// accuracy of 450 (above 300), the movement needed becomes 150 m.
				if (accuracy>mNotMovingMeters*3) {
					minMoveMeters = accuracy/3;
				}
				// Measured from the anchor with no margins. When the movement is large enough, the
				// anchor moves to this location below, and the stationary timer restarts from now.
				movementAnchor = MovedAtLeast("Large movement",minMoveMeters,mMovementAnchor,0/*already included*/,mLastLocation,0/*no more accuracy*/);
			} 
			// Stationary and far-from-off results are updated only with the screen on, using the
			// anchor as it was before this report.
			if (screenState==TScreenState.SST_SCREEN_ON) {
				if (!mGotLocationInScreenOn) {
					WfLog.Debug(module, "First location after screen on");
					// if Wi-Fi was exhausted far away from here, it is no longer considered exhausted
					if (mWifiOptionsExhausted && FarFromWifiExhausted() ) {
						WfLog.Debug(module, "First location after screen on is far away from last time options exhausted");
						mWifiOptionsExhausted = false;
					}
					mGotLocationInScreenOn = true;
				}
				stationary = DecideIfStationary();
				mIsStationary = stationary; 
				mIsFarFromWifiOff = DecideIfFarFromWifiOff();
			}
			
			// With preferSame set after a large accuracy change, a favorite location stays a
			// favorite.
			if (movementAnchor) {
				UpdateLocationCategorization(largeAccuracyChange);
				WfLog.Debug(module,"Set movement anchor");
				mMovementAnchorTimestamp = Now(); 
				mMovementAnchor = mLastLocation.Clone();
			}
			mWaitLocationAfterInternet = false;
		}
		// Re-evaluates outside the lock.
		RespondToStateChange();
	}

	/**
	 * Zero while control is enabled; otherwise the milliseconds since the last change of the
	 * enabled flag.
	 */
	@Override
	public long MillisSinceUserDisable() {
		if (mControlEnabledByUser) {
			return 0;
		}
		long now = Now();
		return now - mControlEnabledByUserChangeTime;
	}
	
	@Override
	public long MillisSuspendEnabling() {
		// Suspension length in milliseconds; zero or negative means no automatic re-enabling.
		return mControlSuspendMinutes*60000L;
	}

	@Override
	public int MinBatteryPercent() {
		TPowerSupply power = CoreFactory.GetSystemStateMgr().GetPowerSupply();
		int minBatt = (power==TPowerSupply.PWS_EXTERNAL_SOURCE) ? 
						mMinBatteryWhileCharging : mMinBatteryGeneral;
		return minBatt;
	}

	@Override
	public TMobileHotspotState MobileHotspotState() {
		return CoreFactory.GetSystemStateMgr().GetMobileHotspotState();
	}

	/**
	 * Clears exhaustion and the screen-on segment start without taking the lock and without
	 * re-evaluating.
	 */
	@Override
	public void OnFreshWifiCandidate() {
		WfLog.Debug(module,"Fresh Wi-Fi candidate");
		mWifiOptionsExhausted = false; 
		mScreenOnWithWifiExhaustedStart = 0;
	}

	/**
	 * Clears exhaustion and makes the next location report reset the movement anchor.
	 */
	@Override
	public void OnWiFiInternetFound() {
		WfLog.Debug(module, "Internet found");
		WfLocationMgrItf loc = CoreFactory.GetLocationMgr();
		// A window stricter than the usual 2 minutes, so only a very recent location is replayed.
		long TenSeconds = 10*1000L;
		boolean fresh = loc.HasFreshLocation(TenSeconds);
		
		// Fake relevant location report:
		synchronized (this) {
			mWifiOptionsExhausted = false; 
			mWaitLocationAfterInternet = true;
		}
		if (fresh) {
			long timestamp = loc.GetLocationLocalTime();
			double latitude = loc.GetLatitude();
			double longitude = loc.GetLongitude();
			int accuracy = loc.GetAccuracyMeters();
			TLocationSource source = loc.GetSource();
			boolean hasBearing = loc.hasBearing();
			float bearing = loc.GetBearing();
			boolean hasSpeed = loc.hasSpeed();
			float speed = loc.GetSpeed();
			boolean hasAltitude = loc.hasAltitude();
			double altitude = loc.getAltitude();
			
			WfLog.Debug(module, "Creating pseudo-location report speed/altitude/bearing = " +
								loc.hasSpeed() + "/" + loc.GetSpeed() + "/" +
								loc.hasAltitude() + "/" + loc.getAltitude() + "/" +
								loc.hasBearing() + "/" + loc.GetBearing());
		
			// Replays the current location as a report, which moves the anchor at once and then
			// runs RespondToStateChange.
			LocationMgr_OnLocationReportReceived(timestamp, latitude, longitude, accuracy,
				source, hasBearing, bearing, hasSpeed, speed, hasAltitude, altitude);
		}
	}

	@Override
	public void OnWifiOptionsExhausted() {
		// Ignored when already exhausted or with the screen off. The exhaustion must be tied to a
		// fresh location, since later distance checks measure from it.
		if (mWifiOptionsExhausted || ScreenState()==TScreenState.SST_SCREEN_OFF) {
			return;
		}
		if (!HasFreshLocation()) {
			return; // known location coordinates are needed to measure distance from
		}
		WfLog.Debug(module, "Wi-Fi options exhausted");
		mWifiOptionsExhausted = true;
		mWifiOptionsExhaustedLocation.Set(mLastLocation.GetLatitude(),mLastLocation.GetLongitude());
		mWifiOptionsExhaustedAccuracy = mLastLocationAccuracy;
		// Cumulative screen time restarts at exhaustion; the segment start is now, since the
		// screen is known to be on here.
		mScreenOnCumulative = 0; 
		mScreenOnWithWifiExhaustedStart = Now(); // it must be on...
	}

	@Override
	public TPowerSupply PowerSupply() {
		return CoreFactory.GetSystemStateMgr().GetPowerSupply();
	}

	@Override
	public TScreenState ScreenState() {
		return CoreFactory.GetSystemStateMgr().GetScreenState();
	}

	@Override
	public boolean ScreenSwitchedOnRecently() {
		// External-query wrapper, marked with "EX: " in the log.
		synchronized (this) {
			boolean recently = false; 
			try  {
				SetLogExternalIndicator(true);
				recently = ScreenSwitchedOnRecently_();
			} finally {
				SetLogExternalIndicator(false);
			}
			return recently;
		}
	}

	/**
	 * Zero when not exhausted; otherwise whole seconds of screen-on time since exhaustion.
	 */
	@Override
	public long SecondsInScreenOnAfterWiFiOptionsExhausted() {
		if (!mWifiOptionsExhausted) {
			return 0;
		}
		long msecs = MillisecondsInScreenOnSinceWiFiExhausted();
		return msecs/1000L;
	}

	@Override
	public boolean ShouldSwitchOff(
		ArrayList<WfWiFiSwitchRestrictionItf> restrictions,
		ArrayList<WfWiFiSwitchReasonItf> reasons) {		
		// External-query wrapper; the lock keeps the lists attached only for this one evaluation.
		synchronized(this) {
			boolean switchOff = false; 
			try  {
				SetLogExternalIndicator(true);
				switchOff = ShouldSwitchOff_(restrictions,reasons);
			} finally {
				SetLogExternalIndicator(false);
			}
			return switchOff;
		}
	}

	@Override
	public boolean ShouldSwitchOn(
			ArrayList<WfWiFiSwitchRestrictionItf> restrictions,
			ArrayList<WfWiFiSwitchReasonItf> reasons) {		
			// Same wrapper for switch-on.
			synchronized (this) {
				boolean switchOn = false;
				try  {
					SetLogExternalIndicator(true);
					switchOn = ShouldSwitchOn_(restrictions,reasons);
				} finally {
					SetLogExternalIndicator(false);
				}
				return switchOn;
			}
		}

	
	@Override
	public boolean SpocAvailable() {
		return mApSupplier.SpocAvailable();
	}

	/**
	 * System state callbacks only log and re-evaluate; the new values are read again from the
	 * system state manager during the decision.
	 */
	@Override
	public void SystemStateMgr_OnBatteryChargeRate(int chargePercent) {
		WfLog.Debug(module, new StringBuilder("Battery charge level changed to: ").append(chargePercent).append("%"));
		RespondToStateChange();
	}

	@Override
	public void SystemStateMgr_OnBatteryChargeState(TBatteryChargingState batteryChargingState) {
		WfLog.Debug(module, new StringBuilder("Battery charging state to: ").append(WfTypeStr.TBatteryChargingState_(batteryChargingState)));
		RespondToStateChange();
	}

	@Override
	public void SystemStateMgr_OnMobileHotspotState(TMobileHotspotState mobileHotspotState) {
		WfLog.Debug(module, new StringBuilder("Mobile hotspot state changed to: ").append(mobileHotspotState));
		RespondToStateChange();
	}

	@Override
	public void SystemStateMgr_OnNewCellCardState(TCellCardState cellCardState, long rovTime, long localTime, int sequence) {
		WfLog.Debug(module, new StringBuilder("New cell card state: ").append(WfTypeStr.TCellCardState_(cellCardState)));
		RespondToStateChange();
	}

	@Override
	public void SystemStateMgr_OnNewDeviceOperatorMode(TDeviceOperationMode newDeviceOperationMode) {
		WfLog.Debug(module, new StringBuilder("New device operation mode: ").append(WfTypeStr.TDeviceOperationMode_(newDeviceOperationMode)));
		RespondToStateChange();
	}

	@Override
	public void SystemStateMgr_OnNewPowerSupply(TPowerSupply newPowerSupply) {
		WfLog.Debug(module, new StringBuilder("New power supply: ").append(WfTypeStr.TPowerSupply_(newPowerSupply)));
		RespondToStateChange();
	}

	@Override
	public void SystemStateMgr_OnNewScreenLock(TScreenLock newScreenState) {
		//no action as yet
	}

	@Override
	public void SystemStateMgr_OnNewScreenState(TScreenState newScreenState) {
		WfLog.Debug(module, new StringBuilder("New screen state: ").append(WfTypeStr.TScreenState_(newScreenState)));

		synchronized (this) {
			// Any screen change resets the stationary and far-from-off results until a new
			// location arrives during screen-on.
			mIsFarFromWifiOff = false;
			mIsStationary = false; 
			
			long now = Now();
			// On screen off, the running screen-on segment is added to the cumulative time when
			// Wi-Fi is exhausted. Example: a segment started 90 s ago adds 90,000 ms.
			if (newScreenState == TScreenState.SST_SCREEN_OFF) {
				mGotLocationInScreenOn = false;
				if (mWifiOptionsExhausted) {
					mScreenOnCumulative = mScreenOnCumulative + (now - mScreenOnWithWifiExhaustedStart);
				}
				mScreenOnStart = 0;
				mScreenOnWithWifiExhaustedStart = 0;
			} else { // switching to screen on...
				// On screen on, a new segment starts, and a new location report is required before
				// switch-on or the exhausted reason.
				mGotLocationInScreenOn = false;
				WfLog.Debug(module, new StringBuilder("Switching to screen on, location available=").append(mGotLocationInScreenOn));
				if (mWifiOptionsExhausted) {
					mScreenOnWithWifiExhaustedStart = now;
				} 
				mScreenOnStart = now;
			}
		}
		RespondToStateChange();
	}

	/**
	 * The card change is recorded before mLastKnownWiFiCardState is updated, and this callback
	 * does not call RespondToStateChange.
	 */
	@Override
	public void SystemStateMgr_OnNewWiFiCardState(TWiFiCardState newWiFiCardState, long rovTime, long localTime, int sequence) {
		WfLog.Debug(module, new StringBuilder("New Wi-Fi card state: ").append(WfTypeStr.TWiFiCardState_(newWiFiCardState)));
		HandleWifiSwitch(newWiFiCardState);
		mLastKnownWiFiCardState = newWiFiCardState;
	}

	@Override
	public boolean TriggerPluginEnabled() {
		return mPluggedInEnabled;
	}

	@Override
	public boolean TriggerWeFiStartEnabled() {
		return mWeFiStartEnabled;
	}

	@Override
	public void WfConfig_OnValueChanged(String path, ConfigValueBase oldValue, ConfigValueBase newValue) {
		// Creations and changes are handled alike, using the new value.
		HandleWfConfigValueChange(path, newValue);
	}

	@Override
	public void WfConfig_OnValueCreated(String path, ConfigValueBase newValue) {
		HandleWfConfigValueChange(path, newValue);
	}

	@Override
	public void WfConfig_OnValueRemoved(String path, ConfigValueBase removedValue) {
		// Removals are ignored, so the field keeps its last value.
		WfLog.Warn(module, new StringBuilder(path).append(" removed. Highly unexpected. Ignoring."));
	}

	@Override
	public TWiFiCardState WiFiCardState() {
		return CoreFactory.GetSystemStateMgr().GetWiFiCardState();
	}

	@Override
	public void timer_OnTime(Object context) {
		WfLog.Debug(module, "Suspension time elapsed");
		if (context==null) {
		       WfLog.Err(module, "Timer event with null context");
		       return;
		}
		WfLog.Warn(module, "In WfWiFiController.Timer_OnTime: about to assign contextName to String from: " + context + ", string val="+context);
		String contextStr = context.toString(); 
		if (contextStr.equals(TIMER_CONTEXT_ENABLING)) {
			synchronized(this) {
				if (mEnablingTimer==null) {
					WfLog.Debug(module,"Timer already handled or canceled. Ignoring it.");
					return;
				}
				mEnablingTimer = null; // Mark as handled
			}
			WfLog.Debug(module, "Re-enabling Wi-Fi control");
			// This only writes the stored flag. The in-memory flag changes through
			// HandleControlEnabledChange when a config change for this path reaches
			// WfConfig_OnValueChanged, and MakeSureFeatureNotDisabledTooLong re-enables it if that
			// doesn't happen.
			ConfigNode config = CoreFactory.GetConfig();
			try {
				((WfConfig) config).setInt32(1, USER_PREF_PATH, enabled);
			} catch (WfException e) {
				WfLog.Warn(module, new StringBuilder("Failed to enable Wi-Fi control: ").append(e));
			}
		} else if (contextStr.equals(TIMER_CONTEXT_CUSTOMIZATION_SWITCH_ON_DELAY)) {
				synchronized(this) {
					if (mCustomizationSwitchOnDelayTimer==null) {
						WfLog.Debug(module,"Switch-on delay timer already handled or canceled. Ignoring it.");
						return;
					} 
					WfLog.Debug(module,"Customization switch-on delay timer fired.");
					// Ends the delay, then re-evaluates outside the lock so a switch-on can
					// follow.
					TerminateCustomizationSwitchOnDelay();
				}
				RespondToStateChange();
		} else {
			WfLog.Err(module, new StringBuilder("Timer event with unknown context: ").append(contextStr));
		}
	}
}
