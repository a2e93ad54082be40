/*
 * Holds a table of string preference defaults: each of the 35 constants binds an index, a
 * preference key and a String default, all exposed read-only through getIndex(), getKey() and
 * getVal(). The indices run from 0 to 34 and equal declaration position. Like the int and long
 * tables, the enum is package-private and has no mutators, so a default changes only when its
 * entry here is edited.
 */
package com.bratenor.infra.prefs;

enum WeFiPrefsDefaultsStringParams {
    /**
     * Several defaults are the empty string rather than null. Every default is a non-null literal,
     * so getVal() never returns null, and callers can use String methods on the result without a
     * null check.
     */
    PERMITTED_PACKAGES(             0, "WeFiDefaults_engine_PermittedPackages",            "" ),
    APP_SERVER_URL(                 1, "WeFiDefaults_engine_AppServerUrl",                 "app-server.example" ),
    APP_SERVER_GROUP(               2, "WeFiDefault_serverGroup",                          "" ),
    CRASH_SERVER_URL(               3, "WeFiDefaults_engine_CrashServerUrl",               "crash-server.example" ),
    CHANGE_ENV_UNTIL_VERSION(       4, "WeFiDefaults_engine_ChangeEnvUntilVersion",        "0.0.0.0" ),
    PRODUCT_NAME(                   5, "WeFiDefaults_engine_ProductName",                  "Default" ),
    ENVIRONMENT_NAME(               6, "WeFiDefaults_engine_EnvironmentName",              "DEV10" ),
    DOMAIN_ID(                      7, "WeFiDefaults_engine_DomainId",                     "DefaultDomain" ),
    FEEDBACK_MAIL_ADDRESS(          8, "WeFiDefaults_engine_FeedbackMailAddress",          "feedback@mail.example" ),
    FEEDBACK_MAIL_CC_ADDRESS(       9, "WeFiDefaults_engine_FeedbackMailCCAddress",        "" ),
    TARGET_CARRIER_ALIASES(         10, "WeFiDefaults_engine_TargetCarrierAliases",        "" ),
    /**
     * Some defaults hold numbers as text, such as DIAGNOSTIC_MODE_DURATION ("1440") and
     * NOTIFICATION_SETTING ("1"). Code that needs them as numbers must parse them, and any parse
     * failure would occur there, not in this enum.
     */
    DIAGNOSTIC_MODE_DURATION(       11, "WeFiDefaults_engine_DiagnosticModeDuration",      "1440" ),
    INSTALLATION_TAG(               12, "WeFiDefaults_engine_InstallationTag",             "Default" ),
    INSTALLATION_TAG_SUFFIX(        13, "WeFiDefaults_engine_InstallationTagSuffix",       "NONE" ),
    TOASTS_LEVEL(                   14, "WeFiDefaults_engine_ToastsLevel",                 "DEBUG" ),
    /**
     * This default is a complete URL whose query part is already percent-encoded. Encoding it
     * again would change the encoded sequences.
     */
    MARKET_REFERENCE_URL(           15, "WeFiDefaults_engine_MarketReferenceUrl",          "https://play.google.com/store/apps/details?id=com.bratenor.wefi&referrer=utm_source%3DCAMPAIGN_SOURCE%26utm_medium%3Dapp%26utm_campaign%3DCarrierValidation"),
    WEB_SERVER_URL(                 16, "WeFiDefaults_engine_WebServerUrl",                "web-server.example" ),
    HOME_CARRIER_NAME(              17, "WeFiDefaults_engine_HomeCarrierName",             "" ),
    NOTIFICATION_SETTING(           18, "WeFiDefaults_engine_NotificationSetting",         "1" ),
    CONNECTION_MANAGER_MODE(        19, "WeFiDefaults_engine_ConnectionManagerMode",       "CM_AUTO" ),
    MULTIPLE_SERVICE_ACTION_NAME(   20, "WeFiDefaults_engine_MultipleServiceActionName",   "com_bratenor_wefi" ),
    WELCOME_MESSAGE_SSIDS(          21, "WeFiDefaults_engine_WelcomeMessageSsids",         "" ),
    WF_SERVER_ID(                   22, "WeFiDefaults_engine_WfServerId",                  "DEV10" ),
    WF_BRAVERO_SEARCH_TYPE(        23, "WeFiDefaults_engine_WfBraveRoSearchType",        "offline" ),
    EXTERNAL_CM_LIST(               24, "WeFiDefaults_engine_ExternalCMList",              "" ),
    WF_WIFI_LOOKUP_RADIUS_MODE(     25, "WeFiDefaults_engine_WfWifiLookupRadiusMode",      "static" ),
    WF_BANDWIDTH_URL_STATIC(        26, "WeFiDefaults_engine_WfBandwidthUrlStatic",        "" ),
    BRAVERO_SERVER_URL(            27, "WeFiDefaults_engine_BraveRoServerUrl",           "bravero-server.example" ),
    BETTER_CELL_MESSAGE_SSIDS(      28, "WeFiDefaults_ui_BetterCellMessageSsids",          "" ),
    ApSelect_Carrier_Prohibited_Ssids( 29, "WeFiDefaults_engine_ApSelectCarrierProhibitedSsids", "" ),
    WF_SERVERTALK_PERMITTED_CELLS(  30, "WeFiDefaults_engine_WfServerTalkPermittedCells",  "" ),
    UXT_EXTERNAL_STORAGE_PATH(      31, "WeFiDefaults_engine_UxtExternalStoragePath",      "" ),
    ANALYTICS_EVENTS(               32, "WeFiDefaults_engine_AnalyticsEvents",             "ALL" ),
    FIND_WIFI_EXCLUDED_SSIDS(       33, "WeFiDefaults_engine_BraveRoExcludedSsids",       "" ),
    OPT_IN_URL(                     34, "WeFiDefaults_engine_OptInUrl",                    "https://opt-in.example" ),
            /**
             * Ends the constant list; Java allows the trailing comma on the last constant before
             * it.
             */
            ;

    private int   m_index;
    private String m_key;
    /**
     * Default value as a String; since every default is a literal, each is an interned
     * compile-time constant.
     */
    private String m_val;

    WeFiPrefsDefaultsStringParams( int index, String key, String val )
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
     * Returns the stored literal, for example "CM_AUTO" for CONNECTION_MANAGER_MODE or "" for
     * PERMITTED_PACKAGES.
     */
    public String getVal()
    {
        return m_val;
    }
}
