/*
 * Wraps the shared cross-platform configuration store as a process-wide singleton. It exposes
 * typed getters and setters for keys under fixed branch paths, and most getters fall back to a
 * default from WeFiPrefsDefaults, WfConfDefaults or a literal. The first call to unique() creates
 * the store through CoreFactory, registers this object as a listener on a set of watched paths,
 * and caches the four scan intervals and the background connectivity flag. Store notifications
 * arrive in handleConfigValue, which refreshes those caches and, for some paths, sets flags that
 * trigger service actions after classification. Booleans are persisted as int32 1 or 0, and the
 * reset methods delete keys so that later reads return the defaults.
 */
package com.bratenor.engine.logic;

import com.bratenor.core.CoreFactory;
import com.bratenor.core.net.WfHttpUtils;
import com.bratenor.engine.ServiceCmds;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.sdk.common.TurnWiFiOnPref;
import com.bratenor.util.infra.log.FlowLogger;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.xcpt.WfException;

import conf.TConfigValueType;

import app.config.ConfigBranch;
import app.config.ConfigChangeListener;
import app.config.ConfigNode;
import app.config.ConfigValue;
import app.config.ConfigValueBase;
import app.config.WfConfig;

/**
 * Implements ConfigChangeListener so the store can call back into this object; the constructor is
 * private, so the only instance comes from unique().
 */
class CrossConfig implements ConfigChangeListener {

	/**
	 * Absolute branch paths in the configuration tree. Accessors pair one of these with a key
	 * name, and buildWfConfPath joins them when a single full path is needed for listener
	 * registration or matching.
	 */
	private static final String CONFIG_BRANCH_CONFIDENTIAL						= "/wefi/confidential";   	
	private static final String CONFIG_BRANCH_FIND_WIFI_GENERAL					= "/wefi/general/bravero";
	private static final String CONFIG_BRANCH_FIND_WIFI_PREFERENCES				= "/wefi/preferences/bravero";
	private static final String CONFIG_BRANCH_TRAFFIC_REDUCTION					= "/wefi/runtime/traffic_reduction";	
	private static final String CONFIG_BRANCH_UXT								= "/wefi/runtime/uxt";
	private static final String CONFIG_BRANCH_CARRIER_ADVERTISING_ID			= "/wefi/runtime/carrier/adver_id";
	private static final String CONFIG_BRANCH_CARRIER_COLLECT_ENCRYPTED			= "/wefi/runtime/carrier/collect_encr";
	private static final String CONFIG_BRANCH_CARRIER_COLLECT_ENCRYPTED_KEY		= "/wefi/runtime/carrier/collect_encr_key"; 
	private static final String CONFIG_BRANCH_CARRIER_COLLECT_ENCRYPTED_URL		= "/wefi/runtime/carrier/collect_encr_url"; 	
	private static final String CONFIG_BRANCH_BEHAVIOR			    			= "/wefi/preferences/behavior";
	private static final String CONFIG_BRANCH_SHOW_NOTIF_SETTINGS 				= "/wefi/preferences/notif";
	private static final String CONFIG_BRANCH_PREFERENCES						= "/wefi/preferences";	
	private static final String CONFIG_BRANCH_WIFI_CONTROL						= "/wefi/preferences/wifi_control";  
	private static final String CONFIG_BRANCH_WIFI_CONTROL_OFF					= "/wefi/preferences/wifi_control/off";
	private static final String CONFIG_BRANCH_WIFI_CONTROL_ON					= "/wefi/preferences/wifi_control/on";
	/**
	 * The wefiStart, pluggedIn and favoriteLocation flags all live under this branch.
	 */
	private static final String CONFIG_BRANCH_WIFI_CONTROL_ON_TRIGGER			= "/wefi/preferences/wifi_control/on/trigger";
	private static final String CONFIG_BRANCH_WIFI_CONTROL_NOT_MOVING_TRIGGER	= "/wefi/preferences/wifi_control/not_moving";
	private static final String CONFIG_BRANCH_RUNTIME			    			= "/wefi/runtime";
	private static final String RUNTIME_BRANCH_BEHAVIOR_NOTIF					= "/wefi/runtime/behavior_notif";
	private static final String CONFIG_BRANCH_DEBUG_INFO						= "/wefi/runtime/debug_info_params";
	private static final String CONFIG_BRANCH_APP_SERVER						= "/wefi/general/default_server";
	private static final String CONFIG_BRANCH_APP_SERVER_GROUP					= "/wefi/general/default_server_group";
	private static final String CONFIG_BRANCH_SERVER_TALK						= "/wefi/runtime/server_talk";
	private static final String CONFIG_BRANCH_POLICY_WIFI						= "/wefi/runtime/policy/wifi";
	private static final String CONFIG_BRANCH_SPOC_SETTINGS						= "/wefi/preferences/spoc";
	private static final String RUNTIME_BRANCH_CARRIER_AP_SELECTION				= "/wefi/runtime/carrier/ap_selection";
	private static final String RUNTIME_BRANCH_CARRIER_WIFI_CONTROL				= "/wefi/runtime/carrier/wifi_control";

	//key names	
	private static final String CONFIG_KEY_WIFI_CONTROL						= "wifi_control";
	/**
	 * Key names are relative to a branch, so one name such as enabled or customization can appear
	 * under several branches without clashing.
	 */
	private static final String CONFIG_KEY_WIFI_CONTROL_1TC				= "wifi_control_1tc";
	private static final String CONFIG_KEY_URL								= "url_v3";
	private static final String CONFIG_KEY_HOST								= "host_v6";  
	private static final String CONFIG_KEY_PORT								= "port";
	private static final String CONFIG_KEY_TYPE								= "type";	
	private static final String CONFIG_KEY_REPORTED_APS						= "reportedAps";
	private static final String CONFIG_KEY_UXT_CREATION_INTERVAL			= "interval";
	private static final String CONFIG_KEY_UXT_ENABLED_LOCALLY				= "enabled_locally";
	private static final String CONFIG_KEY_CLEAR_NOTIFICATION_INTERVAL		= "clear_minutes";
	private static final String CONFIG_KEY_SHOW_CAPTIVE_WIFI_NOTIF			= "captive";
	private static final String CONFIG_KEY_SHOW_OPEN_WIFI_NOTIF				= "open";  
	private static final String CONFIG_KEY_SHOW_OPN_WIFI_NOTIF				= "opn";
	private static final String CONFIG_KEY_SHOW_UGM_NOTIF					= "ugm";
	private static final String CONFIG_KEY_SHOW_CONNECTED_WIFI_NOTIF		= "connected_wifi";
	private static final String CONFIG_KEY_ENB_FOREVER						= "enable_forever";
	private static final String CONFIG_KEY_ENB_IF_BAT_NOT_OPT				= "enable_if_battery_optimized";
	private static final String CONFIG_KEY_ENB_IF_SCREEN_OFF				= "enable_if_screen_off";
	private static final String CONFIG_KEY_DEBUG_INFO_ENABLED				= "enabled";
	private static final String CONFIG_KEY_DEBUG_INFO_SAVE_EXT_STORAGE		= "save_to_ext_dir";
	private static final String CONFIG_KEY_DEBUG_INFO_INTERVAL				= "sched_interval"; 
	private static final String CONFIG_KEY_ENABLED							= "enabled";
	private static final String CONFIG_KEY_GROUP							= "server_group";
	private static final String CONFIG_KEY_DATA_COLLECTION_LEVEL			= "data_collection_level";
	private static final String CONFIG_KEY_USER_APPROVAL_FOR_ACCEPT_TERMS	= "user_approval_for_accept_terms";
	private static final String CONFIG_KEY_NOTIF_BEHAVIOR_REQUEST_SENT		= "notif_behavior_request_sent";
	private static final String CONFIG_KEY_WIFI_CONTROL_CUSTOMIZATION		= "customization";
	private static final String CONFIG_KEY_WIFI_CONTROL_CELL_PLMN			= "cell_plmn";
	private static final String CONFIG_KEY_WIFI_CONTROL_CELL_ID_MIN			= "cell_id_min";
	private static final String CONFIG_KEY_WIFI_CONTROL_CELL_ID_MAX			= "cell_id_max";
	private static final String CONFIG_KEY_EXTRA_VIRTUAL_SESSIONS			= "createExtraVirtualSessions";
	private static final String CONFIG_KEY_COLLECT_TELEPHONY_INFO			= "collect_telephony_info";
	private static final String CONFIG_KEY_RUNTIME_GROUPS					= "groups";
	private static final String CONFIG_KEY_RUNTIME_SERVER_ID				= "server_id";
	private static final String CONFIG_KEY_BANDWIDTH_RSSI					= "bandwidth_rssi";
	private static final String CONFIG_KEY_BANDWIDTH_URL_STATIC				= "bandwidth_url_static";
	private static final String CONFIG_KEY_SERVER_TALK_ALWAYS_TALK			= "talk_always";
	private static final String CONFIG_KEY_SERVER_TALK_ON_LOCATION_CHANGE	= "talk_on_location_change";
	private static final String CONFIG_KEY_SERVER_TALK_ON_FIRST_LOCATION	= "talk_on_first_location";
	private static final String CONFIG_KEY_SERVER_TALK_PERMITTED_CELLS		= "server_talk_permitted_cells";
	private static final String CONFIG_KEY_SERVER_TALK_FORCE_TALK_MIN_TIME_SECS = "server_talk_force_talk_min_time_secs";
	private static final String CONFIG_KEY_BEHAVIOR_MAX_SESSION_MINUTES		= "max_sess_minutes";
	/**
	 * Despite the BRANCH prefix, this and the next constant are key names used under
	 * CONFIG_BRANCH_BEHAVIOR.
	 */
	private static final String CONFIG_BRANCH_BEHAVIOR_MAX_ITEMS			= "max_items";
	private static final String CONFIG_BRANCH_BEHAVIOR_ALMOST_FULL_PERCENT	= "almost_full_percent";
	private static final String CONFIG_KEY_WIFI_CONTROL_MAX_MINUTES_WIFI_OFF		= "max_minutes_wifi_off";
	private static final String CONFIG_KEY_WIFI_CONTROL_MIN_BATTERY_WHILE_CHARGING	= "min_battery_while_charging";
	private static final String CONFIG_KEY_WIFI_CONTROL_MIN_BATTERY_WHILE_NOT_CHARGING = "min_battery_while_not_charging";
	private static final String CONFIG_KEY_WIFI_CONTROL_METERS_FROM_AUTO_OFF		= "meters_from_auto_off";
	private static final String CONFIG_KEY_WIFI_CONTROL_OFF_SECONDS_AFTER_EXHAUSTED	= "seconds_after_exhausted";
	private static final String CONFIG_KEY_IGNORE_PLATFORM_LIMITATIONS				= "ignore_platform_limitations";
	private static final String CONFIG_KEY_SERVICE_DETECTION_EXTRA_LOGS				= "service_detection_extra_logging";
	private static final String CONFIG_KEY_PARTIAL_DATA_COLLECTION					= "partial_data_collection";
	private static final String CONFIG_KEY_WIFI_CONTROL_NOT_MOVING_SECONDS		= "seconds";
	private static final String CONFIG_KEY_WIFI_CONTROL_NOT_MOVING_METERS		= "meters";
	private static final String CONFIG_KEY_WIFI_CONTROL_PLUGGED_IN				= "pluggedIn";
	private static final String CONFIG_KEY_WIFI_CONTROL_FAVORITE_LOCATION		= "favoriteLocation";
	private static final String CONFIG_KEY_WIFI_CONTROL_SUSPEND_MINUTES			= "suspendMinutes";
	private static final String CONFIG_KEY_WIFI_CONTROL_SUSPEND_MINUTES_AUTO	= "suspendMinutesAuto";
	private static final String CONFIG_KEY_WIFI_CONTROL_LOOKUP_RADIUS_MODE		= "lookup_radius_mode";
	private static final String CONFIG_KEY_WIFI_CONTROL_LOOKUP_RADIUS_METERS	= "lookup_radius_meters";
	private static final String CONFIG_KEY_WIFI_CONTROL_WORSE_LOOKUP_ACCURACY_METERS 			= "worse_lookup_accuracy_meters";
	private static final String CONFIG_KEY_WIFI_CONTROL_MARKING_RADIUS_METERS 					= "marking_radius_meters";
	private static final String CONFIG_KEY_WIFI_CONTROL_WORSE_MARK_ACCURACY_METERS 				= "worse_mark_accuracy_meters";
	private static final String CONFIG_KEY_WIFI_CONTROL_SUPPORT_PREDEFINED		= "support_predefined";
	private static final String CONFIG_KEY_CONFIDENTIAL_ADVERTISING_ID			= "advertising_id";
	private static final String CONFIG_KEY_CONFIDENTIAL_CNC						= "cnc";
	private static final String CONFIG_KEY_CONFIDENTIAL_COLLECT_ENCRYPTED		= "collect_encrypted";
	private static final String CONFIG_KEY_CONFIDENTIAL_PERSISTENT_DEVICE_ID	= "persistent_device_id";
	private static final String CONFIG_KEY_AP_SELECTION_PROHIBITED_SSIDS		= "prohibited_ssids";
	private static final String CONFIG_KEY_AP_SELECTION_CUSTOMIZATION			= "customization";
	/**
	 * Alias of CONFIG_KEY_ENABLED, so wifi control reads and writes use the key name enabled under
	 * the wifi control branches.
	 */
	private static final String CONFIG_KEY_WIFI_CONTROL_ENABLED					 = CONFIG_KEY_ENABLED;

	/**
	 * Written next to the host by initConnectivityServer; getConnectivityServerUrl never reads it
	 * back.
	 */
	private static final int DEFAULT_APP_SERVER_PORT                   = 80;
			
	/**
	 * Shared logger for the Engine section, used for warnings when a write fails and for the
	 * change traces in handleConfigValue.
	 */
	private static final LoggerWrapper LOG =  LoggerWrapper.getLogger(LogSection.Engine);

	 /**
	  * Set once inside unique(); volatile so that the first null check outside the lock sees a
	  * fully published instance.
	  */
	 private static volatile CrossConfig s_unique; 
	 /**
	  * Store handle returned by CoreFactory.GetConfig(); every accessor casts it to WfConfig. It
	  * stays null if createWfConfig caught a failure.
	  */
	 private ConfigNode m_coreConf;
	 /**
	  * Passed to CoreFactory when the store is created, and also read directly for the defaults of
	  * the scan intervals, background connectivity, debug info and send-advertising-id values.
	  */
	 private WfConfDefaults mWfConfDefaults;
	 /**
	  * Cached scan intervals in milliseconds. They are seeded in addWfConfigObservers and
	  * refreshed by handleConfigValue on int64 changes, and -1 passes through fromSecondsToMillis
	  * unchanged.
	  */
	 private long m_scanIntervalWifiScrnOnMillis;
	 private long m_scanIntervalCellScrnOnMillis;
	 private long m_scanIntervalWifiScrnOffMillis;
	 private long m_scanIntervalCellScrnOffMillis;
	 /**
	  * Cached background connectivity flag, refreshed when the watched int32 value changes; any
	  * nonzero value means enabled.
	  */
	 private boolean m_backgroundConnEnbld;
	 
	 /**
	  * Boolean reads go through getBoolean, which is how the 1 or 0 int32 values written by the
	  * boolean setter are read back.
	  */
	 private boolean getWfConfig(String path, String key, boolean defaultVal)
	 {
		 return ((WfConfig)m_coreConf).getBoolean(path, key, defaultVal);
	 }
	 
	 /**
	  * Persists the boolean as int32 1 or 0; a WfException is logged and the method returns false
	  * instead of throwing.
	  */
	 private boolean setWfConfig(String path, String key, boolean value)
	 {
		 boolean isSaved = false;
		 try {
			 ((WfConfig) m_coreConf).setInt32(value ? 1: 0, path, key);
			 isSaved = true;
		 } catch (WfException e) {
			 LOG.w("caught error trying to save wfConfig ", path, " with key ", key, " with value ", value);
		 }
		 
		 return isSaved;
	 }
	 
	 /**
	  * WfConfig's numeric reads take the default first and path and key after it, while the
	  * boolean and string reads take the default last; Java picks the overload from the static
	  * type of defaultVal, so 0l selects the int64 read and 0 the int32 read.
	  */
	 private int getWfConfig(String path, String key, int defaultVal)
	 {
		 return ((WfConfig)m_coreConf).getInt32(defaultVal, path, key);
	 }
	 
	 private long getWfConfig(String path, String key, long defaultVal)
	 {
		 return ((WfConfig)m_coreConf).getInt64(defaultVal, path, key);
	 }
	 
	 /**
	  * The default is passed straight through, and getBraveRoWebServerUrl treats a null result as
	  * an unset key.
	  */
	 private String getWfConfig(String path, String key, String defaultVal)
	 {
		 return ((WfConfig)m_coreConf).getString(path, key, defaultVal);
	 }
	 
	 /**
	  * Unlike the other setters this one returns nothing; a WfException is only logged, so callers
	  * cannot tell whether the write happened.
	  */
	 private void setWfConfig(String path, String key, long value)
	 {
		 try
		 {
			 ((WfConfig) m_coreConf).setInt64(value, path, key);
		 } catch (WfException e) {
			 LOG.w("caught error trying to save wfConfig ", path, " with key ", key, " with value ", value);
		 }
	 }
	 
	 
	 
	 /**
	  * Checks for a missing store before writing and catches any Throwable, so it returns false
	  * rather than throwing, even when store creation failed.
	  */
	 private boolean setWfConfig(String path, String key, int value) {
		 boolean isSaved = false;
		 try {
			 if (null != m_coreConf ){
				 ((WfConfig) m_coreConf).setInt32(value, path, key);
				 isSaved = true;
			 }
			 else
				 LOG.w("coreConf is not inited");
			   
		 } catch (Throwable t) {
			 LOG.w("caught error trying to save wfConfig ", path, " with key ", key, " with value ", value);
		 }
			 
		 return isSaved;
	 }
	 
	 /**
	  * Has the same null-store check as the int overload, but only WfException is caught here.
	  */
	 private boolean setWfConfig(String path, String key, String value)
	 {
		 boolean isSaved = false;
		 try {
			 if (null != m_coreConf ){
				 ((WfConfig) m_coreConf).setString(path, key, value);
				 isSaved = true;
			 }
			 else
				 LOG.w("coreConf is not inited");
		   
		 } catch (WfException e) {
			 LOG.w("caught error trying to save wfConfig ", path, " with key ", key, " with value ", value);
		 }
		 return isSaved;
	 }
	 
	 /**
	  * All setup happens inside createWfConfig, which catches every failure, so the constructor
	  * does not throw even when the store could not be created.
	  */
	 private CrossConfig()
	 {
		 createWfConfig();
	 }
	 
 	 /**
 	  * Registers this object as a listener on the watched paths and then seeds the cached fields
 	  * from the current store values. It must run after m_coreConf and mWfConfDefaults are both
 	  * set.
 	  */
 	 private void addWfConfigObservers()
 	 {
 		// For example, this joins /wefi/preferences, wifi_control and enabled into
 		// /wefi/preferences/wifi_control/enabled, the same path that setAutomaticWiFiOnEnabled
 		// writes.
 		String cfgAllowWifiControl = buildWfConfPath(CONFIG_BRANCH_PREFERENCES, CONFIG_KEY_WIFI_CONTROL, CONFIG_KEY_ENABLED);
 		String cfgServerUxtEnabled = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "uxt", CONFIG_KEY_ENABLED);
 		String cfgWfServerId = buildWfConfPath(CONFIG_BRANCH_RUNTIME, CONFIG_KEY_RUNTIME_SERVER_ID);
 		String cfgDormantIsDormant = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "dormant", "is_dormant");
 		String cfgDormantUntil = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "dormant", "until");
 		String cfgScanIntervalWifiScrnOnSec = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "policy", "wifi", "scan_interval_wifi_scrn_on_sec");
 		String cfgScanIntervalCellScrnOnSec = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "policy", "wifi", "scan_interval_cell_scrn_on_sec");
 		String cfgScanIntervalWifiScrnOffSec = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "policy", "wifi", "scan_interval_wifi_scrn_off_sec");
 		String cfgScanIntervalCellScrnOffSec = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "policy", "wifi", "scan_interval_cell_scrn_off_sec");
 		// background_connectivity is a value directly under the policy branch, which matches the
 		// getBoolean read of that key further down.
 		String cfgBackgroundConnectivityBranch = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "policy", "background_connectivity");
 		// These two are registered by branch path alone, with no key appended.
 		String cfgAdvertisingId = buildWfConfPath(CONFIG_BRANCH_CARRIER_ADVERTISING_ID);
 		String cfgIsCollectEncrypted = buildWfConfPath(CONFIG_BRANCH_CARRIER_COLLECT_ENCRYPTED);
 		String cfgDataCollectionLevel = buildWfConfPath(CONFIG_BRANCH_PREFERENCES, CONFIG_KEY_DATA_COLLECTION_LEVEL);
 		String cfgAdvertisingIdLgcy = buildWfConfPath(CONFIG_BRANCH_CONFIDENTIAL, CONFIG_KEY_CONFIDENTIAL_ADVERTISING_ID);
 		String cfgCollectEncryptedLgcy = buildWfConfPath(CONFIG_BRANCH_CONFIDENTIAL, "collect_encrypted");
 		
		// Every registration sits in one try block, so a RuntimeException from one addListener
		// skips the rest. The failure is logged, and the cache seeding below still runs.
		try {
			((WfConfig) this.m_coreConf).addListener(cfgAllowWifiControl, this);
			((WfConfig) this.m_coreConf).addListener(cfgServerUxtEnabled, this);
			((WfConfig) this.m_coreConf).addListener(cfgWfServerId, this);
			((WfConfig) this.m_coreConf).addListener(cfgDormantIsDormant, this);
			((WfConfig) this.m_coreConf).addListener(cfgDormantUntil, this);
			((WfConfig) this.m_coreConf).addListener(cfgScanIntervalWifiScrnOnSec, this);
			((WfConfig) this.m_coreConf).addListener(cfgScanIntervalCellScrnOnSec, this);
			((WfConfig) this.m_coreConf).addListener(cfgScanIntervalWifiScrnOffSec, this);
			((WfConfig) this.m_coreConf).addListener(cfgScanIntervalCellScrnOffSec, this);
			((WfConfig) this.m_coreConf).addListener(cfgBackgroundConnectivityBranch, this);
			((WfConfig) this.m_coreConf).addListener(cfgAdvertisingId, this);
			((WfConfig) this.m_coreConf).addListener(cfgIsCollectEncrypted, this);
			((WfConfig) this.m_coreConf).addListener(cfgDataCollectionLevel, this);
			((WfConfig) this.m_coreConf).addListener(cfgAdvertisingIdLgcy, this);
			((WfConfig) this.m_coreConf).addListener(cfgCollectEncryptedLgcy, this);

		} catch (RuntimeException e) {
			LOG.e("CrossConfig.addWfConfigObservers - failed to add WfConfig Observer");
			e.printStackTrace();
		}
 		
		//init internal md
		String policyPath = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "policy");
		String wifiPolicyPath = buildWfConfPath(policyPath, "wifi");
		m_scanIntervalWifiScrnOnMillis = 
			fromSecondsToMillis(((WfConfig) m_coreConf).getInt64(mWfConfDefaults.GetScanIntervalWifiScrnOnSec(), wifiPolicyPath, "scan_interval_wifi_scrn_on_sec"));
		m_scanIntervalCellScrnOnMillis = 
				fromSecondsToMillis(((WfConfig) m_coreConf).getInt64(mWfConfDefaults.GetScanIntervalCellScrnOnSec(), wifiPolicyPath, "scan_interval_cell_scrn_on_sec"));
		m_scanIntervalWifiScrnOffMillis = 
				fromSecondsToMillis(((WfConfig) m_coreConf).getInt64(mWfConfDefaults.GetScanIntervalWifiScrnOffSec(), wifiPolicyPath, "scan_interval_wifi_scrn_off_sec"));
		m_scanIntervalCellScrnOffMillis = 
				fromSecondsToMillis(((WfConfig) m_coreConf).getInt64(mWfConfDefaults.GetScanIntervalCellScrnOffSec(), wifiPolicyPath, "scan_interval_cell_scrn_off_sec"));
		// Read as a boolean from the policy branch, with the default taken from WfConfDefaults.
		m_backgroundConnEnbld = 
				((WfConfig) m_coreConf).getBoolean(policyPath, "background_connectivity", mWfConfDefaults.GetBackgroundConnectivity());
 	 }
 	
	 /**
	  * Joins the path parts with single slashes. For example, ("/wefi/runtime", "policy", "wifi")
	  * gives /wefi/runtime/policy/wifi. Leading slashes on later parts are not removed.
	  */
	 private String buildWfConfPath(String... params)
	 {
		 // params needs at least one element, and when more follow the first must be non-empty;
		 // otherwise the indexing throws.
		 StringBuilder res = new StringBuilder(params[0]); // first param is always ok
		 for (int i = 1; i < params.length; i++)
		 {
			 // A separator is added only when the result does not already end in one, so ("/a/",
			 // "b") gives /a/b and not /a//b.
			 if (res.charAt(res.length() - 1) != '/')
			 {
				 res.append('/');
			 }
			 res.append(params[i]);
		 }
		 return res.toString();
	 }
 	 
	 /**
	  * Creates the store and its listeners in order. The defaults object is built first because
	  * CreateWfConfig takes it and the cache seeding reads it.
	  */
	 private void createWfConfig()
	 {
		 try {
			 mWfConfDefaults = new WfConfDefaults();
			 // The storage location comes from SingleServiceContext, so that context must be
			 // available before the first call to unique().
			 CoreFactory.CreateWfConfig(SingleServiceContext.getInstance().getCurrentCrossPlatformStorageLocation(), null, mWfConfDefaults);
			 m_coreConf = CoreFactory.GetConfig();
			 // Runs last because listener registration and cache seeding both need m_coreConf.
			 addWfConfigObservers();
			 
		 } catch(Throwable t) {
			 // Any Throwable is reported instead of rethrown, so unique() still returns an
			 // instance even when the store could not be created.
			 ErrorReportsMngr.errorReport(t);
		 }
	 }
	 
	 /**
	  * Converts seconds to milliseconds but keeps -1 as -1, so 30 becomes 30000 while -1 does not
	  * become -1000.
	  */
	 private long fromSecondsToMillis(long secondsVal)
	 {
		 return (secondsVal != -1) ? (secondsVal * 1000) : -1;
	 }
	 
 	 /**
 	  * Shared handler for created and changed values; oldValue is null on creation. It first
 	  * classifies the full path by value type and sets flags and caches. After the try block it
 	  * runs the service actions in a fixed order: quit, resend app info, check advertising id,
 	  * check collect-encrypted, force registration.
 	  */
 	 private void handleConfigValue(String fullPath, ConfigValueBase oldValue, ConfigValueBase value)
 	 {
 		 // The watched full paths are rebuilt on every call and compared with equals, so they must
 		 // match the store's path text exactly, including the trailing key.
 		 String cfgAllowWifiControl = buildWfConfPath(CONFIG_BRANCH_PREFERENCES, CONFIG_KEY_WIFI_CONTROL, CONFIG_KEY_ENABLED);
 		 String cfgServerUxtEnabled = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "uxt", CONFIG_KEY_ENABLED);
 		 String cfgWfServerId = buildWfConfPath(CONFIG_BRANCH_RUNTIME, CONFIG_KEY_RUNTIME_SERVER_ID);
 		 String cfgDormantIsDormant = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "dormant", "is_dormant");
 		 String cfgDormantUntil = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "dormant", "until");
 		String cfgScanIntervalWifiScrnOnSec = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "policy", "wifi", "scan_interval_wifi_scrn_on_sec");
 		String cfgScanIntervalCellScrnOnSec = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "policy", "wifi", "scan_interval_cell_scrn_on_sec");
 		String cfgScanIntervalWifiScrnOffSec = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "policy", "wifi", "scan_interval_wifi_scrn_off_sec");
 		String cfgScanIntervalCellScrnOffSec = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "policy", "wifi", "scan_interval_cell_scrn_off_sec");
 		String cfgBackgroundConnectivityBranch = buildWfConfPath(CONFIG_BRANCH_RUNTIME, "policy", "background_connectivity");
 		// These two append the enabled key to the carrier advertising-id and collect-encrypted
 		// branches, the same paths that setSendAdvertisingId and setIsCollectEncrypted write.
 		String cfgAdvertisingIdEnabled = buildWfConfPath(CONFIG_BRANCH_CARRIER_ADVERTISING_ID, CONFIG_KEY_ENABLED);
 		String cfgCollectEncrypedEnabled = buildWfConfPath(CONFIG_BRANCH_CARRIER_COLLECT_ENCRYPTED, CONFIG_KEY_ENABLED);
 		String cfgDataCollectionLevel = buildWfConfPath(CONFIG_BRANCH_PREFERENCES, CONFIG_KEY_DATA_COLLECTION_LEVEL);
 		String cfgAdvertisingIdLgcy = buildWfConfPath(CONFIG_BRANCH_CONFIDENTIAL, CONFIG_KEY_CONFIDENTIAL_ADVERTISING_ID);
 		int newValue;
 		String newStrValue;
 		long newLongValue;
 		// The flags collected during classification are acted on only after the try block, so
 		// flags set before a throw still take effect. resetServerSession starts true, and only the
 		// UXT branch sets it to false.
 		boolean bQuitSrvcDueDrmnt = false, fverifyGoogleAccount = false, bCheckAdvertisingId = false, bSendLoginSettings = false, resetServerSession = true, doForceRegister = false;
 		// The cast and the type read happen before the try, so a value that is not a ConfigValue
 		// throws back to the store's caller instead of being reported.
 		TConfigValueType valueType = ((ConfigValue)value).type;
 		
 		try
 		{
 			// Each case reads the new value with the getter matching its type, and then tests the
 			// paths that can hold that type; a path not listed under that type falls through and
 			// changes nothing.
 			switch (valueType) {
 			case CVT_INT32:
 	 	 		newValue = ((ConfigValue)value).getIntValue();
 	 	 		// The wifi control enabled path, written by setAutomaticWiFiOnEnabled.
 	 	 		if (fullPath.equals(cfgAllowWifiControl))
 	 	 		{
 	 	 			// Only a change is pushed to settingChanger. When the key appears for the
 	 	 			// first time (oldValue null), its value is not applied from here.
 	 	 			if (null != oldValue) {
 	 	 				SingleWeFiApp.settingChanger().setWfAutomaticWiFiOnEnabled(newValue != 0);
 	 	 			}
 	 	 		} else if (fullPath.equals(cfgDormantIsDormant))
 	 	 		{
 	 	 			// quit the service if DORMANT mode changed to true
 	 	 			if (newValue == 1)
 	 	 			{
 	 	 				// Only a switch to 1 sets the quit flag; a change to 0 sets nothing.
 	 	 				LOG.d("quitSrvcDueDrmnt: is_dormant mode changed to true - quit WeFi");
 	 	 				bQuitSrvcDueDrmnt = true;
 	 	 				resetServerSession = true;
 	 	 			}
 	 	 		} else if (fullPath.equals(cfgServerUxtEnabled))
 	 	 		{
 	 	 			// Skipped only when the key is first created with 1. Creation with 0, or any
 	 	 			// later change such as 1 to 0, resends app info without a session reset.
 	 	 			if (!(null == oldValue && newValue == 1))
 	 	 			{
 	 	 				fverifyGoogleAccount = true;
 	 	 				LOG.d(("serverUxtValueChanged - new value="), (newValue));
 	 	 				resetServerSession = false;
 	 	 			}
 	 	 		} 
 	 	 		
 	 	 		else if (fullPath.equals(cfgBackgroundConnectivityBranch))
 	 	 		{
 	 	 			// Keeps the cache returned by getBackgroundConnectivityEnabled in step with
 	 	 			// the store; any nonzero value counts as enabled.
 	 	 			m_backgroundConnEnbld = newValue != 0;
 	 	 		}
 	 	 		
 	 	 		else if (fullPath.equals(cfgAdvertisingIdEnabled))
 	 	 		{
 	 	 			// Fires only on a transition to 1 from absent or 0. Creation with 1 or a
 	 	 			// change from 0 to 1 triggers the check, while 1 to 1, or any change to 0,
 	 	 			// does not.
 	 	 			bCheckAdvertisingId = (newValue == 1) && ((null == oldValue) || (((ConfigValue)oldValue).getInteger() == 0));
 	 	 			LOG.d(("advertisingIdEnabled - new value="), (newValue));
 	 	 			resetServerSession = true;
 	 	 		}

 	 	 		else if (fullPath.equals(cfgCollectEncrypedEnabled))
 	 	 		{
 	 	 			// Same transition rule as the advertising id: only a move to 1 from absent or
 	 	 			// 0 triggers checkCollectEncrypted.
 	 	 			bSendLoginSettings = (newValue == 1) && ((null == oldValue) || (((ConfigValue)oldValue).getInteger() == 0));
 	 	 			LOG.d(("collectEncryptedEnabled - new value="), (newValue));
 	 	 			resetServerSession = true;
 	 	 		}
 	 	 		else if (fullPath.equals(cfgDataCollectionLevel))
 	 	 		{
 	 	 			// The new level is compared with the old value, or with the prefs default when
 	 	 			// the key is new. With a default of 2, creating the key with 2 forces nothing,
 	 	 			// while changing it from 1 to 3 forces registration on the next server talk.
 	 	 			doForceRegister  = (newValue != ((null != oldValue) ? ((ConfigValue)oldValue).getIntValue() : WeFiPrefsDefaults.getInstance().engine_getDcLevel()));
 	 	 			LOG.d(("dcLevel - new value="), (newValue));
 	 	 			resetServerSession = true;
 	 	 		}

 	 			break;
 	 			
 	 	 	case CVT_INT64:
 	 	 		// Only the dormant end time and the four scan interval paths are handled for int64
 	 	 		// values.
 	 	 		newLongValue = ((ConfigValue)value).getLongValue();
 	 	 		if (fullPath.equals(cfgDormantUntil))
 	 	 		{
 	 	 			// A first creation of the end time (oldValue null) is ignored entirely:
 	 	 			// nothing is stored and no flag is set.
 	 	 			if (null != oldValue)
 	 	 			{
 	 	 				long oldVal = ((ConfigValue)oldValue).getLongValue();
 	 	 				// A new value of 0 is not copied to EnginePrefs, and it cannot trigger a
 	 	 				// quit.
 	 	 				if (0 != newLongValue)
 	 	 				{
 	 	 					EnginePrefs.getInstance().setDormantEndTime(newLongValue);
 	 	 					
 	 	 					// Quit only when an existing non-zero end time moves later. For
 	 	 					// example, 1000 to 2000 quits, 0 to 2000 only stores the time, and
 	 	 					// 2000 to 1000 stores it without quitting.
 	 	 					if ((0 != oldVal)
 	 	 					&&
 	 	 					(newLongValue > oldVal))
 	 	 					{
 	 	 						LOG.d("quitSrvcDueDrmnt: dormant end time changed to:", newLongValue, " - quit WeFi");
 	 	 						bQuitSrvcDueDrmnt = true;
 	 	 					}
 	 	 				}
 	 	 				resetServerSession = true;
 	 	 			}
 	 	 		}
 	 	 		else if (fullPath.equals(cfgScanIntervalWifiScrnOnSec))
 	 	 		{
	  	 			// Each scan interval update goes through fromSecondsToMillis, so a -1 sent by
	  	 			// the server stays -1 in the cache.
	  	 			m_scanIntervalWifiScrnOnMillis = fromSecondsToMillis(newLongValue);
 	 	 		} else if (fullPath.equals(cfgScanIntervalCellScrnOnSec))
 	 	 		{
	  	 			m_scanIntervalCellScrnOnMillis = fromSecondsToMillis(newLongValue);
 	 	 		} else if (fullPath.equals(cfgScanIntervalWifiScrnOffSec))
 	 	 		{
	  	 			m_scanIntervalWifiScrnOffMillis = fromSecondsToMillis(newLongValue);
 	 	 		} else if (fullPath.equals(cfgScanIntervalCellScrnOffSec))
 	 	 		{
	  	 			m_scanIntervalCellScrnOffMillis = fromSecondsToMillis(newLongValue);
 	 	 		}  

	 			break;
 	 	 	case CVT_STRING:
 	 	 		// String values are handled for the server id and for the advertising id in the
 	 	 		// confidential branch.
 	 	 		newStrValue = ((ConfigValue)value).getString();
 	 	 		if (fullPath.equals(cfgWfServerId))
 	 	 		{
 	 	 			// When the key is new, the id is compared with the prefs default. Comparison
 	 	 			// ignores case, so a new value differing only in letter case from the default
 	 	 			// or the old value does not count as a change.
 	 	 			String defServerId = WeFiPrefsDefaults.getInstance().engine_getWfServerId();
 	 	 			String oldVal = ((null != oldValue)?((ConfigValue)oldValue).getString() : "");
 	 	 			boolean serverIdChanged = (((null == oldValue) && !newStrValue.equalsIgnoreCase(defServerId))
 	 	 							|| ((null != oldValue) && !newStrValue.equalsIgnoreCase(oldVal)));

 	 	 			if (serverIdChanged)
 	 	 			{
							fverifyGoogleAccount = true;
							LOG.d(("serverIdValueChanged - new value="), (newStrValue));
 	 	 			}
 	 	 			// Set on every server id notification, but it only matters when the resend
 	 	 			// flag was set above.
 	 	 			resetServerSession = true;
 	 	 		}

 	 	 		else if (fullPath.equals(cfgAdvertisingIdLgcy))
 	 	 		{
 	 	 			// A missing old value counts as the empty string, so creating the key with any
 	 	 			// non-empty id forces registration, and so does any later change of the text.
 	 	 			String oldVal = ((null != oldValue)?((ConfigValue)oldValue).getString() : "");
 	 	 			doForceRegister = !newStrValue.equals(oldVal);
 	 	 			LOG.d(("advertisingId - new value="), (newStrValue));
	 	 			resetServerSession = true;
 	 	 		}

 				break;
 	 	 	default:
	 	 		// Other value types are only logged, and no flags are set for them.
	 	 		LOG.e("Unsupported TConfigValueType = ", valueType);
 			}
 			
 		} catch(Throwable t) {
 			// The report includes the path, and the flags set before the throw are still acted on
 			// below.
 			ErrorReportsMngr.errorReport(t, "Failed to handle configuration value, fullPath=", fullPath);
 		}
 			
 	 	// The quit command runs first, ahead of any resend or registration work in the same
 	 	// notification.
 	 	if (bQuitSrvcDueDrmnt)
 			SingleServiceContext.getInstance().cmds().quitWeFi();
 		
 		if (fverifyGoogleAccount)
		{
 			// resetServerSession is passed through, so a UXT change resends app info without
 			// resetting the session, while a server id change resets both.
 			SingleServiceContext.getInstance().resetAppInfoAndSend("change uxt/ server id in server", resetServerSession);
		}
 		
 		// Cast to ServiceCmds because checkAdvertisingId is called on that type; the true argument
 		// is passed as given.
 		if (bCheckAdvertisingId)
		{
 			((ServiceCmds) SingleServiceContext.getInstance().cmds()).checkAdvertisingId(true);
		}
 		
 		// Triggered only by the collect-encrypted transition to 1 computed above.
 		if (bSendLoginSettings)
		{
 			((ServiceCmds) SingleServiceContext.getInstance().cmds()).checkCollectEncrypted(true);
		}
 		
 		// Set by a data collection level change or an advertising id text change. This only marks
 		// the next server talk, and no request is sent from here.
 		if (doForceRegister)
 		{
 			SingleServiceContext.getInstance().forceRegisterOnNextServerTalk();
 		}
 	 }

 	 /**
 	  * Lazily creates the single instance with double-checked locking. The first caller pays for
 	  * store creation and listener registration; later calls return the cached reference without
 	  * locking.
 	  */
 	 public static CrossConfig unique()
     {
		 if (s_unique == null)
		 {
			 synchronized (CrossConfig.class)
			 {
				 if (s_unique == null)
				 {
					 // The second null check under the class lock means concurrent first callers
					 // create the store and register listeners only once.
					 s_unique = new CrossConfig();
					 LOG.i("CrossConfig instance created");
				 }
			 }
		 }
	   
		 return s_unique;
     }

	/**
	 * Store callback for a changed value; the old value is forwarded so handleConfigValue can
	 * detect transitions.
	 */
	@Override
	public void WfConfig_OnValueChanged(final String fullPath, ConfigValueBase oldValue, ConfigValueBase value)
	{
		handleConfigValue(fullPath, oldValue, value);
	}

	/**
	 * Store callback for a newly created value; a null old value tells handleConfigValue that this
	 * is a first appearance.
	 */
	@Override
	public void WfConfig_OnValueCreated(String fullPath, ConfigValueBase value)
	{
		handleConfigValue(fullPath, null, value);
	}

	/**
	 * Because removals are ignored, the cached scan intervals and background flag keep their last
	 * values after their keys are deleted.
	 */
	@Override
	public void WfConfig_OnValueRemoved(String fullPath, ConfigValueBase value)
	{
		// removed configuration values are not handled
	}

	/**
	 * Reads the confidential-branch id that setAdvertisingId writes; the null default is returned
	 * as is when the key is unset.
	 */
	public String getAdvertisingId()
	{
		return this.getWfConfig(CONFIG_BRANCH_CONFIDENTIAL, CONFIG_KEY_CONFIDENTIAL_ADVERTISING_ID, null);
	}

	/**
	 * Stored as int32 by setAllowWifiControl and read back as a boolean, with true as the default.
	 */
	public boolean getAllowWifiControl()
	{
		return this.getWfConfig(CONFIG_BRANCH_PREFERENCES, CONFIG_KEY_WIFI_CONTROL , true);
	}
	
	public boolean getAllowWifiControl1tc()
	{
		return this.getWfConfig(CONFIG_BRANCH_PREFERENCES, CONFIG_KEY_WIFI_CONTROL_1TC , true);
	}

	public int getApSelectCarrierCustomization()
	{
		return this.getWfConfig(RUNTIME_BRANCH_CARRIER_AP_SELECTION, CONFIG_KEY_AP_SELECTION_CUSTOMIZATION, WeFiPrefsDefaults.getInstance().engine_getApSelectionCustomization());
	}

	public String getApSelectCarrierProhibitedSsids()
	{
		return this.getWfConfig(RUNTIME_BRANCH_CARRIER_AP_SELECTION, CONFIG_KEY_AP_SELECTION_PROHIBITED_SSIDS, WeFiPrefsDefaults.getInstance().engine_getApSelectCarrierProhibitedSsids());
	}

	/**
	 * The boolean is stored as a filter string: none means approved and server means not approved.
	 * The default filter is derived from the prefs default in the same way, so an unset key
	 * returns that default unchanged.
	 */
	public boolean getApproveOpenNetworksEnabled()
	{
		String filter = this.getWfConfig(CONFIG_BRANCH_PREFERENCES, "user_conn_filter", (WeFiPrefsDefaults.getInstance().engine_getApproveOpenNetworks() ? "none"  : "server"));
		return (filter.equals("none"));
	}

	/**
	 * Reads the same full path that handleConfigValue watches as the wifi control enabled path,
	 * with a default of true.
	 */
	public boolean getAutomaticWiFiOnEnabled()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_ENABLED , true);
	}

	/**
	 * Read as int64 with a default of 0; nothing in this class writes this key.
	 */
	public long getAutomaticWiFiOnSuspendTime()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL, "enabled_change_time_stamp" , 0l);
	}

	/**
	 * Returns the cached flag, not a fresh store read, so it reflects the last seeded or notified
	 * value.
	 */
	public boolean getBackgroundConnectivityEnabled()
	{
		return m_backgroundConnEnbld;
	}

	/**
	 * Literal defaults (80 here, 300 for max items) are used instead of a defaults object.
	 */
	public int getBehaviorFileAlmostFullPercent()
	{
		return this.getWfConfig(CONFIG_BRANCH_BEHAVIOR, CONFIG_BRANCH_BEHAVIOR_ALMOST_FULL_PERCENT, 80);
	}

	public int getBehaviorFileMaxItems()
	{
		return this.getWfConfig(CONFIG_BRANCH_BEHAVIOR, CONFIG_BRANCH_BEHAVIOR_MAX_ITEMS, 300);
	}

	public boolean getCarrierAutomaticWiFiOnEnabled()
	{
		return this.getWfConfig(RUNTIME_BRANCH_CARRIER_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_ENABLED , true);
	}

	public int getCarrierCustomization()
	{
		// The carrier wifi control branch holds the customization value and its plmn and cell id
		// range, each with its own prefs default.
		return this.getWfConfig(RUNTIME_BRANCH_CARRIER_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_CUSTOMIZATION, WeFiPrefsDefaults.getInstance().engine_getWifiControllerCustomization());
	}

	public int getCarrierCustomizationCellIdMax()
	{
		return this.getWfConfig(RUNTIME_BRANCH_CARRIER_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_CELL_ID_MAX, WeFiPrefsDefaults.getInstance().engine_getWifiControllerCustomizationCellIdMax());
	}

	public int getCarrierCustomizationCellIdMin()
	{
		return this.getWfConfig(RUNTIME_BRANCH_CARRIER_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_CELL_ID_MIN, WeFiPrefsDefaults.getInstance().engine_getWifiControllerCustomizationCellIdMin());
	}

	public int getCarrierCustomizationPlmn()
	{
		return this.getWfConfig(RUNTIME_BRANCH_CARRIER_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_CELL_PLMN, WeFiPrefsDefaults.getInstance().engine_getWifiControllerCustomizationPlmn());
	}

	/**
	 * Reads a key named enabled under the key branch, the same location setCollectEncryptedKey
	 * writes; null is returned when it is unset.
	 */
	public String getCollectEncryptedKey()
	{
		return this.getWfConfig(CONFIG_BRANCH_CARRIER_COLLECT_ENCRYPTED_KEY, CONFIG_KEY_ENABLED, null);
	}

	public String getCollectEncryptedUrl()
	{
		return this.getWfConfig(CONFIG_BRANCH_CARRIER_COLLECT_ENCRYPTED_URL, CONFIG_KEY_ENABLED, null);
	}

	/**
	 * Reads the host value that initConnectivityServer writes, falling back to the prefs server
	 * URL after resetConnectivityServer removes it.
	 */
	public String getConnectivityServerUrl()
	{
		return this.getWfConfig(CONFIG_BRANCH_APP_SERVER, CONFIG_KEY_HOST, WeFiPrefsDefaults.getInstance().engine_getAppServerURL());
	}

	/**
	 * An unset filter reads as the empty string, not null.
	 */
	public String getConnectivitySettings()
	{
		return this.getWfConfig("/wefi/runtime/conn_filter", "server", "");
	}

	public int getDcLevel()
	{
		return this.getWfConfig(CONFIG_BRANCH_PREFERENCES, CONFIG_KEY_DATA_COLLECTION_LEVEL, WeFiPrefsDefaults.getInstance().engine_getDcLevel());
	}

	/**
	 * The three debug info getters take their defaults from WfConfDefaults and not from
	 * WeFiPrefsDefaults.
	 */
	public long getDebugInfoInterval()
	{
		return this.getWfConfig(CONFIG_BRANCH_DEBUG_INFO, CONFIG_KEY_DEBUG_INFO_INTERVAL, mWfConfDefaults.GetDebugInfoInterval());
	}

	public boolean getDebugInfoSaveExtStorage()
	{
		return this.getWfConfig(CONFIG_BRANCH_DEBUG_INFO, CONFIG_KEY_DEBUG_INFO_SAVE_EXT_STORAGE, mWfConfDefaults.GetDebugInfoSaveToExtDir());
	}

	public int getDebugInfoStatus()
	{
		return this.getWfConfig(CONFIG_BRANCH_DEBUG_INFO, CONFIG_KEY_DEBUG_INFO_ENABLED, mWfConfDefaults.GetDebugInfoEnabled());
	}

	/**
	 * An unset URL (null from the store) is replaced by the prefs server URL combined with
	 * ctlClient/ through WfHttpUtils.BuildUrlBySecurity; a stored value is returned unchanged.
	 */
	public String getBraveRoWebServerUrl()
	{
		String fidWfWebServiceUrl = this.getWfConfig(CONFIG_BRANCH_FIND_WIFI_GENERAL, CONFIG_KEY_URL, null);
		
		return (null == fidWfWebServiceUrl) ? WfHttpUtils
				.BuildUrlBySecurity(
						WeFiPrefsDefaults.getInstance()
								.engine_getBraveRoServerUrl(), "ctlClient/")
				: fidWfWebServiceUrl;
	}

	/**
	 * Reads the same enabled key under the collect-encrypted branch that handleConfigValue
	 * watches, defaulting to true.
	 */
	public boolean getIsCollectEncrypted()
	{
		return this.getWfConfig(CONFIG_BRANCH_CARRIER_COLLECT_ENCRYPTED, CONFIG_KEY_ENABLED , true);
	}

	public boolean getKeepAliveEnableForever()
	{
		return this.getWfConfig(CONFIG_BRANCH_BEHAVIOR, CONFIG_KEY_ENB_FOREVER, WeFiPrefsDefaults.getInstance().engine_getKeepAliveEnableForever());
	}

	public boolean getKeepAliveEnableIfBatteryNotOptimized()
	{
		return this.getWfConfig(CONFIG_BRANCH_BEHAVIOR, CONFIG_KEY_ENB_IF_BAT_NOT_OPT, WeFiPrefsDefaults.getInstance().engine_getKeepAliveEnableIfBatteryNotOptimized());
	}

	public boolean getKeepAliveEnableIfScreenOff()
	{
		return this.getWfConfig(CONFIG_BRANCH_BEHAVIOR, CONFIG_KEY_ENB_IF_SCREEN_OFF, WeFiPrefsDefaults.getInstance().engine_getKeepAliveEnableIfScreenOff());
	}

	public int getMetersFromAutoWifiOff()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON, CONFIG_KEY_WIFI_CONTROL_METERS_FROM_AUTO_OFF, WeFiPrefsDefaults.getInstance().engine_getSwitchWifiMetersFromAutoOff());
	}

	public int getMinRssiForConnecting()
	{
		return this.getWfConfig(CONFIG_BRANCH_POLICY_WIFI, "rssi_min_for_connecting", WeFiPrefsDefaults.getInstance().engine_getMinRssiForConnecting());
	}

	public int getMinRssiToRemainConnected()
	{
		return this.getWfConfig(CONFIG_BRANCH_POLICY_WIFI, "rssi_min_to_remain_connected", WeFiPrefsDefaults.getInstance().engine_getMinRssiToRemainConnected());
	}

	public int getNotMovingMeters()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL_NOT_MOVING_TRIGGER, CONFIG_KEY_WIFI_CONTROL_NOT_MOVING_METERS, WeFiPrefsDefaults.getInstance().engine_getNotMovingMeters());
	}

	public int getNotMovingSeconds()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL_NOT_MOVING_TRIGGER, CONFIG_KEY_WIFI_CONTROL_NOT_MOVING_SECONDS, WeFiPrefsDefaults.getInstance().engine_getNotMovingSeconds());
	}

	public String getPersistentDeviceId()
	{
		// An unset device id reads as the empty string.
		return this.getWfConfig(CONFIG_BRANCH_CONFIDENTIAL, CONFIG_KEY_CONFIDENTIAL_PERSISTENT_DEVICE_ID, "");
	}

	public int getPolicyId()
	{
		// Read as int32 from the policy branch, defaulting to 0 when absent.
		return this.getWfConfig("/wefi/runtime/policy", "id", 0);
	}

	public long getRemoveFromBlacklistSeconds()
	{
		// Read as int64 because the default is 0l.
		return this.getWfConfig(CONFIG_BRANCH_POLICY_WIFI, "tm_remove_from_blacklist_sec", 0l);
	}

	public boolean getSPOCSettingEnabled()
	{
		return this.getWfConfig(CONFIG_BRANCH_SPOC_SETTINGS, CONFIG_KEY_ENABLED, WeFiPrefsDefaults.getInstance().engine_getShowSuggestedSpots());
	}

	/**
	 * The four scan interval getters return cached milliseconds; -1 is returned when the stored
	 * value was -1.
	 */
	public long getScanIntervalCellScrnOffMillis()
	{
		return m_scanIntervalCellScrnOffMillis;
	}

	public long getScanIntervalCellScrnOnMillis() {
		return m_scanIntervalCellScrnOnMillis;
	}

	public long getScanIntervalWifiScrnOffMillis() {
		return m_scanIntervalWifiScrnOffMillis;
	}

	public long getScanIntervalWifiScrnOnMillis() {
		return m_scanIntervalWifiScrnOnMillis;
	}

	public boolean getSendAdvertisingId()
	{
		// Reads the enabled key under the carrier advertising-id branch, the path whose transition
		// to 1 triggers checkAdvertisingId.
		return this.getWfConfig(CONFIG_BRANCH_CARRIER_ADVERTISING_ID, CONFIG_KEY_ENABLED , mWfConfDefaults.GetSendAdvertisingId());
	}

	public String getServerGroup()
	{
		return this.getWfConfig(CONFIG_BRANCH_APP_SERVER_GROUP, CONFIG_KEY_GROUP, WeFiPrefsDefaults.getInstance().engine_getAppServerGroup());
	}

	/**
	 * Stored as int32 and read as an int; any nonzero value, or an absent key (default 1), counts
	 * as enabled.
	 */
	public boolean getServerUxtEnabled()
	{
		int enabled = this.getWfConfig(CONFIG_BRANCH_UXT, CONFIG_KEY_ENABLED, 1);
		
		return (enabled != 0);
	}

	public int getShowCaptiveNetworkNotif()
	{
		return this.getWfConfig(CONFIG_BRANCH_SHOW_NOTIF_SETTINGS, CONFIG_KEY_SHOW_CAPTIVE_WIFI_NOTIF, WeFiPrefsDefaults.getInstance().engine_getShowCaptiveNetworksAvlNotification());
	}

	public int getShowConnectedWiFiNotif()
	{
		return this.getWfConfig(CONFIG_BRANCH_SHOW_NOTIF_SETTINGS, CONFIG_KEY_SHOW_CONNECTED_WIFI_NOTIF, WeFiPrefsDefaults.getInstance().engine_getShowConnectedWiFiNotification());
	}

	public int getShowOpenNetworkNotif()
	{
		return this.getWfConfig(CONFIG_BRANCH_SHOW_NOTIF_SETTINGS, CONFIG_KEY_SHOW_OPEN_WIFI_NOTIF, WeFiPrefsDefaults.getInstance().engine_getShowOpenNetworksAvlNotification());
	}

	public int getShowOpnNetworkNotif()
	{
		return this.getWfConfig(CONFIG_BRANCH_SHOW_NOTIF_SETTINGS, CONFIG_KEY_SHOW_OPN_WIFI_NOTIF, WeFiPrefsDefaults.getInstance().engine_getShowOpnNetworksAvlNotification());
	}

	public int getShowUgmNotif()
	{
		return this.getWfConfig(CONFIG_BRANCH_SHOW_NOTIF_SETTINGS, CONFIG_KEY_SHOW_UGM_NOTIF, WeFiPrefsDefaults.getInstance().engine_getShowUgmNotification());
	}

	public boolean getSwitchWiFiFavoriteLocation()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON_TRIGGER, CONFIG_KEY_WIFI_CONTROL_FAVORITE_LOCATION, true);
	}

	public int getSwitchWiFiMaxMinutesWiFiOff()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON, CONFIG_KEY_WIFI_CONTROL_MAX_MINUTES_WIFI_OFF, 60);
	}

	public int getSwitchWiFiMinBatteryWhileCharging()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON, CONFIG_KEY_WIFI_CONTROL_MIN_BATTERY_WHILE_CHARGING, WeFiPrefsDefaults.getInstance().engine_getSwitchWifiMinBatteryWhileCharging());
	}

	public int getSwitchWiFiMinBatteryWhileNotCharging()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON, CONFIG_KEY_WIFI_CONTROL_MIN_BATTERY_WHILE_NOT_CHARGING, WeFiPrefsDefaults.getInstance().engine_getSwitchWifiMinBatteryWhileNotCharging());
	}

	public int getSwitchWiFiOffSuspendMinutesAuto()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL_OFF, CONFIG_KEY_WIFI_CONTROL_SUSPEND_MINUTES_AUTO, WeFiPrefsDefaults.getInstance().engine_getSwitchWifiOffSuspendMinutesAuto());
	}

	public int getSwitchWiFiOnSuspendMinutesAuto()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON, CONFIG_KEY_WIFI_CONTROL_SUSPEND_MINUTES_AUTO, WeFiPrefsDefaults.getInstance().engine_getSwitchWifiOnSuspendMinutesAuto());
	}

	public boolean getSwitchWiFiPluggedIn()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON_TRIGGER, CONFIG_KEY_WIFI_CONTROL_PLUGGED_IN, true);
	}

	public int getSwitchWiFiSuspendMinutes()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_SUSPEND_MINUTES, WeFiPrefsDefaults.getInstance().engine_getSwitchWifiSuspendMinutes());
	}

	/**
	 * Maps the stored boolean to a preference. The prefs default becomes true only when it is
	 * ALWAYS_TURN_ON, so any other initial value reads as false, and only ALWAYS_TURN_ON or
	 * NEVER_TURN_ON is ever returned.
	 */
	public TurnWiFiOnPref getTurnWiFiOnStartup()
	{
		// take the initial value from the WeFiPrefsDefaults
		TurnWiFiOnPref initialValue = TurnWiFiOnPref.fromInt(WeFiPrefsDefaults.getInstance().engine_getWiFiOnStartup());

		// apply the same initial value for the WfConfig preference
		boolean turnWiFiOn = this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON_TRIGGER, "wefiStart", initialValue.equals(TurnWiFiOnPref.ALWAYS_TURN_ON));
		// NEVER_TURN_ON is the result unless the stored or default boolean is true.
		TurnWiFiOnPref turnWiFiOnPref = TurnWiFiOnPref.NEVER_TURN_ON;
		if (turnWiFiOn)
		{
			turnWiFiOnPref = TurnWiFiOnPref.ALWAYS_TURN_ON;
		}
		return turnWiFiOnPref;
	}

	public int getUserApprovalForAcceptTerms()
	{
		return this.getWfConfig(CONFIG_BRANCH_PREFERENCES, CONFIG_KEY_USER_APPROVAL_FOR_ACCEPT_TERMS, WeFiPrefsDefaults.getInstance().engine_getWfUserApprovalForAcceptTerms());
	}

	public int getWfBandwidthRssi()
	{
		return this.getWfConfig(CONFIG_BRANCH_RUNTIME, CONFIG_KEY_BANDWIDTH_RSSI, WeFiPrefsDefaults.getInstance().engine_getWfBandwidthRssi());
	}

	public String getWfBandwidthUrlStatic()
	{
		return this.getWfConfig(CONFIG_BRANCH_RUNTIME, CONFIG_KEY_BANDWIDTH_URL_STATIC, WeFiPrefsDefaults.getInstance().engine_getWfBandwidthUrlStatic());
	}

	public int getWfBehaviorEnabledLocally()
	{
		// Shares the enabled_locally key name with getWfUxtEnabledLocally, but reads it under the
		// behavior branch instead of the UXT branch.
		return this.getWfConfig(CONFIG_BRANCH_BEHAVIOR, CONFIG_KEY_UXT_ENABLED_LOCALLY, 1);
	}

	public int getWfBehaviorMaxSessionMinutes()
	{
		return this.getWfConfig(CONFIG_BRANCH_BEHAVIOR, CONFIG_KEY_BEHAVIOR_MAX_SESSION_MINUTES, 60);
	}

	public int getWfClearNotificationInterval()
	{
		return this.getWfConfig(CONFIG_BRANCH_SHOW_NOTIF_SETTINGS, CONFIG_KEY_CLEAR_NOTIFICATION_INTERVAL, WeFiPrefsDefaults.getInstance().engine_getClearNotificationInterval());
	}

	public int getWfCollectTelephonyInfo()
	{
		return this.getWfConfig(CONFIG_BRANCH_RUNTIME, CONFIG_KEY_COLLECT_TELEPHONY_INFO, WeFiPrefsDefaults.getInstance().engine_getWfCollectTelephonyInfo());
	}

	public long getWfConfidentialCnc()
	{
		// Read as int64 with a default of 0; setWfConfidentialCnc widens its int argument to int64
		// for the write.
		return this.getWfConfig(CONFIG_BRANCH_CONFIDENTIAL, CONFIG_KEY_CONFIDENTIAL_CNC, 0l);
	}

	public int getWfCreateExtraVirtualSessions()
	{
		return this.getWfConfig(CONFIG_BRANCH_RUNTIME, CONFIG_KEY_EXTRA_VIRTUAL_SESSIONS, WeFiPrefsDefaults.getInstance().engine_getWfCreateExtraVirtualSessions());
	}

	public String getWfBraveRoSearchType()
	{
		return this.getWfConfig(CONFIG_BRANCH_FIND_WIFI_PREFERENCES, CONFIG_KEY_TYPE, WeFiPrefsDefaults.getInstance().engine_getWfBraveRoSearchType());
	}

	public int getWfForceTalkMinTimeSecs()
	{
		return this.getWfConfig(CONFIG_BRANCH_SERVER_TALK, CONFIG_KEY_SERVER_TALK_FORCE_TALK_MIN_TIME_SECS, WeFiPrefsDefaults.getInstance().engine_getWfForceTalkMinTimeSecs());
	}

	public String getWfGroupIds()
	{
		return this.getWfConfig(CONFIG_BRANCH_RUNTIME , CONFIG_KEY_RUNTIME_GROUPS, null);
	}

	public boolean getWfIgnorePlatformLimitations()
	{
		return this.getWfConfig(CONFIG_BRANCH_RUNTIME, CONFIG_KEY_IGNORE_PLATFORM_LIMITATIONS, WeFiPrefsDefaults.getInstance().engine_getWfIgnorePlatformLimitations());
	}

	public int getWfMaxReportedAps()
	{
		return this.getWfConfig(CONFIG_BRANCH_TRAFFIC_REDUCTION, CONFIG_KEY_REPORTED_APS, WeFiPrefsDefaults.getInstance().engine_getWfMaxReportedAps());
	}

	public boolean getWfNotifBehaviorRequestSent()
	{
		return this.getWfConfig(RUNTIME_BRANCH_BEHAVIOR_NOTIF , CONFIG_KEY_NOTIF_BEHAVIOR_REQUEST_SENT, WeFiPrefsDefaults.getInstance().engine_getWfNotifBehaviorRequestSent());
	}

	public boolean getWfNotifUxtFileUploaded()
	{
		return this.getWfConfig(CONFIG_BRANCH_UXT, "uxt_notif_file_sent", WeFiPrefsDefaults.getInstance().engine_getWfNotifUxtFileUploaded());
	}

	public int getWfPartialDataCollection()
	{
		// The boolean prefs default is turned into 1 or 0 because the value is stored as int32.
		return this.getWfConfig(CONFIG_BRANCH_UXT , CONFIG_KEY_PARTIAL_DATA_COLLECTION, WeFiPrefsDefaults.getInstance().engine_getPartialDataCollection() ? 1 : 0);
	}

	public String getWfServerId()
	{
		return this.getWfConfig(CONFIG_BRANCH_RUNTIME, CONFIG_KEY_RUNTIME_SERVER_ID, WeFiPrefsDefaults.getInstance().engine_getWfServerId());
	}

	public int getWfServerTalkAlwaysTalk()
	{
		return this.getWfConfig(CONFIG_BRANCH_SERVER_TALK, CONFIG_KEY_SERVER_TALK_ALWAYS_TALK, WeFiPrefsDefaults.getInstance().engine_getWfServerTalkAlwaysTalk());
	}

	public int getWfServerTalkMinInterval()
	{
		// Literal branch path; setWfServerTalkMinInterval writes the same path and key.
		return this.getWfConfig("/wefi/runtime/traffic_reduction/intervals", "srvr_interval_min_time", WeFiPrefsDefaults.getInstance().engine_getWfServerTalkMinInterval());
	}

	public int getWfServerTalkOnFirstLocation()
	{
		return this.getWfConfig(CONFIG_BRANCH_SERVER_TALK, CONFIG_KEY_SERVER_TALK_ON_FIRST_LOCATION, WeFiPrefsDefaults.getInstance().engine_getWfServerTalkOnFirstLocation());
	}

	public int getWfServerTalkOnLocationChange()
	{
		return this.getWfConfig(CONFIG_BRANCH_SERVER_TALK, CONFIG_KEY_SERVER_TALK_ON_LOCATION_CHANGE, WeFiPrefsDefaults.getInstance().engine_getWfServerTalkOnLocationChange());
	}

	public String getWfServerTalkPermittedCells()
	{
		return this.getWfConfig(CONFIG_BRANCH_SERVER_TALK, CONFIG_KEY_SERVER_TALK_PERMITTED_CELLS, WeFiPrefsDefaults.getInstance().engine_getWfServerTalkPermittedCells());
	}

	public int getWfServiceDetectionExtraLogs()
	{
		return this.getWfConfig(CONFIG_BRANCH_PREFERENCES, CONFIG_KEY_SERVICE_DETECTION_EXTRA_LOGS, WeFiPrefsDefaults.getInstance().engine_getWfServiceDetactionExtraLogs());
	}

	public int getWfUtxCreationInterval()
	{
		return this.getWfConfig(CONFIG_BRANCH_UXT, CONFIG_KEY_UXT_CREATION_INTERVAL, WeFiPrefsDefaults.getInstance().engine_getUxtCreationInterval());
	}

	public int getWfUxtEnabledLocally()
	{
		return this.getWfConfig(CONFIG_BRANCH_UXT, CONFIG_KEY_UXT_ENABLED_LOCALLY , 1);
	}

	public String getWfUxtExternalStoragePath()
	{
		return this.getWfConfig(CONFIG_BRANCH_UXT, "uxt_external_path" , WeFiPrefsDefaults.getInstance().engine_getWfUxtExternalStoragePath());
	}

	public int getWfWifiLookupRadiusMeters()
	{
		// Literal defaults here and in the two accuracy getters: 400, 1000 and 300 meters.
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_LOOKUP_RADIUS_METERS, 400);
	}

	public String getWfWifiLookupRadiusMode()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_LOOKUP_RADIUS_MODE, WeFiPrefsDefaults.getInstance().engine_getWfWifiLookupRadiusMode());
	}

	public int getWfWifiMarkingRadiusMeters()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_MARKING_RADIUS_METERS, WeFiPrefsDefaults.getInstance().engine_getWfWifiMarkingRadiusMeters());
	}

	public int getWfWifiSupportPredefined()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL ,CONFIG_KEY_WIFI_CONTROL_SUPPORT_PREDEFINED, WeFiPrefsDefaults.getInstance().engine_getWfWifiSupportPredefined());
	}

	public int getWfWifiWorseLookupAccuracyMeters()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_WORSE_LOOKUP_ACCURACY_METERS, 1000);
	}

	public int getWfWifiWorseMarkAccuracyMeters()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_WORSE_MARK_ACCURACY_METERS, 300);
	}

	public int getWifiOffSecondsAfterExhausted()
	{
		return this.getWfConfig(CONFIG_BRANCH_WIFI_CONTROL_OFF, CONFIG_KEY_WIFI_CONTROL_OFF_SECONDS_AFTER_EXHAUSTED, WeFiPrefsDefaults.getInstance().engine_getWifiOffSecondsAfterExhausted());
	}

	/**
	 * Writes the host and a fixed port 80 into the default server branch. It throws WfException
	 * when the branch is not found; setString and setInt32 can also throw, and those exceptions
	 * propagate.
	 */
	public void initConnectivityServer(String appServerValue) throws WfException
	{
		LOG.i("initConnectivityServer: host=", appServerValue);
		ConfigBranch appServer = null;
		try
		{
			appServer = ((WfConfig)m_coreConf).getNodeByPath(CONFIG_BRANCH_APP_SERVER, false);
			if (appServer != null)
			{
				// The branch is opened before its values are written.
				appServer.Open();

				appServer.setString(CONFIG_KEY_HOST, appServerValue);
				appServer.setInt32(DEFAULT_APP_SERVER_PORT, CONFIG_KEY_PORT);
			}
			else
			{
				throw new WfException("Could not get default server key ");
			}
		}
		finally
		{
			// The branch is closed even when a write throws, but only when it was found.
			if (null != appServer) 
				appServer.Close();
		}
	}

	/**
	 * Deletes one key so that its getter falls back to its default. A missing branch is a silent
	 * no-op, and a WfException is logged instead of thrown.
	 */
	public void removeWfConfig(String branchPath, String configKey)
	{
		ConfigBranch nodeCfg = null;
		try {
			nodeCfg = ((WfConfig) m_coreConf).getNodeByPath(branchPath, false);
			if (nodeCfg != null)
			{
				nodeCfg.Open();
				nodeCfg.removeValue(configKey);
			}
		} catch (WfException e) {
			// The logged message includes the branch, the key and the caught exception.
			Object[] message = {"Could not erase ", branchPath, "/", configKey, ".error ", e};
			LOG.w(message);
		} finally {
			// Closes the branch whether or not removeValue succeeded.
			if (null != nodeCfg) nodeCfg.Close();
		}
	}

	public void resetApproveAnyOpenNetwork()
	{
		FlowLogger.i("reset ApproveAnyOpenNetwork");
		// Goes through unique(), which returns this same instance once it exists; afterwards
		// getApproveOpenNetworksEnabled returns the prefs-derived default.
		CrossConfig.unique().removeWfConfig(CONFIG_BRANCH_PREFERENCES, "user_conn_filter");
	}

	public void resetConnectivityServer()
	{
		// Removes only the host; the port written by initConnectivityServer stays in the store.
		CrossConfig.unique().removeWfConfig(CONFIG_BRANCH_APP_SERVER, CONFIG_KEY_HOST);
	}

	public void resetBraveRoSearchType()
	{
		// The remaining reset methods remove one key each in the same way, so the matching getters
		// return their prefs defaults afterwards.
		CrossConfig.unique().removeWfConfig(CONFIG_BRANCH_FIND_WIFI_PREFERENCES, CONFIG_KEY_TYPE);
	}

	public void resetBraveRoWebServer()
	{
		CrossConfig.unique().removeWfConfig(CONFIG_BRANCH_FIND_WIFI_GENERAL, CONFIG_KEY_URL);
	}

	public void resetTurnWiFiOnStartup()
	{
		CrossConfig.unique().removeWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON_TRIGGER, "wefiStart");
	}

	public void resetWfServerTalkAlwaysTalk()
	{
		CrossConfig.unique().removeWfConfig(CONFIG_BRANCH_SERVER_TALK, CONFIG_KEY_SERVER_TALK_ALWAYS_TALK);
	}

	public void resetWfServerTalkOnFirstLocation()
	{
		CrossConfig.unique().removeWfConfig(CONFIG_BRANCH_SERVER_TALK, CONFIG_KEY_SERVER_TALK_ON_FIRST_LOCATION);
	}

	public void resetWfServerTalkOnLocationChange()
	{
		CrossConfig.unique().removeWfConfig(CONFIG_BRANCH_SERVER_TALK, CONFIG_KEY_SERVER_TALK_ON_LOCATION_CHANGE);
	}

	public void setAdvertisingId(String value)
	{
		// This confidential-branch path is watched, so once the store notifies, a change of text
		// here leads handleConfigValue to force registration on the next server talk.
		this.setWfConfig(CONFIG_BRANCH_CONFIDENTIAL, CONFIG_KEY_CONFIDENTIAL_ADVERTISING_ID , value);
	}

	public void setAllowWifiControl(boolean value)
	{
		// Stored as int32 1 or 0 under the preferences branch, and read back by
		// getAllowWifiControl.
		this.setWfConfig(CONFIG_BRANCH_PREFERENCES, CONFIG_KEY_WIFI_CONTROL, value);
	}

	public void setAllowWifiControl1tc(boolean value)
	{
		this.setWfConfig(CONFIG_BRANCH_PREFERENCES, CONFIG_KEY_WIFI_CONTROL_1TC, value);
	}

	public void setApSelectCarrierCustomization(int value)
	{
		this.setWfConfig(RUNTIME_BRANCH_CARRIER_AP_SELECTION, CONFIG_KEY_AP_SELECTION_CUSTOMIZATION, value);
	}

	public void setApSelectCarrierProhibitedSsids(String value)
	{
		this.setWfConfig(RUNTIME_BRANCH_CARRIER_AP_SELECTION, CONFIG_KEY_AP_SELECTION_PROHIBITED_SSIDS, value);
	}

	public boolean setApproveOpenNetworksEnabled(boolean enabled)
	{
		// Converts the boolean into the filter string that getApproveOpenNetworksEnabled compares
		// against none.
		String filter = (enabled ? "none"   : "server");
		
		return this.setWfConfig(CONFIG_BRANCH_PREFERENCES, "user_conn_filter", filter);
	}

	public boolean setAutomaticWiFiOnEnabled(boolean value)
	{
		// Writes the watched wifi control enabled path, so a change (not a first creation) is also
		// pushed to settingChanger by handleConfigValue.
		return this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_ENABLED, value);
	}

	public boolean setBehaviorFileAlmostFullPercent(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_BEHAVIOR, CONFIG_BRANCH_BEHAVIOR_ALMOST_FULL_PERCENT, value);
	}
	public boolean setBehaviorFileMaxItems(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_BEHAVIOR, CONFIG_BRANCH_BEHAVIOR_MAX_ITEMS, value);
	}

	public void setCarrierCustomization(int value)
	{
		this.setWfConfig(RUNTIME_BRANCH_CARRIER_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_CUSTOMIZATION, value);
	}

	public void setCarrierCustomizationCellIdMax(int value)
	{
		this.setWfConfig(RUNTIME_BRANCH_CARRIER_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_CELL_ID_MAX, value);
	}

	public boolean setCarrierCustomizationCellIdMin(int value)
	{
		return this.setWfConfig(RUNTIME_BRANCH_CARRIER_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_CELL_ID_MIN, value);
	}

	public void setCarrierCustomizationPlmn(int value)
	{
		this.setWfConfig(RUNTIME_BRANCH_CARRIER_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_CELL_PLMN, value);
	}

	public void setCollectEncryptedKey(String value)
	{
		this.setWfConfig(CONFIG_BRANCH_CARRIER_COLLECT_ENCRYPTED_KEY, CONFIG_KEY_ENABLED , value);
	}

	public void setConnectivitySettings(String value)
	{
		this.setWfConfig("/wefi/runtime/conn_filter", "server", value);
	}

	/**
	 * This path is watched, so a level that differs from the previous one, or from the default
	 * when the key is new, leads to forced registration on the next server talk.
	 */
	public boolean setDcLevel(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_PREFERENCES , CONFIG_KEY_DATA_COLLECTION_LEVEL, value);
	}

	/**
	 * Uses the int64 setter, which returns nothing, so failures are only logged.
	 */
	public void setDebugInfoInterval(long value)
	{
		this.setWfConfig(CONFIG_BRANCH_DEBUG_INFO, CONFIG_KEY_DEBUG_INFO_INTERVAL, value);
	}

	public void setDebugInfoSaveExtStorage(boolean value)
	{
		this.setWfConfig(CONFIG_BRANCH_DEBUG_INFO, CONFIG_KEY_DEBUG_INFO_SAVE_EXT_STORAGE, value);
	}

	public void setDebugInfoStatus(int value)
	{
		this.setWfConfig(CONFIG_BRANCH_DEBUG_INFO, CONFIG_KEY_DEBUG_INFO_ENABLED, value);
	}

	public void setBraveRoWebServerUrl(String value)
	{
		this.setWfConfig(CONFIG_BRANCH_FIND_WIFI_GENERAL, CONFIG_KEY_URL, value);
	}

	public void setIsCollectEncrypted(boolean value)
	{
		// Writes the watched collect-encrypted enabled path; a transition to 1 from absent or 0
		// triggers checkCollectEncrypted.
		this.setWfConfig(CONFIG_BRANCH_CARRIER_COLLECT_ENCRYPTED, CONFIG_KEY_ENABLED , value);
	}

	public boolean setMetersFromAutoWifiOff(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON, CONFIG_KEY_WIFI_CONTROL_METERS_FROM_AUTO_OFF, value);
	}

	public void setMinRssiForConnecting(int value)
	{
		this.setWfConfig(CONFIG_BRANCH_POLICY_WIFI, "rssi_min_for_connecting", value);
	}

	public void setMinRssiToRemainConnected(int value)
	{
		this.setWfConfig(CONFIG_BRANCH_POLICY_WIFI, "rssi_min_to_remain_connected", value);
	}

	public boolean setNotMovingMeters(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL_NOT_MOVING_TRIGGER, CONFIG_KEY_WIFI_CONTROL_NOT_MOVING_METERS, value);
	}

	public boolean setNotMovingSeconds(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL_NOT_MOVING_TRIGGER, CONFIG_KEY_WIFI_CONTROL_NOT_MOVING_SECONDS, value);
	}

	public void setPersistentDeviceId(String value)
	{
		this.setWfConfig(CONFIG_BRANCH_CONFIDENTIAL, CONFIG_KEY_CONFIDENTIAL_PERSISTENT_DEVICE_ID, value);
	}

	public void setSPOCSettingEnabled(boolean value)
	{
		this.setWfConfig(CONFIG_BRANCH_SPOC_SETTINGS, CONFIG_KEY_ENABLED, value);
	}

	public void setSendAdvertisingId(boolean value)
	{
		// Writes the watched advertising-id enabled path; a transition to 1 from absent or 0
		// triggers checkAdvertisingId.
		this.setWfConfig(CONFIG_BRANCH_CARRIER_ADVERTISING_ID, CONFIG_KEY_ENABLED , value);
	}

	public boolean setShowCaptiveNetworkNotif(int enabled)
	{
		return this.setWfConfig(CONFIG_BRANCH_SHOW_NOTIF_SETTINGS, CONFIG_KEY_SHOW_CAPTIVE_WIFI_NOTIF, enabled);
	}

	public boolean setShowConnectedWiFiNotif(int enabled)
	{
		return this.setWfConfig(CONFIG_BRANCH_SHOW_NOTIF_SETTINGS, CONFIG_KEY_SHOW_CONNECTED_WIFI_NOTIF, enabled);
	}

	public boolean setShowOpenNetworkNotif(int enabled)
	{
		return this.setWfConfig(CONFIG_BRANCH_SHOW_NOTIF_SETTINGS, CONFIG_KEY_SHOW_OPEN_WIFI_NOTIF, enabled);
	}

	public boolean setShowOpnNetworkNotif(int enabled)
	{
		return this.setWfConfig(CONFIG_BRANCH_SHOW_NOTIF_SETTINGS, CONFIG_KEY_SHOW_OPN_WIFI_NOTIF, enabled);
	}

	public boolean setShowUgmNotif(int enabled)
	{
		return this.setWfConfig(CONFIG_BRANCH_SHOW_NOTIF_SETTINGS, CONFIG_KEY_SHOW_UGM_NOTIF, enabled);
	}

	public boolean setSwitchWiFiFavoriteLocation(boolean value)
	{
		return this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON_TRIGGER, CONFIG_KEY_WIFI_CONTROL_FAVORITE_LOCATION, value);
	}

	public void setSwitchWiFiMaxMinutesWiFiOff(int value)
	{
		this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON, CONFIG_KEY_WIFI_CONTROL_MAX_MINUTES_WIFI_OFF, value);
	}

	public boolean setSwitchWiFiMinBatteryWhileCharging(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON, CONFIG_KEY_WIFI_CONTROL_MIN_BATTERY_WHILE_CHARGING, value);
	}

	public boolean setSwitchWiFiMinBatteryWhileNotCharging(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON, CONFIG_KEY_WIFI_CONTROL_MIN_BATTERY_WHILE_NOT_CHARGING, value);
	}

	public boolean setSwitchWiFiOffSuspendMinutesAuto(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL_OFF, CONFIG_KEY_WIFI_CONTROL_SUSPEND_MINUTES_AUTO, value);
	}

	public boolean setSwitchWiFiOnSuspendMinutesAuto(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON, CONFIG_KEY_WIFI_CONTROL_SUSPEND_MINUTES_AUTO, value);
	}

	public boolean setSwitchWiFiPluggedIn(boolean value)
	{
		return this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON_TRIGGER, CONFIG_KEY_WIFI_CONTROL_PLUGGED_IN, value);
	}

	public boolean setSwitchWiFiSuspendMinutes(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_SUSPEND_MINUTES, value);
	}

	/**
	 * Only ALWAYS_TURN_ON and NEVER_TURN_ON can be stored, as true and false under wefiStart. Any
	 * other preference is logged and the method returns false.
	 */
	public boolean setTurnWiFiOnStartup(TurnWiFiOnPref turnWiFiOnPref)
	{
		boolean isSaved = false;
		switch (turnWiFiOnPref)
		{
			case ALWAYS_TURN_ON:
				isSaved = this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON_TRIGGER, "wefiStart" , true);
				break;
			case NEVER_TURN_ON:
				isSaved = this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL_ON_TRIGGER, "wefiStart" , false);
				break;
			default:
				// Reached for any other preference; nothing is written, so the previous stored
				// value stays in place.
				LOG.w("initConfigValues: can't setTurnWiFiOnStartup with value TurnWiFiOnPref = ", turnWiFiOnPref);
		}
		
		return isSaved;
	}

	public boolean setUserApprovalForAcceptTerms(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_PREFERENCES, CONFIG_KEY_USER_APPROVAL_FOR_ACCEPT_TERMS, value);
	}

	public void setWfBandwidthRssi(int value)
	{
		this.setWfConfig(CONFIG_BRANCH_RUNTIME, CONFIG_KEY_BANDWIDTH_RSSI , value);
	}

	public void setWfBandwidthUrlStatic(String value)
	{
		this.setWfConfig(CONFIG_BRANCH_RUNTIME, CONFIG_KEY_BANDWIDTH_URL_STATIC , value);
	}

	public boolean setWfBehaviorEnabledLocally(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_BEHAVIOR, CONFIG_KEY_UXT_ENABLED_LOCALLY , value);
	}

	public boolean setWfBehaviorMaxSessionMinutes(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_BEHAVIOR, CONFIG_KEY_BEHAVIOR_MAX_SESSION_MINUTES , value);
	}

	public boolean setWfClearNotificationInterval(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_SHOW_NOTIF_SETTINGS, CONFIG_KEY_CLEAR_NOTIFICATION_INTERVAL , value);
	}

	public void setWfCollectTelephonyInfo(int value)
	{
		this.setWfConfig(CONFIG_BRANCH_RUNTIME, CONFIG_KEY_COLLECT_TELEPHONY_INFO , value);
	}

	/**
	 * Writes the int directly as int64 and returns whether it was saved. Unlike the int and String
	 * setters, it does not check whether the store exists first.
	 */
	public boolean setWfConfidentialCnc(int value)
	{
		boolean isSaved = false;
		try
		{
			 ((WfConfig) m_coreConf).setInt64(value, CONFIG_BRANCH_CONFIDENTIAL, CONFIG_KEY_CONFIDENTIAL_CNC);
			 LOG.ds("setWfConfidentialCnc: CNC <- ", value, " ");	
			 isSaved = true;
		  
		} catch (WfException e) {
			LOG.w("caught error trying to save wfConfig ", CONFIG_BRANCH_CONFIDENTIAL, " with key ", CONFIG_KEY_CONFIDENTIAL_CNC, " with value ", value);
		}
		
		return isSaved;
	}

	public void setWfCreateExtraVirtualSessions(int value)
	{
		this.setWfConfig(CONFIG_BRANCH_RUNTIME, CONFIG_KEY_EXTRA_VIRTUAL_SESSIONS , value);
	}

	public boolean setWfBraveRoSearchType(String searchType)
	{
		return this.setWfConfig(CONFIG_BRANCH_FIND_WIFI_PREFERENCES, CONFIG_KEY_TYPE , searchType);
	}

	public boolean setWfForceTalkMinTimeSecs(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_SERVER_TALK, CONFIG_KEY_SERVER_TALK_FORCE_TALK_MIN_TIME_SECS, value);
	}

	public void setWfIgnorePlatformLimitations(boolean value)
	{
		this.setWfConfig(CONFIG_BRANCH_RUNTIME , CONFIG_KEY_IGNORE_PLATFORM_LIMITATIONS , value);
	}

	public void setWfMaxReportedAps(int value)
	{
		this.setWfConfig(CONFIG_BRANCH_TRAFFIC_REDUCTION, CONFIG_KEY_REPORTED_APS , value);
	}

	public void setWfNotifBehaviorRequestSent(boolean sent)
	{
		this.setWfConfig(RUNTIME_BRANCH_BEHAVIOR_NOTIF , CONFIG_KEY_NOTIF_BEHAVIOR_REQUEST_SENT , sent);
	}

	public void setWfNotifUxtFileUploaded(boolean uploaded)
	{
		this.setWfConfig(CONFIG_BRANCH_UXT, "uxt_notif_file_sent" , uploaded);
	}

	public void setWfPartialDataCollection(boolean value)
	{
		// The boolean is stored as int32 1 or 0, matching the int read in
		// getWfPartialDataCollection.
		this.setWfConfig(CONFIG_BRANCH_UXT , CONFIG_KEY_PARTIAL_DATA_COLLECTION, value ? 1 : 0);
	}

	public boolean setWfServerTalkAlwaysTalk(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_SERVER_TALK, CONFIG_KEY_SERVER_TALK_ALWAYS_TALK, value);
	}

	public void setWfServerTalkMinInterval(int value)
	{
		// Uses the same literal branch path and key as getWfServerTalkMinInterval.
		this.setWfConfig(	"/wefi/runtime/traffic_reduction/intervals", 
							"srvr_interval_min_time",
							value);
	}

	public boolean setWfServerTalkOnFirstLocation(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_SERVER_TALK, CONFIG_KEY_SERVER_TALK_ON_FIRST_LOCATION, value);
	}

	public boolean setWfServerTalkOnLocationChange(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_SERVER_TALK, CONFIG_KEY_SERVER_TALK_ON_LOCATION_CHANGE, value);
	}

	public void setWfServerTalkPermittedCells(String permittedCells)
	{
		this.setWfConfig(CONFIG_BRANCH_SERVER_TALK, CONFIG_KEY_SERVER_TALK_PERMITTED_CELLS , permittedCells);
	}

	public boolean setWfServiceDetectionExtraLogs(int enabled)
	{
		return this.setWfConfig(CONFIG_BRANCH_PREFERENCES, CONFIG_KEY_SERVICE_DETECTION_EXTRA_LOGS, enabled);
	}

	public boolean setWfUtxCreationInterval(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_UXT , CONFIG_KEY_UXT_CREATION_INTERVAL, value);
	}

	public boolean setWfUxtEnabledLocally(boolean enabled)
	{
		// The boolean is stored as int32 1 or 0, which getWfUxtEnabledLocally returns as an int.
		return this.setWfConfig(CONFIG_BRANCH_UXT, CONFIG_KEY_UXT_ENABLED_LOCALLY , enabled ? 1 : 0);
	}

	public void setWfUxtExternalStoragePath(String value)
	{
		this.setWfConfig(CONFIG_BRANCH_UXT, "uxt_external_path" , value);
	}

	public void setWfWifiLookupRadiusMeters(int value)
	{
		// The remaining setters write the wifi control branch keys read by the getters above; a
		// literal or prefs default applies only while a key is unset.
		this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_LOOKUP_RADIUS_METERS, value);
	}

	public void setWfWifiLookupRadiusMode(String value)
	{
		this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_LOOKUP_RADIUS_MODE, value);
	}

	public void setWfWifiMarkingRadiusMeters(int value)
	{
		this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_MARKING_RADIUS_METERS, value);
	}

	public void setWfWifiSupportPredefined(int value)
	{
		this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_SUPPORT_PREDEFINED, value);
	}

	public void setWfWifiWorseLookupAccuracyMeters(int value)
	{
		this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_WORSE_LOOKUP_ACCURACY_METERS, value);
	}

	public void setWfWifiWorseMarkAccuracyMeters(int value)
	{
		this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL, CONFIG_KEY_WIFI_CONTROL_WORSE_MARK_ACCURACY_METERS, value);
	}

	/**
	 * Returns whether the int32 write succeeded, false when the store is missing or the write
	 * throws.
	 */
	public boolean setWifiOffSecondsAfterExhausted(int value)
	{
		return this.setWfConfig(CONFIG_BRANCH_WIFI_CONTROL_OFF, CONFIG_KEY_WIFI_CONTROL_OFF_SECONDS_AFTER_EXHAUSTED, value);
	}

}
