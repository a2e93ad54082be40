/*
 * Follows the same index, key and default pattern as the int table but with long defaults. Its
 * nine constants are indexed 0 to 8 in declaration order and are read through getIndex(), getKey()
 * and getVal().
 */
package com.bratenor.infra.prefs;

enum WeFiPrefsDefaultsLongParams {
    /**
     * Defaults here range from -1L to 900L. The L suffix makes each literal a long, matching the
     * constructor parameter.
     */
    LAST_UNSECCESSFULL_CRASH_SENT(      0, "WeFiDefaults_engine_LastUnseccessfullCrashSent", 0L ),
    LAST_UNSECCESS_FULL_CRASH_SENT(     1, "WeFiDefaults_ui_LastUnseccessfullCrashSent",     0L ),
    SCAN_INTERVAL_WIFI_SCRN_ON_SEC(     2, "WeFiDefaults_engine_ScanIntervalWifiScrnOnSec",  -1L ),
    SCAN_INTERVAL_CELL_SCRN_ON_SEC(     3, "WeFiDefaults_engine_ScanIntervalCellScrnOnSec",   30L ),
    SCAN_INTERVAL_WIFI_SCRN_OFF_SEC(    4, "WeFiDefaults_engine_ScanIntervalWifiScrnOffSec",  -1L ),
    SCAN_INTERVAL_CELL_SCRN_OFF_SEC(    5, "WeFiDefaults_engine_ScanIntervalCellScrnOffSec", 300L ),
    INET_PENALTY_PERIOD_SEC(            6, "WeFiDefaults_engine_InetPenaltyPeriodSec",       300L ),
    CONN_PENALTY_PERIOD_SEC(            7, "WeFiDefaults_engine_ConnPenaltyPeriodSec",       300L ),
    TM_REMOVE_FROM_BLACKLIST_SEC(       8, "WeFiDefaults_engine_TmRemoveFromBlacklistSec",   900L ),
    ;

    private int   m_index;
    private String m_key;
    /**
     * Default value, assigned only in the constructor.
     */
    private long   m_val;

    WeFiPrefsDefaultsLongParams( int index, String key, long val )
    {
        m_index = index;
        m_key = key;
        m_val = val;
    }

    public int getIndex()
    {
        return m_index;
    }

    public String getKey()
    {
        return m_key;
    }

    /**
     * Returns the long default, for example 900 for TM_REMOVE_FROM_BLACKLIST_SEC and -1 for
     * SCAN_INTERVAL_WIFI_SCRN_ON_SEC.
     */
    public long getVal()
    {
        return m_val;
    }
}
