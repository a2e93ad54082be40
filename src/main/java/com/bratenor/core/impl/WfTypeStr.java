/*
 * Converts enum values from network, device, detector, server-talk and traffic-reduction types,
 * plus one boolean, into short display strings for log and status output. Each static method
 * switches on its single argument and returns a fixed literal for each listed constant. Any
 * constant not listed falls through to a placeholder made of question marks. The methods share no
 * state and can be called in any order. Many methods pad their labels with spaces or underscores
 * to one width so output lines up in columns, and their placeholder keeps that width. A null
 * argument makes the enum switch throw NullPointerException instead of returning the placeholder.
 */
package com.bratenor.core.impl;

import cache.type.TCommCacheDownloadResult;

import com.bratenor.core.net.trfc.TTrafficReductionIntervals;
import com.bratenor.core.net.trfc.TTrafficReductionLimits;
import com.bratenor.core.type.TInitMode;
import com.bratenor.core.type.TPreferenceGroup;
import com.bratenor.types.TAffinity;
import com.bratenor.types.TConnMode;
import com.bratenor.types.core.TGuiGroup;
import com.bratenor.types.core.TUgmStatus;
import com.bratenor.types.core.TUserPreference;
import com.bratenor.types.core.TWeFiOpnBypassStatus;
import com.bratenor.types.dtct.TServiceDetectorResult;
import com.bratenor.types.enc.TWpaAuthType;
import com.bratenor.types.hes.TBatteryChargingState;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TCaptiveLoginType;
import com.bratenor.types.hes.TCellNetworkType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TMapType;
import com.bratenor.types.hes.TNotifClickType;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.types.opn.TOpnOperatorType;
import com.bratenor.types.sys.TCellCardState;
import com.bratenor.types.sys.TDeviceOperationMode;
import com.bratenor.types.sys.TPowerSupply;
import com.bratenor.types.sys.TScreenLock;
import com.bratenor.types.sys.TScreenState;
import com.bratenor.types.sys.TWiFiCardState;

import dtct.TInternalServiceDetectorResult;
import dtct.wispr.TWisprProxyValues;

import srvr.TSrvrTalkReqTrigger;

/**
 * Holds only static methods and no fields, so callers need no instance and no setup.
 */
public class WfTypeStr
{
	
	/**
	 * Most affinity labels are four characters ("home", "work", "mobl", "othr"), but "public" is
	 * six. The four-wide "?   " covers any constant not listed.
	 */
	public static String TAffinity_(TAffinity arg)
	{
		switch (arg)
		{
		case APA_HOME_OR_FRIEND:
			return "home";
		case APA_NONE:
			return "none";
		case APA_PUBLIC:
			return "public";
		case APA_WORKPLACE:
			return "work";
		case APA_MY_MOBILE_HOTSPOT:
			return "mobl";
		case APA_LOCAL_OTHER:
			return "othr";
		// The default case only breaks, so unlisted constants reach the shared return below, just
		// as in the switches that have no default.
		default:
			break;
		}
		return "?   ";		
	}
	/**
	 * The labels are unpadded words. BCH_UNKNOWN has its own "unknown" label, which keeps it
	 * distinct from the "?" returned for unlisted constants.
	 */
	public static String TBatteryChargingState_(TBatteryChargingState arg)
	{
		switch (arg)
		{
		case BCH_CHARGING:
			return "charging";
		case BCH_NOT_CHARGING:
			return "not charging";
		case BCH_UNKNOWN:
			return "unknown";
		default:
			break;
		}
		return "?";		
	}
	
	/**
	 * Both labels and the fallback are four characters wide; for example, an ad hoc beacon prints
	 * "adhc".
	 */
	public static String TBeaconType_(TBeaconType arg)
	{
		switch (arg)
		{
		case WF_BEACON_INFRASTRUCTRE:
			return "infr";
		case WF_BEACON_AD_HOC:
			return "adhc";
		}
		return "?   ";		
	}
	
	/**
	 * All labels are four characters. CLT_UNKNOWN maps to "unkn" while unlisted constants get "?
	 * ", so the two cases stay distinguishable in output.
	 */
	public static String TCaptiveLoginType_(TCaptiveLoginType arg)
	{
		switch (arg)
		{
		case CLT_ACCEPT_TERMS:
			return "acpt";
		case CLT_CREDENTIALS:
			return "cred";
		case CLT_FORM:
			return "form";
		case CLT_UNKNOWN:
			return "unkn";		
		}
		return "?   ";		
	}
	
	/**
	 * The column is three characters wide: "on " carries a trailing space to match "off", and "?
	 * " keeps the same width.
	 */
	public static String TCellCardState_(TCellCardState arg)
	{
		switch (arg)
		{
		case CCS_SWITCHED_OFF:
			return "off";
		case CCS_SWITCHED_ON:
			return "on ";
		}
		return "?  ";		
	}
	
	/**
	 * Every label here is twelve characters. "unknown" gets five trailing spaces (7+5=12) and the
	 * placeholder gets eleven (1+11=12), so any new label must keep that width to stay aligned.
	 */
	public static String TCellNetworkType_(TCellNetworkType arg)
	{
		switch (arg)
		{
		case CNT_HOME_NETWORK:
			return "home_network";
		case CNT_ROAMING_INTERNATIONAL:
			return "roamInterntl";
		case CNT_ROAMING_NATIONAL:
			return "roamNational";
		case CNT_ROAMING_UNKNOWN_TYPE:
			return "roamUnknown ";
		case CNT_UNKNOWN:
			return "unknown     ";
		}
		return "?           ";		
	}
	
	/**
	 * The labels are hyphenated and vary in length, so they do not form a fixed column; for
	 * example, CCDR_BLOCKED_BY_TRAFFIC_REDUCTION yields "traffic-reduction".
	 */
	public static String TCommCacheDownloadResult_(TCommCacheDownloadResult arg)
	{
		switch (arg)
		{
		case CCDR_SUCCESS:
			return "success";
		case CCDR_NO_UPDATE_REQUIRED:
			return "no-update";
		case CCDR_BLOCKED_BY_TRAFFIC_REDUCTION:
			return "traffic-reduction";
		case CCDR_GENERAL_FAILURE:
			return "failure";
		default:
			break;
		}		
		return "?";		
	}
	
	/**
	 * The labels are plain words of varying length, with "?" for any mode not listed.
	 */
	public static String TConnMode_(TConnMode arg)
	{
		switch (arg)
		{		
		case WCM_AUTOMATIC:
			return "auto";
		case WCM_MANUAL:
			return "manual";
		case WCM_MONITOR_MODE:
			return "monitor";
		case WCM_DATALESS:
			return "dataless";
		default:
			break;
		}
		return "?";		
	}
	
	/**
	 * The column is eight wide: "airplane" fills it, "normal" is padded with two spaces, and "?"
	 * with seven.
	 */
	public static String TDeviceOperationMode_(TDeviceOperationMode arg)
	{
		switch (arg)
		{
		case DOM_AIRPLANE_MODE:
			return "airplane";
		case DOM_NORMAL_MODE:
			return "normal  ";
		}
		return "?       ";		
	}
	
	/**
	 * The column is five wide. ENC_NONE prints "plain", and "WEP" and "WPA" get trailing spaces to
	 * match "WPA2e".
	 */
	public static String TEncMode_(TEncMode arg)
	{
		switch (arg)
		{
		case ENC_NONE:
			return "plain";
		case ENC_UNKNOWN:
			return "unkwn";
		case ENC_WEP:
			return "WEP  ";
		case ENC_WPA:
			return "WPA  ";
		case ENC_WPA2:
			return "WPA2 ";
		case ENC_WPA2_ENTERPRISE:
			return "WPA2e";
		}
		return "?    ";		
	}
	
	/**
	 * All labels are four characters, and the placeholder is padded to the same width.
	 */
	public static String TGuiGroup_(TGuiGroup arg)
	{
		switch (arg)
		{
		case GGP_APPROVED:
			return "aprv";
		case GGP_OTHERS:
			return "othr";
		case GGP_SIGN_IN:
			return "sign";			
		}
		return "?   ";		
	}

	/**
	 * The labels are variable-length phrases, with "?" as the fallback.
	 */
	public static String TInitMode_(TInitMode arg)
	{
		switch (arg)
		{
		case INM_FIRST_RUN_AFTER_INSTALL:
			return "first after installation";
		case INM_REGULAR:
			return "normal";
		case INM_AUTO_RESTART:
			return "restart";
		default:
			break;
		}
		return "?";			
	}
	
	/**
	 * Most labels are padded to nine characters; for example, "internet " is eight letters plus
	 * one space. The placeholder is "?" followed by eight spaces.
	 */
	public static String TInternalServiceDetectorResult_(TInternalServiceDetectorResult arg)
	{
		switch (arg)
		{
		case ISDR_CAPTIVE:
			return "captive  ";
		case ISDR_INTERNET:
			return "internet ";
		case ISDR_NO_INTERNET:
			return "no_inet  ";
		case ISDR_CANCELED:
			return "canceled ";
		case ISDR_UNDETERMINED:
			return "undetrmnd";
		case ISDR_WISPR_LOGIN_REJECTED:
			return "rejected ";
		case ISDR_WISPR_NEED_CREDENTIALS:
			return "needCreds";
		case ISDR_WISPR_NEEDS_USER_APPORVAL_FOR_LOGIN:
			return "needsUser";
		case ISDR_WISPR_SERVER_ERROR:
			return "srvrError";
		case ISDR_RESULT_UNAVAILABLE_YET:
			return "unvailYet ";
		case ISDR_NO_RESPONSE_FROM_ANY_TESTER:
			return "no-resp  ";
		case ISDR_ACCEPT_TERMS_FAILED:
			return "accptFail";
		case ISDR_HTML_LOGIN_FAILED:
			return "loginFail";
		}
		return "?        ";			
	}
	
	/**
	 * The labels are four-character codes, and MPT_MML is padded to "mml ". The default case
	 * breaks to "?   ".
	 */
	public static String TMapType_(TMapType arg)
	{
		switch (arg)
		{
		case MPT_AUTO_MAP:
			return "auto";
		case MPT_AUTO_MAP_BY_LBS_CLASSIFICATION:
			return "albs";
		case MPT_CELL_LOCATION:
			return "cell";
		case MPT_GPS_BACKBONE:
			return "gpsb";
		case MPT_LBS_CLASSIFICATION:
			return "mlbs";
		case MPT_MML:
			return "mml ";
		case MPT_NOT_MAPPED:
			return "none";
		case MPT_PARTNER:
			return "prtr";
		case MPT_USE_RSPECIFIED_ADDRESS:
			return "addr";
		default:
			break;
		}
		return "?   ";			
	}
	
	/**
	 * Each notification click type maps to a longer readable phrase with no padding. Adding a
	 * constant to the enum without a case here makes it print "?".
	 */
	public static String TNotifClickType_(TNotifClickType arg)
	{
		switch (arg)
		{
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
	 * The labels are five-character codes, with "none " padded by one space. The placeholder is
	 * five question marks rather than one padded question mark.
	 */
	public static String TOperatorType_(TOpnOperatorType arg)
	{
		switch (arg)
		{
		case OPN_COMPETITOR:
			return "compt";
		case OPN_CORPORATE:
			return "corpr";
		case OPN_OPERATOR:
			return "oprtr";
		case OPN_PARTNER:
			return "prtnr";
		case OPN_NONE:
			return "none ";
		case OPN_CONGESTED_____USED_ONLY_FOR_SUMMER_2012_DEMO:
			return "cngst";
		case OPN_NATIONAL_ROAMING:
			return "natio";			
		case OPN_INTERNATIONAL_ROAMING:
			return "inter";
		}
		
		return "?????";
	}
	
	/**
	 * The labels are three characters: "bat" for the device battery, "ext" for an external source,
	 * and "?  " for anything else.
	 */
	public static String TPowerSupply_(TPowerSupply arg)
	{
		switch (arg)
		{
		case PWS_DEVICE_BATTERY:
			return "bat";
		case PWS_EXTERNAL_SOURCE:
			return "ext";
		}
		
		return "?  ";		
	}
	
	/**
	 * All labels are four characters; PRG_INVISIBLE prints "fout" and PRG_UNSET prints "none".
	 */
	public static String TPreferenceGroup_(TPreferenceGroup arg)
	{
		switch (arg)
		{
		case PRG_APPROVED:
			return "aprv";
		case PRG_UNLIKELY:
			return "ulik";
		case PRG_INVISIBLE:
			return "fout";			
		case PRG_OTHERS:
			return "othr";			
		case PRG_UNSET:
			return "none";		
		case PRG_MAXIMUM:
			return "maxm";			
		}
		return "?   ";		
	}
	
	/**
	 * All labels are four characters. A profile whose origin is unknown prints "yes " with a
	 * trailing space to hold the width.
	 */
	public static String TProfileStatus_(TProfileStatus arg)
	{
		switch (arg)
		{
		case PFS_UNKNOWN:
			return "unkn";
		case PFS_NO_PROFILE:
			return "none";
		case PFS_HAS_PROFILE_UNKNOWN_IF_CREATED_BY_WEFI_OR_NOT:
			return "yes ";
		case PFS_HAS_PROFILE_CREATED_BY_WEFI:
			return "wefi";
		case PFS_HAS_PROFILE_NOT_CREATED_BY_WEFI:
			return "extl";			
		}
		return "?   ";		
	}
	
	/**
	 * "locked" and "unlocked" differ in width and are not padded.
	 */
	public static String TScreenLock_(TScreenLock arg)
	{
		switch (arg)
		{
		case SLK_SCREEN_LOCKED:
			return "locked";
		case SLK_SCREEN_UNLOCKED:
			return "unlocked";
		}
		return "?";		
	}
	
	/**
	 * This follows the same three-wide pattern as the card-state converters, with "on " padded to
	 * match "off".
	 */
	public static String TScreenState_(TScreenState arg)
	{
		switch (arg)
		{
		case SST_SCREEN_OFF:
			return "off";
		case SST_SCREEN_ON:
			return "on ";
		}
		return "?  ";		
	}
	
	/**
	 * Most labels are nine characters wide, as in the internal detector result converter. The
	 * captive-bypassed case is sixteen characters, longer than the rest.
	 */
	public static String TServiceDetectorResult_(TServiceDetectorResult arg)
	{
		switch (arg)
		{
		case WF_SERVICE_CAPTIVE:
			return "captive  ";
		case WF_SERVICE_CAPTIVE_BYPASS_FAILED:
			return "cptvError";
		case WF_SERVICE_INTERNET:
			return "internet ";
		case WF_SERVICE_NO_INTERNET:
			return "noInternt";
		case WF_SERVICE_CANCELED:
			return "canceled ";
		case WF_SERVICE_WISPR_NEED_CREDENTIALS:
			return "needCreds";
		case WF_SERVICE_WISPR_NEEDS_USER_APPROVAL_FOR_LOGIN:
			return "needsUser";
		case WF_SERVICE_WISPR_LOGIN_REJECTED:
			return "rejected ";
		case WF_SERVICE_WISPR_SERVER_ERROR:
			return "srvrError";
		case WF_SERVICE_NOT_TESTED:
			return "notTested";
		case WF_SERVICE_INTERNET_CAPTIVE_BYPASSED_BY_WEFI:
			return "inetBypassByWeFi";			
		}	
		return "?        ";
	}
	
	/**
	 * Each trigger maps to a readable phrase, and "???" is the fallback for triggers not listed.
	 */
	public static String TSrvrTalkReqTrigger_(TSrvrTalkReqTrigger arg)
	{
		switch (arg)
		{
		case BEHAVIOR_LIMIT:
			return "Behavior limit";
		case COMMCACHE_CHANGE:
			return "Commcache change";
		case CONNECTION_CHANGE:
			return "Connection change";
		case FAILURE_HANDLER:
			return "Schedule timeout";
		case FIRST_LOCATION_FORCE:
			return "First location (force)";
		case FORCE_TALK:
			return "Force talk";
		case HESSIAN_RESPONSE:
			return "Hessian response";
		case INFO_INITILIZED:
			return "Info initilized";
		case INTERNET_TEST_RESULT:
			return "Internet test result";
		case PLATFORM_DECISION:
			return "Platform decision";
		case PREFERENCE:
			return "Preference";
		case SCAN:
			return "Scan";
		case TIMER:
			return "Timer";
		case SCREEN_STATE:
			return "Screen State";
		case NEW_LOCATION:
			return "New Location (force)";			
		}	
		return "???";
	}
	
	/**
	 * Each code is "i-", then the measured item, then a suffix taken from the constant name: "c"
	 * for CELL, "w" for WIFI, "ap" for AP. For example, TRI_SRVR_INTERVAL_MAX_TIME_WIFI gives
	 * "i-srvr-max-t-w".
	 */
	public static String TTrafficReductionIntervals_(TTrafficReductionIntervals arg)
	{
		switch (arg)
		{
		case TRI_BW_INTERVAL_CELL:
			return "i-bw-c";
		case TRI_BW_INTERVAL_WIFI:
			return "i-bw-w";
		case TRI_BW_INTERVAL_AP:
			return "i-bw-ap";
		case TRI_BEHAVIOR_INTERVAL_CELL:
			return "i-bhv-c";
		case TRI_SRVR_INTERVAL_MAX_LOCATION:
			return "i-srvr-max-loc";
		case TRI_SRVR_INTERVAL_MAX_TIME_CELL:
			return "i-srvr-max-t-c";
		case TRI_SRVR_INTERVAL_MAX_TIME_WIFI:
			return "i-srvr-max-t-w";
		case TRI_SRVR_INTERVAL_MIN_TIME:
			return "i-srvr-min-t";
		}	
		return "?";
	}
	
	/**
	 * Packet limits print as "server-", cache-file limits as "cache-" and behavior limits as
	 * "behave-". Each label then ends in "c" or "w" according to the CELL or WIFI suffix of the
	 * constant.
	 */
	public static String TTrafficReductionLimits_(TTrafficReductionLimits arg)
	{
		switch (arg)
		{
		case TRL_PACKET_LIMIT_CELL:
			return "server-c";
		case TRL_CACHE_FILE_LIMIT_CELL:
			return "cache-c";
		case TRL_BEHAVIOR_LIMIT_CELL:
			return "behave-c";
		case TRL_PACKET_LIMIT_WIFI:
			return "server-w";
		case TRL_CACHE_FILE_LIMIT_WIFI:
			return "cache-w";
		}	
		return "?";
	}
	
	/**
	 * All labels are three characters. Allowed prints " V " and not allowed prints " X ", with
	 * spaces centering the mark; unknown prints "n/a" and unlisted constants print " ? ".
	 */
	public static String TUgmStatus_(TUgmStatus arg)
	{
		switch (arg)
		{
		case UGMS_ALLOWED:
			return " V ";
		case UGMS_NOT_ALLOWED:
			return " X ";
		case UGMS_UNKNOWN_YET:
			return "n/a";
		}	
		return " ? ";
	}

	/**
	 * All labels are four characters; UPRF_BLACKLIST prints "deny".
	 */
	public static String TUserPreference_(TUserPreference arg)
	{
		switch (arg)
		{
		case UPRF_BLACKLIST:
			return "deny";
		case UPRF_NONE:
			return "none";
		}	
		return "?   ";
	}

	/**
	 * The labels are upper case, and the reported variant gets an "-R" suffix. Unlisted values
	 * print "???".
	 */
	public static String TWeFiOpnBypassStatus_(TWeFiOpnBypassStatus arg)
	{
		switch (arg)
		{
		case OBS_NONE:
			return "NONE";
		case OBS_USER:
			return "USER";
		case OBS_WEFI:
			return "WEFI";
		case OBS_WEFI_REPORTED:
			return "WEFI-R";
		}	
		return "???";
	}
	
	/**
	 * This follows the same three-wide "off"/"on "/"?  " pattern as the cell card converter.
	 */
	public static String TWiFiCardState_(TWiFiCardState arg)
	{
		switch (arg)
		{
		case WCD_SWITCHED_OFF:
			return "off";
		case WCD_SWITCHED_ON:
			return "on ";
		}	
		return "?  ";
	}
	
	/**
	 * The column is eleven wide. "proxyExists" sets the width, the other two labels get four
	 * trailing spaces, and the placeholder gets ten.
	 */
	public static String TWisprProxyValues_(TWisprProxyValues arg)
	{
		switch (arg)
		{
		case WSP_DEFAULT:
			return "default    ";
		case WSP_NO_PROXY:
			return "noProxy    ";
		case WSP_PROXY_EXISTS:
			return "proxyExists";
		}	
		return "?          ";
	}
	
	/**
	 * The column is nineteen wide, padded with underscores rather than spaces; for example,
	 * "EAP_SIM" is followed by twelve underscores. The placeholder is "?" followed by eighteen
	 * spaces.
	 */
	public static String TWpaAuthType_(TWpaAuthType arg)
	{
		switch (arg)
		{
		case WAT_PEAPv0_EAP_MSCHAPv2:
			return "PEAPv0_EAP_MSCHAPv2";
		case WAT_EAP_TTLS:
			return "EAP_TTLS___________";
		case WAT_EAP_SIM:
			return "EAP_SIM____________";
		case WAT_DONT_CONNECT:
			return "Do_not_connect_____";		
		}	
		return "?                  ";
	}
		
	/**
	 * Returns a one-character flag: "V" for true and "-" for false. Because the argument is a
	 * primitive, there is no null case.
	 */
	public static String boolean_(boolean arg)
	{
		if (arg)
			return "V";
		return "-";
	}

}
