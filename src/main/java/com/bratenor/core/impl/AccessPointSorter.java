/*
 * Decides, for each scanned access point, whether it is invisible, a connection candidate or
 * neither, gives it a preference group, and returns all points sorted by a comparator with
 * connection order numbers. Create builds the object, then Construct reads preferences, the server
 * connection filter, RSSI policy and customization from the config store and registers the sorter
 * as a listener on four config paths. Later value changes come back through
 * WfConfig_OnValueChanged and WfConfig_OnValueCreated, which update the same fields and set
 * mConfigChange. While that flag is set, the next Order call recomputes the group of every point
 * rather than only points without a calculated group, and Order clears the flag when it finishes.
 * RecalculateConnFilter derives the effective filter from the user and server filters and sets the
 * three "allowed" flags that grouping reads.
 */
package com.bratenor.core.impl;

import app.config.ConfigBranch;
import app.config.ConfigChangeListener;
import app.config.ConfigNode;
import app.config.ConfigValue;
import app.config.ConfigValueBase;
import app.config.WfConfig;

import app.util.ChainedBitSet;

import com.bratenor.core.CoreFactory;
import com.bratenor.core.opn.WfOpnRealmItf;
import com.bratenor.core.qual.WfApQuality;
import com.bratenor.core.type.TPreferenceGroup;
import com.bratenor.core.type.WfMotionType;
import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.logger.WfLog;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.types.Bssid;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.dtct.TServiceDetectorResult;
import com.bratenor.types.enc.TWpaAuthType;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TConnFilter;

import filter.ConnFilterNames;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.opn.WfOpnWifiItf;
import com.bratenor.types.sys.TAccessPointSorterCustomization;
import com.bratenor.util.lang.xcpt.WfException;
import com.bratenor.util.types.Ssid;

import conf.TConnFilterUser;

import prefs.ConfigAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;


// Glue code to AccessPoint, used for sorting access points

class AccessPointSorter implements ConfigChangeListener
{
	/**
	 * FilterDecision returns exactly one of these. Only FDC_INVISIBLE leads to PRG_INVISIBLE, and
	 * only FDC_CANDIDATE marks the spot as a connection candidate.
	 */
	public enum TFilterDecision
	{ FDC_INVISIBLE // Tells if AP is not connectable. Such APs should not be displayed
	, FDC_NOT_A_CANDIDATE // Neither invisible no connectable
	, FDC_CANDIDATE // Tells if AP is connectable
	}

	private static final String mModule = "AP Sorter";

	/**
	 * Used when the config has no customization code, and also when the stored code cannot be
	 * converted to the enum.
	 */
	private static final TAccessPointSorterCustomization DEFAULT_CUSTOMIZATION = TAccessPointSorterCustomization.WCC_AIS;
	
	/**
	 * Default for the prohibited_ssids key, handed unchanged to the customization factory.
	 */
	private static final String DEFAULT_SUBSTRINGS_FOR_PROHIBITED_APS = "";

	private ConfigNode mConfig; // reference to the config store
	private AccessPointSorterCustomizationItf mCustomization;
	private AccessPointSorterSupplierItf mSupplier; // our supplier
	private AccessPointSorterObserverItf mObserver; // our observer

	private boolean mConnectToWiFi; // preference - should we connect to Wi-Fi
	private boolean mConnectToCellular; // preference - should we connect to cellular
	private TConnFilterUser mConnFilterUser = TConnFilterUser.CFU_SERVER; // user's connection choice
	private TConnFilter mConnFilterServer = TConnFilter.CFR_WESPOT; // what did the server say about connctivity
	/**
	 * Only RecalculateConnFilter writes this. It is CFR_NONE when the user chose CFU_NONE, and
	 * otherwise a copy of mConnFilterServer.
	 */
	private TConnFilter mConnFilter = TConnFilter.CFR_WESPOT; // actual (resulting) connection filter
	/**
	 * Set by both config handlers and cleared at the end of Order, so a config change forces a
	 * full regrouping exactly once.
	 */
	private boolean mConfigChange; // Shows if configuration was changed recently
	private boolean mConsiderCaptive = true; // Determines if captive APs are to be considered as valid for connection purposes
	private boolean mInVehicle; // Checks if the user is in vehicle
	/**
	 * These initial values match the defaults in LoadWiFiPolicy. Both bounds are inclusive in
	 * RssiOutOfRange: -120 passes, -121 does not.
	 */
	private int mMinWifiRssi = -120; // WiFi RSSI min limit set by server
	private int mMaxWifiRssi = 100; // WiFi RSSI max limit set by server
	private AccessPointComparator mComparator = null;// Sorting algorithm comparator
	private WfMotionActivity mMotionActivity; // The current motion type
	private WfCellMgr mCellMgr;

	/**
	 * RecalculateConnFilter always sets all three together. For example, CFR_OPN leaves only
	 * mOpnAllowed true. They keep their old values when the user filter or the resulting filter is
	 * unsupported.
	 */
	private boolean mWeSpotAllowed;
	private boolean mOpnAllowed;
	private boolean mAllAllowed;

	/**
	 * Adds every point from the supplier's map. A point's group is recomputed only if it has none
	 * yet or the config changed since the last Order; otherwise its cached group is kept.
	 */
	private void BuildList(ArrayList<AccessPoint> aSpotList)
	{
		WfHashMapIterator<Bssid, AccessPoint> scan = CreateIterator();
		while (scan.hasNext())
		{
			Map.Entry<Bssid, AccessPoint> entry = scan.next();
			AccessPoint spot = entry.getValue();
			if (!spot.GroupCalculated() || mConfigChange)
				SetSpotPreferenceGroup(spot);
			aSpotList.add(spot);
		}
	}

	/**
	 * The checks run in order and the first match wins. An encrypted spot with auto-connect OPN
	 * details is approved before encryption is looked at. An encrypted spot with neither a profile
	 * nor OPN approval is PRG_OTHERS even if it is captive. The captive test applies only while
	 * mConsiderCaptive is true.
	 */
	private TPreferenceGroup ComputePreferneceGroup(AccessPoint aSpot)
	{
		if (aSpot.IsForbiddenSsid())
			return TPreferenceGroup.PRG_OTHERS;

		if (ApprovedByOpn(aSpot))
			return TPreferenceGroup.PRG_APPROVED;

		if (aSpot.IsEncrypted())
			return aSpot.HasProfile() ? TPreferenceGroup.PRG_APPROVED : TPreferenceGroup.PRG_OTHERS;

		if (mConsiderCaptive && aSpot.IsCaptive())
			return aSpot.IsOpenCaptive() ? TPreferenceGroup.PRG_APPROVED : TPreferenceGroup.PRG_UNLIKELY;

		if (aSpot.HasProfile())
			return TPreferenceGroup.PRG_APPROVED;

		// Categorized spots are approved this way only under CFR_NONE or CFR_WESPOT, the two
		// filters that set mWeSpotAllowed.
		if (aSpot.HasCategory() && mWeSpotAllowed)
			return TPreferenceGroup.PRG_APPROVED;

		if (mAllAllowed)
			return TPreferenceGroup.PRG_APPROVED;

		return TPreferenceGroup.PRG_OTHERS;
	}

	/**
	 * HandleRuntimeValue matches this prefix with startsWith, so a change to any key below it
	 * reloads the customization.
	 */
	private static String ConfigApSelectionPath()
	{
		return "/wefi/runtime/carrier/ap_selection";
	}
	
	/**
	 * Reads the customization code and the prohibited-SSID substrings, and replaces mCustomization
	 * with a fresh object on every call. A code that cannot be converted is logged and replaced by
	 * DEFAULT_CUSTOMIZATION.
	 */
	private void ConfigLoadCustomization()
	{
		String subPath = ConfigApSelectionPath(); 
		int intCustomizationType = ((WfConfig) mConfig).getInt32(DEFAULT_CUSTOMIZATION.FromEnumToInt(), subPath, "customization");
		String strSubstringsForProhibitedAps = ((WfConfig) mConfig).getString(subPath, "prohibited_ssids", DEFAULT_SUBSTRINGS_FOR_PROHIBITED_APS);
		TAccessPointSorterCustomization customizationType;
		try {
			customizationType = TAccessPointSorterCustomization.FromIntToEnum(intCustomizationType);
		}
		catch (WfException e) {
			WfLog.Err(mModule, "Exception while converting AP sorter customization code: " + e.toString());
			customizationType = DEFAULT_CUSTOMIZATION;
		}

		mCustomization = AccessPointSorterCustomization.CreateItf(customizationType, strSubstringsForProhibitedAps);
	}

	/**
	 * Preferences are read between Open and Close on the preference bit set, and Close runs in
	 * finally. The server filter must be loaded before RecalculateConnFilter, because that method
	 * copies mConnFilterServer. Listeners are registered only after the initial values are loaded.
	 */
	private void Construct() throws WfException
	{
		ChainedBitSet connectionMode = null;
		try
		{
			connectionMode = ConfigAccessor.forStore((WfConfig) mConfig).getPreferences();
			connectionMode.Open();
			mConnectToWiFi = ConfigAccessor.getBool((ConfigBranch) connectionMode.overflow, "connect_wifi", true/* deflt */);
			mConnectToCellular = ConfigAccessor.getBool((ConfigBranch) connectionMode.overflow, "connect_cell", true/* deflt */);
			TConnFilterUser defaultConnFilterUser = TConnFilterUser.CFU_SERVER;
			String connFilter = ((ConfigBranch) connectionMode.overflow).GetString("user_conn_filter");
			// A missing key gives CFU_SERVER. Through ConnFilterUserFromString, any string other
			// than "none" also gives CFU_SERVER.
			mConnFilterUser = connFilter != null ? ConnFilterUserFromString(connFilter) : defaultConnFilterUser;
		}
		finally
		{
			connectionMode.Close();
		}
		RefreshServerConnFilter();
		RecalculateConnFilter();
		LoadWiFiPolicy();
		// Preferences are watched as a whole branch. Runtime values are watched on three separate
		// paths, which HandleRuntimeValue matches exactly or by prefix.
		String preferencePath = "/wefi/preferences";
		((WfConfig) mConfig).addListener(preferencePath, this);
		((WfConfig) mConfig).addListener(ServerConnFilterPath(), this);
		((WfConfig) mConfig).addListener(WiFiPolicyPath(), this);
		((WfConfig) mConfig).addListener(ConfigApSelectionPath(), this);
		ConfigLoadCustomization();
	}

	/**
	 * Construction has two phases. The constructor only stores references, and Construct does the
	 * config work; if Construct throws WfException, no sorter is returned.
	 */
	public static AccessPointSorter Create(ConfigNode aConfig, WfCellMgr aCellMgr, AccessPointSorterSupplierItf aSupplier, AccessPointSorterObserverItf aObserver) throws WfException
	{
		AccessPointSorter result = new AccessPointSorter(aConfig, aCellMgr, aSupplier, aObserver);
		result.Construct();
		return result;
	}

	private AccessPointSorter(ConfigNode aConfig, WfCellMgr aCellMgr, AccessPointSorterSupplierItf aSupplier, AccessPointSorterObserverItf aObserver)
	{
		mConfig = aConfig;
		mCellMgr = aCellMgr;
		mSupplier = aSupplier;
		mObserver = aObserver;
		mComparator = new AccessPointComparatorLargerRssiFirst();
	}

	/**
	 * Wraps the supplier's map as it is at call time, so each Order sees the supplier's current
	 * set of points.
	 */
	private WfHashMapIterator<Bssid, AccessPoint> CreateIterator()
	{
		Map<Bssid, AccessPoint> map = mSupplier.AccessPointSorter_GetAccessPointMap();
		return new WfHashMapIterator<Bssid, AccessPoint>(map);
	}

	/**
	 * The two handlers need different leading prefixes, so at most one of them claims a path. A
	 * true result makes HandleConfigValue notify the observer.
	 */
	private boolean DoHandleConfigValue(String aPath, ConfigValueBase aValue)
	{
		WfLog.Debug(mModule, "Config value changed: " + aPath + " to " + ((ConfigValue)aValue).text);
		if (HandlePreferenceValue(aPath, aValue))
			return true;
		if (HandleRuntimeValue(aPath, aValue))
			return true;
		return false;
	}

	/**
	 * Customization is checked before invisibility. A prohibited but aged spot is therefore
	 * FDC_NOT_A_CANDIDATE rather than invisible, and it still receives a preference group.
	 */
	private TFilterDecision FilterDecision(AccessPoint aSpot)
	{
		if (IsProhibitedByCustomization(aSpot))
			return TFilterDecision.FDC_NOT_A_CANDIDATE;
		if (IsInvisible(aSpot))
			return TFilterDecision.FDC_INVISIBLE;
		if (IsCandidate(aSpot))
			return TFilterDecision.FDC_CANDIDATE;
		return TFilterDecision.FDC_NOT_A_CANDIDATE; // not even a candidate
	}

	private WfMotionActivity GetMotionActivity()
	{
		return mMotionActivity;
	}

	private static String GroupLog(AccessPoint aSpot)
	{
		String bssidStr = aSpot.GetBssid().toString();
		String groupStr = WfTypeStr.TPreferenceGroup_(aSpot.GetPreferenceGroup());
		return HashCombiner.joinFour("Group for \"", bssidStr, "\": ", groupStr);
	}

	/**
	 * The observer is notified only when a handler claimed the path, and the call is skipped when
	 * no observer was supplied.
	 */
	private void HandleConfigValue(String aPath, ConfigValueBase aValue)
	{
		if (DoHandleConfigValue(aPath, aValue))
			if (mObserver != null)
				mObserver.AccessPointSorter_OnParamsChanged();
	}

	/**
	 * The prefix "/wefi/preferences" has 17 characters, so offsetPreference is 18. The path must
	 * be longer than 18 characters and have '/' at index 17. For example,
	 * "/wefi/preferences/connect_wifi" yields suffix2 "connect_wifi".
	 */
	private boolean HandlePreferenceValue(String aPath, ConfigValueBase aValue)
	{ // reaction to user's change of preference
		int lenPath = aPath.length();
		int logOffset = aPath.indexOf("/wefi/preferences");
		if (logOffset != 0)
			return false;
		final String ENDSLASH = "/";
		final int LEN_ENDSLASH = ENDSLASH.length();
		String suffix = "/wefi/preferences";
		int lenPreferencesPath = suffix.length();
		int offsetPreference = lenPreferencesPath + LEN_ENDSLASH;
		if (lenPath <= offsetPreference)
			return false; // too short for us to reason
		String slash = aPath.substring(offsetPreference - 1, offsetPreference);
		if (!slash.equals(ENDSLASH))
			return false; // no separator after the prefix
		String suffix2 = aPath.substring(offsetPreference, lenPath);
		// A WfException from a conversion is only logged. The field keeps its old value, but the
		// change is still flagged and claimed.
		try
		{
			if (suffix2.equals("connect_wifi"))
				mConnectToWiFi = ValueToBool(aValue);
			else if (suffix2.equals("connect_cell"))
				mConnectToCellular = ValueToBool(aValue);
			else if (suffix2.equals("user_conn_filter"))
			{
				String connFilterStr = ((ConfigValue)aValue).getString();
				mConnFilterUser = ConnFilterUserFromString(connFilterStr);
				// A change to the user filter recomputes the effective filter and the allowed
				// flags immediately.
				RecalculateConnFilter();
			}
			else
				return true; // not a preference that affects sorting
		}
		catch (WfException e)
		{
			WfLog.Err(mModule, HashCombiner.joinThree("Bad new value for ", aPath, ": ").append(e.toString()));
		}
		mConfigChange = true;
		return true;
	}

	/**
	 * The prefix "/wefi/runtime" has 13 characters, so the path must be longer than 14 characters
	 * with '/' at index 13. The conn-filter and RSSI keys then need an exact full-path match,
	 * while the ap_selection branch is matched by prefix.
	 */
	private boolean HandleRuntimeValue(String aPath, ConfigValueBase aValue)
	{
		int lenPath = aPath.length();
		int logOffset = aPath.indexOf("/wefi/runtime");
		if (logOffset != 0)
			return false;
		final String ENDSLASH = "/";
		final int LEN_ENDSLASH = ENDSLASH.length();
		String suffix = "/wefi/runtime";
		int lenSuffix = suffix.length();
		int offsetSuffix = lenSuffix + LEN_ENDSLASH;
		if (lenPath <= offsetSuffix)
			return false; // too short for us to reason
		String slash = aPath.substring(offsetSuffix - 1, offsetSuffix);
		if (!slash.equals(ENDSLASH))
			return false; // no separator after the prefix
		try
		{
			if (aPath.equals(ServerConnFilterPath()))
			{
				String str = ((ConfigValue) aValue).getString();
				mConnFilterServer = ConnFilterNames.fromName(str);
				RecalculateConnFilter();
			}
			else if (aPath.equals(MinWiFiPath()))
				mMinWifiRssi = ValueToInt32(aValue);
			else if (aPath.equals(MaxWiFiPath()))
				mMaxWifiRssi = ValueToInt32(aValue);
			else if (aPath.startsWith(ConfigApSelectionPath()))
			{
				ConfigLoadCustomization();
			}
			else
				return true; // not a runtime value that affects sorting
		}
		catch (Exception e)
		{
			// Any exception from any branch ends up here, and the change is still flagged and
			// claimed afterwards.
			WfLog.Warn(mModule, "Failed to get carrier conn filter value: " + e.toString());
		}
		mConfigChange = true;
		return true;
	}

	/**
	 * The in-vehicle state is sticky. Once MT_IN_VEHICLE is seen, MT_STILL and MT_TILTING keep it
	 * true, and any other type clears it. A null activity returns false without touching
	 * mInVehicle.
	 */
	private boolean InVehicle()
	{
		WfMotionActivity aMotionActivity = GetMotionActivity();
		if (aMotionActivity == null)
			return false;
		if (aMotionActivity.GetType() == WfMotionType.MT_IN_VEHICLE)
		{
			WfLog.Debug(mModule, "InVehicle = " + "true");
			return mInVehicle = true;
		}
		if (aMotionActivity.GetType() == WfMotionType.MT_STILL || aMotionActivity.GetType() == WfMotionType.MT_TILTING)
		{
			if (mInVehicle)
			{
				WfLog.Debug(mModule, "InVehicle = " + "true");
				return mInVehicle = true;
			}
			else
			{
				WfLog.Debug(mModule, "InVehicle = " + "true");
				mInVehicle = false;
				return false;
			}
		}
		WfLog.Debug(mModule, "InVehicle = " + "true");
		mInVehicle = false;
		return false;
	}

	private static String InvisibleLog(AccessPoint aSpot, String aReason)
	{
		Bssid bssid = aSpot.GetBssid();
		Ssid ssid = aSpot.GetSsid();
		return HashCombiner.joinThree("Spot is invisible: ", aReason, ", ").append(bssid.toString()).append(", ").append(ssid.toString()).toString();
	}

	/**
	 * The first failing check decides the result. Every rejecting check except RssiOutOfRange logs
	 * its own reason, so a rejected spot logs at most one reason.
	 */
	private boolean IsCandidate(AccessPoint aSpot)
	{
		if (RssiTooLow(aSpot))
			return false;
		if (IsEncryptedWithoutProfile(aSpot))
			return false;
		if (IsOpnWhichShouldNotBeAutomaticallyConnected(aSpot))
			return false;
		if (IsCaptiveWhichIsNotAllowed(aSpot))
			return false;
		if (SortedOutByConnectionFilter(aSpot))
			return false;
		// A spot that lost its alternative connection status stays a candidate only if it has been
		// vindicated.
		if (aSpot.LostAlternativeConnectionStatus() && !aSpot.IsVindicated())
		{
			WfLog.Noise(mModule, NotCandidateLog(aSpot, "Lost alternative status"));
			return false;
		}
		if (aSpot.IsInBlackList())
		{
			WfLog.Noise(mModule, NotCandidateLog(aSpot, "Black list"));
			return false;
		}
		if (RssiOutOfRange(aSpot))
			return false;
		if (aSpot.IsForbiddenSsid())
		{
			WfLog.Noise(mModule, NotCandidateLog(aSpot, "Forbidden SSID"));
			return false;
		}
		return true;
	}

	/**
	 * Each early return is an exemption. When mConsiderCaptive is false, captive state is never
	 * held against a spot.
	 */
	private boolean IsCaptiveWhichIsNotAllowed(AccessPoint aSpot)
	{
		if (!mConsiderCaptive)
			return false;
		if (!aSpot.IsCaptive())
			return false; // not captive
		if (aSpot.IsOpenCaptive())
			return false; // open captive - is OK
		if (aSpot.InetFailureMaybeDueToRssi())
			return false; // insufficient signal - can't judge
		if (aSpot.GetOpnDetails() != null)
			return false; // don't judge captive on OPN access point
		WfLog.Noise(mModule, NotCandidateLog(aSpot, "it is captive portal"));
		return true;
	}

	/**
	 * WPA2-Enterprise spots with OPN details pass this check even without a profile;
	 * IsWpa2EnterpriseWhichShouldNotBeConnected judges them later. For example, a WPA2-Enterprise
	 * spot with no profile and no OPN details is rejected here.
	 */
	private static boolean IsEncryptedWithoutProfile(AccessPoint aSpot)
	{
		if (aSpot.IsEncrypted() && !aSpot.HasProfile())
		{
			if (aSpot.GetEncMode() != TEncMode.ENC_WPA2_ENTERPRISE || aSpot.GetOpnDetails() == null)
			{
				WfLog.Noise(mModule, NotCandidateLog(aSpot, "Encrypted without profile"));
				return true;
			}
		}
		return false;
	}

	private boolean IsInvisible(AccessPoint aSpot)
	{
		if (aSpot.IsAged())
		{
			WfLog.Noise(mModule, InvisibleLog(aSpot, "aged"));
			return true;
		}
		if (aSpot.GetType() == TBeaconType.WF_BEACON_AD_HOC)
		{
			WfLog.Noise(mModule, InvisibleLog(aSpot, "adhoc"));
			return true;
		}
		return false;
	}

	/**
	 * Compares the absolute values of the current and stored RSSI, then stores the current value
	 * as the new baseline. So -50 followed by -70 gives 20 > 15 and counts as motion, while -60
	 * followed by -75 gives 15 and does not. A second call on the same reading compares against
	 * itself.
	 */
	private boolean IsMotion(AccessPoint spot)
	{
		int currentRssi = spot.GetRssi_dBm();
		int lastRssi = spot.GetLastRssi_dBm();
		spot.SetLastRssi(currentRssi);
		final int RSSI_SAFE_GAP = 15;
		WfLog.Debug(mModule, new StringBuilder(250).append("Rssi= ").append(currentRssi).append(" Last Rssi= ").append(lastRssi).append(" ").append("is in motion= ").append(Math.abs(Math.abs(currentRssi) - Math.abs(lastRssi)) > RSSI_SAFE_GAP).toString());
		return Math.abs(Math.abs(currentRssi) - Math.abs(lastRssi)) > RSSI_SAFE_GAP;
	}

	/**
	 * Reached from IsOpnWhichShouldNotBeAutomaticallyConnected only for ENC_NONE. Any of the four
	 * WISPr results rejects the spot, with the logged reason chosen by IsWisprAutoLogin. Captive
	 * detector results reject it too.
	 */
	private boolean IsOpenOpnWhichShouldNotBeAutomaticallyConnected(AccessPoint aSpot)
	{
		WfOpnWifiItf opnDetails = aSpot.GetOpnDetails();
		if (opnDetails == null)
			return false;
		TServiceDetectorResult detectorResult = aSpot.GetLastServiceDetectorResult();
		if (ResultIsWispr(detectorResult))
			if (!opnDetails.IsWisprAutoLogin())
			{
				WfLog.Noise(mModule, NotCandidateLog(aSpot, "Found WISPr, but auto login not allowed by OPN"));
				return true;
			}
			else
			{
				WfLog.Noise(mModule, NotCandidateLog(aSpot, "Failed to login to WIPSr"));
				return true;
			}
		if (detectorResult == TServiceDetectorResult.WF_SERVICE_CAPTIVE || detectorResult == TServiceDetectorResult.WF_SERVICE_CAPTIVE_BYPASS_FAILED)
		{
			WfLog.Noise(mModule, NotCandidateLog(aSpot, "Expected OPN, but in reality found (non-open) captive"));
			return true;
		}
		return false;
	}

	/**
	 * Spots without OPN details always pass. An open OPN spot with uninterrupted verified Internet
	 * passes before auto-connect is checked. Without auto-connect, only a WPA2-Enterprise spot
	 * with a profile goes on to the encryption-specific checks.
	 */
	private boolean IsOpnWhichShouldNotBeAutomaticallyConnected(AccessPoint aSpot)
	{
		WfOpnWifiItf opnDetails = aSpot.GetOpnDetails();
		if (opnDetails == null)
			return false;
		TEncMode encMode = aSpot.GetEncMode();
		if (encMode == TEncMode.ENC_NONE && aSpot.IsInternetVerifiedUninterrupted())
			return false;
		if (!opnDetails.IsAutoConnect())
			if (encMode != TEncMode.ENC_WPA2_ENTERPRISE || aSpot.HasProfile() == false)
			{
				WfLog.Noise(mModule, NotCandidateLog(aSpot, "OPN with auto connect false"));
				return true;
			}
		switch (encMode)
		{
		case ENC_NONE:
		{
			if (IsOpenOpnWhichShouldNotBeAutomaticallyConnected(aSpot))
				return true;
			break;
		}
		case ENC_WPA2_ENTERPRISE:
		{
			if (IsWpa2EnterpriseWhichShouldNotBeConnected(aSpot))
				return true;
			break;
		}
		default:
			break;
		}
		return false;
	}

	/**
	 * Looks up the spot's realm through the global realm manager. An OPN that requires accepting
	 * terms, or whose realm is unknown, counts as having no credentials.
	 */
	private boolean IsOpnWithCreds(AccessPoint aSpot)
	{
		WfOpnWifiItf opnDetails = aSpot.GetOpnDetails();
		if (opnDetails == null)
			return false;
		if (opnDetails.IsAcceptTermsRequired())
			return false;
		String realmId = opnDetails.GetRealmId();
		WfOpnRealmItf realm = CoreFactory.GetOpnRealmMgr().GetRealm(realmId);
		if (realm == null)
		{
			WfLog.Warn(mModule, "Access Point with OPN does not have a matching realm. realmId=" + realmId);
			return false;
		}
		return realm.HasCredentials();
	}

	/**
	 * WAT_EAP_SIM is accepted with no credentials at all. Every other auth type except
	 * WAT_DONT_CONNECT needs either a profile or realm credentials.
	 */
	private boolean IsWpa2EnterpriseWhichShouldNotBeConnected(AccessPoint aSpot)
	{
		WfOpnWifiItf opnDetails = aSpot.GetOpnDetails();
		if (opnDetails == null)
			return false;
		TWpaAuthType authType = opnDetails.GetWpaAuthType();
		switch (authType)
		{
		case WAT_DONT_CONNECT:
			WfLog.Noise(mModule, NotCandidateLog(aSpot, "OPN of type WPA2-Enterprise, but WPA2 auth type not specified"));
			return true;
		case WAT_EAP_SIM:
			return false;
		default:
			if (aSpot.HasProfile() == false && IsOpnWithCreds(aSpot) == false)
			{
				WfLog.Noise(mModule, NotCandidateLog(aSpot, "OPN of type WPA2-Enterprise that requires credentials, but no credentials supplied"));
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * The defaults here match the field initializers, so a missing key behaves the same as before
	 * startup.
	 */
	private void LoadWiFiPolicy()
	{
		String path = WiFiPolicyPath();
		mMinWifiRssi = ((WfConfig) mConfig).getInt32(-120, path, "rssi_min");
		mMaxWifiRssi = ((WfConfig) mConfig).getInt32(100, path, "rssi_max");
	}

	/**
	 * Reuses the caller's builder and clears it first, so earlier content is lost. The caller
	 * clears it again afterwards.
	 */
	private void LogCell(StringBuilder buf)
	{
		buf.setLength(0);
		WfCellItf cd = mCellMgr.GetCellData();
		if (cd != null)
		{
			if (cd.IsDataAvailable())
			{
				buf.append("Cell: connected=");
				buf.append(mCellMgr.IsCellConnected());
				buf.append(",score=");
				buf.append(mCellMgr.GetCellQuality());
				WfLog.Debug(mModule, buf);
			}
			else
			{
				WfLog.Debug(mModule, "Cell data is not available");
			}
		}
		else
		{
			WfLog.Debug(mModule, "Cell is unavailable");
		}
	}

	/**
	 * Skipped entirely when WfLog.mLevel is below 4. Each spot is logged as a first line from
	 * offset 0, then as continuation lines while AppendLogLine returns a non-negative offset.
	 * Empty continuation lines are not logged.
	 */
	private void LogList(ArrayList<AccessPoint> aSpotList)
	{
		if (WfLog.mLevel < 4)
			return; // nothing to do - very early return
		StringBuilder sb = new StringBuilder(256);
		sb.append("");
		sb.append("(== Spot list start ==) ConnFilter: ");
		sb.append(ConnFilterNames.toName(mConnFilter));
		WfLog.Debug(mModule, sb);
		LogCell(sb);
		sb.setLength(0);
		AccessPoint.AppendLogHeader(sb);
		String logHeader = sb.toString();
		WfLog.Debug(mModule, logHeader);
		for (int serial = 0, count = aSpotList.size(); serial < count; serial++)
		{
			AccessPoint spot = aSpotList.get(serial);
			sb.setLength(0);
			int offset = 0;
			offset = spot.AppendLogLine(serial, offset, sb);
			String str1stLine = sb.toString();
			WfLog.Debug(mModule, str1stLine);
			sb.setLength(0);
			while (offset >= 0)
			{
				offset = spot.AppendLogLine(serial, offset, sb);
				if (sb.length() > 0)
					WfLog.Debug(mModule, sb.toString());
				sb.setLength(0);
			}
		}
		WfLog.Debug(mModule, "(== Spot list end ==)");
	}

	/**
	 * Builds "/wefi/runtime/policy/wifi/rssi_max", the same key LoadWiFiPolicy reads, so
	 * HandleRuntimeValue can compare full paths exactly.
	 */
	private static String MaxWiFiPath()
	{
		final String SUFFIX = "/rssi_max";
		StringBuilder path = new StringBuilder(200);
		String wifiPolicyPath = WiFiPolicyPath();
		path.append(wifiPolicyPath);
		path.append(SUFFIX);
		return path.toString();
	}

	private static String MinWiFiPath()
	{
		final String SUFFIX = "/rssi_min";
		StringBuilder path = new StringBuilder(200);
		String wifiPolicyPath = WiFiPolicyPath();
		path.append(wifiPolicyPath);
		path.append(SUFFIX);
		return path.toString();
	}

	private static String NotCandidateLog(AccessPoint aSpot, String aReason)
	{
		Bssid bssid = aSpot.GetBssid();
		Ssid ssid = aSpot.GetSsid();
		return HashCombiner.joinThree("Spot is not a candidate: ", aReason, ", ").append(bssid.toString()).append(", ").append(ssid.toString()).toString();
	}

	/**
	 * The connection order is the 1-based position in the sorted list. Non-visible spots are
	 * skipped but still occupy a position, so visible spots in [visible, hidden, visible] get
	 * orders 1 and 3.
	 */
	private void PerformPostSort(ArrayList<AccessPoint> aSpotList)
	{
		for (int ii = 0, size = aSpotList.size(); ii < size; ++ii)
		{
			AccessPoint ap = aSpotList.get(ii);
			if (ap.IsVisible())
				ap.SetConnectionOrder(ii + 1);
		}
	}

	/**
	 * If the user filter is unsupported, the method returns with mConnFilter and the flags
	 * untouched. If the resulting filter is unsupported, mConnFilter is updated but the flags keep
	 * their old values.
	 */
	private void RecalculateConnFilter()
	{
		if (mConnFilterUser == TConnFilterUser.CFU_NONE)
			mConnFilter = TConnFilter.CFR_NONE;
		else if (mConnFilterUser == TConnFilterUser.CFU_SERVER)
			mConnFilter = mConnFilterServer;
		else
		{
			WfLog.Warn(mModule, "Unsupported user connection filter: " + mConnFilterUser);
			return;
		}
		switch (mConnFilter)
		{
		case CFR_NONE:
			mAllAllowed = true;
			mWeSpotAllowed = true;
			mOpnAllowed = true;
			break;
		case CFR_WESPOT:
			mAllAllowed = false;
			mWeSpotAllowed = true;
			mOpnAllowed = true;
			break;
		case CFR_OPN:
			mAllAllowed = false;
			mWeSpotAllowed = false;
			mOpnAllowed = true;
			break;
		case CFR_FAVORITE:
			mAllAllowed = false;
			mWeSpotAllowed = false;
			mOpnAllowed = false;
			break;
		default:
			WfLog.Warn(mModule, "Unsupported connection filter: " + mConnFilter);
		}
	}

	/**
	 * Reads the same "server" key whose full path ServerConnFilterPath listens on, so the startup
	 * value and later updates come from one key.
	 */
	private void RefreshServerConnFilter()
	{
		String filterPath = RuntimeConnFilterKey();
		String defaultConnFilter = "";
		String connFilter = ((WfConfig) mConfig).getString(filterPath, "server", defaultConnFilter);
		mConnFilterServer = ConnFilterNames.fromName(connFilter);

	}

	/**
	 * Only these four WISPr outcomes count. Other results, including captive ones, are handled
	 * separately by the caller.
	 */
	private static boolean ResultIsWispr(TServiceDetectorResult aResult)
	{
		boolean isWispr;
		switch (aResult)
		{
		case WF_SERVICE_WISPR_NEEDS_USER_APPROVAL_FOR_LOGIN:
		case WF_SERVICE_WISPR_LOGIN_REJECTED:
		case WF_SERVICE_WISPR_NEED_CREDENTIALS:
		case WF_SERVICE_WISPR_SERVER_ERROR:
			isWispr = true;
			break;
		default:
			isWispr = false;
		}
		return isWispr;
	}

	/**
	 * Approval needs OPN details, a filter that allows OPN (every supported filter except
	 * CFR_FAVORITE), and auto-connect enabled in the OPN details.
	 */
	private boolean ApprovedByOpn(AccessPoint spot)
	{
		WfOpnWifiItf opnDetails = spot.GetOpnDetails();
		if (opnDetails == null)
			return false;
		if (!mOpnAllowed)
			return false;
		if (!opnDetails.IsAutoConnect())
			return false;
		return true;
	}

	private boolean RssiOutOfRange(AccessPoint aSpot)
	{
		int rssi = aSpot.GetRssi_dBm();
		return rssi < mMinWifiRssi || rssi > mMaxWifiRssi;
	}

	/** The user's connection filter as CrossConfig writes it: "none", or "server" (the default). */
	private static TConnFilterUser ConnFilterUserFromString(String filter)
	{
		return "none".equals(filter) ? TConnFilterUser.CFU_NONE : TConnFilterUser.CFU_SERVER;
	}

	private static String RuntimeConnFilterKey()
	{
		return "/wefi/runtime/conn_filter";
	}

	private static String ServerConnFilterPath()
	{
		return RuntimeConnFilterKey() + "/server";
	}

	/**
	 * Collections.sort is stable, so spots the comparator ranks as equal keep their map iteration
	 * order before PerformPostSort numbers them.
	 */
	private void SortForAutomaticAlgorithm(ArrayList<AccessPoint> aSpotList)
	{
		WfLog.Debug(mModule, "Sorting spots");
		Collections.sort(aSpotList, mComparator);
		PerformPostSort(aSpotList);
	}

	/**
	 * CFR_NONE keeps everything, and CFR_FAVORITE keeps only favorites. CFR_OPN keeps OPN spots or
	 * favorites. Any other filter, such as CFR_WESPOT, keeps OPN, public or favorite spots.
	 */
	private boolean SortedOutByConnectionFilter(AccessPoint aSpot)
	{
		if (mConnFilter == TConnFilter.CFR_NONE)
			return false;
		if (mConnFilter == TConnFilter.CFR_FAVORITE)
			if (!aSpot.IsFavorite())
			{
				WfLog.Noise(mModule, NotCandidateLog(aSpot, "Not favorite"));
				return true;
			}
			else
				return false;
		boolean isOpn = aSpot.GetOpnDetails() != null;
		if (mConnFilter == TConnFilter.CFR_OPN)
		{
			if (!isOpn && !aSpot.IsFavorite())
			{
				WfLog.Noise(mModule, NotCandidateLog(aSpot, "Not favorite and not OPN"));
				return true;
			}
		}
		else if (!isOpn && !aSpot.IsPublic() && !aSpot.IsFavorite())
		{
			WfLog.Noise(mModule, NotCandidateLog(aSpot, "Not favorite, not OPN and not public"));
			return true;
		}
		return false;
	}

	/**
	 * Any non-zero integer is true, and conversion failures propagate as WfException to the
	 * caller's catch.
	 */
	private boolean ValueToBool(ConfigValueBase aValue) throws WfException
	{
		ConfigValue cv = (ConfigValue) aValue;
		int num = cv.getInteger();
		return num != 0;
	}

	private int ValueToInt32(ConfigValueBase aValue) throws WfException
	{
		ConfigValue cv = (ConfigValue) aValue;
		return cv.getInteger();
	}

	private static String WiFiPolicyPath()
	{
		return "/wefi/runtime/policy/wifi";
	}

	public TConnFilter GetConnFilter()
	{
		return mConnFilter;
	}

	public boolean GetConnectToCellular()
	{
		return mConnectToCellular;
	}

	public boolean GetConnectToWiFi()
	{
		return mConnectToWiFi;
	}

	public boolean IsConsiderCaptive()
	{
		return mConsiderCaptive;
	}

	/**
	 * Returns false while no customization object is loaded.
	 */
	public boolean IsProhibitedByCustomization(AccessPoint aSpot)
	{
		if (mCustomization == null)
			return false;
		return mCustomization.IsAccessPointProhibited(aSpot);
	}

	/**
	 * Returns a new list on each call, but the AccessPoint objects in it are the same ones held in
	 * the supplier's map, and grouping changes them in place.
	 */
	public ArrayList<AccessPoint> Order()
	{
		ArrayList<AccessPoint> spotList = new ArrayList<AccessPoint>();
		BuildList(spotList);
		SortForAutomaticAlgorithm(spotList);
		LogList(spotList);
		mConfigChange = false;
		return spotList;
	}

	/**
	 * Gives descending RSSI order. With lhs -50 and rhs -70 the result is -20, so lhs sorts first.
	 */
	public int RssiOrdering(AccessPoint lhs, AccessPoint rhs)
	{
		int lrssi = lhs.GetRssi_dBm();
		int rrssi = rhs.GetRssi_dBm();
		return rrssi - lrssi;
	}

	/**
	 * A connected spot is dropped only when it is below its remain-connected minimum and the
	 * disconnect repeat count has reached mCountBadRssiScans. A spot not yet connected must be at
	 * or above its connecting minimum and have been seen there at least mCountMinRssiScans times.
	 */
	public boolean RssiTooLow(AccessPoint aSpot)
	{
		int rssi = aSpot.GetRssi_dBm();
		if (aSpot.IsConnected())
		{ // established connection lower limit
			if (rssi < aSpot.GetMinRssiToRemainConnected())
			{
				int countAtOrAboveMinRssiForDisconnecting = aSpot.GetRepeatsForDisconnecting();
				if (countAtOrAboveMinRssiForDisconnecting >= WfApQuality.mCountBadRssiScans)
				{
					WfLog.Debug(mModule, NotCandidateLog(aSpot, "Connected RSSI is too low"));
					return true;
				}
			}
		}
		else
		{ // not yet connected lower limit
			if (rssi < aSpot.GetMinRssiForConnecting())
			{
				WfLog.Noise(mModule, NotCandidateLog(aSpot, "RSSI is too low"));
				return true;
			}
			if (aSpot.GetRepeatsForConnecting() < WfApQuality.mCountMinRssiScans)
			{
				WfLog.Noise(mModule, NotCandidateLog(aSpot, "RSSI threshold for connecting not repeated enough times"));
				return true;
			}
		}
		return false;
	}

	public void SetConsiderCaptive(boolean aConsiderCaptive)
	{
		mConsiderCaptive = aConsiderCaptive;
	}

	public void SetMotionActivity(WfMotionActivity aMotionActivity)
	{
		mMotionActivity = aMotionActivity;
	}

	/**
	 * The candidate flag is written before the group. Every spot that is not invisible gets a
	 * computed group, including spots that are not candidates.
	 */
	public void SetSpotPreferenceGroup(AccessPoint aSpot)
	{
		TPreferenceGroup newGroup = TPreferenceGroup.PRG_INVISIBLE;
		TFilterDecision filtering = FilterDecision(aSpot);
		aSpot.SetIsConnectionCandidate(filtering == TFilterDecision.FDC_CANDIDATE);
		if (filtering != TFilterDecision.FDC_INVISIBLE)
			newGroup = ComputePreferneceGroup(aSpot);
		aSpot.SetPreferenceGroup(newGroup);
		WfLog.Noise(mModule, GroupLog(aSpot));
	}

	/**
	 * Changes the user filter without going through the config store and without setting
	 * mConfigChange. Groups already calculated are therefore recomputed only after a later config
	 * change. Returns its argument unchanged.
	 */
	public TConnFilterUser SetUserConnFilter_ToBeUsedOnlyByPrioritizeNetworks(TConnFilterUser newUserConnFilter)
	{
		mConnFilterUser = newUserConnFilter;
		RecalculateConnFilter();
		return newUserConnFilter;
	}

	@Override
	public void WfConfig_OnValueChanged(String aPath, ConfigValueBase aOldValue, ConfigValueBase aNewValue)
	{
		HandleConfigValue(aPath, aNewValue);
	}

	/**
	 * Creation and change both go through the same handler, so a newly created key is treated like
	 * an update.
	 */
	@Override
	public void WfConfig_OnValueCreated(String aPath, ConfigValueBase aValue)
	{
		HandleConfigValue(aPath, aValue);
	}


	/**
	 * Removal is ignored, and the fields keep the last values they received.
	 */
	@Override
	public void WfConfig_OnValueRemoved(String aPath, ConfigValueBase aValue)
	{
	}
}
