/*
 * Translates values between the SDK types in com.bratenor.sdk.common and the engine's own types,
 * in both directions, so that code on either side only ever handles its own enumerations. Almost
 * every method is a stateless static switch that maps one constant to another. A constant with no
 * case of its own lands in a default branch that passes an Exception and the value to
 * ErrorReportsMngr.errorReport and then returns a fallback, which is null for some methods. A few
 * methods build objects instead: calcFeatures feeds fromWeFiEngineAppInfo, and
 * createWeFi3rdPartyNetworkInfo chains the two private relationship converters. There are no
 * fields, so calls may come in any order.
 */
package com.bratenor.engine.util;

import android.util.Log;

import cache.bravero.TLocationType;
import cache.bravero.TOrderBy;
import cache.type.TCommCacheDownloadResult;

import com.bratenor.behave.ApplicationTraffic;
import com.bratenor.behave.TMotionType;
import com.bratenor.behave.Traffic;
import com.bratenor.behave.notif.TAppChange;
import com.bratenor.behave.notif.TCounterOperation;
import com.bratenor.behave.notif.TProfileChange;
import com.bratenor.behave.notif.TWiFiState;
import com.bratenor.core.opn.TOpnRealmType;
import com.bratenor.core.type.TReconnectReason;
import com.bratenor.core.type.TWiFiAvailability;
import com.bratenor.engine.WeFi3rdPartyNetworkInfo;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.lang.util.WfBox;
import com.bratenor.sdk.common.DistributionMethodType;
import com.bratenor.sdk.common.NetworkOperatorRelationship;
import com.bratenor.sdk.common.NetworkUserRelationship;
import com.bratenor.sdk.common.TrafficMeasurement;
import com.bratenor.sdk.common.UgmDialogType;
import com.bratenor.sdk.common.VenueLocationType;
import com.bratenor.sdk.common.ZennoViaApCategories;
import com.bratenor.sdk.common.ZennoViaCacheDownloadResult;
import com.bratenor.sdk.common.ZennoViaCounterOperation;
import com.bratenor.sdk.common.ZennoViaEncryptionType;
import com.bratenor.sdk.common.ZennoViaInternetStatus;
import com.bratenor.sdk.common.ZennoViaLanguage;
import com.bratenor.sdk.common.ZennoViaNetworkInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiApProfile;
import com.bratenor.sdk.common.WeFiAppChange;
import com.bratenor.sdk.common.WeFiBatteryStatus;
import com.bratenor.sdk.common.WeFiCellPhoneType;
import com.bratenor.sdk.common.WeFiCellRoamingType;
import com.bratenor.sdk.common.WeFiConnModeReason;
import com.bratenor.sdk.common.WeFiConnectEndReason;
import com.bratenor.sdk.common.WeFiConnectionModeType;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.sdk.common.WeFiEngineAppInfo;
import com.bratenor.sdk.common.WeFiGuiGroup;
import com.bratenor.sdk.common.WeFiLocationProvider;
import com.bratenor.sdk.common.WeFiLoginType;
import com.bratenor.sdk.common.WeFiMotionType;
import com.bratenor.sdk.common.WeFiNotifClickType;
import com.bratenor.sdk.common.WeFiOpnRealmType;
import com.bratenor.sdk.common.WeFiPowerSupply;
import com.bratenor.sdk.common.WeFiProfileChange;
import com.bratenor.sdk.common.WeFiProfileCreator;
import com.bratenor.sdk.common.WeFiProfileStatus;
import com.bratenor.sdk.common.WeFiServerState;
import com.bratenor.sdk.common.WeFiSpocButton;
import com.bratenor.sdk.common.WeFiStayConnectedEvent;
import com.bratenor.sdk.common.WeFiUgmDomain;
import com.bratenor.sdk.common.WeFiUgmStatus;
import com.bratenor.sdk.common.WeFiUpdateImportance;
import com.bratenor.sdk.common.WeFiUserPreference;
import com.bratenor.sdk.common.WeFiVoipCallEvent;
import com.bratenor.sdk.common.WeFiWiFiAvailabilities;
import com.bratenor.sdk.common.WeFiWpaAuthType;
import com.bratenor.sdk.common.WefiReconnectReason;
import com.bratenor.types.TAffinity;
import com.bratenor.types.TConnMode;
import com.bratenor.types.TConnModeReason;
import com.bratenor.types.TStayConnectedEvent;
import com.bratenor.types.TVoipCallEvent;
import com.bratenor.types.WfVersion;
import com.bratenor.types.core.TGuiGroup;
import com.bratenor.types.core.TInternetStatus;
import com.bratenor.types.core.TLanguage;
import com.bratenor.types.core.TProfileModifier;
import com.bratenor.types.core.TUgmStatus;
import com.bratenor.types.core.TUserPreference;
import com.bratenor.types.dtct.TServiceDetectorResult;
import com.bratenor.types.enc.TWpaAuthType;
import com.bratenor.types.hes.TBatteryChargingState;
import com.bratenor.types.hes.TCaptiveLoginType;
import com.bratenor.types.hes.TCategory;
import com.bratenor.types.hes.TCellNetworkType;
import com.bratenor.types.hes.TCellTech;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TDisconnectReason;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TFeature;
import com.bratenor.types.hes.TNotifClickType;
import com.bratenor.types.hes.TProfileCreator;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.types.hes.TSpocButton;
import com.bratenor.types.hes.TUgmChoice;
import com.bratenor.types.hes.TUgmType;
import com.bratenor.types.hes.TUpdateImportance;
import com.bratenor.types.loc.TLocationSource;
import com.bratenor.types.opn.TOpnOperatorType;
import com.bratenor.types.pkg.WfPackage;
import com.bratenor.types.pkg.WfPackageItf;
import com.bratenor.types.sys.TPowerSupply;

import java.util.ArrayList;

import srvr.TDravaNoProgress;

/**
 * A utility class that converts values from SDK enumerations to this library
 * enumerations and from this library enumerations to SDK enumerations
 */
public class CrossConversion
{
    /**
     * Calculates the supported features in the current WeFi installation
     *
     * @param appInfo the application information given from the version info
     *                file
     * @return all supported features. Such as Measurements, Full Measurements,
     *         and Connection Manager
     */
    private static ArrayList<WfBox<TFeature>> calcFeatures(WeFiEngineAppInfo appInfo)
    {
        // Features are appended in a fixed order: connection manager, one measurement level, the
        // two offline find-WiFi features, UXT, then the CalteNex provider feature. With every flag
        // false the list is empty, not null. Example: isConnectionManager and isMeasurer true,
        // isFullMeasurements false and all other flags false give [FTR_CONN_MGR,
        // FTR_MEASUREMENTS]. A null appInfo throws NullPointerException at the first getter.
        ArrayList<WfBox<TFeature>> supporteFeatures = new ArrayList<WfBox<TFeature>>();
        if (appInfo.isConnectionManager())
        {
            supporteFeatures.add(new WfBox<TFeature>(TFeature.FTR_CONN_MGR));
        }
        // isFullMeasurements is read only when isMeasurer is true, and at most one of the two
        // measurement features is added. Full measurements set while the measurer flag is false
        // adds neither.
        if (appInfo.isMeasurer())
        {
            if (appInfo.isFullMeasurements())
            {
                supporteFeatures.add(new WfBox<TFeature>(TFeature.FTR_MEASUREMENTS_FULL));
            }
            else
            {
                supporteFeatures.add(new WfBox<TFeature>(TFeature.FTR_MEASUREMENTS));

            }
        }

        // The location and provider flags are independent, so both offline find-WiFi features can
        // appear together, location first.
        if (appInfo.getFwByLocation())
        {
            supporteFeatures.add(new WfBox<TFeature>(TFeature.FTR_OFFLINE_FIND_WIFI_PER_LOCATION));
        }

        if (appInfo.getFwByProvider())
        {
            supporteFeatures.add(new WfBox<TFeature>(TFeature.FTR_OFFLINE_FIND_WIFI_PER_PROVIDER));
        }
	// The UXT check comes between the provider and CalteNex checks, so when both are set FTR_UXT
	// precedes FTR_OFFLINE_FIND_WIFI_PER_PROVIDER_CALTENEX in the list.
	if (appInfo.isUxtEnable()) 
	{
	        supporteFeatures.add(new WfBox<TFeature>(TFeature.FTR_UXT));		
	}
	
        if (appInfo.getFwByProviderCalteNex())
        {
            supporteFeatures.add(new WfBox<TFeature>(TFeature.FTR_OFFLINE_FIND_WIFI_PER_PROVIDER_CALTENEX));
        }
        return supporteFeatures;
    }

    /**
     * Constructs a WeFi 3rd Party Network Info based on a WeANDS Network Info
     *
     * @param networkInfo a weands network info object
     * @return a WeFi 3rd party network info (copying the values from the given object)
     */
    static public WeFi3rdPartyNetworkInfo
    createWeFi3rdPartyNetworkInfo(ZennoViaNetworkInfo networkInfo)
    {
        // Only affinity and operator relationship are filled in here. Each goes through the
        // private converter below, which maps UNKNOWN, NOT_SUPPORTED and unlisted constants to a
        // NONE value, so neither setter receives null. A null networkInfo throws
        // NullPointerException at the first getter.
        WeFi3rdPartyNetworkInfo result = new WeFi3rdPartyNetworkInfo();
        result.SetAffinity(fromNetworkUserRelationship(networkInfo.getUserRelationship()));
        result.SetRelationship(fromNetworkOperatorRelationship(
                networkInfo.getOperatorRelationship()));
        return result;
    }

    /**
     * Converts from an SDK server ordering type object to the library's
     * corresponding ordering enumeration value.
     *
     * @param data the SDK ordering type object
     * @return the corresponding ordering enumeration value from the
     *         library
     */
    static public TOrderBy fromDistributionMethodType(DistributionMethodType data)
    {
        // The result starts at ORN_DISTRIBUTED and the default branch only reports, so an unlisted
        // constant still returns the distributed ordering. A null data throws NullPointerException
        // at the switch, as with every enum switch in this class.
        TOrderBy result = TOrderBy.ORN_DISTRIBUTED;
        switch (data)
        {
            case SPREAD:
                result = TOrderBy.ORN_DISTRIBUTED;
                break;
            // NEAR_BY is the only input that yields ORB_PROXIMITY. Every other path ends on
            // ORN_DISTRIBUTED.
            case NEAR_BY:
                result = TOrderBy.ORB_PROXIMITY;
                break;
            case NOT_SUPPORTED:
                // NOT_SUPPORTED goes through developerForcedError, not errorReport as unlisted
                // constants do, and then takes the spread ordering like SPREAD.
                ErrorReportsMngr.developerForcedError(new Exception(
                        "DistributionMethodType.NOT_SUPPORTED"));
                result = TOrderBy.ORN_DISTRIBUTED;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception("TOrderBy No Such Value!"), "Value=",
                        data);
                break;
        }
        return result;
    }

    /**
     * Converts the from motion type to TMotionType
     *
     * @param value the motion type
     * @return the library motion type value
     */
    public static TMotionType fromMotionType(WeFiMotionType value)
    {
        //@formatter:off
        switch (value)
        {
            // Each listed motion maps to the MT_ constant with the same suffix, so the two enums
            // stay aligned name by name.
            case UNKNOWN:    return TMotionType.MT_UNKNOWN;
            case STILL:      return TMotionType.MT_STILL;
            case TILTING:    return TMotionType.MT_TILTING;
            case WALKING:    return TMotionType.MT_WALKING;
            case ON_FOOT:    return TMotionType.MT_ON_FOOT;
            case RUNNING:    return TMotionType.MT_RUNNING;
            case ON_BICYCLE: return TMotionType.MT_ON_BICYCLE;
            case IN_VEHICLE: return TMotionType.MT_IN_VEHICLE;
            default:
                // This is one of the converters whose fallback is null. After the report, an
                // unlisted motion type returns null instead of MT_UNKNOWN, so callers must handle
                // a null result.
                ErrorReportsMngr.errorReport(new Exception("TMotionType No Such Value!"),
                        "Value=", value);
                return null;
        }
        //@formatter:on
    }

    /**
     * Private helper for createWeFi3rdPartyNetworkInfo that turns the SDK operator relationship
     * into the engine operator type. UNKNOWN, NOT_SUPPORTED and unlisted constants all give
     * OPN_NONE, so the result is never null, and only the unlisted case is reported.
     * fromTOpnOperatorType maps OPN_NONE back to UNKNOWN, so UNKNOWN survives a round trip and
     * NOT_SUPPORTED comes back as UNKNOWN.
     */
    private static TOpnOperatorType
    fromNetworkOperatorRelationship(NetworkOperatorRelationship data)
    {
        //@formatter:off
        switch (data)
        {
            case UNKNOWN:                      return TOpnOperatorType.OPN_NONE;
            case HOME_OWN_NETWORK:             return TOpnOperatorType.OPN_OPERATOR;
            case OTHER_ROAMING_PARTNER:        return TOpnOperatorType.OPN_PARTNER;
            case COMPETITOR:                   return TOpnOperatorType.OPN_COMPETITOR;
            case CORPORATE:                    return TOpnOperatorType.OPN_CORPORATE;
            // The national and international roaming partners keep separate engine constants, and
            // fromTOpnOperatorType maps each back to its own relationship.
            case NATIONAL_ROAMING_PARTNER:     return TOpnOperatorType.OPN_NATIONAL_ROAMING;
            case INTERNATIONAL_ROAMING_PARTNER:return TOpnOperatorType.OPN_INTERNATIONAL_ROAMING;
            case NOT_SUPPORTED:                return TOpnOperatorType.OPN_NONE;
        default:
                ErrorReportsMngr.errorReport(new Exception("TOpnOperatorType No Such Value!"),
                        "Value=", data);
                return TOpnOperatorType.OPN_NONE;
        }
        //@formatter:on
    }

    /**
     * Private helper for createWeFi3rdPartyNetworkInfo that maps the user relationship to an
     * engine affinity. Only home and workplace carry an affinity. UNKNOWN, NOT_SUPPORTED and
     * unlisted constants give APA_NONE, so the result is never null.
     * fromTAffinitytoNetworkUserRelationship reverses the three non-fallback mappings.
     */
    private static TAffinity
    fromNetworkUserRelationship(NetworkUserRelationship data)
    {
        //@formatter:off
        switch (data)
        {
            case UNKNOWN:            return TAffinity.APA_NONE;
            case HOME_NETWORK:       return TAffinity.APA_HOME_OR_FRIEND;
            case WORKPLACE_NETWORK:  return TAffinity.APA_WORKPLACE;
            case NOT_SUPPORTED:      return TAffinity.APA_NONE;
        default:
                ErrorReportsMngr.errorReport(new Exception("TAffinity No Such Value!"), "Value=",
                        data);
                return TAffinity.APA_NONE;
        }
        //@formatter:on
    }

    /**
     * Reduces the SDK profile creator to who made the change. WEFI_PUBLIC, WEFI_OPN and WEFI_OTHER
     * become PFM_WEFI, and PROFILE_PRE_EXISTING and FOREIGN become PFM_EXTERNAL. UNKNOWN and
     * NOT_SUPPORTED, both handled in fromWeFiProfileCreator, have no case here, so they reach
     * default, are reported, and the method returns null.
     */
    public static TProfileModifier fromProfileCreator(WeFiProfileCreator wePF)
    {
        TProfileModifier pfm = null;
        switch (wePF)
        {
            case WEFI_PUBLIC:
            case WEFI_OPN:
            case WEFI_OTHER:
                pfm = TProfileModifier.PFM_WEFI;
                break;

            case PROFILE_PRE_EXISTING:
            case FOREIGN:
                pfm = TProfileModifier.PFM_EXTERNAL;
                break;

            default:
                ErrorReportsMngr.errorReport(new Exception("WeFiProfileCreator No Such Value!"),
                        "Value=", wePF);
                break;
        }
        return pfm;
    }

    /**
     * Uses the same PFM_ scale as fromProfileCreator. Only WEFI counts as PFM_WEFI, while OS, USER
     * and USER_FROM_WEFI all count as PFM_EXTERNAL. An unlisted constant is reported and the
     * result stays null.
     */
    public static TProfileModifier fromProfileRemovedBy(WeFiApProfile.ERemovedBy removedBy)
    {
        TProfileModifier pfm = null;
        switch (removedBy)
        {
            case OS:
            case USER:
            case USER_FROM_WEFI:
                pfm = TProfileModifier.PFM_EXTERNAL;
                break;
            case WEFI:
                pfm = TProfileModifier.PFM_WEFI;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception("ERemovedBy No Such Value!"), "Value=",
                        removedBy);
                break;
        }
        return pfm;
    }

    /**
     * Converts an engine affinity to an SDK affinity. Two names differ between the enums:
     * APA_MY_MOBILE_HOTSPOT becomes APA_MOBILE_HOTSPOT and APA_LOCAL_OTHER becomes
     * APA_OTHER_LOCAL. APA_PUBLIC shares the default branch, so it is reported like an unknown
     * value and becomes APA_NONE. Example: fromWeFiApAffinity(APA_PUBLIC) gives
     * TAffinity.APA_PUBLIC, and passing that back here yields WeFiApAffinity.APA_NONE.
     */
    public static WeFiApAffinity fromTAffinity(TAffinity TAFF)
    {
        WeFiApAffinity affinity = null;
        switch (TAFF)
        {
            case APA_NONE:
                affinity = WeFiApAffinity.APA_NONE;
                break;
            case APA_HOME_OR_FRIEND:
                affinity = WeFiApAffinity.APA_HOME_OR_FRIEND;
                break;
            case APA_WORKPLACE:
                affinity = WeFiApAffinity.APA_WORKPLACE;
                break;
            case APA_MY_MOBILE_HOTSPOT:
                affinity = WeFiApAffinity.APA_MOBILE_HOTSPOT;
                break;
            case APA_LOCAL_OTHER:
                affinity = WeFiApAffinity.APA_OTHER_LOCAL;
                break;

            case APA_PUBLIC:
            default:
                ErrorReportsMngr.errorReport(new Exception("TAffinity No Such Value!"), "Value=",
                        TAFF);
                affinity = WeFiApAffinity.APA_NONE;
                break;
        }
        return affinity;
    }

    /**
     * Only APA_NONE, APA_HOME_OR_FRIEND and APA_WORKPLACE have a case. APA_MY_MOBILE_HOTSPOT,
     * APA_LOCAL_OTHER and APA_PUBLIC all reach default, are reported, and become UNKNOWN. The
     * result is never null.
     */
    public static NetworkUserRelationship fromTAffinitytoNetworkUserRelationship(TAffinity taff)
    {
        NetworkUserRelationship user = null;
        switch (taff)
        {
            case APA_NONE:
                user = NetworkUserRelationship.UNKNOWN;
                break;
            case APA_HOME_OR_FRIEND:
                user = NetworkUserRelationship.HOME_NETWORK;
                break;
            case APA_WORKPLACE:
                user = NetworkUserRelationship.WORKPLACE_NETWORK;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception(
                        "NetworkUserRelationship No Such Value!"), "Value=", taff);
                user = NetworkUserRelationship.UNKNOWN;
                break;
        }
        return user;
    }

    /**
     * Converts an engine captive login type to an SDK login type. The result starts at UNKNOWN,
     * and every branch, including the reporting path, ends with a definite value, so null is never
     * returned.
     */
    public static WeFiLoginType fromTCaptiveLoginType(TCaptiveLoginType captiveType)
    {
        WeFiLoginType loginType = WeFiLoginType.UNKNOWN;
        switch (captiveType)
        {
            case CLT_ACCEPT_TERMS:
                loginType = WeFiLoginType.ACCEPT_TERMS;
                break;
            case CLT_FORM:
                // Form and Credentials are both translated to SIGN_IN
            case CLT_CREDENTIALS:
                loginType = WeFiLoginType.SIGN_IN;
                break;
            // default has no break and continues into CLT_UNKNOWN, so a reported unlisted value
            // ends on the same UNKNOWN assignment as the explicit case. Moving default below
            // CLT_UNKNOWN without adding a break would leave the initial value in place instead.
            default:
                ErrorReportsMngr.errorReport(new Exception("WeFiLoginType No Such Value!"),
                        "Value=", captiveType);
            case CLT_UNKNOWN:
                loginType = WeFiLoginType.UNKNOWN;
                break;
        }
        return loginType;
    }

    /**
     * Maps an engine category to an SDK category, mostly by name. CTG_CAFE becomes COFFEESHOP and
     * CTG_LEISURE becomes ENTERTAINMENT, and fromZennoViaApCategories reverses both. An unlisted
     * category is reported and returned as OTHER, so the result is never null.
     */
    public static ZennoViaApCategories fromTCategory(TCategory cat)
    {
        // @formatter:off
        switch (cat)
        {
        case CTG_BIZ_CENTER:        return ZennoViaApCategories.BIZ_CENTER;
        case CTG_WEFI_PREMIUM:      return ZennoViaApCategories.WEFI_PREMIUM;
        case CTG_NONE:              return ZennoViaApCategories.NONE;
        case CTG_OTHER:             return ZennoViaApCategories.OTHER;

        case CTG_AIRPORT:           return ZennoViaApCategories.AIRPORT;
        case CTG_TOURIST:           return ZennoViaApCategories.TOURIST;
        case CTG_SHOP:              return ZennoViaApCategories.SHOP;
        case CTG_CAFE:              return ZennoViaApCategories.COFFEESHOP;
        case CTG_RESTAURANT:        return ZennoViaApCategories.RESTAURANT;
        case CTG_LIBRARY:           return ZennoViaApCategories.LIBRARY;
        case CTG_MEDICAL:           return ZennoViaApCategories.MEDICAL;
        case CTG_HOTEL:             return ZennoViaApCategories.HOTEL;
        case CTG_EDUCATION:         return ZennoViaApCategories.EDUCATION;
        case CTG_TRANSPORTATION:    return ZennoViaApCategories.TRANSPORTATION;
        case CTG_MUNICIPAL:			return ZennoViaApCategories.MUNICIPAL;
	case CTG_PORTABLE:			return ZennoViaApCategories.PORTABLE;
        case CTG_RESIDENTIAL_SHARED:			return ZennoViaApCategories.RESIDENTIAL_SHARED;
        case CTG_WORKPLACE_SHARED:			return ZennoViaApCategories.WORKPLACE_SHARED;
        case CTG_ONBOARD:		return ZennoViaApCategories.ONBOARD;
        case CTG_LEISURE:           return ZennoViaApCategories.ENTERTAINMENT;

        default:
            ErrorReportsMngr.errorReport(new Exception("ZennoViaApCategories No Such Value!"),
                    "Value=", cat);
            return ZennoViaApCategories.OTHER;
        }
        // @formatter:on
    }

    /**
     * Cache download results map one to one by suffix. Anything else is reported and treated as
     * GENERAL_FAILURE, so an unrecognised result is never shown to SDK users as a success. default
     * is the last label and needs no break.
     */
    public static ZennoViaCacheDownloadResult
    fromTCommCacheDownloadResult(TCommCacheDownloadResult tcdr)
    {
        ZennoViaCacheDownloadResult cdr = null;
        switch (tcdr)
        {
            case CCDR_GENERAL_FAILURE:
                cdr = ZennoViaCacheDownloadResult.GENERAL_FAILURE;
                break;
            case CCDR_NO_UPDATE_REQUIRED:
                cdr = ZennoViaCacheDownloadResult.NO_UPDATE_REQUIRED;
                break;
            case CCDR_SUCCESS:
                cdr = ZennoViaCacheDownloadResult.SUCCESS;
                break;
            case CCDR_BLOCKED_BY_TRAFFIC_REDUCTION:
                cdr = ZennoViaCacheDownloadResult.BLOCKED_BY_TRAFFIC_REDUCTION;
                break;

            default:
                ErrorReportsMngr.errorReport(new Exception(
                        "ZennoViaCacheDownloadResult No Such Value!"), "Value=", tcdr);
                cdr = ZennoViaCacheDownloadResult.GENERAL_FAILURE;
        }
        return cdr;
    }

    /**
     * Converts from TConnType to WeFiDataConnectionType
     *
     * @param value the library connection type
     * @return the SDK data connection type
     */
    public static WeFiDataConnectionType fromTConnType(TConnType value)
    {
        //@formatter:off
        switch (value)
        {
            // Only Wi-Fi and cellular have SDK counterparts here, so CNT_LAN and CNT_NONE reach
            // default. Example: CNT_LAN is reported and returns NOT_SUPPORTED, and
            // fromWeFiDataConnectionType(NOT_SUPPORTED) returns CNT_LAN, so LAN round-trips but is
            // reported on the way out. CNT_NONE also comes back as CNT_LAN.
            case CNT_WIFI: return WeFiDataConnectionType.WIFI;
            case CNT_CELL: return WeFiDataConnectionType.MOBILE;
            default:
                ErrorReportsMngr.errorReport(new Exception("WeFiDataConnectionType No Such Value!"),
                        "Value=", value);
                return WeFiDataConnectionType.NOT_SUPPORTED;
        }
        //@formatter:on
    }

    /**
     * Converts an engine encryption mode to an SDK encryption type. ENC_WPA2_ENTERPRISE becomes
     * WPA2PEAP_ENCRYPTED. ENC_UNKNOWN and any unlisted mode both give UNKNOWN_ENC, the latter with
     * a report. GENERAL_ENCRYPTED is never produced here.
     */
    public static ZennoViaEncryptionType fromTEncMode(TEncMode encType)
    {
        // @formatter:off
        switch (encType)
        {
	    case ENC_NONE:              		return ZennoViaEncryptionType.NOT_ENCRYPTED;
	    case ENC_UNKNOWN:           		return ZennoViaEncryptionType.UNKNOWN_ENC;
	    case ENC_WEP:               		return ZennoViaEncryptionType.WEP_ENCRYPTED;
	    case ENC_WPA2_ENTERPRISE:   		return ZennoViaEncryptionType.WPA2PEAP_ENCRYPTED;
	    case ENC_WPA2:              		return ZennoViaEncryptionType.WPA2_ENCRYPTED;
	    case ENC_WPA:               		return ZennoViaEncryptionType.WPA_ENCRYPTED;

	    default:
	    ErrorReportsMngr.errorReport(
	    		new Exception("ZennoViaEncryptionType No Such Value!"), "Value=", encType);
	    return ZennoViaEncryptionType.UNKNOWN_ENC; 
        }
        // @formatter:on
    }

    /**
     * GGP_SIGN_IN becomes AP_GUI_GROUP_CAPTIVE and the other two keep their meaning. Unlisted
     * groups are reported and shown as AP_GUI_GROUP_OTHER, so the result is never null even though
     * the local starts null.
     */
    public static WeFiGuiGroup fromTGuiGroup(TGuiGroup TggNum)
    {
        WeFiGuiGroup ggVal = null;
        switch (TggNum)
        {
            case GGP_APPROVED:
                ggVal = WeFiGuiGroup.AP_GUI_GROUP_APPROVED;
                break;
            case GGP_OTHERS:
                ggVal = WeFiGuiGroup.AP_GUI_GROUP_OTHER;
                break;
            case GGP_SIGN_IN:
                ggVal = WeFiGuiGroup.AP_GUI_GROUP_CAPTIVE;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception("WeFiGuiGroup No Such Value!"),
                        "Value=", TggNum);
                ggVal = WeFiGuiGroup.AP_GUI_GROUP_OTHER;
                break;
        }
        return ggVal;
    }

    /**
     * Maps the three engine internet states one to one. ZennoViaInternetStatus has further states,
     * such as WF_CAPTIVE and the WISPr ones produced by fromTServiceDetectorResult, but none of
     * them can come out of this method.
     */
    public static ZennoViaInternetStatus fromTInternetStatus(TInternetStatus tInternetStatus)
    {
        ZennoViaInternetStatus zennoviaInternetStatus = ZennoViaInternetStatus.WF_INTERNET_UNKNOWN;
        switch (tInternetStatus)
        {
            case WF_INTERNET_UNKNOWN:
                zennoviaInternetStatus = ZennoViaInternetStatus.WF_INTERNET_UNKNOWN;
                break;
            case WF_INTERNET_VERIFIED:
                zennoviaInternetStatus = ZennoViaInternetStatus.WF_INTERNET_VERIFIED;
                break;
            case WF_NO_INTERNET:
                zennoviaInternetStatus = ZennoViaInternetStatus.WF_NO_INTERNET;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception("WeFiInternetStatus No Such Value!"),
                        "Value=", tInternetStatus);
                zennoviaInternetStatus = ZennoViaInternetStatus.WF_INTERNET_UNKNOWN;
                break;
        }
        return zennoviaInternetStatus;
    }

    /**
     * Indoor and outdoor map one to one. An unlisted location type is reported and treated as
     * VENUE_OUTDOOR, matching the outdoor fallback that fromVenueLocationType uses in the other
     * direction.
     */
    public static VenueLocationType fromTLocationType(TLocationType TLCT)
    {
        VenueLocationType vlt = null;
        switch (TLCT)
        {
            case LCT_INDOOR:
                vlt = VenueLocationType.VENUE_INDOOR;
                break;
            case LCT_OUTDOOR:
                vlt = VenueLocationType.VENUE_OUTDOOR;
                break;
            default:
                ErrorReportsMngr.errorReport(
                        new Exception("VenueLocationType No Such Value!"),
                        "Value=", TLCT);
                vlt = VenueLocationType.VENUE_OUTDOOR;
                break;
        }
        return vlt;
    }

    /**
     * Reverse of fromNetworkOperatorRelationship. OPN_NONE and the congested constant below both
     * become UNKNOWN without a report, and an unlisted type is reported and also becomes UNKNOWN.
     * The local has no initial value, and the compiler's definite-assignment check proves every
     * branch sets it.
     */
    public static NetworkOperatorRelationship fromTOpnOperatorType(TOpnOperatorType opnOperatorType)
    {
        NetworkOperatorRelationship networkOperatorRelationship;
        switch (opnOperatorType) {

            case OPN_OPERATOR:         networkOperatorRelationship = NetworkOperatorRelationship.HOME_OWN_NETWORK; break;
            case OPN_PARTNER:          networkOperatorRelationship = NetworkOperatorRelationship.OTHER_ROAMING_PARTNER; break;
            case OPN_COMPETITOR:       networkOperatorRelationship = NetworkOperatorRelationship.COMPETITOR; break;
            case OPN_CORPORATE:        networkOperatorRelationship = NetworkOperatorRelationship.CORPORATE; break;
            case OPN_NATIONAL_ROAMING: networkOperatorRelationship =  NetworkOperatorRelationship.NATIONAL_ROAMING_PARTNER; break;
            case OPN_INTERNATIONAL_ROAMING:
                networkOperatorRelationship = NetworkOperatorRelationship.INTERNATIONAL_ROAMING_PARTNER; break;
            case OPN_CONGESTED_____USED_ONLY_FOR_SUMMER_2012_DEMO:
                networkOperatorRelationship = NetworkOperatorRelationship.UNKNOWN; break;

            case OPN_NONE:             networkOperatorRelationship =  NetworkOperatorRelationship.UNKNOWN; break;
            default:
                ErrorReportsMngr.errorReport(new Exception("NetworkOperatorRelationship No Such Value!"),
                        "Value=", opnOperatorType);
                networkOperatorRelationship =  NetworkOperatorRelationship.UNKNOWN;
        }

        return networkOperatorRelationship;
    }

    /**
     * Only the accept-terms and credentials realms have SDK counterparts. The result starts at
     * UNKNOWN and default only reports, so any other realm returns UNKNOWN, never null.
     */
    public static WeFiOpnRealmType fromTOpnRealmType(TOpnRealmType TRealm)
    {
        WeFiOpnRealmType nr = WeFiOpnRealmType.UNKNOWN;
        switch (TRealm)
        {
            case ORT_ACCEPT_TERMS:
                nr = WeFiOpnRealmType.ACCEPT_TERMS;
                break;
            case ORT_CREDENTIALS:
                nr = WeFiOpnRealmType.CREDENTIALS;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception("WeFiOpnRealmType No Such Value!"),
                        "Value=", TRealm);

        }
        return nr;
    }

    /**
     * The five listed statuses map one to one. An unlisted status is reported and becomes
     * HAS_PROFILE_UNKNOWN_IF_CREATED_BY_WEFI_OR_NOT rather than UNKNOWN, the same fallback that
     * fromWeFiProfileStatus uses in the other direction.
     */
    public static WeFiProfileStatus fromTProfileStatus(TProfileStatus ProfileStatus)
    {
        WeFiProfileStatus PS = WeFiProfileStatus.UNKNOWN;
        switch (ProfileStatus)
        {
            case PFS_HAS_PROFILE_CREATED_BY_WEFI:
                PS = WeFiProfileStatus.HAS_PROFILE_CREATED_BY_WEFI;
                break;
            case PFS_HAS_PROFILE_NOT_CREATED_BY_WEFI:
                PS = WeFiProfileStatus.HAS_PROFILE_NOT_CREATED_BY_WEFI;
                break;
            case PFS_HAS_PROFILE_UNKNOWN_IF_CREATED_BY_WEFI_OR_NOT:
                PS = WeFiProfileStatus.HAS_PROFILE_UNKNOWN_IF_CREATED_BY_WEFI_OR_NOT;
                break;
            case PFS_NO_PROFILE:
                PS = WeFiProfileStatus.NO_PROFILE;
                break;
            case PFS_UNKNOWN:
                PS = WeFiProfileStatus.UNKNOWN;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception("WeFiProfileStatus No Such Value!"),
                        "Value=", ProfileStatus);
                PS = WeFiProfileStatus.HAS_PROFILE_UNKNOWN_IF_CREATED_BY_WEFI_OR_NOT;
                break;
        }
        return PS;
    }

    /**
     * Two reasons are renamed: RR_CONNECTED_BAD_SIGNAL becomes CONNECTED_LOW_SIGNAL and
     * RR_CONNECTED_NO_INTERNET becomes CONNECTED_BAD_INTERNET_RESULT. default reports but does not
     * assign, so an unlisted reason returns the initial UNKNOWN, the same as RR_UNKNOWN.
     */
    public static WefiReconnectReason fromTReconnectReson(TReconnectReason TReconReason)
    {
        WefiReconnectReason reconReason = WefiReconnectReason.UNKNOWN;
        switch (TReconReason)
        {
            case RR_CONNECTED_BAD_SIGNAL:
                reconReason = WefiReconnectReason.CONNECTED_LOW_SIGNAL;
                break;
            case RR_CONNECTED_DEGREDATION:
                reconReason = WefiReconnectReason.CONNECTED_DEGREDATION;
                break;
            case RR_CONNECTED_NO_INTERNET:
                reconReason = WefiReconnectReason.CONNECTED_BAD_INTERNET_RESULT;
                break;
            case RR_UNKNOWN:
                reconReason = WefiReconnectReason.UNKNOWN;
                break;
            case RR_NO_RECONNECT:
                reconReason = WefiReconnectReason.NO_RECONNECT;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception("TReconnectReason No Such Value!"),
                        "Value=", TReconReason);
        }
        return reconReason;
    }

    /**
     * Each STP_ progress constant maps to the WeFiServerState constant with the same suffix.
     * default reports without assigning, so an unlisted value returns NONE and cannot be told
     * apart from STP_NONE by the caller.
     */
    public static WeFiServerState fromTDravaNoProgress(TDravaNoProgress TProgress)
    {
        WeFiServerState serverState = WeFiServerState.NONE;
        switch (TProgress)
        {
            case STP_NONE:
                serverState = WeFiServerState.NONE;
                break;
            case STP_LAST_PACKET_FAILED:
                serverState = WeFiServerState.LAST_PACKET_FAILED;
                break;
            case STP_SEND_ACCESS:
                serverState = WeFiServerState.SEND_ACCESS;
                break;
            case STP_SEND_TOPOLOGY:
                serverState = WeFiServerState.SEND_TOPOLOGY;
                break;
            case STP_SESSION_EXPIRED:
                serverState = WeFiServerState.SESSION_EXPIRED;
                break;
            case STP_SEND_BEHAVIOR:
                serverState = WeFiServerState.SEND_BEHAVIOR;
                break;
            case STP_CONVERSATION_SUCCEEDED:
                serverState = WeFiServerState.CONVERSATION_SUCCEEDED;
                break;
            case STP_SEND_REGISTER:
                serverState = WeFiServerState.SEND_REGISTER;
                break;
            case STP_SEND_CONNECT:
                serverState = WeFiServerState.SEND_CONNECT;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception("WeFiServerState No Such Value!"),
                        "Value=", TProgress);
        }
        return serverState;
    }

    /**
     * Reduces the detector's detailed result to an internet status. Example: WF_SERVICE_TIMEOUT
     * and WF_SERVICE_CANCELED both give WF_NO_INTERNET, the same as a detected lack of internet,
     * and a captive portal bypassed with internet counts as verified. The captive,
     * bypass-without-internet and WISPr results keep their own statuses, and WF_SERVICE_NOT_TESTED
     * and unlisted values give WF_INTERNET_UNKNOWN.
     */
    public static ZennoViaInternetStatus
    fromTServiceDetectorResult(TServiceDetectorResult serviceDetectorResult)
    {
        ZennoViaInternetStatus internetResult = ZennoViaInternetStatus.WF_INTERNET_UNKNOWN;
        switch (serviceDetectorResult)
        {
            case WF_SERVICE_NOT_TESTED:
                internetResult = ZennoViaInternetStatus.WF_INTERNET_UNKNOWN;
                break;
            case WF_SERVICE_INTERNET:
                // fall through
            case WF_SERVICE_INTERNET_CAPTIVE_BYPASSED_BY_WEFI:
                internetResult = ZennoViaInternetStatus.WF_INTERNET_VERIFIED;
                break;
            case WF_SERVICE_NO_INTERNET:
                // fall through
            case WF_SERVICE_CANCELED:
                // fall through
            case WF_SERVICE_TIMEOUT:
                internetResult = ZennoViaInternetStatus.WF_NO_INTERNET;
                break;
            case WF_SERVICE_CAPTIVE:
                internetResult = ZennoViaInternetStatus.WF_CAPTIVE;
                break;
            case WF_SERVICE_WISPR_NEED_CREDENTIALS:
                internetResult = ZennoViaInternetStatus.WF_WISPR_NO_CREDENTIALS;
                break;
            case WF_SERVICE_WISPR_LOGIN_REJECTED:
                internetResult = ZennoViaInternetStatus.WF_WISPR_WRONG_CREDENTIALS;
                break;
            case WF_SERVICE_WISPR_SERVER_ERROR:
                internetResult = ZennoViaInternetStatus.WF_WISPR_FAILED_LOGIN;
                break;
            case WF_SERVICE_NO_INTERNET_CAPTIVE_BYPASSED_BY_WEFI:
                // This pairing is the only place the bypass-without-internet status is produced;
                // fromTInternetStatus cannot yield it.
                internetResult = ZennoViaInternetStatus.WF_SERVICE_NO_INTERNET_CAPTIVE_BYPASSED_BY_WEFI;
                break;
            case WF_SERVICE_WISPR_NEEDS_USER_APPROVAL_FOR_LOGIN:
                internetResult = ZennoViaInternetStatus.WF_WISPR_NEEDS_USER_APPROVAL_FOR_LOGIN;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception(
                        "WeFiInternetStatus No Such Value: "), "Value=", serviceDetectorResult);
                internetResult = ZennoViaInternetStatus.WF_INTERNET_UNKNOWN;
        }
        return internetResult;
    }

    /**
     * The three UGM statuses map one to one. The result starts at UGMS_UNKNOWN_YET, which is also
     * what an unlisted status returns after the report.
     */
    public static WeFiUgmStatus fromTUgmStatus(TUgmStatus TUgm)
    {
        WeFiUgmStatus status = WeFiUgmStatus.UGMS_UNKNOWN_YET;
        switch (TUgm)
        {
            case UGMS_ALLOWED:
                status = WeFiUgmStatus.UGMS_ALLOWED;
                break;
            case UGMS_NOT_ALLOWED:
                status = WeFiUgmStatus.UGMS_NOT_ALLOWED;
                break;
            case UGMS_UNKNOWN_YET:
                status = WeFiUgmStatus.UGMS_UNKNOWN_YET;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception("WeFiUgmStatus No Such Value!"),
                        "Value=", TUgm);
                break;
        }
        return status;
    }

    /**
     * Update importance maps one to one. An unlisted value is reported and returned as UPI_MARKET,
     * not as the initial UPI_NO_UPDATE, so an unrecognised value is never reported to SDK users as
     * no update.
     */
    public static WeFiUpdateImportance fromTUpdateImportance(TUpdateImportance upi)
    {
        WeFiUpdateImportance uit = WeFiUpdateImportance.UPI_NO_UPDATE;
        switch (upi)
        {
            case UPI_CRITICAL:
                uit = WeFiUpdateImportance.UPI_CRITICAL;
                break;
            case UPI_NO_UPDATE:
                uit = WeFiUpdateImportance.UPI_NO_UPDATE;
                break;
            case UPI_NON_CRITICAL:
                uit = WeFiUpdateImportance.UPI_NON_CRITICAL;
                break;
            case UPI_SILENT:
                uit = WeFiUpdateImportance.UPI_SILENT;
                break;
            case UPI_MARKET:
                uit = WeFiUpdateImportance.UPI_MARKET;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception("WeFiUpdateImportance No Such Value!"),
                        "Value=", upi);
                uit = WeFiUpdateImportance.UPI_MARKET;
                break;
        }
        return uit;
    }

    /**
     * Only blacklist and none are mapped. An unlisted preference is reported and returns the
     * initial UPRF_NONE. fromWeFiUserPreference is the exact reverse with the same fallback.
     */
    public static WeFiUserPreference fromTUserPreference(TUserPreference userPref)
    {
        WeFiUserPreference WeUserPref = WeFiUserPreference.UPRF_NONE;
        switch (userPref)
        {
            case UPRF_BLACKLIST:
                WeUserPref = WeFiUserPreference.UPRF_BLACKLIST;
                break;
            case UPRF_NONE:
                WeUserPref = WeFiUserPreference.UPRF_NONE;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception("WeFiUserPreference No Such Value!"),
                        "Value=", userPref);
                break;
        }
        return WeUserPref;
    }

    /**
     * WFA_OPN_ACCEPT_TERMS_REQUIRED becomes OPN_ACCEPT_TERMS, and the other availabilities keep
     * their suffix. default only reports, so an unlisted availability returns the initial NONE.
     */
    public static WeFiWiFiAvailabilities
    fromTWiFiAvailability(TWiFiAvailability pWiFiAvailability)
    {
        WeFiWiFiAvailabilities WiFiAva = WeFiWiFiAvailabilities.NONE;
        switch (pWiFiAvailability)
        {
            case WFA_APPROVED:
                WiFiAva = WeFiWiFiAvailabilities.APPROVED;
                break;
            case WFA_NONE:
                WiFiAva = WeFiWiFiAvailabilities.NONE;
                break;
            case WFA_OPEN:
                WiFiAva = WeFiWiFiAvailabilities.OPEN;
                break;
            case WFA_SPOC:
                WiFiAva = WeFiWiFiAvailabilities.SPOC;
                break;
            case WFA_OPN_AVAILABLE:
                WiFiAva = WeFiWiFiAvailabilities.OPN_AVAILABLE;
                break;
            case WFA_OPN_WRONG_CREDENTIALS:
                WiFiAva = WeFiWiFiAvailabilities.OPN_WRONG_CREDENTIALS;
                break;
            case WFA_OPN_ACCEPT_TERMS_REQUIRED:
                WiFiAva = WeFiWiFiAvailabilities.OPN_ACCEPT_TERMS;
                break;
            case WFA_CAPTIVE:
                WiFiAva = WeFiWiFiAvailabilities.CAPTIVE;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception(
                        "WeFiWiFiAvailabilities No Such Value!"), "Value=", pWiFiAvailability);
                break;
        }
        return WiFiAva;
    }

    /**
     * WPA authentication types map by suffix, WAT_x to WPA_AUTH_x. The result starts at
     * WPA_AUTH_PEAPv0_EAP_MSCHAPv2 and default leaves it unchanged, so an unlisted type is
     * reported and returned as that method, the same as WAT_PEAPv0_EAP_MSCHAPv2.
     */
    public static WeFiWpaAuthType fromTWpaAuthType(TWpaAuthType pTWpaAuthType)
    {
        WeFiWpaAuthType WWpaAuthType = WeFiWpaAuthType.WPA_AUTH_PEAPv0_EAP_MSCHAPv2;
        switch (pTWpaAuthType)
        {

            case WAT_EAP_SIM:
                WWpaAuthType = WeFiWpaAuthType.WPA_AUTH_EAP_SIM;
                break;
            case WAT_EAP_AKA:
                WWpaAuthType = WeFiWpaAuthType.WPA_AUTH_EAP_AKA;
                break;
            case WAT_EAP_PEAPv0:
                WWpaAuthType = WeFiWpaAuthType.WPA_AUTH_EAP_PEAPv0;
                break;
            case WAT_EAP_PEAPv0_GTC:
                WWpaAuthType = WeFiWpaAuthType.WPA_AUTH_EAP_PEAPv0_GTC;
                break;
            case WAT_EAP_PEAPv0_MSCHAP:
                WWpaAuthType = WeFiWpaAuthType.WPA_AUTH_EAP_PEAPv0_MSCHAP;
                break;
            case WAT_EAP_PEAPv0_PAP:
                WWpaAuthType = WeFiWpaAuthType.WPA_AUTH_EAP_PEAPv0_PAP;
                break;
            case WAT_EAP_TTLS_GTC:
                WWpaAuthType = WeFiWpaAuthType.WPA_AUTH_EAP_TTLS_GTC;
                break;
            case WAT_EAP_TTLS_MSCHAP:
                WWpaAuthType = WeFiWpaAuthType.WPA_AUTH_EAP_TTLS_MSCHAP;
                break;
            case WAT_EAP_TTLS_MSCHAPv2:
                WWpaAuthType = WeFiWpaAuthType.WPA_AUTH_EAP_TTLS_MSCHAPv2;
                break;
            case WAT_EAP_TTLS_PAP:
                WWpaAuthType = WeFiWpaAuthType.WPA_AUTH_EAP_TTLS_PAP;
                break;
            case WAT_PEAPv0_EAP_MSCHAPv2:
                WWpaAuthType = WeFiWpaAuthType.WPA_AUTH_PEAPv0_EAP_MSCHAPv2;
                break;
            case WAT_DONT_CONNECT:
                WWpaAuthType = WeFiWpaAuthType.WPA_AUTH_DONT_CONNECT;
                break;
            case WAT_EAP_TTLS:
                WWpaAuthType = WeFiWpaAuthType.WPA_AUTH_EAP_TTLS;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception("WeFiWpaAuthType No Such Value!"),
                        "Value=", pTWpaAuthType);
                break;
        }
        return WWpaAuthType;
    }

    /**
     * Converts from traffic measured to WeFi traffic
     *
     * @param tm the traffic measurement object given from the outside of this
     *           library
     * @return a filled traffic measurement object for this library
     */
    public static Traffic fromTrafficMeasurement(TrafficMeasurement tm)
    {

        // The values given to the constructor stay in place when tm is null or invalid, so the
        // caller always receives a Traffic object and must check its fields rather than the
        // reference. Example: a null tm returns new Traffic(-1L, -1L, 0) unchanged.
        Traffic traffic = new Traffic(-1L, -1L, 0);
        // The null test comes first, so isValid() is never called on null. Only after it passes
        // are the received bytes, transmitted bytes and used API copied over.
        if (tm != null && tm.isValid())
        {

            traffic.mRx = tm.getRxBytes();
            traffic.mTx = tm.getTxBytes();
            traffic.mUsedApi = tm.getUsedApi();
        }
        return traffic;
    }

    /**
     * Converts an Ugm Dialog type from SDK to a library enumeration type
     *
     * @param data the Ugm dialog given from outside the SDK
     * @return the library tag type corresponding to the data given
     */
    public static TUgmType fromUgmDialogType(UgmDialogType data)
    {
        //@formatter:off
        switch (data)
        {
	    // The four listed dialog types map one to one. NOT_SUPPORTED and any unlisted type both
	    // fall back to UGM_TAG, the latter with a report, so the result is never null.
	    case UGM_DIALOG_NOTIFICATION: return TUgmType.UGM_NOTIFICATION;
	    case UGM_DIALOG_RETAG:        return TUgmType.UGM_RETAG;
	    case UGM_DIALOG_TAG_POPUP:    return TUgmType.UGM_POPUP;
	    case UGM_DIALOG_TAG:          return TUgmType.UGM_TAG;
	    case NOT_SUPPORTED:           return TUgmType.UGM_TAG;
	default:
	    ErrorReportsMngr.errorReport(new Exception("UgmDialogType No Such Value!"), "Value=",
	    		data);
	    return TUgmType.UGM_TAG; 
        }
        //@formatter:on
    }

    /**
     * Converts from VenueLocationType to the library TLocationType
     *
     * @param VLT the location type value
     * @return the library location type
     */
    public static TLocationType fromVenueLocationType(VenueLocationType VLT)
    {
        // The local starts null, but every branch assigns it, so the method never returns null.
        TLocationType LT = null;
        switch (VLT)
        {
            case VENUE_INDOOR:
                LT = TLocationType.LCT_INDOOR;
                break;
            case VENUE_OUTDOOR:
                LT  = TLocationType.LCT_OUTDOOR;
                break;
            case NOT_SUPPORTED:
                // NOT_SUPPORTED goes through developerForcedError while unlisted types go through
                // errorReport. Both fall back to LCT_OUTDOOR, mirroring the VENUE_OUTDOOR fallback
                // of fromTLocationType.
                ErrorReportsMngr.developerForcedError(new Exception(
                        "VenueLocationType.NOT_SUPPORTED"));
                LT = TLocationType.LCT_OUTDOOR;
                break;
            default:
                ErrorReportsMngr.errorReport(
                        new Exception("TLocationType No Such Value!"),
                        "Value=", VLT);
                LT = TLocationType.LCT_OUTDOOR;
                break;
        }
        return LT;
    }

    /**
     * Reverse of fromTCategory. OTHER, OTHER2 and NOT_SUPPORTED all become CTG_OTHER, and
     * fromTCategory maps CTG_OTHER back to OTHER, so OTHER2 and NOT_SUPPORTED do not survive a
     * round trip. An unlisted category also becomes CTG_OTHER, with a report.
     */
    public static TCategory fromZennoViaApCategories(ZennoViaApCategories zennoViaApCategories)
    {
        TCategory out = null;
        switch (zennoViaApCategories)
        {
            case AIRPORT:
                out = TCategory.CTG_AIRPORT;
                break;
            case COFFEESHOP:
                out = TCategory.CTG_CAFE;
                break;
            case EDUCATION:
                out = TCategory.CTG_EDUCATION;
                break;
            case ENTERTAINMENT:
                out = TCategory.CTG_LEISURE;
                break;
            case LIBRARY:
                out = TCategory.CTG_LIBRARY;
                break;
            case NONE:
                out = TCategory.CTG_NONE;
                break;
            case MEDICAL:
                out = TCategory.CTG_MEDICAL;
                break;
            case HOTEL:
                out = TCategory.CTG_HOTEL;
                break;
            case TOURIST:
                out = TCategory.CTG_TOURIST;
                break;
            case SHOP:
                out = TCategory.CTG_SHOP;
                break;
            case RESTAURANT:
                out = TCategory.CTG_RESTAURANT;
                break;
            case BIZ_CENTER:
                out = TCategory.CTG_BIZ_CENTER;
                break;
            case TRANSPORTATION:
                out = TCategory.CTG_TRANSPORTATION;
                break;
            case NOT_SUPPORTED:
                out = TCategory.CTG_OTHER;
                break;
            case OTHER:
            case OTHER2:
                out = TCategory.CTG_OTHER;
                break;
            case WEFI_PREMIUM:
                out = TCategory.CTG_WEFI_PREMIUM;
                break;
	    case MUNICIPAL:
	    	out = TCategory.CTG_MUNICIPAL;
	    	break;
	    case PORTABLE:
	    	out = TCategory.CTG_PORTABLE;
			break;
            case RESIDENTIAL_SHARED:
            	out = TCategory.CTG_RESIDENTIAL_SHARED;
                break;
            case WORKPLACE_SHARED:
            	out = TCategory.CTG_WORKPLACE_SHARED;
                break;	
            case ONBOARD:
            	out = TCategory.CTG_ONBOARD;
                break;	
            default:
                // The fallback is assigned before the report call, so the result is already set
                // when errorReport runs.
                out = TCategory.CTG_OTHER;
                ErrorReportsMngr.errorReport(new Exception(
                        "TCategory No Such Value!"), "Value=", zennoViaApCategories);
                break;
        }
        return out;
    }

    /**
     * COUNTER_SET and COUNTER_DECREASE are the only ways to get CCO_SET and CCO_DECREASE.
     * COUNTER_INCREASE, NOT_SUPPORTED and unlisted operations all become CCO_INCREASE, and only
     * the unlisted ones are reported.
     */
    public static TCounterOperation 
    fromZennoViaCounterOperation(ZennoViaCounterOperation counterOperation)
    {
        TCounterOperation out = null;
        switch (counterOperation)
        {
            case COUNTER_DECREASE:
                out = TCounterOperation.CCO_DECREASE;
                break;
            case COUNTER_INCREASE:
                out = TCounterOperation.CCO_INCREASE;
                break;
            case COUNTER_SET:
                out = TCounterOperation.CCO_SET;
                break;
            case NOT_SUPPORTED:
                out = TCounterOperation.CCO_INCREASE;
                break;
            default:
                out = TCounterOperation.CCO_INCREASE;
                ErrorReportsMngr.errorReport(new Exception(
                        "TCounterOperation No Such Value!"), "Value=", counterOperation);
                break;
        }
        return out;
    }

    /**
     * Only UNKNOWN, THAI and ENGLISH are mapped. Any other ZennoViaLanguage constant is reported
     * and returns null rather than TLanguage.UNKNOWN, so callers must handle a null result.
     */
    public static TLanguage fromZennoViaDeviceLanguage(ZennoViaLanguage weLanguage)
    {
        TLanguage language = null;
        switch (weLanguage)
        {
            case UNKNOWN:
                language = TLanguage.UNKNOWN;
                break;
            case THAI:
                language = TLanguage.THAI;
                break;
            case ENGLISH:
                language = TLanguage.ENGLISH;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception("TLanguage No Such Value!"), "Value=",
                        weLanguage);
                language = null;
                break;
        }
        return language;
    }

    /**
     * Reverse of fromTEncMode. Example: WPA2PEAP_ENCRYPTED gives ENC_WPA2_ENTERPRISE, and
     * fromTEncMode turns that back into WPA2PEAP_ENCRYPTED, so the six types from NOT_ENCRYPTED to
     * UNKNOWN_ENC round-trip exactly.
     */
    public static TEncMode 
    fromZennoViaEncryptionType(ZennoViaEncryptionType wet)
    {
        TEncMode out = null;
		//@formatter:off
	switch (wet) {
	case   NOT_ENCRYPTED      : out = TEncMode.ENC_NONE; break;
	case   WEP_ENCRYPTED      : out = TEncMode.ENC_WEP;  break;
	case   WPA_ENCRYPTED      : out = TEncMode.ENC_WPA;  break;
	case   WPA2_ENCRYPTED     : out = TEncMode.ENC_WPA2;  break;
	case   WPA2PEAP_ENCRYPTED : out = TEncMode.ENC_WPA2_ENTERPRISE; break;
	case   UNKNOWN_ENC        : out = TEncMode.ENC_UNKNOWN; break;
	// GENERAL_ENCRYPTED maps to ENC_UNKNOWN, since the exact mode is not known, so converting back
	// with fromTEncMode yields UNKNOWN_ENC. NOT_SUPPORTED maps to ENC_UNKNOWN without a report.
	case GENERAL_ENCRYPTED    : out = TEncMode.ENC_UNKNOWN; break;
	case NOT_SUPPORTED        : out = TEncMode.ENC_UNKNOWN; break;

	default:
	    // Unlisted types are reported and also become ENC_UNKNOWN, so every path leaves out set
	    // and the result is never null.
	    ErrorReportsMngr.errorReport(
	    		new Exception("TEncMode No Such Value!"), "Value=", wet);
	    out = TEncMode.ENC_UNKNOWN; break;
	}
		// @formatter:on

        return out;
    }

    /**
     * Converts an SDK affinity to an engine affinity, and is the only converter here that produces
     * TAffinity.APA_PUBLIC. NOT_SUPPORTED and unlisted values give APA_NONE, the latter with a
     * report. fromTAffinity, the reverse, treats APA_PUBLIC as unknown.
     */
    public static TAffinity fromWeFiApAffinity(WeFiApAffinity affinity)
    {
        TAffinity out = null;
	switch (affinity) {
	case APA_HOME_OR_FRIEND: out = TAffinity.APA_HOME_OR_FRIEND; break;
	case APA_MOBILE_HOTSPOT: out = TAffinity.APA_MY_MOBILE_HOTSPOT; break;
	case APA_NONE:           out = TAffinity.APA_NONE; break;
	case APA_OTHER_LOCAL:    out = TAffinity.APA_LOCAL_OTHER; break;
	case APA_PUBLIC:         out = TAffinity.APA_PUBLIC; break;
	case NOT_SUPPORTED:      out = TAffinity.APA_NONE; break;
	case APA_WORKPLACE:      out = TAffinity.APA_WORKPLACE; break;
	default:
	out = TAffinity.APA_NONE;
	ErrorReportsMngr.errorReport(new Exception("TAffinity No Such Value!"), "Value=",
	affinity);
	break;
	}
        return out;
    }

    /**
     * Install, uninstall and upgrade map one to one. default is the last label, so it needs no
     * break. It reports and leaves Out null, so an unlisted change returns null.
     */
    public static TAppChange fromWeFiAppChange(WeFiAppChange change)
    {
        TAppChange Out = null;
        switch (change)
        {
            case INSTALL:
                Out = TAppChange.APC_INSTALL;
                break;
            case UNINSTALL:
                Out = TAppChange.APC_UNINSTALL;
                break;
            case UPGRADE:
                Out = TAppChange.APC_UPGRADE;
                break;
	    default:
                ErrorReportsMngr.errorReport(new Exception("TAppChange No Such Value!"),
		    "Value=", change);
        }
        return Out;
    }

    public static ApplicationTraffic 
    fromWeFiApplicationTraffic(com.bratenor.sdk.common.ApplicationTraffic weFiApplicationTraffic)
    {
        // Unlike the enum converters, this method accepts a null input and returns null for it
        // instead of throwing.
        if (weFiApplicationTraffic == null)
        {
            return null;
        }
        else
        {
            // The package, received bytes, transmitted bytes, used API and measurement time are
            // passed to ApplicationTraffic.Create in that order, so the engine object carries the
            // same measurement and timestamp as the SDK one.
            return ApplicationTraffic.Create(weFiApplicationTraffic.getPackage(),
                    weFiApplicationTraffic.getRxBytes(), weFiApplicationTraffic.getTxBytes(),
                    weFiApplicationTraffic.getUsedApi(), weFiApplicationTraffic.getMeasureTimeMillis());
        }

    }

    /**
     * Battery status is reduced to charging or not charging: CHARGING and FULL count as charging,
     * and NOT_CHARGING and DISCHARGING as not charging. NOT_SUPPORTED and UNKNOWN give
     * BCH_UNKNOWN.
     */
    public static TBatteryChargingState
    fromWeFiBatteryStatus(WeFiBatteryStatus weFiBatteryStatus)
    {
        TBatteryChargingState batteryState = TBatteryChargingState.BCH_UNKNOWN;
        switch (weFiBatteryStatus)
        {
            case CHARGING:
                // fall through
            case FULL:
                batteryState = TBatteryChargingState.BCH_CHARGING;
                break;

            case NOT_CHARGING:
                //$FALL-THROUGH$
            case DISCHARGING:
                batteryState = TBatteryChargingState.BCH_NOT_CHARGING;
                break;

            case NOT_SUPPORTED:
                batteryState = TBatteryChargingState.BCH_UNKNOWN;
                break;
            default:
                // After the report, the missing break carries an unlisted status into the UNKNOWN
                // case, so it ends on BCH_UNKNOWN like the explicit unknown.
                ErrorReportsMngr.errorReport(new Exception(
                        "TBatteryChargingState No Such Value!"), "Value=", weFiBatteryStatus);
                // fall through
            case UNKNOWN:
                batteryState = TBatteryChargingState.BCH_UNKNOWN;
        }
        return batteryState;
    }

    /**
     * Converts from WeFi Cell Phone Type to the library correspondig
     * enumeration value
     *
     * @param weFiCellPhoneType the given WeFi enumeration value
     * @return the library corresponding enumeration value
     */
    public static TCellTech
    fromWeFiCellPhoneType(WeFiCellPhoneType weFiCellPhoneType)
    {
        // GSM and CDMA map directly. NONE, NOT_SUPPORTED and unlisted types all give CTC_UNKNOWN,
        // and only the unlisted ones are reported.
        TCellTech cellTech = TCellTech.CTC_UNKNOWN;
        switch (weFiCellPhoneType)
        {
            case CDMA: cellTech = TCellTech.CTC_CDMA; break;
            case GSM:  cellTech = TCellTech.CTC_GSM; break;
            case NONE: cellTech = TCellTech.CTC_UNKNOWN; break;
            case NOT_SUPPORTED:  cellTech = TCellTech.CTC_UNKNOWN; break;
            default:
                ErrorReportsMngr.errorReport(
                        new Exception("TCellTech No Such Value!"), "Value=", weFiCellPhoneType);
                cellTech = TCellTech.CTC_UNKNOWN;
                break;

        }
        return cellTech;
    }

    /**
     * Converts from WeFi Cell Roaming Type to the library correspondig
     * enumeration value
     *
     * @param weFiCellRoamingType the given WeFi enumeration value
     * @return the library corresponding enumeration value
     */
    public static TCellNetworkType
    fromWeFiCellRoamingType(WeFiCellRoamingType weFiCellRoamingType)
    {
        // Roaming types map by suffix. NOT_SUPPORTED and unlisted types share CNT_UNKNOWN with
        // UNKNOWN. The local has no initial value, and every branch assigns it, as the compiler
        // requires.
        TCellNetworkType cellNetworkType;
        switch (weFiCellRoamingType)
        {
            case HOME_NETWORK:           cellNetworkType = TCellNetworkType.CNT_HOME_NETWORK; break;
            case ROAMING_INTERNATIONAL:  cellNetworkType = TCellNetworkType.CNT_ROAMING_INTERNATIONAL; break;
            case ROAMING_NATIONAL:       cellNetworkType = TCellNetworkType.CNT_ROAMING_NATIONAL; break;
            case ROAMING_UNKNOWN_TYPE:   cellNetworkType = TCellNetworkType.CNT_ROAMING_UNKNOWN_TYPE; break;
            case UNKNOWN:                cellNetworkType = TCellNetworkType.CNT_UNKNOWN; break;
            case NOT_SUPPORTED:          cellNetworkType = TCellNetworkType.CNT_UNKNOWN; break;
            default:
                ErrorReportsMngr.errorReport(
                        new Exception("TCellNetworkType No Such Value!"),
                        "Value=", weFiCellRoamingType);
                cellNetworkType = TCellNetworkType.CNT_UNKNOWN;
                break;

        }
        return cellNetworkType;
    }

    /**
     * Converts from WeFi connection mode configured reason to the library
     * enumeration
     *
     * @param reason the given WeFi reason the connection mode configured
     * @return the corresponding library enumeration value
     */
    public static TConnModeReason
    fromWeFiConnModeReason(WeFiConnModeReason reason)
    {
        // Connection mode reasons map one to one. NOT_SUPPORTED and unlisted reasons fall back to
        // CMR_BY_BUILD, and only the unlisted ones are reported. default is the last label and
        // needs no break.
        TConnModeReason configuredReason;
        switch (reason)
        {
            case CMR_DECIDED_BY_USER:
                configuredReason = TConnModeReason.CMR_DECIDED_BY_USER;
                break;
            case CMR_BY_BUILD:
                configuredReason = TConnModeReason.CMR_BY_BUILD;
                break;
            case CMR_DECIDED_BY_SERVER:
                configuredReason = TConnModeReason.CMR_DECIDED_BY_SERVER;
                break;
	    case CMR_MULTIPLE_WEFI_INSTANCES:
	    	configuredReason = TConnModeReason.CMR_MULTIPLE_WEFI_INSTANCES;
	    	break;
	    case CMR_EXTERNAL_CONN_MGR:
	    	configuredReason = TConnModeReason.CMR_EXTERNAL_CONN_MGR;
	    	break;
	    case NOT_SUPPORTED:
	    	configuredReason = TConnModeReason.CMR_BY_BUILD;
	    	break;
	    default:
	    	ErrorReportsMngr.errorReport(
	    			new Exception("TLocationSource No Such Value!"), "Value=", reason);
	    	configuredReason = TConnModeReason.CMR_BY_BUILD;
        }
        return configuredReason;
    }
    /**
     * SUCCESS has no disconnect counterpart and joins NOT_SUPPORTED and UNKNOWN at DSR_UNKNOWN.
     * Unlisted reasons get the same value with a report, so the result is never null.
     */
    public static TDisconnectReason
    fromWeFiConnectEndReason(WeFiConnectEndReason reason)
    {
        TDisconnectReason disconnectReason;
        switch (reason)
        {
            case SERVICE_DEGRADATION:
                disconnectReason = TDisconnectReason.DSR_SERVICE_DEGRADATION;
                break;
            case FOUND_BETTER_QUALITY:
                disconnectReason = TDisconnectReason.DSR_FOUND_BETTER_QUALITY;
                break;
            case MANUAL_DISCONNECT:
                disconnectReason = TDisconnectReason.DSR_MANUAL_DISCONNECT;
                break;
            case WIFI_DISABLED:
                disconnectReason = TDisconnectReason.DSR_WIFI_DISABLED;
                break;
            case NOT_SUPPORTED:
            case SUCCESS:
            case UNKNOWN:
                disconnectReason = TDisconnectReason.DSR_UNKNOWN;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception(
                        "TDisconnectReason No Such Value!"), "Value=", reason);
                disconnectReason = TDisconnectReason.DSR_UNKNOWN;
                break;
        }
        return disconnectReason;
    }

    /**
     * Both AUTO_ variants become WCM_AUTOMATIC and both MANUAL_ variants become WCM_MANUAL,
     * dropping the screen and Wi-Fi or cell detail. NOT_SUPPORTED, MONITOR and unlisted values
     * give WCM_MONITOR_MODE, while FOREIGN counts as automatic.
     */
    public static TConnMode fromWeFiConnectionModeType(WeFiConnectionModeType connectiontype) {
        // The debug log reads the constant's name before the switch runs, so a null argument
        // throws NullPointerException here.
        Log.d("debug1234","TConnMode:"+connectiontype.name());
        TConnMode connmode;
        switch (connectiontype) {
            case AUTO_ON_SCRN_ON:
                //fall through
            case AUTO_ON_SCRN_OFF:
                connmode = TConnMode.WCM_AUTOMATIC;
                break;
            case MANUAL_ON_WIFI:
                //fall through
            case MANUAL_ON_CELL:
                connmode = TConnMode.WCM_MANUAL;
                break;
            case NOT_SUPPORTED:
            case MONITOR:
                connmode = TConnMode.WCM_MONITOR_MODE;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception(
                        "TConnMode No Such Value!"), "Value=", connectiontype);
                connmode = TConnMode.WCM_MONITOR_MODE;
                break;
            // Java matches case labels regardless of their order, so FOREIGN, listed after
            // default, is still chosen for FOREIGN. default runs only for constants that have no
            // label at all.
            case FOREIGN:
                connmode = TConnMode.WCM_AUTOMATIC;
                break;
        }

        return connmode;
    }

    /**
     * Wi-Fi and mobile map directly. NOT_SUPPORTED becomes CNT_LAN, while unlisted values are
     * reported and become CNT_NONE, so the two fallbacks differ. fromTConnType sends both CNT_LAN
     * and CNT_NONE to NOT_SUPPORTED.
     */
    public static TConnType
    fromWeFiDataConnectionType(WeFiDataConnectionType connectiontype)
    {
        TConnType connType;
        switch (connectiontype)
        {
            case WIFI:
                connType = TConnType.CNT_WIFI;
                break;
            case MOBILE:
                connType = TConnType.CNT_CELL;
                break;
	    case NOT_SUPPORTED:
		connType = TConnType.CNT_LAN; break;
            default:
                ErrorReportsMngr.errorReport(new Exception(
                        "TConnType No Such Value!"), "Value=", connectiontype);
                connType = TConnType.CNT_NONE;
                break;
        }
        return connType;
    }

    /**
     * Translates to WeFi engine application information.
     *
     * @param weFiAppInfo the given WeFi engine application information
     * @return the package interface built from the given data
     */
    public static WfPackageItf
    fromWeFiEngineAppInfo(WeFiEngineAppInfo weFiAppInfo)
    {
        // The three version strings, from getVersionName, getServiceVersion and getCpVer, are each
        // parsed with WfVersion.Create. A null weFiAppInfo throws NullPointerException at this
        // first getter.
        WfVersion appVer = WfVersion.Create(weFiAppInfo.getVersionName());
        WfVersion wefiSilentServiceVer = WfVersion.Create(weFiAppInfo.getServiceVersion());
        WfVersion cpVer = WfVersion.Create(weFiAppInfo.getCpVer());
        // Features come from calcFeatures, so the same flag checks decide what the resulting
        // package advertises.
        ArrayList<WfBox<TFeature>> supportedFeatures =
                CrossConversion.calcFeatures(weFiAppInfo);
        String biId = weFiAppInfo.getInstallationTag();
        String connMngSrvrUrl = weFiAppInfo.getConnectivitySrvrUrl();
        String domainId = weFiAppInfo.getDomainId();
        String serverId = weFiAppInfo.getServerId();

        // WfPackage.Create takes package name, domain id, installation tag, server id,
        // connectivity server URL, the three versions, null, then the feature list. Several
        // adjacent arguments are Strings, so passing them in the wrong order would still compile.
        WfPackageItf packageItf = WfPackage.Create(weFiAppInfo.getPackageName(), domainId,
                biId, serverId, connMngSrvrUrl, appVer, wefiSilentServiceVer, cpVer, null,
                supportedFeatures);
        return packageItf;
    }

    /**
     * converts from WeFi location source to the library location source
     *
     * @param locationProvider the given WeFi location source
     * @return corresponding library location source
     */
    public static TLocationSource
    fromWeFiLocationSource(WeFiLocationProvider locationProvider)
    {
        // Only GPS keeps its own source. NETWORK, FUSED, GOOGLE_API, NOT_SUPPORTED and any
        // unlisted provider all become LSC_SOME_NETWORK, and only the unlisted ones are reported.
        TLocationSource locationSource;
        switch (locationProvider)
        {
            case GPS:
                locationSource = TLocationSource.LSC_GPS;
                break;
            case NETWORK:
                // fall through
            case FUSED:
                // fall through
            case GOOGLE_API:
                // fall through
            case NOT_SUPPORTED:
                // all the above are mapped to the general network location source
                locationSource = TLocationSource.LSC_SOME_NETWORK;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception(
                        "TLocationSource No Such Value!"), "Value=", locationProvider);
                locationSource = TLocationSource.LSC_SOME_NETWORK;
        }
        return locationSource;
    }

    /**
     * Converts from Dk Notification click type to NCN notification click type
     * object
     *
     * @param dkNotifClickType the WeFi NCN notification type
     * @return the corresponding NCN notification type
     */
    public static TNotifClickType
    fromWeFiNotifClickType(WeFiNotifClickType dkNotifClickType)
    { // @formatter:off
        // Notification click types map one to one by name. An unlisted type is reported in default
        // and then continues into NOT_SUPPORTED, so both end as NCT_CONNECTED_TO_CELLULAR and the
        // result is never null.
        TNotifClickType notifType;
        switch (dkNotifClickType)
        {
        case NCT_CONNECTED_TO_CELLULAR: notifType = TNotifClickType.NCT_CONNECTED_TO_CELLULAR; break;
        case NCT_CONNECTED_TO_WIFI_WITH_INTERNET: notifType = TNotifClickType.NCT_CONNECTED_TO_WIFI_WITH_INTERNET; break;
        case NCT_NOT_CONNECTED: notifType = TNotifClickType.NCT_NOT_CONNECTED; break;
        case NCT_CAPTIVE_AVAILABLE_WHILE_CELL_CONNECTED: notifType = TNotifClickType.NCT_CAPTIVE_AVAILABLE_WHILE_CELL_CONNECTED; break;
        case NCT_CAPTIVE_AVAILABLE_WHILE_NOT_CONNECTED: notifType = TNotifClickType.NCT_CAPTIVE_AVAILABLE_WHILE_NOT_CONNECTED; break;
        case NCT_OPN_AVAILABLE_WHILE_CELL_CONNECTED: notifType = TNotifClickType.NCT_OPN_AVAILABLE_WHILE_CELL_CONNECTED; break;
        case NCT_OPEN_WIFI_AVAILABLE_WHILE_NOT_CONNECTED: notifType = TNotifClickType.NCT_OPEN_WIFI_AVAILABLE_WHILE_NOT_CONNECTED; break;
        case NCT_OPEN_WIFI_AVAILABLE_WHILE_CELL_CONNECTED: notifType = TNotifClickType.NCT_OPEN_WIFI_AVAILABLE_WHILE_CELL_CONNECTED; break;
        case NCT_OPN_AVAILABLE_WHILE_NOT_CONNECTED: notifType = TNotifClickType.NCT_OPN_AVAILABLE_WHILE_NOT_CONNECTED; break;
        case NCT_WRONG_CREDENTIALS_WHILE_CELL_CONNECTED: notifType = TNotifClickType.NCT_WRONG_CREDENTIALS_WHILE_CELL_CONNECTED; break;
        case NCT_WRONG_CREDENTIALS_WHILE_NOT_CONNECTED: notifType = TNotifClickType.NCT_WRONG_CREDENTIALS_WHILE_NOT_CONNECTED; break;
        case NCT_SPOC_WHILE_CELL_CONNECTED: notifType = TNotifClickType.NCT_SPOC_WHILE_CELL_CONNECTED; break;
        case NCT_SPOC_WHILE_NOT_CONNECTED: notifType = TNotifClickType.NCT_SPOC_WHILE_NOT_CONNECTED; break;
        case NCT_MANUALLY_CONNECTED_TO_CAPTIVE_NO_INTERNET: notifType = TNotifClickType.NCT_MANUALLY_CONNECTED_TO_CAPTIVE_NO_INTERNET; break;
        case NCT_MANUALLY_CONNECTED_TO_OPEN_SPOT_NO_INTERNET: notifType = TNotifClickType.NCT_MANUALLY_CONNECTED_TO_OPEN_SPOT_NO_INTERNET; break;
        case NCT_WIFI_WAKEUP_IS_DISABLED_WHILE_CELL_CONNECTED: notifType = TNotifClickType.NCT_WIFI_WAKEUP_IS_DISABLED_WHILE_CELL_CONNECTED; break;
        case NCT_WIFI_WAKEUP_IS_OFF_WHILE_WIFI_CONNECTED: notifType = TNotifClickType.NCT_WIFI_WAKEUP_IS_OFF_WHILE_WIFI_CONNECTED; break;
        case NCT_WIFI_WAKEUP_IS_OFF_WHILE_NO_INTERNET: notifType = TNotifClickType.NCT_WIFI_WAKEUP_IS_OFF_WHILE_NO_INTERNET; break;
        case NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_WITHOUT_CREDENTIALS: notifType = TNotifClickType.NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_WITHOUT_CREDENTIALS; break;
        case NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_WRONG_CREDENTIALS: notifType = TNotifClickType.NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_WRONG_CREDENTIALS; break;
        case NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_AND_HAS_CREDENTIALS_BUT_WISPR_STILL_FAILED:
        	 notifType = TNotifClickType.NCT_MANUALLY_CONNECTED_TO_WISPR_OPN_AND_HAS_CREDENTIALS_BUT_WISPR_STILL_FAILED; break;
        case NCT_AUTO_UPDATE:                  notifType = TNotifClickType.NCT_AUTO_UPDATE; break;
	case NCT_UGM:                          notifType = TNotifClickType.NCT_UGM; break;
	case NCT_ACCEPT_TERMS_AVAILABLE_WHILE_CELL_CONNECTED:
		notifType = TNotifClickType.NCT_ACCEPT_TERMS_AVAILABLE_WHILE_CELL_CONNECTED; break;
	case NCT_ACCEPT_TERMS_AVAILABLE_WHILE_NOT_CONNECTED:
		notifType = TNotifClickType.NCT_ACCEPT_TERMS_AVAILABLE_WHILE_NOT_CONNECTED; break;
        case NCT_CONNECTED_TO_WIMAX:           notifType = TNotifClickType.NCT_CONNECTED_TO_WIMAX; break;
        case NCT_CONNECTING_TO_WIFI_WHILE_CELL_CONNECTED: notifType = TNotifClickType.NCT_CONNECTING_TO_WIFI_WHILE_CELL_CONNECTED; break;
        case NCT_CONNECTING_TO_WIFI_WHILE_NOT_CONNECTED:  notifType = TNotifClickType.NCT_CONNECTING_TO_WIFI_WHILE_NOT_CONNECTED; break;
        case NCT_SPOC_POPUP_CONNECT_PRESSED_WHILE_CELL_CONNECTED: notifType = TNotifClickType.NCT_SPOC_POPUP_CONNECT_PRESSED_WHILE_CELL_CONNECTED; break;
        case NCT_SPOC_POPUP_CONNECT_PRESSED_WHILE_NOT_CONNECTED:  notifType = TNotifClickType.NCT_SPOC_POPUP_CONNECT_PRESSED_WHILE_NOT_CONNECTED; break;
        case NCT_SPOC_POPUP_DISPLAYED:         notifType = TNotifClickType.NCT_SPOC_POPUP_DISPLAYED; break;
        case NCT_CHECKING_INTERNET:            notifType = TNotifClickType.NCT_CHECKING_INTERNET; break;
	case NCT_SAVE_WISPR_CREDENTIALS:       notifType = TNotifClickType.NCT_SAVE_WISPR_CREDENTIALS; break;
	// default sits directly above NOT_SUPPORTED with no break. Moving either label would leave
	// notifType unassigned on the reporting path, and the compiler would reject the method.
	default:
		ErrorReportsMngr.errorReport(new Exception(
				"TNotifClickType No Such Value!"), "Value=", dkNotifClickType);
		//$FALL-THROUGH$
	case NOT_SUPPORTED:notifType = TNotifClickType.NCT_CONNECTED_TO_CELLULAR; break;
        }
        // @formatter:on
        return notifType;
    }

    /**
     * Converts from a WeFi Power Supply type to a Power Supply type understood
     * by the library.
     *
     * @param weFiPowerSupply the Power Supply type given to the SDK user
     * @return the power supply type to be used by WeFi
     */
    public static TPowerSupply fromWeFiPowerSupply(WeFiPowerSupply weFiPowerSupply)
    {
        // Power supply is reduced to battery or external: AC, USB, WIRELESS and OTHER count as
        // external. NOT_SUPPORTED and unlisted supplies are also treated as external, only the
        // latter with a report, so only BATTERY yields PWS_DEVICE_BATTERY.
        TPowerSupply powerSupply;
        switch (weFiPowerSupply)
        {
            case AC:
                //fall through
            case USB:
                //fall through
            case WIRELESS:
                //fall through
            case OTHER:
                powerSupply = TPowerSupply.PWS_EXTERNAL_SOURCE;
                break;
            case BATTERY:
                powerSupply = TPowerSupply.PWS_DEVICE_BATTERY;
                break;
            case NOT_SUPPORTED:
                powerSupply = TPowerSupply.PWS_EXTERNAL_SOURCE;
                break;
            default:
                powerSupply = TPowerSupply.PWS_EXTERNAL_SOURCE;
                ErrorReportsMngr.errorReport(new Exception(
                        "TPowerSupply No Such Value!"), "Value=", weFiPowerSupply);
                break;
        }
        return powerSupply;
    }

    /**
     * Converts from WeFi profile creator (Dk) to TEngine Profile Creator value
     *
     * @param profileCreator the given profile creator at Dk terms
     * @return the corresponding profile creator value at TEngine terms
     */
    public static TProfileCreator
    fromWeFiProfileCreator(WeFiProfileCreator profileCreator)
    {
        // Profile creators map one to one onto PFC_ constants, and NOT_SUPPORTED and UNKNOWN give
        // PFC_UNKNOWN, as do unlisted values with a report. fromProfileCreator takes the same
        // input type but returns null for UNKNOWN and NOT_SUPPORTED.
        TProfileCreator creator;
        switch (profileCreator)
        {
            case WEFI_PUBLIC:
                creator = TProfileCreator.PFC_WEFI_AUTOMATIC_PUBLIC;
                break;
            case WEFI_OPN:
                creator = TProfileCreator.PFC_WEFI_AUTOMATIC_OPN;
                break;
            case WEFI_OTHER:
                creator = TProfileCreator.PFC_WEFI_AUTOMATIC_OTHER;
                break;
            case PROFILE_PRE_EXISTING:
                creator = TProfileCreator.PFC_PROFILE_EXISTED_BEFORE_WEFI;
                break;
            case FOREIGN:
                creator = TProfileCreator.PFC_FOREIGN;
                break;
            case NOT_SUPPORTED:
            case UNKNOWN:
                creator = TProfileCreator.PFC_UNKNOWN;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception(
                        "TProfileCreator No Such Value!"), "Value=", profileCreator);
                creator = TProfileCreator.PFC_UNKNOWN;
                break;
        }
        return creator;
    }

    /**
     * Translate a WiFi profile change (created or removed) to an enumeration
     * value understood by the library
     *
     * @param profileChange the given profile change type
     * @return a corresponding library enumeration value
     */
    public static TProfileChange
    fromWeFiProfileChange(WeFiProfileChange profileChange)
    {
        // Created and removed map directly. NOT_SUPPORTED and unlisted changes are both treated as
        // PFC_PROFILE_CREATED, and only the unlisted ones are reported.
        TProfileChange tProfileChange;
        switch (profileChange)
        {
            case PROFILE_CREATED:
                tProfileChange = TProfileChange.PFC_PROFILE_CREATED;
                break;
            case PROFILE_REMOVED:
                tProfileChange = TProfileChange.PFC_PROFILE_REMOVED;
                break;
            case NOT_SUPPORTED:
                tProfileChange = TProfileChange.PFC_PROFILE_CREATED;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception(
                        "TProfileChange No Such Value!"), "Value=", profileChange);
                tProfileChange = TProfileChange.PFC_PROFILE_CREATED;
                break;
        }
        return tProfileChange;
    }

    /**
     * Converts from a WeFi profile status to a corresponding profile status
     * value understood by the library
     *
     * @param profileStatus the given WeFi profile status
     * @return library profile status value
     */
    public static TProfileStatus
    fromWeFiProfileStatus(WeFiProfileStatus profileStatus)
    {
        // Reverse of fromTProfileStatus. NOT_SUPPORTED shares the has-profile, creator-unknown
        // status, and an unlisted status gets the same value with a report. Example: NO_PROFILE
        // gives PFS_NO_PROFILE, and fromTProfileStatus returns NO_PROFILE, so all five engine
        // statuses round-trip.
        TProfileStatus tProfileStatus;
        switch (profileStatus)
        {
            case HAS_PROFILE_CREATED_BY_WEFI:
                tProfileStatus = TProfileStatus.PFS_HAS_PROFILE_CREATED_BY_WEFI;
                break;
            case HAS_PROFILE_NOT_CREATED_BY_WEFI:
                tProfileStatus = TProfileStatus.PFS_HAS_PROFILE_NOT_CREATED_BY_WEFI;
                break;
            case NO_PROFILE:
                tProfileStatus = TProfileStatus.PFS_NO_PROFILE;
                break;
            case UNKNOWN:
                tProfileStatus = TProfileStatus.PFS_UNKNOWN;
                break;
            case HAS_PROFILE_UNKNOWN_IF_CREATED_BY_WEFI_OR_NOT:
                // fall through
            case NOT_SUPPORTED:
                tProfileStatus = TProfileStatus.PFS_HAS_PROFILE_UNKNOWN_IF_CREATED_BY_WEFI_OR_NOT;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception(
                        "TProfileStatus No Such Value!"), "Value=", profileStatus);
                tProfileStatus = TProfileStatus.PFS_HAS_PROFILE_UNKNOWN_IF_CREATED_BY_WEFI_OR_NOT;
                break;
        }
        return tProfileStatus;
    }

    /**
     * Converts from Dk SPOC Type (UI) to TSpocType at engine terms
     *
     * @param spocButton the spoc button pressed in the UI
     * @return WeFi Engine enumeration value
     */
    public static TSpocButton fromWeFiSpocButton(WeFiSpocButton spocButton)
    {
        // Later, no and yes map directly. Any other button is reported and returns null, so
        // callers must handle a null result.
        TSpocButton WeFiSpocButton = null;
        switch (spocButton)
        {
            case SPB_LATER:
                WeFiSpocButton = TSpocButton.SPB_LATER;
                break;
            case SPB_NO:
                WeFiSpocButton = TSpocButton.SPB_NO;
                break;
            case SPB_YES:
                WeFiSpocButton = TSpocButton.SPB_YES;
                break;

            default:
                ErrorReportsMngr.errorReport(new Exception(
                        "TSpocButton No Such Value!"), "Value=", spocButton);
                WeFiSpocButton = null;
                break;
        }
        return WeFiSpocButton;
    }

    /**
     * Converts from WeFi Stay Connected event to the library corresponding
     * event
     *
     * @param weFiStayConnectedEvent the WeFi event
     * @return the library corresponding event
     */
    public static TStayConnectedEvent
    fromWeFiStayConnectedEvent(WeFiStayConnectedEvent weFiStayConnectedEvent)
    {
        // Start and end map directly. Any other event is reported and returns null.
        TStayConnectedEvent stayConnectedEvent = null;
        switch (weFiStayConnectedEvent)
        {

            case SCE_START:
                stayConnectedEvent = TStayConnectedEvent.SCE_START;
                break;
            case SCE_END:
                stayConnectedEvent = TStayConnectedEvent.SCE_END;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception(
                        "WeFiStayConnectedEvent No Such Value!"), "Value=", weFiStayConnectedEvent);
                stayConnectedEvent = null;
                break;
        }
        return stayConnectedEvent;
    }

    /***
     * Converts from the WeFiUgmChoice type to TUgmChoice type
     *
     * @param weFiUgmDomain the WefiUgm Type
     * @return the corresponding type given from the WeFiUgm enumeration value
     */
    public static TUgmChoice fromWeFiUgmDomain(WeFiUgmDomain weFiUgmDomain)
    {
        // OFFICE becomes UGC_WORK, and the other domains keep their names.
        TUgmChoice ugmChoice;
        switch (weFiUgmDomain)
        {
	    case CLEAR:
		ugmChoice = TUgmChoice.UGC_CLEAR;
		break;
            case ONBOARD:
            	ugmChoice = TUgmChoice.UGC_ONBOARD;
            	break;
	    case HOME:
		ugmChoice = TUgmChoice.UGC_HOME;
		break;
	    case MOBILE_HOTSPOT:
		ugmChoice = TUgmChoice.UGC_MOBILE_HOTSPOT;
		break;
	    case OFFICE:
		ugmChoice = TUgmChoice.UGC_WORK;
		break;
	    case OTHER:
		ugmChoice = TUgmChoice.UGC_OTHER;
		break;
	    case PUBLIC:
		ugmChoice = TUgmChoice.UGC_PUBLIC;
		break;
	    default:
                // The default branch assigns UGC_BACK, reports, and then, with no break, continues
                // into NOT_SUPPORTED, which assigns UGC_BACK again. Both paths therefore end on
                // UGC_BACK.
                ugmChoice = TUgmChoice.UGC_BACK;
                ErrorReportsMngr.errorReport(new Exception("WeFiUgmDomain No Such Value!"), "Value=",
                        weFiUgmDomain);
		//$FALL-THROUGH$
	    case NOT_SUPPORTED:
		ugmChoice = TUgmChoice.UGC_BACK;
        }  
        return ugmChoice;
    }

    /**
     * Converts from WeFi User Preference to the library corresponding enumeration
     * value
     *
     * @param weFiUserPrefernce the WeFi enumeration value
     * @return the library corresponding enumeration value
     */
    public static TUserPreference
    fromWeFiUserPreference(WeFiUserPreference weFiUserPrefernce)
    {
        // Exact reverse of fromTUserPreference. Unlisted preferences are reported and become
        // UPRF_NONE, so the result is never null.
        TUserPreference userPrefernce = null;
        switch (weFiUserPrefernce)
        {

            case UPRF_BLACKLIST:
                userPrefernce = TUserPreference.UPRF_BLACKLIST;
                break;
            case UPRF_NONE:
                userPrefernce = TUserPreference.UPRF_NONE;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception(
                        "TUserPreference No Such Value!"), "Value=", weFiUserPrefernce);
                userPrefernce = TUserPreference.UPRF_NONE;
                break;
        }
        return userPrefernce;
    }

    /**
     * Converts from WeFi Voip Call Event to the library corresponding event
     *
     * @param weFiVoipCallEvent the WeFi event
     * @return the library corresponding event
     */
    public static TVoipCallEvent
    fromWeFiVoipCallEvent(WeFiVoipCallEvent weFiVoipCallEvent)
    {
        // VOIP_START and VOIP_END map to VCE_START and VCE_END. Any other value is reported and
        // returns null.
        TVoipCallEvent voipCallEvent = null;
        switch (weFiVoipCallEvent)
        {
            case VOIP_START:
                voipCallEvent = TVoipCallEvent.VCE_START;
                break;
            case VOIP_END:
                voipCallEvent = TVoipCallEvent.VCE_END;
                break;
            default:
                ErrorReportsMngr.errorReport(new Exception(
                        "WeFiVoipCallEvent No Such Value!"), "Value=", weFiVoipCallEvent);
                voipCallEvent = null;
            break;
        }
        return voipCallEvent;
    }

    /**
     * Converts from the library WiFi state to TWiFiSate enumeration
     *
     * @param wifiState the library WiFi State
     * @return the corresponding WiFi state from the library
     */
    public static TWiFiState fromWiFiState(WiFiState wifiState)
    {
        // The Wi-Fi state is reduced to off, on or connected. A null input skips the switch and
        // returns EWiFiOff.
        TWiFiState twifiState = TWiFiState.EWiFiOff;
        if (null != wifiState)
        {
            //@formatter:off
            switch (wifiState)
            {
		// ASSOCIATING, DISCONNECTED, DISCONNECTING, ENABLING, OBTAINING_IPADDR and UNKNOWN all
		// count as on, and only CONNECTED yields EWiFiConnected.
		case ASSOCIATING: 
		case DISCONNECTED: 
		case DISCONNECTING: 
		case ENABLING: 
		case OBTAINING_IPADDR:
		case UNKNOWN:
		    twifiState = TWiFiState.EWiFiOn;
		    break;
		case CONNECTED:
		    twifiState = TWiFiState.EWiFiConnected;
		    break;
		// Unlike the other converters here, default does not report. Any other state silently
		// keeps the initial EWiFiOff.
		default:
		    break;
            }
            //@formatter:on
        }
        return twifiState;
    }
}
