/*
 * Connects configuration to the connection thresholds held in WfApQuality's static fields.
 * Construct registers the instance as a listener for eleven keys under one fixed path. It then
 * reads each key once, passing the matching WifiSettings value as the default, and writes the
 * result into WfApQuality. Later creation or change events go to HandleConfigValue, which matches
 * the full path and overwrites the same field. Keys ending in _sec are stored in milliseconds
 * after multiplying by 1000. Removal events change nothing, so a removed key leaves its last value
 * in place.
 */
package com.bratenor.core.qual;

import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;

import app.config.WifiSettings;
import app.config.WfConfig;
import app.config.ConfigNode;
import app.config.ConfigChangeListener;
import app.config.ConfigValue;
import app.config.ConfigValueBase;

public class WfApQualityConfig implements ConfigChangeListener {
    private static final String module = "WfApQualityConfig";

    /**
     * Instances are made only through Create, which runs Construct.
     */
    private WfApQualityConfig () {

    }

    /**
     * Builds the full paths used both for registration and for matching in HandleConfigValue, so
     * both depend on this format: the fixed prefix, a slash, then the key, e.g. the prefix plus
     * "/rssi_min_for_connecting".
     */
    private String ApQualityFullPath (String key) {
        String pathPrefix = ApQualityKeyPath ();
        return pathPrefix + "/" + key;
    }

    private String ApQualityKeyPath () {
        return "/wefi/runtime/policy/wifi";
    }

    /**
     * The ConfigNode must be a WfConfig, because both the listener registration and the initial
     * reads cast it to that type.
     */
    private void Construct (ConfigNode cn) {
        //	Add this object as listener of all the needed fields
        String key_minRssiForConnecting = ApQualityFullPath ("rssi_min_for_connecting");
        String key_minRssiToRemainConnected = ApQualityFullPath ("rssi_min_to_remain_connected");
        String key_opnMinRssiForConnecting = ApQualityFullPath ("opn_rssi_min_for_connecting");
        String key_opnMinRssiToRemainConnected = ApQualityFullPath ("opn_rssi_min_to_remain_connected");
        String key_countMinRssiScans = ApQualityFullPath ("count_min_rssi_scans");
        String key_countBadRssiScans = ApQualityFullPath ("count_bad_rssi_scans");
        String key_countBetterWifiScans = ApQualityFullPath ("count_better_wifi_scans");
        String key_signifRssiChangeToScan = ApQualityFullPath ("signif_rssi_change_to_scan");
        String key_connPenaltyPeriod = ApQualityFullPath ("conn_penalty_period_sec");
        String key_inetPenaltyPeriod = ApQualityFullPath ("inet_penalty_period_sec");
        String key_tm_removeFromBlacklist = ApQualityFullPath ("tm_remove_from_blacklist_sec");
        try {
            WfConfig cnt = (WfConfig) cn;
            cnt.addListener (key_minRssiForConnecting, this);
            cnt.addListener (key_minRssiToRemainConnected, this);
            cnt.addListener (key_opnMinRssiForConnecting, this);
            cnt.addListener (key_opnMinRssiToRemainConnected, this);
            cnt.addListener (key_countMinRssiScans, this);
            cnt.addListener (key_countBadRssiScans, this);
            cnt.addListener (key_countBetterWifiScans, this);
            cnt.addListener (key_signifRssiChangeToScan, this);
            cnt.addListener (key_inetPenaltyPeriod, this);
            cnt.addListener (key_connPenaltyPeriod, this);
            cnt.addListener (key_tm_removeFromBlacklist, this);
        } catch (Exception e) {
            WfLog.Err (module, "Adding observer to WfConfig failed");
        }

        //	Now Build via direct get
        String keyPath = ApQualityKeyPath ();
        // Each read receives the settings value as its default.
        WifiSettings settings = ((WfConfig) cn).settings;
        int default_minRssiForConnecting = settings.GetMinRssiForConnecting ();
        WfApQuality.mMinRssiForConnecting = ((WfConfig) cn).getInt32 (
                default_minRssiForConnecting, keyPath, "rssi_min_for_connecting");
        int default_minRssiToRemainConnected = settings.GetMinRssiToRemainConnected ();
        WfApQuality.mMinRssiToRemainConnected = ((WfConfig) cn).getInt32 (
                default_minRssiToRemainConnected, keyPath, "rssi_min_to_remain_connected");
        int default_opnMinRssiForConnecting = settings.GetOpnMinRssiForConnecting ();
        WfApQuality.mOpnMinRssiForConnecting = ((WfConfig) cn).getInt32 (
                default_opnMinRssiForConnecting, keyPath, "opn_rssi_min_for_connecting");
        int default_opnMinRssiToRemainConnected = settings.GetOpnMinRssiToRemainConnected ();
        WfApQuality.mOpnMinRssiToRemainConnected = ((WfConfig) cn).getInt32 (
                default_opnMinRssiToRemainConnected, keyPath, "opn_rssi_min_to_remain_connected");
        int default_countMinRssiScans = settings.GetCountMinRssiScans ();
        WfApQuality.mCountMinRssiScans = ((WfConfig) cn).getInt32 (
                default_countMinRssiScans, keyPath, "count_min_rssi_scans");
        int default_countBadRssiScans = settings.GetCountBadRssiScans ();
        WfApQuality.mCountBadRssiScans = ((WfConfig) cn).getInt32 (
                default_countBadRssiScans, keyPath, "count_bad_rssi_scans");
        int default_countBetterWifiScans = settings.GetCountBetterWifiScans ();
        WfApQuality.mCountBetterWifiScans = ((WfConfig) cn).getInt32 (
                default_countBetterWifiScans, keyPath, "count_better_wifi_scans");
        int default_signifRssiChangeToScan = settings.GetSignifRssiChangeToScan ();
        WfApQuality.mSignifRssiChangeToScan = ((WfConfig) cn).getInt32 (
                default_signifRssiChangeToScan, keyPath, "signif_rssi_change_to_scan");
        // The 64-bit reads are in seconds, and multiplying by 1000 gives the milliseconds fields,
        // e.g. 30 becomes 30000.
        long default_inetPenaltyPeriodSec = settings.GetInetPenaltyPeriodSec ();
        WfApQuality.mInetPenaltyPeriodMillis = ((WfConfig) cn).getInt64  (
                default_inetPenaltyPeriodSec, keyPath, "inet_penalty_period_sec") * 1000;
        long default_connPenaltyPeriodSec = settings.GetConnPenaltyPeriodSec ();
        WfApQuality.mConnPenaltyPeriodMillis = ((WfConfig) cn).getInt64  (
                default_connPenaltyPeriodSec, keyPath, "conn_penalty_period_sec") * 1000;
        long default_tm_removeFromBlacklist = settings.GetTmRemoveFromBlacklistSec ();
        WfApQuality.mTmRemoveFromBlacklistMillis = ((WfConfig) cn).getInt64 (
                default_tm_removeFromBlacklist, keyPath, "tm_remove_from_blacklist_sec") * 1000;
    }

    /**
     * The adapter is neither returned nor stored here; after Construct its only use is as the
     * registered listener.
     */
    public static void Create (ConfigNode cn) {
        WfApQualityConfig configAdapter = new WfApQualityConfig ();
        configAdapter.Construct (cn);
    }

    /**
     * Full paths are rebuilt on each call and compared with equals, and a path matching none of
     * the eleven keys is ignored. Count and RSSI keys use getIntValue, while second-based keys use
     * getLongValue and are then scaled by 1000.
     */
    private void HandleConfigValue (String fullPath, ConfigValueBase newValue) {
        try {
            String key_minRssiForConnecting = ApQualityFullPath ("rssi_min_for_connecting");
            String key_minRssiToRemainConnected = ApQualityFullPath ("rssi_min_to_remain_connected");
            String key_opnMinRssiForConnecting = ApQualityFullPath ("opn_rssi_min_for_connecting");
            String key_opnMinRssiToRemainConnected = ApQualityFullPath ("opn_rssi_min_to_remain_connected");
            String key_countMinRssiScans = ApQualityFullPath ("count_min_rssi_scans");
            String key_countBadRssiScans = ApQualityFullPath ("count_bad_rssi_scans");
            String key_countBetterWifiScans = ApQualityFullPath ("count_better_wifi_scans");
            String key_signifRssiChangeToScan = ApQualityFullPath ("signif_rssi_change_to_scan");
            String key_connPenaltyPeriod = ApQualityFullPath ("conn_penalty_period_sec");
            String key_inetPenaltyPeriod = ApQualityFullPath ("inet_penalty_period_sec");
            String key_tm_reomveFromBlacklist = ApQualityFullPath ("tm_remove_from_blacklist_sec");

            if (fullPath.equals (key_minRssiForConnecting)) {
                WfApQuality.mMinRssiForConnecting = ((ConfigValue) newValue).getIntValue ();
            } else if (fullPath.equals (key_minRssiToRemainConnected)) {
                WfApQuality.mMinRssiToRemainConnected = ((ConfigValue) newValue).getIntValue ();
            } else if (fullPath.equals (key_opnMinRssiForConnecting)) {
                WfApQuality.mOpnMinRssiForConnecting = ((ConfigValue) newValue).getIntValue ();
            } else if (fullPath.equals (key_opnMinRssiToRemainConnected)) {
                WfApQuality.mOpnMinRssiToRemainConnected = ((ConfigValue) newValue).getIntValue ();
            } else if (fullPath.equals (key_countMinRssiScans)) {
                WfApQuality.mCountMinRssiScans = ((ConfigValue) newValue).getIntValue ();
            } else if (fullPath.equals (key_countBadRssiScans)) {
                WfApQuality.mCountBadRssiScans = ((ConfigValue) newValue).getIntValue ();
            } else if (fullPath.equals (key_countBetterWifiScans)) {
                WfApQuality.mCountBetterWifiScans = ((ConfigValue) newValue).getIntValue ();
            } else if (fullPath.equals (key_signifRssiChangeToScan)) {
                WfApQuality.mSignifRssiChangeToScan = ((ConfigValue) newValue).getIntValue ();
            } else if (fullPath.equals (key_inetPenaltyPeriod)) {
                WfApQuality.mInetPenaltyPeriodMillis = ((ConfigValue) newValue).getLongValue () * 1000;
            } else if (fullPath.equals (key_connPenaltyPeriod)) {
                WfApQuality.mConnPenaltyPeriodMillis = ((ConfigValue) newValue).getLongValue () * 1000;
            } else if (fullPath.equals (key_tm_reomveFromBlacklist)) {
                WfApQuality.mTmRemoveFromBlacklistMillis = ((ConfigValue) newValue).getLongValue ()* 1000;
            }
        } catch (Throwable e) {
            WfLog.CreateCrashReport (TCrashReportType.CRT_EXCEPTION, "Failed to handle " +
                    "configuration value", e, "fullPath = " + fullPath);
        }
    }

    /**
     * Changes and creations are handled alike: the new value replaces the field.
     */
    @Override
    public void WfConfig_OnValueChanged (String fullPath, ConfigValueBase oldValue,
                                         ConfigValueBase newValue) {
        HandleConfigValue (fullPath, newValue);
    }

    @Override
    public void WfConfig_OnValueCreated (String fullPath, ConfigValueBase newValue) {
        HandleConfigValue (fullPath, newValue);
    }

    /**
     * Does nothing, so the matching WfApQuality field keeps the value it last held.
     */
    @Override
    public void WfConfig_OnValueRemoved (String fullPath, ConfigValueBase removedValue) {

    }
}
