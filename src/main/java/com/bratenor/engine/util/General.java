/*
 * Converts between the engine's internal network types (access points, beacons, notifications, OPN
 * details and realms, spot preferences, search results) and the data objects of the
 * com.bratenor.sdk.common package, and adds a few helpers for lock tests, battery-state mapping, a
 * settings snapshot and log formatting. Every member is static and the class holds no mutable
 * state, so calls may come in any order. Most enum translations are handed to CrossConversion,
 * while this class decides which fields are copied, what defaults fill gaps and how failures are
 * handled. Most clone methods return null for null input. Several catch exceptions and return a
 * partly filled object instead of throwing.
 */
package com.bratenor.engine.util;

import app.bravero.search.SearchResultItem;
import app.bravero.search.SearchResultItf;

import notif.OpaNotification;
import notif.WfNotification;

import android.net.NetworkInfo;
import android.provider.Settings;

import cache.bravero.WifiPlace;
import cache.publicnet.OpnWifiEntry;

import com.bratenor.core.CoreFactory;
import com.bratenor.core.WfWiFiAvailabilityItf;
import com.bratenor.core.opn.WfOpnRealmCredsItf;
import com.bratenor.core.opn.WfOpnRealmItf;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.WeFiVersionManager;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.sdk.common.IWefiSettingChanger;
import com.bratenor.sdk.common.NetworkOperatorRelationship;
import com.bratenor.sdk.common.NetworkUserRelationship;
import com.bratenor.sdk.common.ZennoViaApCategories;
import com.bratenor.sdk.common.ZennoViaEncryptionType;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.ZennoViaVenue;
import com.bratenor.sdk.common.ZennoViaWifiInfo;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiBatteryStatus;
import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.sdk.common.WeFiOpaNotifData;
import com.bratenor.sdk.common.WeFiOpnInfo;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSignalStrength;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiWiFiAvailability;
import com.bratenor.types.Beacon;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.core.TGuiGroup;
import com.bratenor.types.hes.TBatteryChargingState;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.loc.WfAddressItf;
import com.bratenor.types.loc.WfCoordinates;
import com.bratenor.types.loc.WfLocationItf;
import com.bratenor.types.opn.WfOpnBaseItf;
import com.bratenor.types.opn.WfOpnWifiItf;
import com.bratenor.util.infra.Global;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.Logger;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.types.Ssid;

import prefs.SpotPreference;
import prefs.ConfigNode;

public class General {

	/**
	 * Shared by every method here, so all errors and debug output land in the UTILS log section.
	 */
	private static final LoggerWrapper LOG = LoggerWrapper
			.getLogger(LogSection.UTILS);

	/**
	 * Placeholder BSSID given to cloneAccessPointItf output when the access point has no BSSID;
	 * this one array object is passed to setBSSID for every such access point.
	 */
	private static final byte[] UNKNOWN_MAC = { 1, 1, 1, 1, 1, 1 };

	/**
	 * Locked means the encryption mode is neither ENC_NONE nor ENC_UNKNOWN. This method and
	 * isInAccessibleLocked split locked access points by HasProfile, so a locked AP satisfies
	 * exactly one of the two and an unlocked AP satisfies neither.
	 */
	public static boolean isAccessibleLocked(AccessPointItf apItf) {
		return isLocked(apItf)
				&& apItf.HasProfile();

	};

	/**
	 * Mirror of isAccessibleLocked: locked and HasProfile() false.
	 */
	public static boolean isInAccessibleLocked(AccessPointItf apItf) {
		return isLocked(apItf)
				&& !apItf.HasProfile();

	};

	/**
	 * Reads the AP's encryption mode and hands it to the TEncMode overload, so both AccessPointItf
	 * checks share one definition of locked.
	 */
	private static boolean isLocked(AccessPointItf apItf) {
		return isLocked(apItf.GetEncMode());
	}

	/**
	 * Same split as the AccessPointItf overloads, but the locked test is the one on the SDK
	 * encryption type, which has its own exclusions.
	 */
	public static boolean isAccessibleLocked(WeFiAPInfo apInfo) {
		return isLocked(apInfo)
				&& apInfo.getHasProfile();
	}

	public static boolean isInAccessibleLocked(WeFiAPInfo apInfo) {
		return isLocked(apInfo)
				&& !apInfo.getHasProfile();
	}

	/**
	 * For example, ENC_NONE gives false, ENC_UNKNOWN gives false, and any other mode gives true.
	 */
	private static boolean isLocked(TEncMode encMode) {
		return encMode != TEncMode.ENC_NONE
				&& encMode != TEncMode.ENC_UNKNOWN;
	}

	/**
	 * Unlike the TEncMode variant, GENERAL_ENCRYPTED also counts as not locked here, so only the
	 * specific encryption types make a WeFiAPInfo locked.
	 */
	private static boolean isLocked(WeFiAPInfo ap) {
		return ap.getEncType() != ZennoViaEncryptionType.NOT_ENCRYPTED &&
				ap.getEncType() != ZennoViaEncryptionType.UNKNOWN_ENC &&
				ap.getEncType() != ZennoViaEncryptionType.GENERAL_ENCRYPTED;
	}

	/**
	 * Private so the class cannot be instantiated; it is used only through its static members.
	 */
	private General() {
	}

	/**
	 * Writes one error line made of the caller's message, the exception's toString and its full
	 * stack trace from android.util.Log.getStackTraceString.
	 */
	private static void ErrLogWithTrace(String err, Exception ex) {
		LOG.e(err, ", Msg: ", ex.toString(), ", Stack: ",
				android.util.Log.getStackTraceString(ex));

	}

	public static WeFiAPInfo cloneAccessPointItf(AccessPointItf apItf) {
		if (apItf == null)
			return null;

		// Created outside the try, so if a getter or conversion throws midway, the caller still
		// gets the object with every field set before the failure and the defaults after it.
		WeFiAPInfo retInfo = new WeFiAPInfo();
		try {
			// These two values are fixed for every converted access point, whatever its state.
			retInfo.setCanBeAccessed(true);
			retInfo.setEncType(CrossConversion
					.fromTEncMode(apItf.GetEncMode()));
			retInfo.setProfileStatus(CrossConversion
					.fromTProfileStatus(apItf.GetProfileStatus()));
			retInfo.setIsInWhiteList(apItf.IsInWhiteList());
			// The dBm reading is narrowed to short for the setter, while the signal-strength
			// bucket below is computed from the same reading as an int.
			retInfo.setRssi((short) apItf.GetRssi_dBm());
			retInfo.setShadowed(false);

			// Buckets the same dBm value using the WIFI connection type, so RSSI and signal
			// strength always come from one reading.
			WeFiSignalStrength sig = WeFiSignalStrength.convertDbmToSignalStrength(
					apItf.GetRssi_dBm(), WeFiDataConnectionType.WIFI);
			retInfo.setSignalStrength(sig);
			retInfo.setInternetStatus(CrossConversion
					.fromTInternetStatus(apItf.InternetStatus()));
			retInfo.setUserPreference(CrossConversion
					.fromTUserPreference(apItf.GetUserPreference()));
			retInfo.setWiFiQuality(apItf.GetWiFiQuality());
			TGuiGroup grp = apItf.GetGuiGroup();

			retInfo.setAffinity(CrossConversion.fromTAffinity(apItf
					.GetAffinity()));
			retInfo.setGuiGroup(CrossConversion.fromTGuiGroup(grp));

			retInfo.setIsConnected(apItf.IsConnected());
			retInfo.setIsOpenCaptive(apItf.IsOpenCaptive());
			retInfo.setWeFiApId(apItf.GetCnr());
			retInfo.setLostAlternativeConnectionStatus(apItf
					.LostAlternativeConnectionStatus());
			retInfo.setCategory(CrossConversion.fromTCategory(apItf
					.GetCategory()));
			// Fixed at -1.0 because this conversion computes no distance for a live access point.
			retInfo.setDistance(-1.0);
			retInfo.setIsCaptivePortal(apItf.IsCaptive());
			retInfo.setIsPremium(apItf.IsPremium());
			retInfo.setIsWispr(apItf.IsWispr());

			// locationFromAccessPointItf catches its own errors and always returns an object, so
			// the venue is never null here.
			retInfo.setVenue(locationFromAccessPointItf(apItf));
			retInfo.setLoginType(CrossConversion.fromTCaptiveLoginType(apItf
					.GetLoginType()));
			retInfo.setUgmStatus(CrossConversion.fromTUgmStatus(apItf
					.GetUgmStatus()));
			retInfo.setApIpAddress(apItf.getApIpAddress());

			// Left at its default when the AP has no OPN details.
			if (apItf.GetOpnDetails() != null)
				retInfo.setOpnInfo(cloneWfOpnItf(apItf.GetOpnDetails()));

			// With no BSSID the placeholder is used, so the output gets a six-byte value even when
			// the scan gave none.
			byte[] bssidValue = UNKNOWN_MAC;
			if (apItf.GetBssid() != null)
				bssidValue = apItf.GetBssid().Value();
			retInfo.setBSSID(bssidValue);

			retInfo.setLastInternetResult(CrossConversion
					.fromTServiceDetectorResult(apItf.GetLastServiceDetectorResult()));

			// SSID is set last, so a failure in any earlier step leaves it, the BSSID and the last
			// internet result unset.
			retInfo.setSSID(apItf.GetSsid() == null ? "" : apItf.GetSsid().toString());

		} catch (Exception ex) {
			ErrLogWithTrace("Error in converting to WeFiAPInfo", ex);
		}

		return retInfo;

	}

	public static WeFiOpaNotifData cloneWfNotifItf(WfNotification notif) {
		if (notif == null)
			return null;

		WeFiOpaNotifData retData = new WeFiOpaNotifData();

		// The cast expects the concrete OpaNotification type. Any other WfNotification subtype
		// throws ClassCastException to the caller, because this method catches nothing.
		OpaNotification opaData = (OpaNotification) notif;
		retData.setId(opaData.id);
		retData.setText(opaData.text);
		retData.setTitle(opaData.title);

		// Only the two listed types set the flag; any other type leaves the clearable default. A
		// null type makes the enum switch throw NullPointerException.
		switch (opaData.type) {
		case NTP_CLEARABLE:
			retData.setClearable(true);
			break;
		case NTP_NON_CLEARABLE:
			retData.setClearable(false);
			break;

		}
		return retData;
	}

	public static WeFiOpnInfo cloneWfOpnItf(WfOpnWifiItf opnItf) {
		if (opnItf == null)
			return null;

		// A plain field copy with no exception handling; only the WPA auth type is translated.
		WeFiOpnInfo retData = new WeFiOpnInfo();

		retData.setRealmId(opnItf.GetRealmId());
		retData.setWpaAuthType(CrossConversion.fromTWpaAuthType(opnItf
				.GetWpaAuthType()));
		retData.setIsAcceptTerms(opnItf.IsAcceptTermsRequired());
		retData.setDisplayName(opnItf.GetDisplayName());
		retData.setIsAutoConnect(opnItf.IsAutoConnect());
		retData.setIsWisprAutoLogin(opnItf.IsWisprAutoLogin());
		return retData;
	}

	public static WeFiOpnRealmInfo cloneWfOpnRealmItf(WfOpnRealmItf opnRealmItf) {
		if (opnRealmItf == null)
			return null;

		WeFiOpnRealmInfo retData = new WeFiOpnRealmInfo();

		retData.setRealmId(opnRealmItf.GetId());
		retData.setRealmDisplayName(opnRealmItf.GetDisplayName());

		// Credentials may be absent. Username and password are copied only when they exist, while
		// hasCredentials comes from the realm's own flag, not from this null check.
		WfOpnRealmCredsItf creds = opnRealmItf.GetCredentials();

		if (creds != null) {
			retData.setUserName(creds.Username());
			retData.setPassword(creds.Password());
		}

		retData.setHasCredentials(opnRealmItf.HasCredentials());
		// Inverted on purpose: the realm reports wrong credentials, and the output stores whether
		// they are correct.
		retData.setHasCorrectCredentials(!opnRealmItf.IsWrongCredentials());
		retData.setAutoLogin(opnRealmItf.IsAutoLogin());
		retData.setRealmType(CrossConversion.fromTOpnRealmType(opnRealmItf
				.GetType()));
		return retData;
	}
        
	public static WeFiSpotPreference cloneWfSpotPreferenceItf(
			ConfigNode spotPreference) {

		if (spotPreference == null)
			return null;

		// Stays null if the constructor itself throws. A failure after that returns the object
		// filled up to the failing field.
		WeFiSpotPreference retData = null;

		try {
			retData = new WeFiSpotPreference();

			// A missing SSID or BSSID becomes an empty string rather than null.
			retData.setSsid(((SpotPreference) spotPreference).ssid == null ? "" : ((SpotPreference) spotPreference).ssid.toString());
			retData.setBssid(((SpotPreference) spotPreference).bssid == null ? "" : ((SpotPreference) spotPreference).bssid.toString());
			retData.setUserPreference(CrossConversion.fromTUserPreference(((SpotPreference) spotPreference).userPref));
			retData.setAffinity(CrossConversion.fromTAffinity(((SpotPreference) spotPreference).affinity));
			retData.setEncriptionType(CrossConversion.fromTEncMode(((SpotPreference) spotPreference).encMode));

		} catch (Throwable ex) {
			LOG.e("got exception in cloneWfSpotPreferenceItf, ssid:", ((SpotPreference) spotPreference).ssid);
			ErrorReportsMngr.errorReport(ex);
		}
		return retData;
	}
        
	public static ZennoViaSearchResponse cloneWfWifiPlaceItf(
			SearchResultItf srchInfo) {

		if (srchInfo == null)
			return null;

		// Same failure contract as cloneWfSpotPreferenceItf: null if construction fails, otherwise
		// whatever was set before the exception.
		ZennoViaSearchResponse retData = null;

		try {
			retData = new ZennoViaSearchResponse();

			// The SSID is copied as is, with no empty-string fallback, unlike
			// cloneWfSpotPreferenceItf.
			retData.setSSID(((SearchResultItem) srchInfo).item.ssid);
			retData.setEncType(CrossConversion.fromTEncMode(((SearchResultItem) srchInfo).item.encType));
			retData.setCategory(CrossConversion.fromTCategory(((SearchResultItem) srchInfo).item.category));
			retData.setIsCaptivePortal(((SearchResultItem) srchInfo).item.captive);
			
			// The place info is the cache item's place (SearchResultItem.fromItem attaches it).
			WifiPlace pidInfo = ((SearchResultItem) srchInfo).item.place;
			// Venue and distance are set only when place info is attached. Otherwise they keep the
			// ZennoViaSearchResponse defaults.
			if(pidInfo!=null){
			
			// Built from the place's address fields. The venue name is taken from the place's
			// ssid.
			ZennoViaVenue venue = new ZennoViaVenue();
			venue.setCountry(pidInfo.country);
			venue.setState(pidInfo.state);
			venue.setCity(pidInfo.city);
			venue.setStreet(pidInfo.street);
			venue.setZipCode(pidInfo.zipcode);
			venue.setVenueName(pidInfo.ssid);
			venue.setLocationType(CrossConversion
					.fromTLocationType(pidInfo.locType));

			// WfCoordinates.Create may return null; when it does, latitude and longitude keep the
			// venue defaults while the address fields stay set.
			WfCoordinates coord = WfCoordinates.Create(pidInfo.lat, pidInfo.lon);
			if (coord != null) {
				venue.setLatitude(coord.GetLatitude());
				venue.setLongitude(coord.GetLongitude());
			}
			
			retData.setDistance(pidInfo.distance);
			retData.setVenue(venue);
			}
			
			// The OPN entry is held on the search result itself, not on its cache item, and it may
			// be missing.
			OpnWifiEntry opnInfo = ((SearchResultItem) srchInfo).opnInfo;
			
			// Operator relationship is set only when an OPN entry exists, otherwise the response
			// default stays.
			if(opnInfo!=null){
				retData.setOperatorRelationship(CrossConversion
						.fromTOpnOperatorType(opnInfo.operatorType));
			}
			

		} catch (Throwable ex) {
			LOG.e("got exception in cloneWfWifiPlaceItf,ssid:", ((SearchResultItem) srchInfo).item.ssid);
			ErrorReportsMngr.errorReport(ex);
		}

		return retData;
	}

	// Maps a GSM signal strength (0..31) to dBm; any other value yields retVal
	public static int convertGsmRssiToDbm (int gsmSignalStrength, int retVal) {
		// For example, 0 gives -113, 15 gives -113 + 30 = -83 and 31 gives -51, while 99 or -1
		// return the caller's retVal.
		if (gsmSignalStrength >= 0 && gsmSignalStrength <= 31) {
			return -113 + 2 * gsmSignalStrength;
		} else
			return retVal;
    }

	public static BeaconItf createBeacon(ZennoViaWifiInfo zennoViaWifiInfo) {
		Beacon beacon = Beacon.Create();
		// Every beacon built here is an infrastructure beacon, whatever the input describes.
		beacon.SetType(TBeaconType.WF_BEACON_INFRASTRUCTRE);
		Ssid ssid = Ssid.FromString(zennoViaWifiInfo.getSSID());
		beacon.SetSsid(ssid);
		// A BSSID is attached only when the input carries one, and its length comes from the array
		// itself.
		if (zennoViaWifiInfo.getBSSID() != null)
			beacon.SetBssid(Bssid.fromByteArray(zennoViaWifiInfo.getBSSID(),
					zennoViaWifiInfo.getBSSID().length));
		beacon.SetRssi_dBm(zennoViaWifiInfo.getRssi());

		// Third-party network info is derived from the whole input object, not just the fields
		// copied above.
		beacon.Set3rdPartyInfo(CrossConversion
				.createWeFi3rdPartyNetworkInfo(zennoViaWifiInfo));
		return beacon;
	}

	public static ZennoViaWifiInfo createZennoViaWifiInfo(final BeaconItf beaconItf) {
		
		// Defaults for a plain beacon: only an AccessPointItf carries category, OPN details and
		// affinity.
		NetworkOperatorRelationship operatorRelation = NetworkOperatorRelationship.UNKNOWN;
		NetworkUserRelationship userRelation = NetworkUserRelationship.UNKNOWN;
		ZennoViaApCategories category = ZennoViaApCategories.NONE;
		
		// The constructor gets the UNKNOWN defaults because the real relationships are computed
		// afterwards, so they are set again below. The beacon must have a non-null SSID and BSSID,
		// since both are dereferenced here.
		ZennoViaWifiInfo scannedInfo = new ZennoViaWifiInfo(beaconItf
				.GetSsid().toString(), beaconItf.GetBssid()
				.Value(), (short) beaconItf.GetRssi_dBm(),operatorRelation,userRelation);
		
		// Only access points get their category, operator relationship and user relationship
		// filled in.
		if(beaconItf instanceof AccessPointItf){
			
			AccessPointItf accessPointItf = (AccessPointItf) beaconItf;
			category = CrossConversion
					.fromTCategory(accessPointItf.GetCategory());
		
			WfOpnBaseItf opnItf = accessPointItf.GetOpnDetails();
			// Without OPN details the operator relationship stays UNKNOWN.
			if(opnItf!=null){
				operatorRelation = CrossConversion.fromTOpnOperatorType(opnItf.GetOperatorType());
			}
			
			userRelation = CrossConversion
					.fromTAffinitytoNetworkUserRelationship(accessPointItf.GetAffinity());
		}
				
		// Each value is written after the instanceof branch, so the constructor's UNKNOWN
		// relationships are replaced with any computed values.
		scannedInfo.setCategory(category);
		scannedInfo.setPriorityRank(beaconItf.GetPriorityIndex());
		scannedInfo.setUserRelationship(userRelation);
		// The reselect recommendation count from the beacon is stored as the
		// substantially-better-than value.
		scannedInfo.setSubstantiallyBetterThan(beaconItf
				.GetNumReselectRecommendations());
		scannedInfo.setOperatorRelationship(operatorRelation);
		
		return scannedInfo;
	}

	// Writes the system WiFi sleep policy: never when enabled, never while plugged otherwise
	public static void enableWiFiSleepPolicy(boolean neverSleep) {
		// Uses the application context from the singleton app for the content resolver, so the app
		// instance must exist before this is called.
		Settings.System.putInt(SingleWeFiApp.getInstance().App()
				.getContentResolver(), "wifi_sleep_policy",
				neverSleep ? Settings.System.WIFI_SLEEP_POLICY_NEVER
						: Settings.System.WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED);
	}

	public static TBatteryChargingState fromWeFiBatteryStatus(
			WeFiBatteryStatus wfBs) {
		// Returned for any status the switch does not map, after an error is logged. A null status
		// makes the enum switch throw NullPointerException.
		TBatteryChargingState eBs = TBatteryChargingState.BCH_UNKNOWN;
		switch (wfBs) {
		// FULL counts as charging alongside CHARGING, so both map to BCH_CHARGING.
		case CHARGING:
		case FULL:
			eBs = TBatteryChargingState.BCH_CHARGING;
			break;
		// DISCHARGING and NOT_CHARGING both map to BCH_NOT_CHARGING.
		case DISCHARGING:
		case NOT_CHARGING:
			eBs = TBatteryChargingState.BCH_NOT_CHARGING;
			break;
		default:
			LOG.e("WeFiBatteryStatus ", wfBs,
					" can't be converted to TBatteryChargingState, returning",
					eBs);
			break;
		}
		return eBs;
	}

	public static WeFiWiFiAvailability fromWfWiFiAvailabilityItf(
			WfWiFiAvailabilityItf wiFiAvailabilityItf) {
		WeFiWiFiAvailability wfAvail = new WeFiWiFiAvailability();
		wfAvail.setMostImportant(CrossConversion
				.fromTWiFiAvailability(wiFiAvailabilityItf.MostImportant()));
		// Goes through cloneAccessPointItf, so the recommended access point is null when none is
		// recommended and may be partly filled if conversion fails.
		wfAvail.setRecAccessPnt(cloneAccessPointItf(wiFiAvailabilityItf
				.RecommendedAccessPoint()));
		return wfAvail;
	}

	public static WeFiSettingsData getWefiSettings() {
		// Builds a new snapshot on each call; later setting changes are not reflected in an object
		// already returned.
		IWefiSettingChanger settingChanger = SingleWeFiApp.settingChanger();

		WeFiSettingsData result = new WeFiSettingsData();

		// The two version strings come from the version manager and the core factory, not from the
		// setting changer.
		result.setWefiVersion(WeFiVersionManager.weFiVer());
		result.setCrossVersion(CoreFactory.GetVersionObject().toString());
		result.setClientMode(settingChanger.clientMode());
		result.setServerProvisionClientMode(settingChanger
				.getServerProvisionClientMode());
		result.setRemoveFromBlacklistSeconds(settingChanger
				.getRemoveFromBlacklistSeconds());
		result.setLastClientModeRequestedByApi(settingChanger
				.getLastClientModeRequestedByApi());
		result.setLastBatteryOptRequestedByApi(settingChanger
				.getLastBatteryOptRequestedByApi());
		result.setApproveOpenNetwrorks(settingChanger
				.getWfApproveOpenNetworksEnabled());
		result.setWatchdogEnable(settingChanger.getWatchDogEnabled());
		// The engine log level is read from EnginePrefs, while the cross log level on the next
		// line comes from the setting changer's real-time value.
		result.setLogLevel(EnginePrefs.getInstance().getMinLogLevel());
		result.setCrossLogLevel(settingChanger.getRealTimeCrossLogLevel());
		result.setCpUseExternalStorage(settingChanger
				.getCpUseExternalStorage());
		result.setMaxProfiles(settingChanger.getMaxProfiles());
		result.setUseZipedFileLogger(settingChanger
				.getUseZipedFileLogger());
		result.setTurnWifiOn(settingChanger.getTurnWiFiOnStartup());
		result.setConnectivityServerUrl(settingChanger
				.getConnectivityServerUrl());
		result.setSocialServerUrl(settingChanger
				.getSocialServerUrl());
		result.setCrashServerUrl(settingChanger
				.getCrashServerUrl());
		result.setBraveRoServerUrl(settingChanger
				.getBraveRoServerUrl());
		result.setToastsLevel(settingChanger
				.getToastsLevel());
		result.setDiagnosticModeEnable(settingChanger
				.getDiagnosticMode());
		result.setDiagnosticDurationInMinutes(settingChanger
				.getDiagnosticDurationInMinutes());
		result.setCurInetNotif(settingChanger
				.getCurInetNotif());
		result.setPlaySound(settingChanger.playSound());
		result.setQuitButtonWasPressed(settingChanger
				.isQuitButtonWasPressed());
		result.setWeFiOnStartup(settingChanger.getWeFiOnStartup());
		result.setWfAutomaticWiFiOnEnabled(settingChanger
				.getWfAutomaticWiFiOnEnabled());
		result.setWfSwitchWiFiFavoriteLocation(settingChanger
				.getWfSwitchWiFiFavoriteLocation());
		result.setWfSwitchWiFiPluggedIn(settingChanger
				.getWfSwitchWiFiPluggedIn());
		result.setWfSwitchWiFiSuspendMinutes(settingChanger
				.getWfSwitchWiFiSuspendMinutes());
		result.setWfSwitchWiFiOnSuspendMinutesAuto(settingChanger
				.getWfSwitchWiFiOnSuspendMinutesAuto());
		result.setWfSwitchWiFiOffSuspendMinutesAuto(settingChanger
				.getWfSwitchWiFiOffSuspendMinutesAuto());
		result.setWfWifiNotMovingSeconds(settingChanger
				.getWfWifiNotMovingSeconds());
		result.setWfWifiNotMovingMeters(settingChanger
				.getWfWifiNotMovingMeters());
		result.setWfWifiSecondsAfterExhausted(settingChanger
				.getWfWifiSecondsAfterExhausted());
		result.setWfWifiMinBatteryWhileCharging(settingChanger
				.getWfWifiMinBatteryWhileCharging());
		result.setWfWifiMinBatteryWhileNotCharging(settingChanger
				.getWfWifiMinBatteryWhileNotCharging());
		result.setWfWifiMetersFromAutoOff(settingChanger
				.getWfWifiMetersFromAutoOff());
		result.setWfSPOCSettingEnabled(settingChanger
				.getWfSPOCSettingEnabled());
		result.setWfBehaviorFileMaxItems(settingChanger
				.getWfBehaviorFileMaxItems());
		result.setWfBehaviorFileAlmostFullPercent(settingChanger
				.getWfBehaviorFileAlmostFullPercent());
		result.setWfShowCaptiveNetworkNotif(settingChanger
				.getWfShowCaptiveNetworkNotif());
		result.setWfUxtCreationInterval(settingChanger
				.getWfUxtCreationInterval());
		result.setWfClearNotificationInterval(settingChanger
				.getWfClearNotificationInterval());
		result.setWfShowOpenNetworkNotif(settingChanger
				.getWfShowOpenNetworkNotif());
		result.setWfShowOpnNetworkNotif(settingChanger
				.getWfShowOpnNetworkNotif());
		result.setWfShowConnectedWiFiNotif(settingChanger
				.getWfShowConnectedWiFiNotif());
		result.setShowUGMDialogForUserProfiles(settingChanger
				.getShowUGMDialogForUserProfiles());
		result.setWelcomeMessageSsids(settingChanger
				.getWelcomeMessageSsids());
		result.setWfShowUgmNotif(settingChanger
				.getWfShowUgmNotif());
		result.setTrafficMeasureTimeoutScreenOff(settingChanger
				.getTrafficMeasureTimeoutScreenOff());
		result.setTrafficMeasureTimeoutScreenOn(settingChanger
				.getTrafficMeasureTimeoutScreenOn());
		result.setWfServerTalkAlwaysTalk(settingChanger
				.getWfServerTalkAlwaysTalk());
		result.setWfServerTalkOnLocationChange(settingChanger
				.getWfServerTalkOnLocationChange());
		result.setWfServerTalkOnFirstLocation(settingChanger
				.getWfServerTalkOnFirstLocation());
		result.setWfBehaviorMaxSeesionMinutes(settingChanger
				.getWfBehaviorMaxSeesionMinutes());
		result.setWfServiceDetactionExtraLogs(settingChanger
				.getWfServiceDetactionExtraLogs());
		result.setSendCrossInternalLogs(settingChanger
				.getSendCrossInternalLogs());
		result.setWfWifiWorseLookupAccuracyMeters(settingChanger
				.getWfWifiWorseLookupAccuracyMeters());
		result.setWfWifiWorseMarkAccuracyMeters(settingChanger
				.getWfWifiWorseMarkAccuracyMeters());
		result.setWfWifiMarkingRadiusMeters(settingChanger
				.getWfWifiMarkingRadiusMeters());
		result.setWfWifiLookupRadiusMode(settingChanger
				.getWfWifiLookupRadiusMode());
		result.setWfWifiLookupRadiusMeters(settingChanger
				.getWfWifiLookupRadiusMeters());
		result.setWfWifiSupportPredefined(settingChanger
				.getWfWifiSupportPredefined());
		result.setWfBandwidthRssi(settingChanger
				.getWfBandwidthRssi());
		result.setWfWifiMaxMinutesWiFiOff(settingChanger
				.getWfWifiMaxMinutesWiFiOff());
		result.setWfApSelectCarrierCustomization(settingChanger
				.getWfApSelectCarrierCustomization());
		result.setWfApSelectCarrierProhibitedSsids(settingChanger
				.getWfApSelectCarrierProhibitedSsids());
		result.setshowCredentialsDialog(settingChanger
				.getShowCredentialsDialog());
		result.setEnableQuitMenu(settingChanger
				.getEnableQuitMenu());
		result.setShowWakeupWifiDisabledNotif(settingChanger
				.getShowWakeupWifiDisabledNotif());
		result.setWfCarrierAutomaticWiFiOnEnabled(settingChanger
		.getWfCarrierAutomaticWiFiOnEnabled());
		result.setWfForceTalkMinTimeSecs(settingChanger
		.getWfForceTalkMinTimeSecs());
		result.setMinRssiForConnecting(settingChanger
				.getMinRssiForConnecting());
		result.setMinRssiToRemainConnected(settingChanger
				.getMinRssiToRemainConnected());
		result.setWfCarrierCustomization(settingChanger
				.getWfCarrierCustomization());
		result.setWfCarrierCustomizationPlmn(settingChanger
				.getWfCarrierCustomizationPlmn());
		result.setWfCarrierCustomizationCellIdMin(settingChanger
		.getWfCarrierCustomizationCellIdMin());
		result.setWfCarrierCustomizationCellIdMax(settingChanger
		.getWfCarrierCustomizationCellIdMax());
		result.setWfServerTalkPermittedCells(settingChanger
				.getWfServerTalkPermittedCells());
		result.setWfNotifBehaviorRequestSent(settingChanger
				.getWfNotifBehaviorRequestSent());
		result.setSendBehaviorFtp(settingChanger
				.getSendBehaviorFtp());
		result.setWfUxtExternalStoragePath(settingChanger
				.getWfUxtExternalStoragePath());
		result.setWfNotifUxtFileUploaded(settingChanger
				.getWfNotifUxtFileUploaded());
		result.setDebugInfoStatus(settingChanger
				.getDebugInfoStatus());
		result.setDebugInfoInterval(settingChanger
				.getDebugInfoInterval());
		result.setDebugInfoSaveExtStorage(settingChanger
				.getDebugInfoSaveExtStorage());
		
		
		return result;
	}

	private static ZennoViaVenue locationFromAccessPointItf(
			AccessPointItf apItf) {
		// Always returns a venue object. Address and coordinates are filled independently, so an
		// AP may have either, both or neither, and an exception leaves the remaining fields at
		// their defaults.
		ZennoViaVenue loc = new ZennoViaVenue();
		try {
			WfAddressItf addr = apItf.GetAddress();
			WfLocationItf apLoc = apItf.GetLocation();

			// Only country, state, city and street are copied here; zip code, venue name and
			// location type are left at their defaults.
			if (addr != null) {
				loc.setCountry(addr.GetCountry());
				loc.setState(addr.GetState());
				loc.setCity(addr.GetCity());
				loc.setStreet(addr.GetStreet());
			}

			if (apLoc != null) {
				loc.setLatitude(apLoc.GetLatitude());
				loc.setLongitude(apLoc.GetLongitude());
			}
		} catch (Exception ex) {
			ErrLogWithTrace("Error in converting to WeFiAPLocation", ex);
		}
		return loc;
	}
	
	public static void logMemoryState(){
		// The check runs first so the memory-state string is built only when the UTILS section
		// allows level 3.
		if(Logger.isLevelAllowed(LogSection.UTILS, 3)){
			LOG.d(Global.getMemoryState());
		}
	}

	public static String networkInfoToString(NetworkInfo NI) {
		StringBuilder sb = new StringBuilder();
		// A null NetworkInfo yields a fixed message instead of throwing, so callers can log it
		// without a check.
		if (NI == null)
			return sb.append("NetworkInfo is null").toString();
		// Produces fields separated by commas with no trailing comma, for example "type:
		// WIFI,DetState:CONNECTED,Cnctd=true,...,Rmng=false".
		sb.append("type: ").append(NI.getTypeName()).append(",");
		sb.append("DetState:").append(NI.getDetailedState()).append(",");
		sb.append("Cnctd=").append(NI.isConnected()).append(",");
		sb.append("Cnctng=").append(NI.isConnectedOrConnecting()).append(",");
		sb.append("Stt=").append(NI.getState()).append(",");
		sb.append("ExInf=").append(NI.getExtraInfo()).append(",");
		sb.append("Rsn=").append(NI.getReason()).append(",");
		sb.append("SbTp=").append(NI.getSubtype()).append(",");
		sb.append("SbTpNm=").append(NI.getSubtypeName()).append(",");
		sb.append("Avlbl=").append(NI.isAvailable()).append(",");
		sb.append("FlOvr=").append(NI.isFailover()).append(",");
		sb.append("Rmng=").append(NI.isRoaming());

		return sb.toString();
	}

	public static String toString(AccessPointItf apItf) {
		// Returned for null input. Otherwise the result looks like "ssid: bssid,
		// cnr=5,hasProf=true,Inet=...,cp=false".
		String res = "null";
		if (apItf != null) {
			// The SSID, BSSID and internet status are dereferenced without checks, so a non-null
			// access point must have all three.
			StringBuilder sb = new StringBuilder(apItf.GetSsid().toString());
			sb.append(": ");
			sb.append(apItf.GetBssid().toString());
			sb.append(", cnr=");
			sb.append(String.valueOf(apItf.GetCnr()));
			sb.append(",hasProf=");
			sb.append(String.valueOf(apItf.HasProfile()));
			sb.append(",Inet=");
			sb.append(apItf.InternetStatus().toString());
			sb.append(",cp=");
			sb.append(String.valueOf(apItf.IsCaptive()));
			res = sb.toString();
		}
		return res;
	}

}
