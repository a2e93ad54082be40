/*
 * Turns connection, measurement and session enum values, and some raw integer codes, into short
 * text labels. Every method is static, shares no state with the others and can be called in any
 * order. Each enum method is one switch that returns a fixed string, with a fallback string for
 * constants the switch does not list. The byte and int overloads first convert the raw code with
 * the enum's FromIntToEnum and then pass the result to the enum overload. For record and session
 * types, a WfException from that conversion becomes a fixed "bad ..." label instead of
 * propagating.
 */
package com.bratenor.types.util;

import com.bratenor.types.TConnMode;
import com.bratenor.types.TConnModeReason;
import com.bratenor.types.hes.TCandidateType;
import com.bratenor.types.hes.TCellTech;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TDisconnectReason;
import com.bratenor.types.hes.TInetState;
import com.bratenor.types.hes.TNotifClickType;
import com.bratenor.types.hes.TRecType;
import com.bratenor.types.hes.TServerTalkStatus;
import com.bratenor.types.hes.TSessType;
import com.bratenor.types.hes.TWiFiAroundType;
import com.bratenor.types.hes.TWiFiStateType;
import com.bratenor.types.hes.TWimaxState;
import com.bratenor.util.lang.xcpt.WfException;

/**
 * Holds only static methods and no fields, so callers use the class name and never need an
 * instance.
 */
public class WfEnumToString {

    /**
     * Byte overload for raw codes; TInetState.FromIntToEnum maps an unknown code to INS_UNKNOWN.
     */
    public static String InetStateStr(byte netState) {
        // The numeric suffix added by the enum overload comes from the mapped enum's
        // FromEnumToInt, not from the byte passed in. An unrecognised byte is therefore printed
        // with the INS_UNKNOWN code, not with its own value.
        return WfEnumToString.InetStateStr(TInetState.FromIntToEnum(netState));
    }

    /**
     * Gives the label followed by the enum's integer code in parentheses, so INS_INET_AVAILABLE
     * comes out as "inet avail" plus "(code)". A null argument fails at the switch with a
     * NullPointerException, as switching on a null enum does in Java; the same holds for every
     * enum method here.
     */
    public static String InetStateStr(TInetState netState) {
        // A builder is used because every branch, default included, only appends its label, and
        // the shared code suffix is added after the switch.
        StringBuilder sb = new StringBuilder();
        switch (netState) {
            case INS_UNKNOWN: {
                sb.append("unknown");
                break;
            }
            case INS_INET_AVAILABLE: {
                sb.append("inet avail");
                break;
            }
            case INS_INET_UNAVAILABLE_NO_CAPTIVE: {
                sb.append("inet unavail no cptv");
                break;
            }
            case INS_INET_UNAVAILABLE_CAPTIVE: {
                sb.append("inet unavail cptv");
                break;
            }
            case INS_INET_OLD_NETWORK_ID_CHANGED: {
                sb.append("old network id changed");
                break;
            }
            case INS_INET_OLD_INTERNET_WAS_CANCELED: {
                sb.append("old internet was canceled");
                break;
            }
            case INS_INET_AVAILABLE_CAPTIVE_BY_WEFI: {
                sb.append("inet avail cptv by wefi");
                break;
            }
            case INS_INET_AVAILABLE_CAPTIVE_BY_USER: {
                sb.append("inet avail cptv by user");
                break;
            }
            case INS_INET_UNAVAILABLE_CAPTIVE_WEFI_FAILED: {
                sb.append("inet unavail cptv wefi failed");
                break;
            }
            case INS_INET_UNAVAILABLE_CAPTIVE_BYPASS: {
                sb.append("inet unavail cptv before bypass");
                break;
            }
            case INS_INET_UNAVAILABLE_CAPTIVE_USER_BYPASS_WEFI_FAILED: {
                sb.append("inet unavailable captive user bypass wefi failed");
                break;
            }
            case INS_INET_UNAVAILABLE_CAPTIVE_BY_WEFI: {
                sb.append("inet unavailable captive by wefi");
                break;
            }
            case INS_INET_DEFAULT: {
                sb.append("inet default");
                break;
            }
            case INS_INET_UNSET: {
                sb.append("inet unset");
                break;
            }
            // Reached by any TInetState constant without its own case, so a newly added state
            // still prints, as "unsupported" with its numeric code.
            default: {
                sb.append("unsupported");
                break;
            }
        }
        // Runs after every branch, so even the "unsupported" label carries the code needed to
        // identify the state.
        sb.append("(");
        sb.append(netState.FromEnumToInt());
        sb.append(")");
        return sb.toString();
    }

    /**
     * Unlike InetStateStr, this switch has no default and returns from each case, so any constant
     * not listed falls out of the switch to "unsupported". No numeric code is appended.
     */
    public static String CandidateTypeStr(TCandidateType value) {
        switch(value)
        {
            case CND_UNKNOWN:
                return "unknown";
            case CND_CELL:
                return "cell";
            case CND_WIFI:
                return "wifi";
            case CND_OTHER:
                return "other";
        }
        return "unsupported";
    }

    /**
     * Takes a raw int, not an enum, and covers exactly 0 through 15. For example, 13 gives "lte"
     * and 15 gives "hspap", while 16 or any negative value falls through to "unknown value". Code
     * 0 returns the abbreviated "unknwn", so a known unknown sub-technology can be told apart from
     * an out-of-range code.
     */
    public static String CellSubTechStr(int subTech)
    {
        switch(subTech)
        {
            case 0:
                return "unknwn";
            case 1:
                return "gprs";
            case 2:
                return "edge";
            case 3:
                return "umts";
            case 4:
                return "cdma";
            case 5:
                return "evdo0";
            case 6:
                return "evdoA";
            case 7:
                return "1xrtt";
            case 8:
                return "hspda";
            case 9:
                return "hsupa";
            case 10:
                return "hspa";
            case 11:
                return "iden";
            case 12:
                return "evdoB";
            case 13:
                return "lte";
            case 14:
                return "ehrpd";
            case 15:
                return "hspap";
        }
        return "unknown value";
    }

    /**
     * Lists three constants; any other TCellTech value returns "unknown value". That differs from
     * the "unknwn" given for CTC_UNKNOWN, so the two cases stay distinguishable in the output.
     */
    public static String CellTechStr(TCellTech cellTech) {
        switch (cellTech) {
            case CTC_UNKNOWN: {
                return "unknwn";
            }
            case CTC_GSM: {
                return "gsm";
            }
            case CTC_CDMA: {
                return "cdma";
            }
        }
        return "unknown value";
    }

    /**
     * Returns one-word tags naming who or what chose the connection mode; any unlisted
     * TConnModeReason gives "?".
     */
    public static String ConnModeReasonStr(TConnModeReason cmr) {
        switch(cmr) {
        case CMR_BY_BUILD:
            return "build";
        case CMR_DECIDED_BY_SERVER:
            return "server";
        case CMR_DECIDED_BY_USER:
            return "user";
        case CMR_EXTERNAL_CONN_MGR:
            return "ext-mgr";
        case CMR_MULTIPLE_WEFI_INSTANCES:
            return "multiple";
        }
        return "?";
    }

    /**
     * Covers the three listed TConnMode values; any other constant falls through to "unsupported".
     */
    public static String ConnModeStr(TConnMode connMode) {
        switch (connMode) {
            case WCM_AUTOMATIC: {
                return "automatic";
            }
            case WCM_MANUAL: {
                return "manual";
            }
            case WCM_MONITOR_MODE: {
                return "monitor mode";
            }
        }
        return "unsupported";
    }

    /**
     * Maps each listed connection type to a lowercase name; CNT_NONE gives "none", while a
     * constant missing from the switch gives "unknown value". The two outcomes therefore differ.
     */
    public static String ConnTypeStr(TConnType connType)
    {
        switch (connType) {
            case CNT_WIFI:
                return "wifi";
            case CNT_CELL:
                return "cell";
            case CNT_WIMAX:
                return "wimax";
            case CNT_LAN:
                return "lan";
            case CNT_NONE:
                return "none";

        }
        return "unknown value";
    }

    /**
     * Lists each TDisconnectReason constant with its own short phrase. DSR_UNKNOWN gives "unknown"
     * and DSR_NO_REASON gives "no reason", while a constant not listed gives "?", so all three
     * cases can be told apart.
     */
    public static String DisconnectReasonStr(TDisconnectReason dr)
    {
        switch (dr) {
            case DSR_UNKNOWN:
                return "unknown";
            case DSR_FOUND_BETTER_QUALITY:
                return "found better quality";
            case DSR_SERVICE_DEGRADATION:
                return "service degradataion";
            case DSR_MANUAL_DISCONNECT:
                return "manual diconnect";
            case DSR_SCREEN_TURNED_ON:
                return "screen on";
            case DSR_SCREEN_TURNED_OFF:
                return "screen off";
            case DSR_WIFI_DISABLED:
                return "wifi disabled";
            case DSR_MANUAL_CONNECT_TO_ANOTHER:
                return "manual connect another";
            case DSR_AP_NETWORK_DISCONNECT:
                return "AP network disconnect";
            case DSR_FULL_HOUR_ELAPSED:
                return "full hour";
            case DSR_IOS_BG_TO_FG:
                return "ios bg to fg";
            case DSR_IOS_FG_TO_BG:
                return "ios fg to bg";
            case DSR_BAD_INTERNET_RESULT:
                return "bad inet";
            case DSR_CELL_DATA_DISABLED:
                return "data disabled";
            case DSR_CELL_PROVIDER_AND_ROAMING_TYPE_CHANGED:
                return "data roaming";
            case DSR_CELL_PROVIDER_CHANGED:
                return "data provider";
            case DSR_LOW_SIGNAL:
                return "low signal";
            case DSR_WEFI_SHUTDOWN:
                return "wefi shutdown";
            case DSR_AIRPLANE_MODE:
                return "airplane mode";
            case DSR_WIFI_CAPTIVE_BYPASS_BY_WEFI:
                return "captive bypass by wefi";
            case DSR_WIFI_CAPTIVE_BYPASS_BY_USER:
                return "captive bypass by user";
            case DSR_NO_REASON:
                return "no reason";
        }
        return "?";
    }

    /**
     * The parameter named dr is a TNotifClickType; each listed click type returns a phrase built
     * from the situation and connection state. For example, NCT_SPOC_WHILE_CELL_CONNECTED gives
     * "SPOC while cell connected", and unlisted constants give "?".
     */
    public static String NotifClickTypeStr(TNotifClickType dr)
    {
        switch (dr) {
            case NCT_CAPTIVE_AVAILABLE_WHILE_CELL_CONNECTED:
                return "captive while cell connected";
            case NCT_CONNECTED_TO_CELLULAR:
                return "cell connected";
            case NCT_CAPTIVE_AVAILABLE_WHILE_NOT_CONNECTED:
                return "captive while not connected";
            case NCT_CONNECTED_TO_WIFI_WITH_INTERNET:
                return "wifi with internet";
            case NCT_MANUALLY_CONNECTED_TO_CAPTIVE_NO_INTERNET:
                return "manual captive, no inet";
            case NCT_MANUALLY_CONNECTED_TO_OPEN_SPOT_NO_INTERNET:
                return "manual open, no inet";
            // Several WISPR labels shorten credentials to "creds" and keep the connection
            // situation as a suffix, so related notification types stay distinct in the text.
            case NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_AND_HAS_CREDENTIALS_BUT_WISPR_STILL_FAILED:
                return "manual wispr, has creds but general failure";
            case NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_WITHOUT_CREDENTIALS:
                return "manual wispr, no creds";
            case NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_WRONG_CREDENTIALS:
                return "manual wispr, wrong creds";
            case NCT_NOT_CONNECTED:
                return "not connected";
            case NCT_OPEN_WIFI_AVAILABLE_WHILE_CELL_CONNECTED:
                return "open while cell connected";
            case NCT_OPEN_WIFI_AVAILABLE_WHILE_NOT_CONNECTED:
                return "open while not connected";
            case NCT_OPN_AVAILABLE_WHILE_CELL_CONNECTED:
                return "OPN while cell connected";
            case NCT_OPN_AVAILABLE_WHILE_NOT_CONNECTED:
                return "OPN while not connected";
            case NCT_SPOC_WHILE_CELL_CONNECTED:
                return "SPOC while cell connected";
            case NCT_SPOC_WHILE_NOT_CONNECTED:
                return "SPOC while not connected";
            case NCT_UGM:
                return "UGM";
            case NCT_WIFI_WAKEUP_IS_DISABLED_WHILE_CELL_CONNECTED:
                return "wakeup off while cell connected";
            case NCT_WIFI_WAKEUP_IS_OFF_WHILE_NO_INTERNET:
                return "wakeup off while no inet";
            case NCT_WIFI_WAKEUP_IS_OFF_WHILE_WIFI_CONNECTED:
                return "wakeup off while wifi connected";
            case NCT_WRONG_CREDENTIALS_WHILE_CELL_CONNECTED:
                return "wrong creds while cell connected";
            case NCT_WRONG_CREDENTIALS_WHILE_NOT_CONNECTED:
                return "wrong creds while not connected";
            case NCT_ACCEPT_TERMS_AVAILABLE_WHILE_CELL_CONNECTED:
                return "accept terms while cell connected";
            case NCT_ACCEPT_TERMS_AVAILABLE_WHILE_NOT_CONNECTED:
                return "accept terms while not connected";
            case NCT_AUTO_UPDATE:
                return "auto update";
            case NCT_CONNECTED_TO_WIMAX:
                return "connected to wimax";
            case NCT_CONNECTING_TO_WIFI_WHILE_CELL_CONNECTED:
                return "connecting to wifi while cell connected";
            case NCT_CONNECTING_TO_WIFI_WHILE_NOT_CONNECTED:
                return "connecting to wifi while not connected";
            case NCT_SPOC_POPUP_CONNECT_PRESSED_WHILE_CELL_CONNECTED:
                return "SPOC popup connect pressed while cell connected";
            case NCT_SPOC_POPUP_CONNECT_PRESSED_WHILE_NOT_CONNECTED:
                return "SPOC popup connect pressed while not connected";
            case NCT_SPOC_POPUP_DISPLAYED:
                return "SPOC popup displayed";
        }
        return "?";
    }

    /**
     * There are two failure labels. If TRecType.FromIntToEnum throws WfException for the code, the
     * empty catch lets control reach "bad record type". A code that converts but has no case in
     * RecTypeStr returns "unknown value" instead, which separates bad codes from unlabelled record
     * types.
     */
    public static String RecTypeIntStr(int value) {
        try {
            return RecTypeStr(TRecType.FromIntToEnum(value));
        }
        catch(WfException e) {
        }
        return "bad record type";
    }

    /**
     * Each listed record type returns its own label; any constant without a case falls through to
     * "unknown value".
     */
    public static String RecTypeStr(TRecType rt)
    {
        switch (rt)
        {
            case RTP_CELL_MEASUREMENT:
                return "cell measurement";
            case RTP_CELL_EJECT:
                return "cell eject";
            case RTP_CELL_INSERT:
                return "cell insert";
            case RTP_DEVICE_SHUTDOWN:
                return "device shutdown";
            case RTP_ENTER_HIBERNATE:
                return "enter hibernate";
            case RTP_FAIL_INTERNET:
                return "internet failure";
            case RTP_FILE_LIMIT_EXCEEDED:
                return "event limit exceed";
            case RTP_FILE_LIMIT_RECOVERED:
                return "event limit recover";
            case RTP_PREMIUM_LOGIN_FAILURE:
                return "premium login failure";
            case RTP_PREMIUM_LOGIN_SUCCESS:
                return "premium login success";
            case RTP_RETURN_FROM_HIBERNATE:
                return "return from hibernate";
            case RTP_VERSION_UPDATE:
                return "version update";
            case RTP_WEFI_CRASH:
                return "WeFi crash";
            case RTP_WEFI_SHUTDOWN:
                return "WeFi shutdown";
            case RTP_WEFI_START:
                return "WeFi start";
            case RTP_WIFI_DISABLED:
                return "wi-fi disabled";
            case RTP_WIFI_ENABLED:
                return "wi-fi enabled";
            case RTP_WIFI_MEASUREMENT:
                return "wi-fi measurement";
            case RTP_CELL_MEASUREMENT_SCREEN_OFF:
                return "cell measurement - screen off";
            case RTP_ENTER_AIRPLANE_MODE:
                return "enter airplane mode";
            case RTP_EXIT_AIRPLANE_MODE:
                return "exit airplane mode";
            // This label names the replacing constant RTP_CLIENT_UGM_SELECTION, which maps to
            // plain "ugm selection". Records of the obsolete and current kinds therefore read
            // differently.
            case RTP_UGM_CATEGORY_SELECTION_OBSOLETE_DONT_USE:
                return "ugm selection (obsolete, replaced by RTP_CLIENT_UGM_SELECTION)";
            case RTP_USER_FAVORITE_SPOT_POPUP:
                return "favorite popup";
            case RTP_WEFI_ATTEMPTED_TO_TURN_WIFI_OFF:
                return "attempt wifi off";
            case RTP_WEFI_ATTEMPTED_TO_TURN_WIFI_ON:
                return "attempt wifi on";
            case RTP_FAILED_TO_CONNECT_TO_OPN:
                return "opn connect fail";
            case RTP_SUCCESSFUL_LOGIN_TO_OPN:
                return "opn login success";
            case RTP_NOTIFICATION_CLICKED:
                return "notification clicked";

            // The blank line above does not affect the switch; these cases continue the same
            // mapping.
            case RTP_TRAFFIC_LIMIT_EXCEEDED:
                return "traffic limit exceeded";
            case RTP_WIFI_PROFILE_CREATED:
                return "profile created";
            case RTP_WIFI_PROFILE_REMOVED:
                return "profile removed";
            case RTP_WIMAX_MEASUREMENT:
                return "wimax measurement";
            case RTP_OTHER_CONNECTION_MEASUREMENT:
                return "other conn measurement";
            case RTP_NO_CONNECTION_MEASUREMENT:
                return "no-conn measurement";
            case RTP_CLIENT_UGM_SELECTION:
                return "ugm selection";
            case RTP_SETTING_CHANGED:
               return "setting item changed";
            case RTP_UXT_MEASUREMENTS_DELETED:
               return "uxt measurement deleted";
            case RTP_APPROACH_FLOODGATE_LIMIT:
               return "approach floodgate limit";
        }
        return "unknown value";
    }

    /**
     * Returns abbreviated tags naming the server response that was received. STS_UNKNOWN gives
     * "unknown", while an unlisted constant gives "?".
     */
    public static String ServerTalkStatusStr(TServerTalkStatus status)
    {
        switch (status) {
            case STS_NOT_STARTED_YET:
                return "not yet";

            case STS_STARTED_NO_RESPONSE_YET:
                return "no resp";

            case STS_ACCESS_RECEIVED:
                return "accs";

            case STS_REGISTRATION_RECEIVED:
                return "reg";

            case STS_CONNECT_RECEIVED:
                return "conn";

            case STS_BEHAVIOR_RECEIVED:
                return "bhv";

            case STS_TOPLOGY_RECEIVED:
                return "tplgy";

            case STS_UNKNOWN:
                return "unknown";
        }
        return "?";
    }

    /**
     * Follows the same pattern as RecTypeIntStr. A WfException from TSessType.FromIntToEnum turns
     * into "bad session type", while a converted value without a case returns "unknown value" from
     * SessTypeStr.
     */
    public static String SessTypeIntStr(int value) {
        try {
            return SessTypeStr(TSessType.FromIntToEnum(value));
        }
        catch(WfException e) {
        }
        return "bad session type";
    }

    /**
     * The labels combine the mode with the deciding party. For example,
     * TST_AUTOMATIC_DECIDED_BY_SERVER gives "auto-by-server" and TST_MONITOR_DECIDED_BY_USER gives
     * "monitor-by-user". Plain TST_AUTOMATIC and TST_MONITOR_MODE carry the "-by-build" suffix.
     */
    public static String SessTypeStr(TSessType value) {
        switch (value) {        
            case TST_AUTOMATIC:
                return "automatic-by-build";
            case TST_MANUAL:
                return "manual";
            case TST_NOT_DECIDED_BY_WEFI:
                return "external";
            case TST_MONITOR_MODE:
                return "monitor-by-build";
            case TST_AUTOMATIC_DECIDED_BY_SERVER:
                return "auto-by-server";
            case TST_AUTOMATIC_DECIDED_BY_USER:
                return "auto-by-user";
            case TST_MONITOR_DECIDED_BY_SERVER:
                return "monitor-by-server";
            case TST_MONITOR_DECIDED_BY_USER:
                return "monitor-by-user";
            case TST_MONITOR_EXTERNAL_CONN_MGR:
                return "monitor-ext-conn-mgr";
            case TST_MONITOR_MULTIPLE_WEFI_INSTANCES:
                return "monitor-mul-instances";
            case TST_NOT_RUNNING:
                return "not-running";
            // The three iOS app-state constants share the "ios-app-state" prefix, which groups
            // them in the output text.
            case TST_IOS_APP_STATE_UNKNOWN:
                return "ios-app-state-unknown"; 
            case TST_IOS_APP_STATE_FG:
                return "ios-app-state-fg";
            case TST_IOS_APP_STATE_BG:
                return "ios-app_state-bg";
            case TST_LOST_TRAFFIC:
                return "lost-traffic";
        }
        return "unknown value";
    }

    /**
     * The output reads as a boolean, "true" or "false", for Wi-Fi being around. The two _2_MIN
     * constants add a ", 2 minutes ago" qualifier, WAT_UNKNOWN gives "unknown", and any unlisted
     * constant gives "unsupported".
     */
    public static String WiFiAroundTypeStr(TWiFiAroundType WiFiAround) {
        switch (WiFiAround) {        
            case WAT_NO_WIFI_AROUND:
                return "false";
            case WAT_WIFI_AROUND:
                return "true";
            case WAT_UNKNOWN:
                return "unknown";
            case WAT_WIFI_AROUND_2_MIN:
                return "true, 2 minutes ago";
            case WAT_NO_WIFI_AROUND_2_MIN:
              return "false,2 minutes ago";
        }
        return "unsupported";
    }
    
    /**
     * Maps the Wi-Fi radio state to "off", "on" or "unknown". Any other TWiFiStateType constant
     * gives "unsupported".
     */
    public static String WiFiStateTypeStr(TWiFiStateType WiFiStateType) {
        switch (WiFiStateType) {        
            case WST_WIFI_OFF:
                return "off";
            case WST_WIFI_ON:
                return "on";
            case WST_UNKNOWN:
                return "unknown";
        }
        return "unsupported";
    }

    /**
     * Returns clipped tags: "disabl", "enabl" and "nosup" for not supported, plus "none". A
     * TWimaxState constant missing from the switch falls through to "unknown value".
     */
    public static String WimaxStateStr(TWimaxState state)
    {
        switch(state){
            case WMS_NONE:
                return "none";
            case WMS_WIMAX_DISABLED:
                return "disabl";
            case WMS_WIMAX_ENABLED:
                return "enabl";
            case WMS_WIMAX_NOT_SUPPORTED:
                return "nosup";
        }
        return "unknown value";
    }

}
