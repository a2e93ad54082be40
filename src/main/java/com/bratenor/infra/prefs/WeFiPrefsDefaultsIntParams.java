/*
 * Holds a fixed table of integer preference defaults: each constant binds an index, a preference
 * key string and an int default, set once through the constructor and read back through three
 * getters. The enum has no access modifier, so only code in this package can name these constants.
 * The indices run from 0 to 65 in declaration order, so getIndex() equals ordinal() for every
 * constant in the current list. Because the index is stored in its own field, reordering the
 * constants would leave getIndex() unchanged while ordinal() shifted.
 */
package com.bratenor.infra.prefs;

/**
 * The constants fall into key segments: indices 0 to 36 and 44 onward use engine keys, and 37 to
 * 43 use ui keys. The segment is therefore not implied by the index range alone.
 */
enum WeFiPrefsDefaultsIntParams {
    /**
     * Each entry lists index, key and default in the order of the constructor's parameters. A new
     * entry should take the next unused index, 66, to keep the indices contiguous and equal to
     * declaration position.
     */
    TRAFFIC_MEASURE_TIMEOUT_SCREEN_OFF( 0, "WeFiDefaults_engine_TrafficMeasureTimeoutScreenOff",                           10000 ),
    WIFI_ON_STARTUP(                    1, "WeFiDefaults_engine_WiFiOnStartup",                                             0 ),
    SWITCH_WIFI_SUSPEND_MINUTES(        2, "WeFiDefaults_engine_SwitchWifiSuspendMinutes",                                  20 ),
    SWITCH_WIFI_ON_SUSPEND_MINUTES_AUTO(3, "WeFiDefaults_engine_SwitchWifiOnSuspendMinutesAuto",                            20 ),
    SWITCH_WIFI_MIN_BATTERY_WHILE_CHARGING(4, "WeFiDefaults_engine_SwitchWifiMinBatteryWhileCharging",                      15 ),
    SWITCH_WIFI_MIN_BATTERY_WHILE_NOT_CHARGING(5,"WeFiDefaults_engine_SwitchWifiMinBatteryWhileNotCharging",                15 ),
    SWITCH_WIFI_METERS_FROM_AUTO_OFF(   6, "WeFiDefaults_engine_SwitchWifiMetersFromAutoOff",                               200 ),
    WIFI_OFF_SECONDS_AFTER_EXHAUSTED(   7, "WeFiDefaults_engine_WifiOffSecondsAfterExhausted",                              180 ),
    NOT_MOVING_SECONDS(                 8, "WeFiDefaults_engine_NotMovingSeconds",                                          60 ),
    NOT_MOVING_METERS(                  9, "WeFiDefaults_engine_NotMovingMeters",                                           200 ),
    SWITCH_WIFI_OFF_SUSPEND_MINUTES_AUTO(10, "WeFiDefaults_engine_SwitchWifiOffSuspendMinutesAuto",                         60 ),
    SHOW_OPN_NETWORKS_AVL_NOTIFICATION( 11, "WeFiDefaults_engine_ShowOpnNetworksAvlNotification",                           1 ),
    SHOW_OPEN_NETWORKS_AVL_NOTIFICATION(12, "WeFiDefaults_engine_ShowOpenNetworksAvlNotification",                          1 ),
    WF_SERVICE_DETACTION_EXTRA_LOGS(    13, "WeFiDefaults_engine_WfServiceDetactionExtraLogs",                              0 ),
    SHOW_CAPTIVE_NETWORKS_AVL_NOTIFICATION( 14,"WeFiDefaults_engine_ShowCaptiveNetworksAvlNotification",                    1 ),
    SHOW_CONNECTED_WIFI_NOTIFICATION(   15, "WeFiDefaults_engine_ShowConnectedWiFiNotification",                            0 ),
    SHOW_UGM_NOTIFICATION(              16, "WeFiDefaults_engine_ShowUgmNotification",                                      1 ),
    UXT_CREATION_INTERVAL(              17, "WeFiDefaults_engine_UxtCreationInterval",                                      60 ),
    CLEAR_NOTIFICATION_INTERVAL(        18, "WeFiDefaults_engine_ClearNotificationInterval",                                1440 ),
    CAMPAIGN_ID(                        19, "WeFiDefaults_engine_CampaignID",                                               0 ),
    TRAFFIC_MEASURE_TIMEOUT_SCREEN_ON(  20, "WeFiDefaults_engine_TrafficMeasureTimeoutScreenOn",                            2000 ),
    /**
     * Negative defaults are ordinary entries in this table. GUEST_USER_ID, NO_CAMPAIGN, NO_CHANNEL
     * and BUILD_PRIORITY all default to -1, and the RSSI entries below default to values from -68
     * down to -95.
     */
    GUEST_USER_ID(                      21, "WeFiDefaults_engine_GuestUserId",                                              -1 ),
    NO_CAMPAIGN(                        22, "WeFiDefaults_engine_NoCampaign",                                               -1 ),
    NO_CHANNEL(                         23, "WeFiDefaults_engine_NoChannel",                                                -1 ),
    MAX_PROFILES(                       24, "WeFiDefaults_engine_MaxProfiles",                                              20 ),
    MINIMUM_LOG_LEVEL(                  25, "WeFiDefaults_engine_MinimumLogLevel",                                          3  ),
    BUILD_PRIORITY(                     26, "WeFiDefaults_engine_BuildPriority",                                            -1  ),
    WF_SERVERTALK_ALWAYS_TALK(          27, "WeFiDefaults_engine_WfServerTalkAlwaysTalk",                                   0   ),
    WF_SERVERTALK_ON_LOCATION_CHANGE(   28, "WeFiDefaults_engine_WfServerTalkOnLocationChange",                             0   ),
    WF_SERVERTALK_ON_FIRST_LOCATION(    29, "WeFiDefaults_engine_WfServerTalkOnFirstLocation",                              1   ),
    WF_SERVERTALK_MIN_INTERVAL(         30, "WeFiDefaults_engine_WfServerTalkMinInterval",                                  16  ),
    WF_USER_APPROVAL_FOR_ACCEPT_TERMS(  31, "WeFiDefaults_engine_WfUserApprovalForAcceptTerms",                             0   ),
    WF_WIFI_MARKING_RADIUS_METERS(      32, "WeFiDefaults_engine_WfWifiMarkingRadiusMeters",                                100 ),
    WF_WIFI_SUPPORT_PREDEFINED(         33, "WeFiDefaults_engine_WfWifiSupportPredefined",                                  0   ),
    WF_BANDWIDTH_RSSI(                  34, "WeFiDefaults_engine_WfBandwidthRssi",                                          -68 ),
    WF_UXT_ADDITIONAL_FILE_INFO(        35, "WeFiDefaults_engine_WfUxtAdditionalFileInfo",                                  0   ),
    WF_MAX_REPORTED_APS(                36, "WeFiDefaults_engine_WfMaxReportedAps",                                         2000),

    /**
     * Through index 43 the keys use the ui segment instead of engine, while the index sequence
     * continues unbroken from the entries above.
     */
    PRIMARY_ACTIVITY(                   37, "WeFiDefaults_ui_PrimaryActivity",                                              0  ),
    HOME_NEXT_ACTIVITY(                 38, "WeFiDefaults_ui_HomeNextActivity",                                             2  ),
    FINDWIF_NEXT_ACTIVITY(              39, "WeFiDefaults_ui_FindWifNextActivity",                                          2  ),
    SPOTS_NEXT_ACTIVITY(                40, "WeFiDefaults_ui_SpotsNextActivity",                                            0  ),
    TUTORIAL_VERSION(                   41, "WeFiDefaults_ui_TutorialVersion",                                              1  ),
    DISTANCE_UNITS(                     42, "WeFiDefaults_ui_DistanceUnits",                                                0  ),
    SHOW_MANAGE_CONNECTIONS(            43, "WeFiDefaults_ui_ShowManageConnections",                                        1  ),
    PLATFORM_ID(                        44, "WeFiDefaults_engine_PlatformId",                                               4  ),
    APPLICATION_ID(                     45, "WeFiDefaults_engine_ApplicationId",                                            0  ),
    APP_TRAFFIC_MEASURE_TIMEOUT_SCREEN_ON(  46, "WeFiDefaults_engine_AppTrafficMeasureTimeoutScreenOn",                      6000),
    /**
     * Constant names here mix upper snake case with mixed case, as in ApSelection_Customization
     * and WifiControllerCustomization. Code must refer to them exactly as declared, because
     * Enum.valueOf lookups are case-sensitive.
     */
    ApSelection_Customization(          47, "WeFiDefaults_engine_ApSelectionCustomization",                                 0  ),
    WF_FORCE_TALK_MIN_TIME_SECS(        48, "WeFiDefaults_engine_WfForceTalkMinTimeSecs",                                   120 ),
    MIN_RSSI_FOR_CONNECTING(            49, "WeFiDefaults_engine_MinRssiForConnecting",                                     -95 ),
    MIN_RSSI_TO_REMAIN_CONNECTED(       50, "WeFiDefaults_engine_MinRssiToRemainConnected",                                 -90 ),
    WifiControllerCustomization(        51, "WeFiDefaults_engine_WifiControllerCustomization",                              0   ),
    WifiControllerCustomizationPlmn(    52, "WeFiDefaults_engine_WifiControllerCustomizationPlmn",                          0   ),
    WifiControllerCustomizationCellIdMin(53, "WeFiDefaults_engine_WifiControllerCustomizationCellIdMin",                    0   ),
    WifiControllerCustomizationCellIdMax(54, "WeFiDefaults_engine_WifiControllerCustomizationCellIdMax",                    0   ),
    OPN_MIN_RSSI_FOR_CONNECTING(        55, "WeFiDefaults_engine_OpnMinRssiForConnecting",                                  -81 ),
    OPN_MIN_RSSI_TO_REMAIN_CONNECTED(   56, "WeFiDefaults_engine_OpnMinRssiToRemainConnected",                              -90 ),
    COUNT_MIN_RSSI_SCANS(               57, "WeFiDefaults_engine_CountMinRssiScans",                                        3   ),
    COUNT_BAD_RSSI_SCANS(               58, "WeFiDefaults_engine_CountBadRssiScans",                                        3   ),
    COUNT_BETTER_WIFI_SCANS(            59, "WeFiDefaults_engine_CountBetterWifiScans",                                     3   ),
    SIGNIF_RSSI_CHANGE_TO_SCAN(         60, "WeFiDefaults_engine_SignifRssiChangeToScan",                                   5   ),
    NUM_INET_TESTS(                     61, "WeFiDefaults_engine_NumInetTests",                                             3   ),
    MOTION_RECOGNITION_INTERVAL_SEC(    62, "WeFiDefaults_engine_MotionRecognitionIntervalSec",                             60  ),
    SRVR_INTERVAL_MIN_TIME_MIN(         63, "WeFiDefaults_engine_SrvrIntervalMinTimeMin",                                   16  ),
    WF_EXTRA_VIRTUAL_SESSIONS(          64, "WeFiDefaults_engine_WfCreateExtraVirtualSessions",                             0   ),
    WF_COLLECT_TELEPHONY_INFO(          65, "WeFiDefaults_engine_WfCollectTelephonyInfo",                                   0   ),
    /**
     * The lone semicolon ends the constant list so that fields and the constructor can follow.
     * Java accepts the trailing comma after the last constant.
     */
    ;

    /**
     * Index given explicitly for each constant; it is independent of ordinal() but currently equal
     * to it.
     */
    private int     m_index;
    /**
     * Preference key that this constant's default belongs to.
     */
    private String  m_key;
    /**
     * Returned unchanged by getVal(); nothing in this enum reassigns it after construction.
     */
    private int     m_val;          // default value

    /**
     * Enum constructors are implicitly private, so the only instances are the 66 constants above,
     * and each assigns its three fields exactly once here.
     */
    WeFiPrefsDefaultsIntParams( int index, String key, int val )
    {
        m_index = index;
        m_key = key;
        m_val = val;
    }

    /**
     * Returns the stored index rather than ordinal(); for example CAMPAIGN_ID gives 19 and
     * WF_COLLECT_TELEPHONY_INFO gives 65.
     */
    public int getIndex()
    {
        return m_index;
    }

    /**
     * Returns the stored key. No key-to-constant map is kept here, so finding a constant by key
     * means scanning values().
     */
    public String getKey()
    {
        return m_key;
    }

    /**
     * Returns the int default unchanged, for example 20 for MAX_PROFILES and -68 for
     * WF_BANDWIDTH_RSSI.
     */
    public int getVal()
    {
        return m_val;
    }
}
