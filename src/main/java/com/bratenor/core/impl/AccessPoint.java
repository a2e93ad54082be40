/*
 * Tracks one Wi-Fi access point by BSSID, combining per-BSSID state (RSSI history, connection
 * failures, vindication, age, cache origin, CNR flags) with SSID-level state reached through
 * mShared, which several access points can hold. Server replies (ApRes, LocationRes,
 * PublicInfoRes) and local internet-test results come in through the Handle* and Set* methods,
 * which update flags and usually return whether anything changed. Setters that alter selection
 * inputs clear FLAG_GROUP_CALCULATED; within this class only SetPreferenceGroup sets it again.
 * Local-cache changes collect as bits in the shared mLocalCacheUpdateFlags until
 * OnLocalCacheUpdated clears them. Static fixed-width formatting renders each access point as one
 * table row under a shared header.
 */
package com.bratenor.core.impl;

import cache.type.TLocalCacheBitShift;
import cache.type.TLocalCacheEffect;

import com.bratenor.core.CoreFactory;
import com.bratenor.core.MutableAccessPointItf;
import com.bratenor.core.loc.WfLocation;
import com.bratenor.core.opn.WfOpnRealmItf;
import com.bratenor.core.qual.WfApQuality;
import com.bratenor.core.type.TPreferenceGroup;
import com.bratenor.core.type.WfCoreType;
import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.logger.WfLog;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.Beacon;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.TAffinity;
import com.bratenor.types.Wf3rdPartyInfo;
import com.bratenor.types.Wf3rdPartyInfoItf;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.cache.TCacheType;
import com.bratenor.types.conf.TSpotHandling;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.core.AccessPointWisprItf;
import com.bratenor.types.core.TGuiGroup;
import com.bratenor.types.core.TInternetStatus;
import com.bratenor.types.core.TUgmStatus;
import com.bratenor.types.core.TUserPreference;
import com.bratenor.types.core.TWeFiOpnBypassStatus;
import com.bratenor.types.core.WfPublicDataItf;
import com.bratenor.types.dtct.TServiceDetectorResult;
import com.bratenor.types.enc.TWpaAuthType;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TCaptiveLoginType;
import com.bratenor.types.hes.TCaptiveProtocolType;
import com.bratenor.types.hes.TCategory;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TMapType;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.types.hes.TSpocButton;
import com.bratenor.types.loc.WfAddressItf;
import com.bratenor.types.loc.WfLocationItf;
import com.bratenor.types.opn.WfOpnWifiItf;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;
import com.bratenor.util.types.Ssid;

import dtct.wispr.TWisprProxyValues;

import java.util.ArrayList;
import java.util.Map;

import wefi.cl.ApCaptiveRes;
import wefi.cl.ApRes;
import wefi.cl.CaptiveReq;
import wefi.cl.LocationRes;
import wefi.cl.PublicInfoRes;
import wefi.cl.ScanResInfo;
import wefi.cl.WispInfoReq;

/**
 * An AccessPoint in the core. The SSID related data of this access point is kept in mShared.
 */
public class AccessPoint implements MutableAccessPointItf, AccessPointInternalItf
{
	/**
	 * Prefixes every log line written by this class; mModule holds the same string.
	 */
	private static final String TAG = "AccessPoint";
	private static final String mModule = TAG;

	private Bssid				mBssid;
	/**
	 * Stays null until SetSharedData, yet nearly every method dereferences it, so an access point
	 * needs its shared data before use. Access points can hold the same instance, and shared-flag
	 * changes made through one are then seen by all of them.
	 */
	private AccessPointShared	mShared;
	/**
	 * The private constructor leaves this null and Construct() creates it, which is why
	 * WiFiUndegradedScore and GetCellQuality guard against null.
	 */
	private WfApQuality			mQuality;
	/**
	 * SetRssi_dBm accepts only values strictly between -200 and 0; anything else leaves this
	 * unchanged.
	 */
	private int					mRssi_dBm;
	/**
	 * Written only by SetLastRssi, independently of the change tracking in SetRssi_dBm.
	 */
	private int					mLastRssi;
	/**
	 * Consecutive scans at or above the connecting threshold while not connected, counted in
	 * SetRssiThresholdRepeats; OnAccessPointAppearace presets it to
	 * WfApQuality.mCountMinRssiScans, the same maximum shown by RssiThresholdLog.
	 */
	private int					mRepeatsForConnecting;
	/**
	 * Consecutive scans below the remain-connected threshold while connected; it drops to zero
	 * whenever a reading recovers or the access point is not connected.
	 */
	private int					mRepeatsForDisconnecting;
	private int					mSameRssiRepeats;  //number of times in which no change in rssi values was found
	private long				mLastRssiChange; //time at which last rssi change was found
	/**
	 * Scans since the last ResetAge; IsAged treats any value above zero as aged unless connected,
	 * and IncreaseAge also feeds the shared youngest-member age.
	 */
	private int					mAge;
	/**
	 * Starts as PRG_UNSET, but SetPreferenceGroup refuses to store PRG_UNSET or PRG_MAXIMUM, so
	 * once set it always holds a real group.
	 */
	private TPreferenceGroup	mPrefGroup;
	/**
	 * Derived from the preference group in SetPreferenceGroup and possibly overridden by the OPN
	 * rules in SetGuiGroupByOpn.
	 */
	private TGuiGroup			mGuiGroup;
	/**
	 * Taken from the server scan result; SetCnr warns on zero or on a change away from a nonzero
	 * value but stores the value regardless.
	 */
	private long				mCnr;
	/**
	 * Per-BSSID bit set indexed by TCnrFlag ordinals, separate from the shared flag word in
	 * mShared that TSharedFlag indexes.
	 */
	private int					mFlags;
	private Wf3rdPartyInfoItf	mInfo3rdParty;
	/**
	 * Starts at -1; this class only stores and returns it.
	 */
	private int					mPriorityIndex;
	private int					mNumReselectRecommendations;
	/**
	 * When this is CTG_NONE, GetCategory falls back to the category held in the shared public
	 * data.
	 */
	private TCategory			mCategory;
	/**
	 * Counts consecutive RSSI readings that met the improvement requirement; cleared whenever the
	 * vindication state is set or a reading fails to improve.
	 */
	private int					mVindicationCounter;
	/**
	 * Cleared only by ResetConnectionFailures, which runs after internet is found or when the user
	 * preference returns to UPRF_NONE.
	 */
	private int					mNumConnectionFailures;
	/**
	 * Type of the most recent failure only; it selects the failure limit in MaxConnectionFailures
	 * and the penalty period in CheckTimeVindication.
	 */
	private TFailure			mLastFailureType;
	/**
	 * GMT milliseconds from Now(), compared against the penalty period in CheckTimeVindication; 0
	 * means no failure is on record.
	 */
	private long				mLastFailureTimestamp;
	/**
	 * Starts and resets to RIDICULOUSLY_LOW_RSSI, so before any recorded failure every reading at
	 * or above BAD_RSSI counts as an improvement.
	 */
	private int					mBestRssiOnFailure; //the best RSSI of this access point noted on a failure

	/**
	 * Returned as the natural position in the list; SetConnectionOrder reports whether it changed.
	 */
	private int					mConnectionOrder;
	/**
	 * One bit per TCacheType ordinal, set by AddCacheType; this class only adds bits and never
	 * clears them.
	 */
	private int					mCacheTypeBitField; //used to mark from where does this representation get its data from
	/**
	 * Public, so it can be written directly, but SetDisconnectionTime also clears the
	 * group-calculated flag and a direct write skips that.
	 */
	public  long				mDisconnectedTime;
	private TProfileStatus		mProfileStatus;
	private String				mApIpAddress;
	/**
	 * Access Point fields that appear on an extended beacon
	 */
	private int					mWiFiFrequency;
	private String				mVenueName;
	private String				mOperatorFriendlyName;


	/**
	 * Set at most once while non-null through SetBssidSpecificOpaque; Duplicate copies the
	 * reference.
	 */
	private WfUnknownItf		mPlatformSpecificOpaque;

	/**
	 * Recorded by IncreaseConnectionFailures; the latest type chooses the limit in
	 * MaxConnectionFailures and the penalty period in CheckTimeVindication.
	 */
	public enum TFailure
	{
		FLR_ASSOCIATE_OR_DHCP,
		FLR_INTERNET_TIMEOUT,
		FLR_CAPTIVE_PORTAL,
	};

	/**
	 * Sentinel meaning no best RSSI on failure is recorded; far below any reading SetRssi_dBm
	 * accepts.
	 */
	private static final int RIDICULOUSLY_LOW_RSSI = -999;

	private static final int BEST_RSSI = -65; //this is the RSSI at which requirement for an RSSI increment is not relevant
	private static final int BAD_RSSI  = -80; //this is the RSSI at which it makes no sense to examine problems related to RSSI increment failures
	private static final int RSSI_IMPROVE_STEP = 5; //this is the step value which defines the requirement for RSSI improvement

	/**
	 * With a value of 3, CheckRssiVindication vindicates on the third improving reading in a row,
	 * counted from the last counter reset.
	 */
	private static final int VINDICATION_QUALIFIER = 3; //how many RSSI measures should exceed the minimal requirement necessary for vindication
	/**
	 * Compared with the shared youngest-member age in ShouldRemoveFromMemory, so removal needs an
	 * age of 6 or more.
	 */
	private static final int MAX_AGE_TO_KEEP_IN_MEMORY = 5; //above this age we remove shared data from memory

	/**
	 * IsSpoc stops returning true once the shared click count reaches 2, and a SPB_NO click sets
	 * the count straight to this value.
	 */
	private static final int MAX_SPOC_DISPLAYS = 2;

	/**
	 * Applies only when the latest failure was an association or DHCP failure on a favorite; every
	 * other case allows a single failure.
	 */
	private static final int MAX_CONN_FAILURES_FAVORITE = 3; //maximal connection failures of a favorite network

	/**
	 * Construct has to run after the private constructor because only it creates mQuality; the
	 * result still has no shared data until SetSharedData is called.
	 */
	public static AccessPoint Create(Bssid bssid)
	{
		AccessPoint ap = Create();
		ap.mBssid = bssid;
		ap.Construct();

		return ap;
	}

	private AccessPoint()
	{
		//default access point. This AP is not yet utilizable since it does not point at a relevant
		//mShared member
		mBssid = null;
		mRssi_dBm = -100;  //usually an illegal RSSI. This value is set until the real RSSI for this AP arrives
		mLastRssi = mRssi_dBm;
		mSameRssiRepeats = 1;
		mShared = null; //should only point at the mShared member after an SSID is known
		mAge = 0;
		mPrefGroup = TPreferenceGroup.PRG_UNSET;
		mGuiGroup = TGuiGroup.GGP_OTHERS;
		mCnr = 0;
		mFlags = 0;
		mInfo3rdParty = null;
		mPriorityIndex = -1;
		mNumReselectRecommendations = 0;
		mCategory = TCategory.CTG_NONE;
		mVindicationCounter = 0;
		mNumConnectionFailures = 0; //none
		mLastFailureType = TFailure.FLR_ASSOCIATE_OR_DHCP;
		mLastFailureTimestamp = 0; //epoch
		mBestRssiOnFailure    = RIDICULOUSLY_LOW_RSSI;
		mQuality              = null;
		mConnectionOrder      = 0;
		mCacheTypeBitField    = 0;
		mDisconnectedTime     = 0;
		mProfileStatus        = TProfileStatus.PFS_UNKNOWN;
		mWiFiFrequency        = 0;
		mVenueName            = null;
		mOperatorFriendlyName = null;
		mApIpAddress          = null;
	}

	private void Construct()
	{
		mQuality = WfApQuality.Create();
	}

	/**
	 * Returns whether the category changed; on a change it sets the category bit in the shared
	 * local-cache flags when the effect is ALC_AFFECTS, and it clears the group-calculated flag
	 * either way.
	 */
	private boolean DoSetCategory(TCategory category, TLocalCacheEffect localCacheEffect)
	{
		boolean ret = DoSetCategory(category);
		if(ret)
		{
			if(localCacheEffect == TLocalCacheEffect.ALC_AFFECTS)
				SetLocalCacheUpdate(TLocalCacheBitShift.LCI_CATEGORY);
			SetGroupCalculated(false);
		}
		return ret;
	}

	/**
	 * Records the failure at the current time, then lets OnFailureRssi update the best failure
	 * RSSI and drop vindication; a captive-portal failure passes true, so it never raises the best
	 * RSSI.
	 */
	private void IncreaseConnectionFailures(TFailure failureType)
	{
		IncreaseConnectionFailures(Now(), failureType);
		boolean captive = (failureType == TFailure.FLR_CAPTIVE_PORTAL);
		OnFailureRssi(mRssi_dBm, captive);
		SetGroupCalculated(false);
	}


	/**
	 * Formats the BSSID and then the SSID in quotes, with "<null>" for either one that is missing;
	 * reads mShared.mSsid, so the shared data must be set.
	 */
	public String ApString()
	{
		return BssidString() + " \"" + SsidString() + "\"";
	}

	/**
	 * An OPN has usable credentials only when it does not require accepting terms and the realm
	 * manager returns a realm whose HasCredentials is true; a null OPN or an unknown realm gives
	 * false.
	 */
	private static boolean OpnWithCredentials(WfOpnWifiItf opn)
	{
		if(opn == null)
			return false;
		
		if(opn.IsAcceptTermsRequired())
			return false;

		//Check if the user has credentials for the realm
		String realmId = opn.GetRealmId();
		WfOpnRealmItf opnRealm = CoreFactory.GetOpnRealmMgr().GetRealm(realmId);
		if(opnRealm == null)
			return false;

		return opnRealm.HasCredentials();
	}

	public String ApLogString(String msgIntro)
	{
		StringBuilder sb = new StringBuilder(msgIntro);

		sb.append(": ");
		sb.append(ApString());

		return sb.toString();
	}

	private String ApLogString(StringBuilder msgIntro)
	{
		return ApLogString(msgIntro.toString());
	}

	/**
	 * Called by SetInternetTestResult right after SetIsCaptive(true); if the shared data still has
	 * no captive object, it only logs a warning.
	 */
	private void CreateCaptiveServerReport()
	{
		AccessPointCaptive apCaptive = mShared.GetCaptiveData();
		if (apCaptive == null)
		{
			WfLog.Warn(TAG, ApLogString("CreateCaptiveServerReport called on a non captive spot"));
			return;
		}
		apCaptive.SetLocallyMeasuredAsCaptive();
	}

	/**
	 * A degraded access point keeps the heavy penalty in GetWiFiQuality until it is vindicated.
	 */
	public boolean DegradedAndNotVindicated()
	{
		return DegradedService() && !IsVindicated();
	}

	public boolean DegradedService()
	{
		return IsCnrFlagOn(TCnrFlag.CNR_DEGRADED_SERVICE);
	}

	public boolean DisconnectedDueToReselection()
	{
		return IsCnrFlagOn(TCnrFlag.CNR_DISCONNECTED_DUE_TO_RESELECTION);
	}

	public WfApQuality GetAccessPointQuality()
	{
		return mQuality;
	}

	public int GetAge()
	{
		return mAge;
	}

	/**
	 * Row symbol: "V" when connected, "o" when associating, "-" otherwise.
	 */
	private String ConnectedStateSymbol()
	{
		if (IsConnected())
			return "V";
		if(IsAssociating())
			return "o";

		return "-";
	}

	/**
	 * Example: a favorite whose last failure was FLR_ASSOCIATE_OR_DHCP tolerates 3 failures before
	 * LostAlternativeConnectionStatus turns true; a non-favorite, or any internet-timeout or
	 * captive failure, reaches the limit after 1.
	 */
	private int MaxConnectionFailures()
	{
		switch(mLastFailureType)
		{
			case FLR_ASSOCIATE_OR_DHCP:
				if(IsFavorite())
					return MAX_CONN_FAILURES_FAVORITE;
				return 1;
			default:
				return 1;
		}
	}

	/**
	 * Association and DHCP failures count both toward this access point's failure counter and
	 * toward the shared behavior-manager counter.
	 */
	private void OnAssociateOrDhcpFailure()
	{
		IncreaseConnectionFailures(TFailure.FLR_ASSOCIATE_OR_DHCP);
		mShared.mBehaviorMgrData.IncreaseAssociateAndDhcpFailures();
	}

	/**
	 * The best failure RSSI rises only when the caller does not restrict it, the age is 0 and the
	 * reading beats the stored best; every failure, recorded or not, drops vindication and zeroes
	 * the counter.
	 */
	private void OnFailureRssi(int nowRssi, boolean considerOnlyIfFirst)
	{
		if(!considerOnlyIfFirst && this.GetAge() == 0 && nowRssi > this.BestRssiOnFailure())
		{
			this.SetBestRssiOnFailure(nowRssi);
		}

		//There was a failure so we can't be vindicated
		this.SetIsVindicated(false);
		this.ResetVindicationCounter();
	}

	/**
	 * Clears the group-calculated flag only when DoHandleApCaptiveRes reports a change.
	 */
	private boolean HandleApCaptiveRes(ApCaptiveRes apCaptiveRes)
	{
		boolean ret = DoHandleApCaptiveRes(apCaptiveRes);
		if(ret)
			SetGroupCalculated(false);

		return ret;
	}

	private boolean DoHandleApCaptiveRes(ApCaptiveRes apCaptiveRes)
	{
		// A missing captive response and a service type of 0 both clear captive status.
		if(apCaptiveRes == null)
			return SetIsCaptive(false, TLocalCacheEffect.ALC_AFFECTS);

		if(apCaptiveRes.getServiceType() == 0)
			return SetIsCaptive(false, TLocalCacheEffect.ALC_AFFECTS);

		// An unknown login type number falls back to CLT_CREDENTIALS after a warning.
		boolean ret = SetIsCaptive(true, TLocalCacheEffect.ALC_AFFECTS);
		TCaptiveLoginType loginType;
		try
		{
			loginType = TCaptiveLoginType.FromIntToEnum(apCaptiveRes.getLoginType());
		} catch(WfException e)
		{
			WfLog.Warn(TAG, ApLogString("Corrupted captive response: " + e.toString()));
			loginType = TCaptiveLoginType.CLT_CREDENTIALS;
		}
		// The non-short-circuit | makes DoSetLoginType run even when ret is already true, so the
		// login type is always applied.
		return DoSetLoginType(loginType) | ret;
	}

	/**
	 * Without the multiple-SSID flag, only this access point's failure data is cleared; with it,
	 * every access point in the map whose shared data equals this one's is cleared too.
	 */
	private void HandleInternetFound(Map<Bssid, AccessPoint> mapBssidToAp)
	{
		if(!IsMultipleSsid())
		{
			DoHandleInternetFound();
		}
		else
		{

			WfHashMapIterator<Bssid, AccessPoint> apIter = CreateApIterator(mapBssidToAp);
			while(apIter.hasNext())
			{
				Map.Entry<Bssid, AccessPoint> entry = apIter.next();

				AccessPoint ap = entry.getValue();

				AccessPointShared otherShared = ap.mShared;

				if(mShared.equals(otherShared))
				{
					ap.DoHandleInternetFound();
				}

			}
		}
	}

	/**
	 * The internet test was performed over this access point and the result is no internet
	 * @param reason the result of the service detector
	 */
	private void HandleNoInternet(TServiceDetectorResult reason, boolean isCaptive, boolean considerOnlyIfFirst)
	{
		// Example: a captive test ending in WF_SERVICE_CAPTIVE records FLR_CAPTIVE_PORTAL; a
		// captive test ending in WF_SERVICE_NO_INTERNET, or any non-captive result, records
		// FLR_INTERNET_TIMEOUT.
		TFailure failureAction = (isCaptive && (reason != TServiceDetectorResult.WF_SERVICE_NO_INTERNET)) ? TFailure.FLR_CAPTIVE_PORTAL : TFailure.FLR_INTERNET_TIMEOUT;
		IncreaseConnectionFailures(failureAction);
		IncreaseBehaviorMgrInternetTestFailures();

	}

	/**
	 * A null response maps to CTG_NONE, and a number TCategory cannot map becomes CTG_OTHER; the
	 * return value tells whether the category changed.
	 */
	public boolean HandlePublicInfoRes(PublicInfoRes publicInfoRes, boolean updatedOpn)
	{
		boolean ret;
		final int defaultCategory = TCategory.CTG_NONE.fromEnumToInt();

		int wfc = defaultCategory;
		if(publicInfoRes != null)
		{
			//From server. Do update
			wfc = publicInfoRes.getCategory();
		}

		TCategory category;
		try
		{
			category = TCategory.FromIntToEnum(wfc);
		} catch(WfException e)
		{
			WfLog.Warn(TAG, ApLogString("Server returns unknown category " + wfc));
			category = TCategory.CTG_OTHER;
		}
		ret = SetCategory(category, TLocalCacheEffect.ALC_AFFECTS);
		if(ret)
		{
			SetLocalCacheUpdate(TLocalCacheBitShift.LCI_CATEGORY);
			SetGroupCalculated(false);
		}
		return ret;
	}

	/**
	 * Runs on RSSI changes while the access point has lost alternative status or is degraded.
	 * Improving readings count toward VINDICATION_QUALIFIER; a reading that does not improve
	 * zeroes the counter and, for non-favorites, withdraws an earlier vindication. Nothing happens
	 * while the last test result is one FailedDueToCaptive lists.
	 */
	private void CheckRssiVindication()
	{
		if (FailedDueToCaptive())
			return; //The portal was opened but it is still captive. We can't vindicate

		if (RssiImprovedSinceFailure())
		{
			if (!IsVindicated())
			{
				//It is not vindicated yet. Check if this is the last measurement needed to vindicate
				int counter = IncreaseVindicationCounter();
				if (counter >= VINDICATION_QUALIFIER)
				{
					Vindicate("RssiVindication");
					return;
				}

				WfLog.Debug(TAG, ApLogString(new StringBuilder("Vindication counter increased to ").append(GetVindicationCounter()).
						append("/").append(VINDICATION_QUALIFIER).append(",rssi=").append(mRssi_dBm)));
			}
		} else
		{
			/**
			 * RSSI did not improve since the last failure. In this case we just check current credibility
			 * and reset the vindication counter
			 */
			if (IsVindicated() && !IsFavorite())
			{
				UnVindicate();
			}

			int count = GetVindicationCounter();
			if (count > 0)
			{
				ResetVindicationCounter();
				WfLog.Debug(TAG, ApLogString(new StringBuilder("Vindication counter reset, rssi=").append(mRssi_dBm)));
			}
		}
	}

	/**
	 * A favorite that is neither captive-blocked nor a current candidate is vindicated once the
	 * penalty period since its last failure has passed: the connection penalty after an
	 * association or DHCP failure, the internet penalty otherwise.
	 */
	public void CheckTimeVindication()
	{
		if (FailedDueToCaptive() || !IsFavorite() || IsConnectionCandidate())
			return;

		long penaltyPeriod = WfApQuality.mInetPenaltyPeriodMillis;
		switch(mLastFailureType)
		{
			case FLR_ASSOCIATE_OR_DHCP:
				penaltyPeriod = WfApQuality.mConnPenaltyPeriodMillis;
				break;
			case FLR_INTERNET_TIMEOUT:
				penaltyPeriod = WfApQuality.mInetPenaltyPeriodMillis;
				break;
			// FLR_CAPTIVE_PORTAL lands here; it is logged and keeps the internet penalty period
			// assigned above.
			default:
				WfLog.Err(TAG, new StringBuilder("Unsupported TFailure: ").append(mLastFailureType));
				break;
		}

		// Example: with the last failure at time T and a penalty period P, a call at T+P does
		// nothing and a call at T+P+1 vindicates.
		if (Now() - GetLastFailureTimestamp() > penaltyPeriod)
		{
			Vindicate("TimeVindication (Favorite)");
		}
	}

	private boolean IsLoginTypeAcceptTerms()
	{
		return(GetLoginType() == TCaptiveLoginType.CLT_ACCEPT_TERMS);
	}

	public boolean HasCategory()
	{
		return(GetCategory() != TCategory.CTG_NONE);
	}

	public boolean HasTopology()
	{
		return(IsCnrFlagOn(TCnrFlag.CNR_FLAG_HAS_TOPOLOGY));
	}

	/**
	 * Keeps mShared.mYoungestMemberAge at the smallest age among the shared members aged in the
	 * current scan. The first member to age in a scan overwrites it and sets
	 * FLAG_AGE_RESET_IN_CURRENT_SCAN; later members can only lower it. Example: members aging to 3
	 * and then 1 leave 1, and aging to 1 and then 3 also leaves 1.
	 */
	public int IncreaseAge()
	{
		mAge++;
		if (AgeResetInCurrentScan())
		{
			//We just need to make sure that all ages in all shared representatives are the lowest
			if(mAge < mShared.mYoungestMemberAge)
			{
				mShared.mYoungestMemberAge = mAge;
			}
		} else
		{
			mShared.mYoungestMemberAge = mAge;
			SetAgeResetInCurrentScan(true);
		}

		return mAge;
	}

	/**
	 * True only when the last shared result is exactly WF_SERVICE_NO_INTERNET, the result
	 * HandleNoInternet turns into an internet-timeout failure.
	 */
	public boolean InetFailureMaybeDueToRssi()
	{
		return(mShared.mLastServiceDetectorResult == TServiceDetectorResult.WF_SERVICE_NO_INTERNET);
	}

	/**
	 * UNKNOWN until FLAG_ACCESS_MEASURED is set, then VERIFIED or NO_INTERNET by
	 * FLAG_INTERNET_VERIFIED; DoSetInternetVerified always sets the measured flag, so any
	 * verification call moves this out of UNKNOWN.
	 */
	public TInternetStatus InternetStatus()
	{
		if(!IsAccessMeasured())
			return TInternetStatus.WF_INTERNET_UNKNOWN;

		if(IsInternetVerified())
			return TInternetStatus.WF_INTERNET_VERIFIED;

		return TInternetStatus.WF_NO_INTERNET;
	}

	/**
	 * A connected access point never counts as aged, whatever its age.
	 */
	public boolean IsAged()
	{
		return (mAge > 0) && !IsConnected();
	}

	public boolean IsCaptive()
	{
		return mShared.IsCaptive();
	}

	public boolean IsConnected()
	{
		return IsCnrFlagOn(TCnrFlag.CNR_FLAG_CONNECTED);
	}

	/**
	 * is this access point a candidate for a connection
	 */
	public boolean IsConnectionCandidate()
	{
		return (IsCnrFlagOn(TCnrFlag.CNR_IS_CANDIDATE));
	}

	public boolean IsEncrypted()
	{
		return mShared.mEncMode != TEncMode.ENC_NONE;
	}

	/**
	 * Favorite when any of three holds: the profile status tested first, home-or-friend or
	 * workplace affinity, or WPA2-Enterprise encryption.
	 */
	public boolean IsFavorite()
	{
		if (GetProfileStatus() == TProfileStatus.PFS_HAS_PROFILE_NOT_CREATED_BY_WEFI)
			return true; //An AP that has a profile not created by WeFi

		TAffinity affinity = GetAffinity();
		if ((affinity == TAffinity.APA_HOME_OR_FRIEND) || (affinity == TAffinity.APA_WORKPLACE))
			return true;

		if(GetEncMode() == TEncMode.ENC_WPA2_ENTERPRISE)
			return true;
		return false;
	}

	public boolean IsForbiddenSsid()
	{
		return IsSharedFlagOn(TSharedFlag.FLAG_FORBIDDEN_SSID);
	}

	public boolean IsInBlackList()
	{
		return (GetUserPreference() == TUserPreference.UPRF_BLACKLIST);
	}

	public boolean IsInternetVerified()
	{
		return (IsSharedFlagOn(TSharedFlag.FLAG_INTERNET_VERIFIED));
	}

	/**
	 * Unlike IsInternetVerified, this reads the latest test result, so it turns false as soon as a
	 * later result lacks internet.
	 */
	public boolean IsInternetVerifiedUninterrupted()
	{
		return(mShared.mLastServiceDetectorResult.hasInternet());
	}

	public boolean IsOpenCaptive()
	{
		return IsCaptive() && IsInternetVerifiedUninterrupted();
	}

	public boolean IsPremium()
	{
		return IsSharedFlagOn(TSharedFlag.FLAG_PREMIUM);
	}

	private boolean IsPremiumCredsKnown()
	{
		if(!IsPremium())
		{
			return false;
		}
		return (IsSharedFlagOn(TSharedFlag.FLAG_PREMIUM_CREDS_KNOWN));
	}

	/**
	 * Public means a category other than CTG_NONE (own or shared) or captive status.
	 */
	public boolean IsPublic()
	{
		return (HasCategory() || IsCaptive());
	}

	public boolean IsPwdUnlocked()
	{
		//encrypted and has a profile
		return (IsEncrypted() && HasProfile());
	}

	public boolean IsVindicated()
	{
		return IsCnrFlagOn(TCnrFlag.CNR_VINDICATED);
	}

	/**
	 * Only a WISPr captive access point can report known credentials; all others return false.
	 */
	public boolean IsWisprCredsKnown()
	{
		if(!IsWispr())
			return false;

		return mShared.GetCaptiveData().IsWisprCredsKnown();
	}

	public boolean LoginRequiresCredentials()
	{
		return !IsLoginTypeAcceptTerms();
	}

	/**
	 * Example: a non-favorite with one recorded failure returns true, since its limit is 1.
	 */
	public boolean LostAlternativeConnectionStatus()
	{
		int maxFailures = MaxConnectionFailures();
		return (NumConnectionFailures() >= maxFailures);
	}

	public void MarkAsSpocByServer(boolean isSpoc)
	{
		SetSharedFlag(isSpoc, TSharedFlag.FLAG_MARKED_SPOC_BY_SERVER);
	}

	/**
	 * Failure timestamps and internet-test timestamps both come from the global time factory's GMT
	 * time.
	 */
	private static long Now()
	{
		return TimeGlobals.GetFactory().GmtTime();
	}

	public int NumConnectionFailures()
	{
		return mNumConnectionFailures;
	}

	/**
	 * Presets the connecting count to the required scan count and clears the disconnecting count,
	 * which also clears the group-calculated flag.
	 */
	public void OnAccessPointAppearace()
	{
		mRepeatsForConnecting = WfApQuality.mCountMinRssiScans;
		mRepeatsForDisconnecting = 0;
		SetGroupCalculated(false);
	}

	/**
	 * Each disclaimer uses two shared flags: ASKED records that an answer exists and ACCEPTED
	 * holds it, so ACCEPTED means nothing until ASKED is set.
	 */
	private boolean NonPublicDisclaimerAccepted()
	{
		if(!NonPublicDisclaimerAlreadyResponded())
		{
			return false;
		}
		return IsSharedFlagOn(TSharedFlag.FLAG_NON_PUBLIC_ACCEPTED);
	}

	private boolean NonPublicDisclaimerAlreadyResponded()
	{
		return IsSharedFlagOn(TSharedFlag.FLAG_NON_PUBLIC_ASKED);
	}

	private boolean NonPublicDisclaimerDeclined()
	{
		if(!NonPublicDisclaimerAlreadyResponded())
		{
			return false;
		}
		return !IsSharedFlagOn(TSharedFlag.FLAG_NON_PUBLIC_ACCEPTED);
	}

	private boolean PremiumDisclaimerAccepted()
	{
		if(!PremiumDisclaimerAlreadyResponded())
		{
			return false;
		}
		return IsSharedFlagOn(TSharedFlag.FLAG_PREMIUM_ACCEPTED);
	}

	private boolean PremiumDisclaimerAlreadyResponded()
	{
		return IsSharedFlagOn(TSharedFlag.FLAG_PREMIUM_ASKED);
	}

	private boolean PremiumDisclaimerDeclined()
	{
		if(!PremiumDisclaimerAlreadyResponded())
		{
			return false;
		}
		return !IsSharedFlagOn(TSharedFlag.FLAG_PREMIUM_ACCEPTED);
	}

	/**
	 * CHN_CONNECT when accepted, CHN_DENY when answered but not accepted, CHN_ASK when never
	 * answered; the premium version below follows the same rule.
	 */
	public TSpotHandling GetNonPublicDisclaimerStatus()
	{
		if(NonPublicDisclaimerAccepted())
			return TSpotHandling.CHN_CONNECT;

		if(NonPublicDisclaimerDeclined())
			return TSpotHandling.CHN_DENY;

		return TSpotHandling.CHN_ASK;
	}

	public TSpotHandling GetPremiumDisclaimerStatus()
	{
		if(PremiumDisclaimerAccepted())
			return TSpotHandling.CHN_CONNECT;

		if(PremiumDisclaimerDeclined())
			return TSpotHandling.CHN_DENY;

		return TSpotHandling.CHN_ASK;
	}

	/**
	 * Clears every pending local-cache bit in the shared data, the bits SetLocalCacheUpdate sets.
	 */
	public void OnLocalCacheUpdated()
	{
		mShared.mLocalCacheUpdateFlags = 0;
	}

	/**
	 * Passes current RSSI, cell data, affinity, an encrypted-with-that-profile-status flag, public
	 * status and OPN details to the quality object; GetWiFiQuality later reads the resulting
	 * score.
	 */
	public void RecalculateQuality(WfCellItf cellData)
	{
		GetAccessPointQuality().SetRealTimeValues(GetRssi_dBm(), cellData, GetAffinity(), IsEncrypted() && GetProfileStatus() == TProfileStatus.PFS_HAS_PROFILE_NOT_CREATED_BY_WEFI, IsPublic(), GetOpnDetails());
	}

	/**
	 * Also zeroes the shared youngest-member age, so one visible member keeps the whole shared
	 * group from removal in ShouldRemoveFromMemory.
	 */
	public void ResetAge()
	{
		mAge = 0;
		mShared.mYoungestMemberAge = 0;
	}

	public void ResetBehaviorMgrConnectionFailureCounters()
	{
		mShared.mBehaviorMgrData.ResetFailures();
	}

	/**
	 * Returns early with no failures, so the group flag is not cleared needlessly;
	 * mLastFailureType is kept.
	 */
	public void ResetConnectionFailures()
	{
		if(NumConnectionFailures() == 0)
			return;

		mNumConnectionFailures = 0;
		mLastFailureTimestamp  = 0;
		SetGroupCalculated(false);
	}

	public void ResetRealTimeQuality()
	{
		mQuality.ResetRealTimeValues();
	}

	public void ResetRepeats()
	{
		mRepeatsForConnecting = 0;
	}

	/**
	 * Aged access points keep their old change time, so GetLastRssiChangeTime keeps pointing at
	 * the last real reading.
	 */
	public void ResetScanParams(long timeStampMillis)
	{
		if(!IsAged())
		{
			mLastRssiChange = timeStampMillis;
		}
	}

	/**
	 * Returns the shared test state to WF_SERVICE_NOT_TESTED with timestamp 0, which makes
	 * IsAccessMeasuredLocally and GotNoInternetRecently both false.
	 */
	public void ResetInternetTestResult()
	{
		SetHasFreshConnectivityReport(false);
		mShared.mLastServiceDetectorResult = TServiceDetectorResult.WF_SERVICE_NOT_TESTED;
		mShared.mLastInetTestTimestamp = 0L; //as if we had not done it ever
	}

	public void ResetHistoricQuality()
	{
		mQuality.ResetHistoricValues();
	}

	public void ResetQualityRealTimeValues()
	{
		mQuality.ResetRealTimeValues();
	}

	public void ResetQualityHistoricValues()
	{
		mQuality.ResetHistoricValues();
	}

	private void SetBestRssiOnFailure(int bestRssiOnFailure)
	{
		mBestRssiOnFailure = bestRssiOnFailure;
	}

	/**
	 * Open OPN: approved when the last test found internet or the OPN realm has credentials,
	 * otherwise sign-in.
	 */
	private TGuiGroup GuiGroupByOpenOpn(WfOpnWifiItf opn)
	{
		boolean inetStatus = GetLastServiceDetectorResult().hasInternet();
		if(inetStatus)
		{
			//We have internet! We have access to the network
			return TGuiGroup.GGP_APPROVED;
		}

		//We have OPN but no internet. It will probably be captive
		if(OpnWithCredentials(opn))
		{
			//We can login using credentials so we approve
			return TGuiGroup.GGP_APPROVED;
		}

		return TGuiGroup.GGP_SIGN_IN;
	}

	/**
	 * Only open and WPA2-Enterprise OPN access points override the GUI group taken from the
	 * preference group; access points without OPN, or with other encryption, keep it.
	 */
	private void SetGuiGroupByOpn()
	{
		WfOpnWifiItf opn = GetOpnDetails();
		if (opn == null)
			return;

		TEncMode encryption = GetEncMode();
		if (encryption == TEncMode.ENC_NONE)
		{
			mGuiGroup = GuiGroupByOpenOpn(opn);
			return;
		}

		if(encryption == TEncMode.ENC_WPA2_ENTERPRISE)
			mGuiGroup = GuiGroupByWpa2EnterpriseOpn(opn);
	}

	/**
	 * WPA2-Enterprise OPN: approved when a profile exists or the realm has credentials, otherwise
	 * sign-in.
	 */
	private TGuiGroup GuiGroupByWpa2EnterpriseOpn(WfOpnWifiItf opn)
	{
		if (HasProfile())
		{
			return TGuiGroup.GGP_APPROVED;
		}

		//We connect with credentials
		if(OpnWithCredentials(opn))
		{
			return TGuiGroup.GGP_APPROVED;
		}

		return TGuiGroup.GGP_SIGN_IN;
	}

	public void SetIsForbiddenSsid(boolean isForbidden)
	{
		SetSharedFlag(isForbidden, TSharedFlag.FLAG_FORBIDDEN_SSID);
	}

	private void SetHasFreshConnectivityReport(boolean hasFreshConnectivityReport)
	{
		SetSharedFlag(hasFreshConnectivityReport, TSharedFlag.FLAG_HAS_FRESH_CONNECTIVITY_REPORT);
	}

	public void SetIsMultipleSsid()
	{
		SetSharedFlag(true, TSharedFlag.FLAG_MULTIPLE_SSID);
	}

	private void SetHasTopology(boolean hasTopology)
	{
		SetCnrFlag(hasTopology, TCnrFlag.CNR_FLAG_HAS_TOPOLOGY);
	}

	/**
	 * Does nothing when the state already matches. Connecting clears the reselection-disconnect
	 * mark and the associating flag; disconnecting resets the shared UGM status to
	 * UGMS_UNKNOWN_YET.
	 */
	public void SetIsConnected(boolean isConnected)
	{
		if(IsConnected() == isConnected)
			return;

		SetGroupCalculated(false);
		if (isConnected)
			SetDisconnectedDueToReselection(false);
		else
			ResetUgmStatus(); //in case we are disconnected from the AP we lose the knowledge about its status in UGM

		SetCnrFlag(isConnected, TCnrFlag.CNR_FLAG_CONNECTED);
		if(isConnected)
			SetCnrFlag(false,		TCnrFlag.CNR_FLAG_ASSOCIATING);
	}

	/**
	 * Changing vindication in either direction also zeroes the vindication counter.
	 */
	private void SetIsVindicated(boolean isVindicated)
	{
		SetCnrFlag(isVindicated, TCnrFlag.CNR_VINDICATED);
		ResetVindicationCounter();
	}

	private void SetLocalCacheUpdate(TLocalCacheBitShift localCacheBitShift)
	{
		//turn the bit using the ordinal of the enum
		int localCacheBit = 1 << localCacheBitShift.ordinal();
		// Example: a constant with ordinal 2 adds bit value 4; bits accumulate until
		// OnLocalCacheUpdated zeroes the field.
		int currentBitField = mShared.mLocalCacheUpdateFlags;
		mShared.mLocalCacheUpdateFlags = currentBitField | localCacheBit;
	}

	/**
	 * Thresholds come from GetMinRssiForConnecting and GetMinRssiToRemainConnected, so OPN access
	 * points use their own. Only one counter runs at a time: connected access points count toward
	 * disconnecting, others toward connecting.
	 */
	private void SetRssiThresholdRepeats(int oldRssi)
	{
		int approveRssi = GetMinRssiForConnecting();
		int connectedRssi = GetMinRssiToRemainConnected();

		if (IsConnected())
		{
			mRepeatsForConnecting = 0;
			if (mRssi_dBm < connectedRssi)
				mRepeatsForDisconnecting += 1;
			else
				mRepeatsForDisconnecting = 0;
		}
		else
		{

			//update internal counting
			mRepeatsForDisconnecting = 0;
			// Example: with a threshold of -75, readings -70, -72 and -78 give counts 1, 2 and 0,
			// since any reading below the threshold restarts the count.
			if (mRssi_dBm >= approveRssi)
				mRepeatsForConnecting += 1;
			else
				mRepeatsForConnecting = 0;
		}
	}

	private void SetServerLocation(WfLocation location)
	{
		mShared.SetLocationFromServer(location);
	}

	/**
	 * Stores a new server location and returns true when none exists or the latitude, longitude or
	 * map type differs; the coordinates are compared exactly as doubles.
	 */
	private boolean SetServerMapping(double latitude, double longitude, TMapType mapType)
	{
		boolean ret = false;
		WfLocation currLocation = GetServerLocation();
		if(currLocation != null)
		{
			boolean newLocation = ((latitude != currLocation.GetLatitude()) || (longitude != currLocation.GetLongitude()));
			ret |= newLocation;
			ret |= mapType != currLocation.GetMapType();//if the map type has changed
		}
		else
		{
			ret = true; //first time
		}

		if(ret)
		{
			SetServerLocation(WfLocation.Create(latitude, longitude, mapType));
		}

		return ret;
	}

	private static String SsidLog(String baseString, boolean isForbidden)
	{
		if(isForbidden)
			baseString = baseString + " (FORBID)";

		return baseString;
	}

	private void UnVindicate()
	{
		SetIsVindicated(false);
		WfLog.Debug(TAG, ApLogString(new StringBuilder("Un-Vindicated,rssi=").append(mRssi_dBm)));
	}

	private void Vindicate(String reason)
	{
		SetIsVindicated(true);
		WfLog.Debug(TAG, ApLogString(new StringBuilder("Vindicated,rssi=").append(mRssi_dBm).append(", trigger=").
				append(reason)));
	}

	private boolean AgeResetInCurrentScan()
	{
		return IsSharedFlagOn(TSharedFlag.FLAG_AGE_RESET_IN_CURRENT_SCAN);
	}

	private int BestRssiOnFailure()
	{
		return mBestRssiOnFailure;
	}

	private static AccessPoint Create()
	{
		return new AccessPoint();
	}

	/**
	 * "V-" when degraded but vindicated, "V" when degraded only, "-" otherwise.
	 */
	private String DegradedStatusSymbol()
	{
		if (DegradedService())
		{
			if(IsVindicated())
			{
				return "V-";
			}
			return "V";
		}
		return "-";
	}

	/**
	 * Returns whether the measured flag changed, and clears the group flag only then.
	 */
	private boolean SetAccessMeasured(boolean accessMeasured)
	{
		boolean ret = IsAccessMeasured() != accessMeasured;
		SetSharedFlag(accessMeasured, TSharedFlag.FLAG_ACCESS_MEASURED);
		if(ret)
		{
			SetGroupCalculated(false);
		}
		return ret;
	}

	/**
	 * Every call marks access as measured, even when the verified flag does not change; the return
	 * value reports only the verified flag.
	 */
	private boolean DoSetInternetVerified(boolean isVerified)
	{
		boolean ret = IsInternetVerified() != isVerified;
		SetSharedFlag(isVerified, TSharedFlag.FLAG_INTERNET_VERIFIED);
		SetAccessMeasured(true);
		return ret;
	}

	/**
	 * Skips the update only when both the per-BSSID and the shared category already equal the new
	 * one; otherwise both are written, and the shared data is told whether the SSID is multiple.
	 */
	private boolean DoSetCategory(TCategory catg)
	{
		WfPublicData pd = mShared.GetPublicData();
		if((pd.GetCategory() == catg) && (mCategory == catg))
		{
			return false;
		}
		mCategory = catg;
		pd.SetCategory(catg, IsMultipleSsid());
		return true;
	}

	/**
	 * Returns the new count; the timestamp and type hold the latest failure only.
	 */
	private int IncreaseConnectionFailures(long timestamp, TFailure failureType)
	{
		mLastFailureTimestamp = timestamp;
		mLastFailureType = failureType;
		mNumConnectionFailures++;
		return mNumConnectionFailures;
	}

	/**
	 * Copies field by field: the BSSID, shared data and quality through their own Duplicate
	 * methods, third-party info through CloneInterface, and the strings and the platform opaque by
	 * reference.
	 */
	public AccessPoint Duplicate()
	{
		AccessPoint dup = AccessPoint.Create();
		dup.mBssid = mBssid.Duplicate();
		dup.mShared  = mShared.Duplicate();
		dup.mQuality = mQuality.Duplicate();
		dup.mApIpAddress = mApIpAddress;
		dup.mRssi_dBm = mRssi_dBm;
		dup.mLastRssi = mLastRssi;
		dup.mRepeatsForConnecting = mRepeatsForConnecting;
		dup.mRepeatsForDisconnecting = mRepeatsForDisconnecting;
		dup.mSameRssiRepeats = mSameRssiRepeats;
		dup.mLastRssiChange = mLastRssiChange;
		dup.mAge = mAge;
		dup.mPrefGroup = mPrefGroup;
		dup.mGuiGroup = mGuiGroup;
		dup.mCnr = mCnr;
		dup.mFlags = mFlags;
		dup.mInfo3rdParty = Wf3rdPartyInfo.CloneInterface(mInfo3rdParty);
		dup.mPriorityIndex = mPriorityIndex;
		dup.mNumReselectRecommendations = mNumReselectRecommendations;
		dup.mCategory = mCategory;
		dup.mVindicationCounter = mVindicationCounter;
		dup.mNumConnectionFailures = mNumConnectionFailures;
		dup.mLastFailureType = mLastFailureType;
		dup.mLastFailureTimestamp = mLastFailureTimestamp;
		dup.mBestRssiOnFailure = mBestRssiOnFailure;
		dup.mConnectionOrder = mConnectionOrder;
		dup.mCacheTypeBitField = mCacheTypeBitField;
		dup.mDisconnectedTime = mDisconnectedTime;
		dup.mProfileStatus = mProfileStatus;
		dup.mWiFiFrequency = mWiFiFrequency;
		dup.mVenueName = mVenueName;
		dup.mOperatorFriendlyName = mOperatorFriendlyName;
		dup.mApIpAddress = mApIpAddress;
		dup.mPlatformSpecificOpaque = mPlatformSpecificOpaque;
		return dup;
	}

	public long GetCnr()
	{
		return mCnr;
	}

	public TGuiGroup GetGuiGroup()
	{
		return mGuiGroup;
	}

	public TPreferenceGroup GetPreferenceGroup()
	{
		return mPrefGroup;
	}

	public boolean GroupCalculated()
	{
		return (IsSharedFlagOn(TSharedFlag.FLAG_GROUP_CALCULATED));
	}

	public int GetRssi_dBm()
	{
		return mRssi_dBm;
	}

	public long GetLastRssiChangeTime()
	{
		return mLastRssiChange;
	}

	public int GetSameRssiRepeats()
	{
		return mSameRssiRepeats;
	}

	public int GetRepeatsForConnecting()
	{
			return mRepeatsForConnecting;
	}

	public int GetRepeatsForDisconnecting()
	{
			return mRepeatsForDisconnecting;
	}

	public int GetLocalCacheUpdateFlags()
	{
		return mShared.mLocalCacheUpdateFlags;
	}

	private long GetLastFailureTimestamp()
	{
		return mLastFailureTimestamp;
	}

	private int GetVindicationCounter()
	{
		return mVindicationCounter;
	}

	/**
	 * A null scan result throws WfException, which HandleTopology passes on; otherwise only the
	 * CNR is taken, and the result tells whether it changed.
	 */
	private boolean HandleScanResInfo(ScanResInfo scanResInfo) throws WfException
	{
		boolean ret = false;
		if(scanResInfo == null)
		{
			//error
			throw new WfException("Scan Info is null");
		}

		ret |= SetCnr(scanResInfo.getCnrId());

		return ret;
	}

	private void ResetVindicationCounter()
	{
		mVindicationCounter = 0;
	}

	private int IncreaseVindicationCounter()
	{
		mVindicationCounter++;
		return mVindicationCounter;
	}

	/**
	 * Marking degraded counts as a failure for RSSI purposes: the best failure RSSI may rise and
	 * vindication is lost. Clearing it after a measurement while the current RSSI is below the
	 * best failure RSSI resets that best to the sentinel, so later improvement is judged afresh.
	 */
	private void SetDegradedService(boolean isDegraded, TDegradeReason degradeReason)
	{
		SetCnrFlag(isDegraded, TCnrFlag.CNR_DEGRADED_SERVICE);
		if(isDegraded)
		{
			OnFailureRssi(mRssi_dBm, false);
		}
		else
		{
			boolean resetBestRssiOnDegrade = (degradeReason == TDegradeReason.DGR_MEASUREMENT) && (mRssi_dBm < BestRssiOnFailure());
			if(resetBestRssiOnDegrade)
			{
				ResetBestRssiOnFailure();
			}
		}
	}

	private String SsidString()
	{
		Ssid ssid = mShared.mSsid;
		if(ssid == null)
			return "<null>";

		return ssid.toString();
	}

	private String BssidString()
	{
		if(mBssid == null)
			return "<null>";

		return mBssid.toString();
	}

	/**
	 * Runs after a successful internet test and clears the failure count, failure timestamp and
	 * best failure RSSI.
	 */
	private void DoHandleInternetFound()
	{
		//This function erases any data related to a failure for present
		ResetConnectionFailures();
		ResetBestRssiOnFailure();
	}

	private void IncreaseBehaviorMgrInternetTestFailures()
	{
		mShared.mBehaviorMgrData.IncreaseInternetTestFailures();
	}

	private void ResetBestRssiOnFailure()
	{
		SetBestRssiOnFailure(RIDICULOUSLY_LOW_RSSI);
	}

	private void ResetUgmStatus()
	{
		mShared.GetPublicData().SetUgmStatus(TUgmStatus.UGMS_UNKNOWN_YET);
	}

	/**
	 * Example: a best of -75 and a current -70 give dv 5, enough; a current -82 fails the BAD_RSSI
	 * check; a best of -60 fails the BEST_RSSI check; with no failure on record (best -999), any
	 * current reading of -80 or better succeeds.
	 */
	private boolean RssiImprovedSinceFailure()
	{
		/**
		 * Check if the current RSSI is better than the best RSSI noted on a failure
		 */
		if(mRssi_dBm < BAD_RSSI)
			return false; //RSSI is too bad. no point in retries

		int bestRssi = BestRssiOnFailure();
		if(bestRssi > BEST_RSSI)
			return false; //RSSI was very good. no point in retries

		int dv = mRssi_dBm - bestRssi;
		return (dv >= RSSI_IMPROVE_STEP);
	}

	/**
	 * OPN access points always report UGMS_NOT_ALLOWED, whatever status the shared data stores.
	 */
	public TUgmStatus GetUgmStatus()
	{
		if(IsOpn())
			return TUgmStatus.UGMS_NOT_ALLOWED;
		return mShared.GetPublicData().GetUgmStatus();
	}

	/**
	 * Example: realms a and b give "(a,b)"; a null or empty list gives "()".
	 */
	private static String OtherAcceptedRealmsStr(WfOpnWifiItf opn)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		ArrayList<String> realmList = opn.GetOtherAcceptedRealms();
		if(realmList != null)
		{
			int size = realmList.size();

			for (int i = 0; i < size; ++i)
			{
				if (i > 0)
					sb.append(",");
				String realm = realmList.get(i);
				sb.append(realm);
			}
		}
		sb.append(")");

		return sb.toString();
	}

	public TConnType GetConnType()
	{
		return TConnType.CNT_WIFI;
	}

	/**
	 * Zero when there is no quality object.
	 */
	private int WiFiUndegradedScore()
	{
		return (mQuality != null) ? mQuality.GetWiFiScore() : 0;
	}

	/**
	 * Example: an undegraded score of 500 becomes -1999500 while degraded and not vindicated,
	 * pushing such an access point far down any ordering by this value.
	 */
	public int GetWiFiQuality()
	{
		int score = WiFiUndegradedScore();
		//a degraded access point that was not vindicated gets a heavy penalty
		return DegradedAndNotVindicated() ? score - 2000000 : score;
	}

	/**
	 * Same value as GetWiFiQuality, degradation penalty included.
	 */
	public int GetPriorityGrade()
	{
		return GetWiFiQuality();
	}

	public AccessPointItf CloneAccessPoint()
	{
		return (AccessPointItf)Duplicate();
	}

	//Beacon part

	public BeaconItf CloneBeacon()
	{
		return Beacon.Create(GetType(), GetBssid(), GetSsid(), getApIpAddress(),GetEncMode(), GetRssi_dBm(), HasProfile(), GetWiFiFrequency(), GetWiFiVenueName(), GetWiFiOperatorFriendlyName());
	}

	/**
	 * Plain cast, so any other AccessPointItf implementation throws ClassCastException.
	 */
	public static AccessPoint UpCast(AccessPointItf intf)
	{
		return (AccessPoint) intf;
	}

	public long DisconnectedTime()
	{
		return mDisconnectedTime;
	}

	public Wf3rdPartyInfoItf Get3rdPartyInfo() { return mInfo3rdParty; }

	public final WfAddressItf GetAddress() {return WfAddress.Duplicate(mShared.GetAddressData()); }

	public TAffinity GetAffinity() { return mShared.mAffinity; }

	public WfApBehaviorMgrData GetBehaviorMgrData()
	{
		return mShared.mBehaviorMgrData;
	}

	public final Bssid GetBssid() {return mBssid; }

	public WfUnknownItf GetBssidSpecificOpaque()
	{
		return mPlatformSpecificOpaque;
	}

	/**
	 * Null for non-captive access points; otherwise the report held in the shared captive data,
	 * which MarkAsReportedToServer nullifies after a topology reply.
	 */
	public CaptiveReq GetCaptiveReq()
	{
		if (!IsCaptive())
			return null;

		return mShared.GetCaptiveData().GetReportToServer();
	}

	/**
	 * The per-BSSID category wins; the shared public-data category is used only while the own one
	 * is CTG_NONE.
	 */
	public TCategory GetCategory()
	{
		return (mCategory != TCategory.CTG_NONE) ? mCategory : mShared.GetPublicData().GetCategory();
	}

	public int GetCellQuality()
	{
		return (mQuality == null) ? 0 : mQuality.GetCellScore();
	}

	public int GetEncModeGroup()
	{
		return WfCoreType.EncModeGroup(GetEncMode());
	}

	public TEncMode GetEncMode()
	{
		return mShared.mEncMode;
	}

	public int GetLastRssi_dBm()
	{
		return mLastRssi;
	}

	public int GetPriorityIndex() { return mPriorityIndex; }

	public TServiceDetectorResult GetLastServiceDetectorResult()
	{
		return mShared.mLastServiceDetectorResult;
	}

	public final WfLocationItf GetLocation()
	{
		return WfLocation.Duplicate(mShared.GetLocationFromServer());
	}

	private WfLocation GetServerLocation()
	{
		return mShared.GetLocationFromServer();
	}

	/**
	 * CLT_UNKNOWN whenever the shared data holds no captive object.
	 */
	public TCaptiveLoginType GetLoginType()
	{
		AccessPointCaptive ap = mShared.GetCaptiveData();
		return ap == null ? TCaptiveLoginType.CLT_UNKNOWN : ap.GetLoginType();
	}

	/**
	 * OPN access points use separate thresholds from WfApQuality; the remain-connected threshold
	 * below splits the same way.
	 */
	public int GetMinRssiForConnecting()
	{
		return IsOpn() ? WfApQuality.mOpnMinRssiForConnecting : WfApQuality.mMinRssiForConnecting;
	}

	public int GetMinRssiToRemainConnected()
	{
		return IsOpn() ? WfApQuality.mOpnMinRssiToRemainConnected : WfApQuality.mMinRssiToRemainConnected;
	}

	public int GetNaturalPositionInList()
	{
		return mConnectionOrder;
	}

	public int GetNumReselectRecommendations()
	{
		return mNumReselectRecommendations;
	}

	public int GetNumSpocClicksEver()
	{
		return mShared.mNumSpocClicksEver;
	}

	public WfUnknownItf GetPlatformSpecificData()
	{
		return null;
	}

	public TProfileStatus GetProfileStatus()
	{
		return mProfileStatus;
	}

	public AccessPointShared GetSharedData()
	{
		return mShared;
	}

	public WfUnknownItf GetSharedOpaque()
	{
		return mShared.mPlatformSpecificOpaque;
	}

	public final WfPublicDataItf GetPublic()
	{
		return WfPublicData.Duplicate(mShared.GetPublicData());
	}

	public String getApIpAddress()
	{
		return mApIpAddress;
	}

	public void setApIpAddress(String apIpAddress)
	{
		mApIpAddress = apIpAddress;
	}

	public AccessPointShared getSharedAccessPoint()
	{
		return mShared;
	}

	public final Ssid GetSsid()
	{
		return mShared.mSsid;
	}

	public TBeaconType GetType() { return mShared.mType; }

	public int GetWiFiFrequency()
	{
		return mWiFiFrequency;
	}

	public String GetWiFiVenueName()
	{
		return mVenueName;
	}

	public String GetWiFiOperatorFriendlyName()
	{
		return mOperatorFriendlyName;
	}

	public void SetWiFiFrequency(int wiFiFrequency)
	{
		mWiFiFrequency = wiFiFrequency;
	}

	public void SetWiFiVenueName(String wiFiVenueName)
	{
		mVenueName = wiFiVenueName;
	}

	public void SetWiFiOperatorFriendlyName(String wiFiOperatorFriendlyName)
	{
		mOperatorFriendlyName = wiFiOperatorFriendlyName;
	}

	public TUserPreference GetUserPreference() {return mShared.mUserPref; }

	public TWeFiOpnBypassStatus GetWeFiOpnBypassStatus()
	{
		AccessPointCaptive ap = mShared.GetCaptiveData();
		return ap == null ? TWeFiOpnBypassStatus.OBS_NONE :  ap.mWeFiOpnBypassStatus;
	}

	public WispInfoReq GetWispInfoReq()
	{
		if(!IsWispr())
			return null;

		return mShared.GetWisprInfoRequest();
	}

	public AccessPointWisprItf GetWisprDetails()
	{
		if(!IsWispr())
			return null;

		return mShared.GetCaptiveData().GetWispr();
	}

	public boolean HasFreshConnectivityReport()
	{
		return(IsSharedFlagOn(TSharedFlag.FLAG_HAS_FRESH_CONNECTIVITY_REPORT));
	}

	/**
	 * A captive access point counts as having internet only while no connection failure is
	 * recorded; others rely on the verified flag.
	 */
	public boolean HasInternet()
	{
		return IsCaptive() ? (mNumConnectionFailures == 0) : IsInternetVerified();
	}

	public boolean HasProfile()
	{
		return((mProfileStatus != TProfileStatus.PFS_UNKNOWN) && (mProfileStatus != TProfileStatus.PFS_NO_PROFILE));
	}

	/**
	 * Example: a NO_INTERNET result stamped 5 hours ago returns true and one stamped 7 hours ago
	 * returns false; any other last result returns false regardless of its age.
	 */
	public boolean GotNoInternetRecently()
	{
		if(mShared.mLastServiceDetectorResult != TServiceDetectorResult.WF_SERVICE_NO_INTERNET)
			return false;
		long now = Now();
		long inetTestTimeStamp = mShared.mLastInetTestTimestamp;
		// 6*60*60*1000 = 21,600,000 ms, which fits in an int before widening to long.
		final long MILISECONDS_IN_SIX_HOURS = 6 * 60 * 60 * 1000;
		return (now - inetTestTimeStamp) < MILISECONDS_IN_SIX_HOURS; //result of internet test is fresh
	}


	public boolean IsAdHoc()
	{
		return(GetType() == TBeaconType.WF_BEACON_AD_HOC);
	}


	/**
	 * Cancelled results are never stored by SetInternetTestResult, and
	 * SetSuccessfullyLoggedInBefore can make this true without any test.
	 */
	public boolean IsAccessMeasuredLocally() {
		return (mShared.mLastServiceDetectorResult != TServiceDetectorResult.WF_SERVICE_NOT_TESTED);
	}

	public boolean IsFromCache(TCacheType ctp) {return DoIsFromCache(ctp); }

	public void AddCacheType(TCacheType ctp)
	{
		DoAddCacheType(ctp);
	}

	private void DoAddCacheType(TCacheType ctp)
	{
		mCacheTypeBitField = CacheTypeBit(ctp) | mCacheTypeBitField;
	}

	/**
	 * Example: a TCacheType with ordinal 1 maps to bit value 2, the same bit DoIsFromCache tests.
	 */
	private static int CacheTypeBit(TCacheType ctp)
	{
		return 1 << ctp.ordinal();
	}

	/**
	 * Joins the present sources with commas, e.g. "PE,local"; empty when no tracked bit is set.
	 */
	public String CacheStringForDebug()
	{
		StringBuilder sb = new StringBuilder();
		AppendIfFromCache(sb, TCacheType.CTP_COMMUNITY_PUBLIC, "PE");
		AppendIfFromCache(sb, TCacheType.CTP_COMMUNITY_QUALITY, "QE");
		AppendIfFromCache(sb, TCacheType.CTP_LOCAL, "local");
		return sb.toString();
	}

	private boolean IsMultipleSsid()
	{
		return IsSharedFlagOn(TSharedFlag.FLAG_MULTIPLE_SSID);
	}

	/**
	 * Any user preference other than UPRF_NONE hides the whitelist flag, so this returns false
	 * even when the flag is set.
	 */
	public boolean IsInWhiteList()
	{
		if(GetUserPreference() != TUserPreference.UPRF_NONE)
		{
			return false;
		}
		return IsSharedFlagOn(TSharedFlag.FLAG_IS_IN_WHITE_LIST);
	}

	private boolean IsLanConnectedWhileMeasuring()
	{
		return IsSharedFlagOn(TSharedFlag.FLAG_LAN_CONNECTED_WHILE_MEASURING);
	}

	private boolean IsOpn()
	{
		return(GetOpnDetails() != null);
	}

	public WfOpnWifiItf GetOpnDetails()
	{
		return	(mShared != null) ? mShared.mOpn : null;
	}

	/**
	 * A server-marked SPOC is offered only while FLAG_SPOC_DISPLAYED is off and it has been
	 * clicked fewer than MAX_SPOC_DISPLAYS times; e.g. 1 click gives true and 2 give false.
	 */
	public boolean IsSpoc() {return (IsMarkedAsSpocByServer() && !IsSpocClickedNow() && (mShared.mNumSpocClicksEver < MAX_SPOC_DISPLAYS)); }

	private boolean IsMarkedAsSpocByServer()
	{
		return IsSharedFlagOn(TSharedFlag.FLAG_MARKED_SPOC_BY_SERVER);
	}

	private boolean IsSpocClickedNow()
	{
		return IsSharedFlagOn(TSharedFlag.FLAG_SPOC_DISPLAYED);
	}

	public boolean IsVisible()
	{
		return !IsAged();
	}

	/**
	 * Needs captive status plus a captive protocol of CPT_WISPR.
	 */
	public boolean IsWispr()
	{
		if(!IsCaptive())
			return false;

		return mShared.GetCaptiveData().GetProtocolType() == TCaptiveProtocolType.CPT_WISPR;
	}

	public void SetPriorityIndex(int priorityIndex) {mPriorityIndex = priorityIndex;}

	/**
	 * Affinity is SSID-level, so every member sharing the data sees the change; the group flag is
	 * cleared only on a real change.
	 */
	public void SetAffinity(TAffinity affinity)
	{
		if(affinity != mShared.mAffinity)
		{
			mShared.mAffinity = affinity;
			SetGroupCalculated(false);
		}
	}

	public void Set3rdPartyInfo(Wf3rdPartyInfoItf info3rdParty) { mInfo3rdParty = Wf3rdPartyInfo.CloneInterface(info3rdParty); }

	public void SetAgeResetInCurrentScan(boolean newValue) { SetSharedFlag(newValue, TSharedFlag.FLAG_AGE_RESET_IN_CURRENT_SCAN); }

	public void SetAssociateFailure() { OnAssociateOrDhcpFailure(); }

	/**
	 * Throws IllegalStateException while a non-null opaque is held; a null can be stored, after
	 * which a new value is accepted again.
	 */
	public void SetBssidSpecificOpaque(WfUnknownItf opaque)
	{
		if (mPlatformSpecificOpaque != null)
		{
			String msg = "BSSID specific opaque already set: " + mBssid.toString();
			WfLog.Err(TAG, msg);
			throw new IllegalStateException(msg);
		}
		mPlatformSpecificOpaque = opaque; //updates or nulls

		//Note: no need to call SetGroupCalculated(false), this is platform specific stuff
	}

	public boolean SetCategory(TCategory category, TLocalCacheEffect localCacheEffect)
	{
		return DoSetCategory(category, localCacheEffect);
	}

	/**
	 * Returns whether the stored CNR changed; zero and changed values are logged but still stored.
	 */
	public boolean SetCnr(long cnr)
	{
		if(cnr == 0)
			WfLog.Warn(TAG, ApLogString("Got 0 CNR"));
		if((mCnr != 0) && (cnr != mCnr))
			WfLog.Warn(TAG, ApLogString("CNR changed"));

		boolean ret = (mCnr != cnr);
		mCnr = cnr;

		return ret;
	}

	public boolean SetConnectionOrder(int order)
	{
		boolean ret = (order != mConnectionOrder);
		mConnectionOrder = order;
		return ret;
	}

	public void SetDegradationMeasurement(boolean isDegraded)
	{
		SetDegradedService(isDegraded, TDegradeReason.DGR_MEASUREMENT);
	}

	public void SetDhcpFailure() { OnAssociateOrDhcpFailure(); }

	public void SetDisconnectedDueToReselection(boolean isReselectionDisconnection)
	{
		SetCnrFlag(isReselectionDisconnection, TCnrFlag.CNR_DISCONNECTED_DUE_TO_RESELECTION);
	}

	public void SetDisconnectionTime(long disconnectedTime)
	{
		mDisconnectedTime = disconnectedTime;
		SetGroupCalculated(false);
	}

	/**
	 * Encryption lives in the shared data, so a change here alters every member; the group flag is
	 * cleared only on a real change.
	 */
	public void SetEncMode(TEncMode encryption)
	{
		boolean sameEncryption = (mShared.mEncMode == encryption);
		mShared.mEncMode = encryption;
		if(!sameEncryption) //change of encryption might be a change in this ap quality
			SetGroupCalculated(false);
	}

	public void SetGroupCalculated(boolean isCalculated)
	{
		SetSharedFlag(isCalculated, TSharedFlag.FLAG_GROUP_CALCULATED);
	}

	public void SetHistoricQuality(int historicScore, int rssi)
	{
		mQuality.SetHistoricScore(historicScore, rssi);
	}

	public void SetInWhiteList(boolean inWhiteList)
	{
		boolean differentWhiteListSetting = (inWhiteList != IsInWhiteList());
		if(differentWhiteListSetting)
		{
			SetSharedFlag(inWhiteList, TSharedFlag.FLAG_IS_IN_WHITE_LIST);
			SetGroupCalculated(false);
		}
	}

	/**
	 * Ignores results taken while a LAN was connected and cancelled results. Otherwise: drop
	 * vindication when there is no internet, adjust the verified flag, mark captive and report it,
	 * store the result and its time, then either record a failure or clear failure data. Returns
	 * whether verification, captive status or the stored result changed.
	 */
	public boolean SetInternetTestResult(TServiceDetectorResult testResult, boolean isCaptive, boolean considerOnlyIfFirst, Map<Bssid, AccessPoint> mapBssidToAp)
	{
		boolean ret = false;

		if(IsLanConnectedWhileMeasuring())
		{
			WfLog.Debug(TAG, "Got Internet test result while LAN conencted. Ignoring");
			return ret;
		}

		if(testResult == TServiceDetectorResult.WF_SERVICE_CANCELED)
		{
			WfLog.Debug(TAG, "Internet test result is \"Canceled\". Ignoring");
			return ret;
		}

		boolean hasInternet = testResult.hasInternet();
		if (!hasInternet)
		{
			//The AP can't be vindicated anymore
			SetIsVindicated(false);
		}
		/**
		 * Update internet verification with the current internet status. Captive results
		 * do not change the verification
		 */
		switch(testResult)
		{
			// Internet and bypassed results verify; the captive and WISPr error results leave
			// verification as it was; every other result, NO_INTERNET included, clears it.
			case WF_SERVICE_INTERNET_CAPTIVE_BYPASSED_BY_WEFI:
			case WF_SERVICE_INTERNET:
				ret |= SetInternetVerified(true, TLocalCacheEffect.ALC_AFFECTS);
				break;
			case WF_SERVICE_CAPTIVE:
			case WF_SERVICE_CAPTIVE_BYPASS_FAILED:
			case WF_SERVICE_WISPR_LOGIN_REJECTED:
			case WF_SERVICE_WISPR_NEED_CREDENTIALS:
			case WF_SERVICE_WISPR_SERVER_ERROR:
				break;
			default:
				//anything else is treated as "no internet verification"
				ret |= SetInternetVerified(false, TLocalCacheEffect.ALC_AFFECTS);

		}

		// When this call first makes the access point captive, SetIsCaptive sets the verified flag
		// again, even after the default branch above cleared it.
		if(isCaptive)
		{
			ret |= SetIsCaptive(true, TLocalCacheEffect.ALC_AFFECTS);
			CreateCaptiveServerReport();
		}

		// The timestamp is taken after the result is stored, so GotNoInternetRecently measures
		// from this test.
		ret |= SetLastServiceDetectionResult(testResult);
		mShared.mLastInetTestTimestamp = Now();
		if(!hasInternet)
		{
			HandleNoInternet(testResult, isCaptive, considerOnlyIfFirst);
		}
		else
		{
			HandleInternetFound(mapBssidToAp);
		}

		if(ret)
			SetGroupCalculated(false);

		return ret;
	}

	/**
	 * On a change, marks LCI_INTERNET_VERIFIED for the local cache when asked and clears the group
	 * flag.
	 */
	public boolean SetInternetVerified(boolean isVerified, TLocalCacheEffect localCacheEffect)
	{
		boolean ret = DoSetInternetVerified(isVerified);
		if(ret)
		{
			if(localCacheEffect == TLocalCacheEffect.ALC_AFFECTS)
				SetLocalCacheUpdate(TLocalCacheBitShift.LCI_INTERNET_VERIFIED);
			SetGroupCalculated(false);
		}
		return ret;
	}

	/**
	 * Returns whether associating changed. Starting association clears connected, and
	 * SetIsConnected clears associating on connect, so the two flags are never both set by these
	 * setters.
	 */
	public boolean SetIsAsscociating(boolean isAsscociating)
	{
		boolean ret = (IsAssociating() != isAsscociating);
		if(ret)
		{
			SetCnrFlag(isAsscociating, TCnrFlag.CNR_FLAG_ASSOCIATING);
			if(isAsscociating) //if set to false, do not change "connected" flag
				SetCnrFlag(false, TCnrFlag.CNR_FLAG_CONNECTED);
		}
		return ret;
	}

	/**
	 * Returns false with no side effects when captive status already matches. Verification is set
	 * before the shared data switches, and leaving captive status does not clear verification.
	 */
	public boolean SetIsCaptive(boolean mIsCaptive, TLocalCacheEffect localCacheEffect)
	{
		boolean ret = mIsCaptive != IsCaptive();
		if(!ret)
			return false;

		if(mIsCaptive)
		{
			/**
			 * a captive AP implies some internet access, therefore an implicit
			 * internet availability is set
			 */
			SetInternetVerified(true, localCacheEffect);
		}

		//handle services
		mShared.SetIsCaptive(mIsCaptive);
		if(localCacheEffect == TLocalCacheEffect.ALC_AFFECTS)
			SetLocalCacheUpdate(TLocalCacheBitShift.LCI_IS_CAPTIVE);

		SetGroupCalculated(false);
		return true;
	}

	public void SetIsConnectionCandidate(boolean isConnectionCandidate)
	{
		SetCnrFlag(isConnectionCandidate, TCnrFlag.CNR_IS_CANDIDATE);
		SetCnrFlag(isConnectionCandidate, TCnrFlag.CNR_IS_CANDIDATE);
	}

	public void SetLanConnectedWhileMeasuring(boolean isLanConnected)
	{
		SetSharedFlag(isLanConnected, TSharedFlag.FLAG_LAN_CONNECTED_WHILE_MEASURING);
	}

	public void SetLastRssi(int rssi)
	{
		mLastRssi = rssi;
	}

	/**
	 * Same pattern as SetInternetVerified, with the LCI_CAPTIVE_LOGIN_TYPE bit.
	 */
	public boolean SetLoginType(TCaptiveLoginType loginType, TLocalCacheEffect localCacheEffect)
	{
		boolean ret = DoSetLoginType(loginType);
		if(ret)
		{
			if(localCacheEffect == TLocalCacheEffect.ALC_AFFECTS)
				SetLocalCacheUpdate(TLocalCacheBitShift.LCI_CAPTIVE_LOGIN_TYPE);
			SetGroupCalculated(false);
		}
		return ret;
	}

	/**
	 * Ignored while a LAN is connected during measurement. Otherwise forces captive status, stores
	 * the measured details, then applies the login type; returns whether captive status or login
	 * type changed.
	 */
	public boolean SetMeasuredCaptiveDetails(TCaptiveLoginType loginType, String credentialsMessageTitle, String credentialsMessageBody)
	{
		if(IsLanConnectedWhileMeasuring())
		{
			return false;
		}
		boolean ret = false;
		ret |= SetIsCaptive(true, TLocalCacheEffect.ALC_AFFECTS);
		AccessPointCaptive apCaptive = mShared.GetCaptiveData();
		// Runs after SetIsCaptive(true), so the shared data is already captive when the details
		// are written.
		apCaptive.SetLocallyMeasuredCaptiveDetails(loginType, credentialsMessageTitle, credentialsMessageBody);
		ret |= SetLoginType(loginType, TLocalCacheEffect.ALC_AFFECTS);


		return ret;
	}

	public void SetNonPublicDisclaimerResponse(boolean disclaimerAccepted)
	{
		SetSharedFlag(true, TSharedFlag.FLAG_NON_PUBLIC_ASKED);
		SetSharedFlag(disclaimerAccepted, TSharedFlag.FLAG_NON_PUBLIC_ACCEPTED);
		SetGroupCalculated(false);
	}

	public void SetNumReselectRecommendations(int num)
	{
		mNumReselectRecommendations = num;
	}

	/**
	 * Values outside 0..127 are ignored because the shared count is a byte; a valid value replaces
	 * the old one.
	 */
	public void SetNumSpocClicks(int numSpockClicks)
	{
		if(numSpockClicks < 0 || numSpockClicks > Byte.MAX_VALUE)
			return;

		mShared.mNumSpocClicksEver = (byte)numSpockClicks; //ignore previous value
	}

	/**
	 * GetValidOpn checks the current encryption, so the encryption must already be set for the OPN
	 * to be judged against it.
	 */
	public void SetOpn(WfOpnWifiItf opn, TLocalCacheEffect localCacheEffect)
	{
		mShared.mOpn = GetValidOpn(opn);

		//Note: Not setting the Local Cache flag
		SetGroupCalculated(false);
	}

	private WfOpnWifiItf	GetValidOpn(WfOpnWifiItf opn)
	{
		if(opn == null)
			return(null);

		TWpaAuthType wpaAuthType = opn.GetWpaAuthType();
		// Example: a WPA2-Enterprise access point whose OPN auth type is WAT_DONT_CONNECT stores
		// null, so IsOpn becomes false and the regular RSSI thresholds apply.
		if((GetEncMode() == TEncMode.ENC_WPA2_ENTERPRISE) && (wpaAuthType == TWpaAuthType.WAT_DONT_CONNECT))
		{
			//A WPA2-Enterprise AP requires an authentication type in the OPN
			WfLog.Debug(TAG,ApLogString("OPN by SSID but WPA2-Enterprise authentication type not specified in OPN file"));
			return(null);
		}

		return(opn);
	}

	/**
	 * Throws IllegalArgumentException for PRG_UNSET and PRG_MAXIMUM. The GUI group is mapped from
	 * the preference group and then overridden by the OPN rules, and the group flag is set to true
	 * to mark the calculation done.
	 */
	public void SetPreferenceGroup(TPreferenceGroup prefGroup)
	{
		if ((prefGroup == TPreferenceGroup.PRG_UNSET) || (prefGroup == TPreferenceGroup.PRG_MAXIMUM))
			throw new IllegalArgumentException("illegal preference group");

		mPrefGroup = prefGroup;
		mGuiGroup = PrefGroup2GuiGroup(prefGroup);
		SetGuiGroupByOpn();
		SetGroupCalculated(true);
	}

	/**
	 * Returns whether the premium flag changed; the group flag is cleared only then.
	 */
	public boolean SetPremium(boolean isPremium)
	{
		boolean ret = IsPremium() != isPremium;
		if(ret)
		{
			SetSharedFlag(isPremium, TSharedFlag.FLAG_PREMIUM);
		}
		if(ret)
		{
			SetGroupCalculated(false);
		}
		return ret;
	}

	/**
	 * Applies only to premium access points; returns false when not premium or unchanged.
	 */
	public boolean SetPremiumCredsKnown(boolean isKnown)
	{
		boolean ret = false;
		if(IsPremium() && (IsPremiumCredsKnown() != isKnown))
		{
			SetSharedFlag(isKnown, TSharedFlag.FLAG_PREMIUM_CREDS_KNOWN);
			ret = true;
		}
		if(ret)
		{
			SetGroupCalculated(false);
		}
		return ret;
	}

	public void SetPremiumDisclaimerResponse(boolean disclaimerAccepted)
	{
		SetSharedFlag(true, TSharedFlag.FLAG_PREMIUM_ASKED);
		SetSharedFlag(disclaimerAccepted, TSharedFlag.FLAG_PREMIUM_ACCEPTED);
		SetGroupCalculated(false);
	}

	public void SetProfileStatus(TProfileStatus profileStatus)
	{
		if(profileStatus == mProfileStatus)
			return;

		mProfileStatus = profileStatus;
		SetGroupCalculated(false);
	}

	/**
	 * Readings outside (-200, 0) are ignored entirely. A repeated value only increases
	 * mSameRssiRepeats; a new value resets it to 1, records the time and runs the vindication
	 * check when shared data exists and the access point has lost alternative status or is
	 * degraded. Example: -70, -70, -68 give repeats 1, 2, 1. Threshold counting runs in both cases
	 * when mRepeats is true.
	 */
	public void SetRssi_dBm(int rssi_dBm, long timeStamp, boolean mRepeats)
	{
		if ((rssi_dBm < 0) && (rssi_dBm > -200))
		{
			int oldRssi = mRssi_dBm;
			if (mRssi_dBm == rssi_dBm)
			{
				mSameRssiRepeats++;


			} else
			{
				//store new RSSI and set the RSSI last change time
				mSameRssiRepeats = 1;
				mLastRssiChange = timeStamp; //this is the current time at which the RSSI was changed
				mRssi_dBm = rssi_dBm;
				//rssi changed. check if there is a need to update vindication
				if(mShared != null)
				{
					if((LostAlternativeConnectionStatus() || DegradedService()))
					{
						CheckRssiVindication();
					}
				}
			}

			if(mRepeats)
			{
				SetRssiThresholdRepeats(oldRssi);
			}
		}
	}

	public void SetSeenOnLastScan(boolean seenOnLastScan)
	{
		SetCnrFlag(seenOnLastScan, TCnrFlag.CNR_SEEN_ON_LAST_SCAN);
	}

	/**
	 * Replacing the shared data changes every SSID-level flag this access point sees; the group
	 * flag is cleared on the new data.
	 */
	public void SetSharedData(AccessPointShared sharedData)
	{
		mShared = sharedData;
		SetGroupCalculated(false);
	}

	/**
	 * SPB_YES increments the shared count up to Byte.MAX_VALUE and marks LCI_SPOC_CLICKS; SPB_NO
	 * sets the count to MAX_SPOC_DISPLAYS without a cache bit, so IsSpoc returns false from then
	 * on.
	 */
	public void SetSpocClicked(TSpocButton spocButton)
	{
		switch(spocButton)
		{
			case SPB_YES:
				int numClicks = mShared.mNumSpocClicksEver;
				if(numClicks < Byte.MAX_VALUE)
				{
					mShared.mNumSpocClicksEver = (byte)(numClicks + 1);
					SetLocalCacheUpdate(TLocalCacheBitShift.LCI_SPOC_CLICKS);
				}
				break;
			case SPB_NO:
				mShared.mNumSpocClicksEver = MAX_SPOC_DISPLAYS; //we won't display spoc again
				break;
			default:
				break;
		}
	}

	/**
	 * Sets the displayed flag only for server-marked, not yet displayed, non-aged access points;
	 * once it is set, IsSpoc returns false.
	 */
	public void SetSpocDisplayed()
	{
		if (!IsMarkedAsSpocByServer() || IsSpocClickedNow() || IsAged() )
			return; //AP is either not marked by server a SPOC or it already displayed by now or aged
		SetSharedFlag(true, TSharedFlag.FLAG_SPOC_DISPLAYED);
	}


	/**
	 * Forces the last result to WF_SERVICE_INTERNET without changing the test timestamp or the
	 * verified flag.
	 */
	public void SetSuccessfullyLoggedInBefore()
	{
		if(!mShared.mLastServiceDetectorResult.hasInternet())
		{
			mShared.mLastServiceDetectorResult = TServiceDetectorResult.WF_SERVICE_INTERNET;
			SetGroupCalculated(false);
		}
	}

	public void SetUgmStatus(TUgmStatus ugmStatus)
	{
		mShared.GetPublicData().SetUgmStatus(ugmStatus);
	}

	/**
	 * Returning to UPRF_NONE clears connection failures (which clears the group flag only when
	 * there were some); any other change clears the group flag.
	 */
	public void SetUserPreference(TUserPreference userPref)
	{
		if(userPref != mShared.mUserPref)
		{
			mShared.mUserPref = userPref;
			if(userPref == TUserPreference.UPRF_NONE)
				ResetConnectionFailures();
			else
				SetGroupCalculated(false);
		}
	}

	/**
	 * Returns false when there is no captive data or the status is unchanged; the group flag is
	 * not cleared here.
	 */
	public boolean SetWeFiOpnBypassStatus(TWeFiOpnBypassStatus weFiStatus, TLocalCacheEffect localCacheEffect)
	{
		AccessPointCaptive apCaptive = mShared.GetCaptiveData();
		if((apCaptive == null) || (apCaptive.mWeFiOpnBypassStatus == weFiStatus))
			return false;

		//We have a captive object and status is different
		apCaptive.mWeFiOpnBypassStatus = weFiStatus;

		if(localCacheEffect == TLocalCacheEffect.ALC_AFFECTS)
			SetLocalCacheUpdate(TLocalCacheBitShift.LCI_OPN_BYPASS);

		return true;
	}

	/**
	 * Adds the LCI_IS_WISPR cache bit and group-flag clearing when DoSetWispr reports a change.
	 */
	public boolean SetWispr(boolean isWispr, TLocalCacheEffect localCacheEffect)
	{
		boolean ret = DoSetWispr(isWispr, localCacheEffect);
		if(ret)
		{
			if(localCacheEffect == TLocalCacheEffect.ALC_AFFECTS)
				SetLocalCacheUpdate(TLocalCacheBitShift.LCI_IS_WISPR);
			SetGroupCalculated(false);
		}

		return ret;
	}

	/**
	 * Ignored while a LAN is connected during measurement; otherwise marks WISPr, and so captive,
	 * before the shared data receives the results.
	 */
	public void SetWisprLocalResults(
			String xml,
			String status,
			String logoffUrl,
			String redirectUrl,
			TWisprProxyValues proxy,
			String mirrorUrl)
	{
		if(IsLanConnectedWhileMeasuring())
		{
			return;
		}
		SetWispr(true, TLocalCacheEffect.ALC_AFFECTS);
		mShared.SetWisprLocalResults(xml, status, logoffUrl, redirectUrl, proxy, mirrorUrl);
	}

	/**
	 * Removal needs the youngest shared member older than MAX_AGE_TO_KEEP_IN_MEMORY, and this
	 * BSSID not connected, not associating and not seen on the last scan.
	 */
	public boolean ShouldRemoveFromMemory()
	{
		return (mShared.mYoungestMemberAge > MAX_AGE_TO_KEEP_IN_MEMORY) && !IsConnected() && !IsAssociating() && !SeenOnLastScan();
	}

	private boolean SeenOnLastScan()
	{
		return 	IsCnrFlagOn(TCnrFlag.CNR_SEEN_ON_LAST_SCAN);
	}

	public void UnsetNonPublicDisclaimerResponse()
	{
		SetSharedFlag(false, TSharedFlag.FLAG_NON_PUBLIC_ASKED);
		SetGroupCalculated(false);
	}

	public void UnsetPremiumDisclaimerResponse()
	{
		SetSharedFlag(false, TSharedFlag.FLAG_PREMIUM_ASKED);
		SetGroupCalculated(false);
	}

	/**
	 * Applies scan info, captive info and public info from one server reply, each reporting
	 * whether it changed anything; a null scan result throws before the others run. Returns true
	 * if any changed or topology arrived for the first time, then clears the fresh-report flag and
	 * the captive report.
	 */
	public boolean HandleTopology(ApRes apRes) throws WfException
	{
		boolean ret = false;

		ret |= HandleScanResInfo(apRes.getScanRes());
		ret |= HandleApCaptiveRes(apRes.getCaptiveRes());
		ret |= HandlePublicInfoRes(apRes.getPublicInfo(), false);


		boolean hadTopology = HasTopology();

		SetHasTopology(true);

		MarkAsReportedToServer();
		return(ret || !hadTopology);
	}

	/**
	 * A null response removes an existing server location and returns true, or returns false when
	 * there was none. A bad map type falls back to MPT_NOT_MAPPED while the coordinates are still
	 * applied.
	 */
	public boolean HandleLocationRes(LocationRes locationRes)
	{
		if(locationRes == null)
		{
			//nullify location
			if(mShared.GetLocationFromServer() != null)
			{
				mShared.SetLocationFromServer(null);
				return true;
			}
			return false;
		}

		double latitude = locationRes.getLat();
		double longitude = locationRes.getLongt();

		TMapType mapType = TMapType.MPT_NOT_MAPPED;
		try
		{
			mapType = TMapType.FromIntToEnum(locationRes.getMapType());
		} catch(WfException e)
		{
			WfLog.Warn(TAG, ApLogString("Got bad map type from server"));
			//continue with the default map type
		}

		return SetServerMapping(latitude,longitude,mapType);
	}

	private boolean DoIsFromCache(TCacheType cacheType)
	{
		return((CacheTypeBit(cacheType) & mCacheTypeBitField) != 0);
	}

	/**
	 * CheckRssiVindication and CheckTimeVindication refuse to vindicate while one of these is the
	 * last result. WF_SERVICE_WISPR_NEEDS_USER_APPROVAL_FOR_LOGIN appears here but not among the
	 * captive cases of SetInternetTestResult, so there that result clears internet verification.
	 */
	private boolean FailedDueToCaptive()
	{
		switch(mShared.mLastServiceDetectorResult)
		{
			case WF_SERVICE_CAPTIVE:
			case WF_SERVICE_CAPTIVE_BYPASS_FAILED:
			case WF_SERVICE_WISPR_LOGIN_REJECTED:
			case WF_SERVICE_WISPR_NEED_CREDENTIALS:
			case WF_SERVICE_WISPR_SERVER_ERROR:
			case WF_SERVICE_WISPR_NEEDS_USER_APPROVAL_FOR_LOGIN:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Suspected home access points show "hom*" instead of the affinity name.
	 */
	private String GetAffinityLog()
	{
		if(IsSuspectedAsHome())
			return("hom*");
		return(WfTypeStr.TAffinity_(GetAffinity()));
	}

	/**
	 * Only PRG_APPROVED and PRG_UNLIKELY map to a specific GUI group; every other preference group
	 * maps to GGP_OTHERS.
	 */
	private static TGuiGroup PrefGroup2GuiGroup(TPreferenceGroup prefGroup)
	{
		switch(prefGroup)
		{
			case PRG_APPROVED:    return TGuiGroup.GGP_APPROVED;
			case PRG_UNLIKELY:    return TGuiGroup.GGP_SIGN_IN;
		}
		return TGuiGroup.GGP_OTHERS;
	}

	/**
	 * Returns true only when captive data exists, the new type is not CLT_UNKNOWN and it differs
	 * from the current one. CLT_UNKNOWN is never applied, so a known login type cannot be cleared
	 * here; on a non-captive access point a known type only logs a warning.
	 */
	private boolean DoSetLoginType(TCaptiveLoginType loginType)
	{
		AccessPointCaptive apCaptive = mShared.GetCaptiveData();
		if(apCaptive == null)
		{
			if(loginType != TCaptiveLoginType.CLT_UNKNOWN)
			{
				//Only unknown login type is allowed on non-captive
				WfLog.Warn(TAG, ApLogString("Cannot set login type on a non-captive AP"));
				return false;
			}
			//Either way we don't set anything since we don't keep a captive object
			return false;
		} else
		{
			TCaptiveLoginType currLoginType = GetLoginType();
			if(loginType != TCaptiveLoginType.CLT_UNKNOWN) //allowed
			{
				apCaptive.SetLoginType(loginType);
				//Need to update Gui
				return(currLoginType != loginType);
			}
		}

		return false;
	}

	/**
	 * The result compares with the WISPr state before the change. Turning WISPr on makes the
	 * access point captive first and then sets CPT_WISPR; turning it off resets the protocol to
	 * CPT_UNKNOWN but leaves captive status alone.
	 */
	private boolean DoSetWispr(boolean isWispr, TLocalCacheEffect localCacheEffect)
	{
		boolean ret = isWispr != IsWispr();
		if(isWispr)
		{
			SetIsCaptive(true, localCacheEffect);
			mShared.GetCaptiveData().SetProtocolType(TCaptiveProtocolType.CPT_WISPR);
		} else
		{
			AccessPointCaptive apCaptive = mShared.GetCaptiveData();
			if(apCaptive != null)
			{
				apCaptive.SetProtocolType(TCaptiveProtocolType.CPT_UNKNOWN);
			}
		}

		return ret;
	}

	private static void AddField(String fldName)
	{
		logFields.add(fldName);
	}

	private static int FieldWidth(int index)
	{
		return (logFields.get(index).length());
	}

	/**
	 * Masks are ints built from ordinals, and Java uses only the low five bits of an int shift
	 * count, so a constant at ordinal 32 or above would reuse bit 0.
	 */
	private void SetCnrFlag(boolean set, TCnrFlag flag)
	{
		int mask = 1 << flag.ordinal();

		if(set)
			   mFlags |=  mask;
		else
			   mFlags &= ~mask;
	}

	private void SetSharedFlag(boolean set, TSharedFlag flag)
	{
		int mask = 1 << flag.ordinal();

		if(set)
			   mShared.mFlags |=  mask;
		else
			   mShared.mFlags &= ~mask;
	}

	private boolean IsAccessMeasured() {return IsSharedFlagOn(TSharedFlag.FLAG_ACCESS_MEASURED); }

	private boolean IsAssociating()
	{
		return(IsCnrFlagOn(TCnrFlag.CNR_FLAG_ASSOCIATING));
	}

	private boolean IsCnrFlagOn(TCnrFlag flag)
	{
		int mask = 1 << flag.ordinal();

		return (mFlags & mask) != 0;
	}

	private boolean IsSharedFlagOn(TSharedFlag flag)
	{
		int mask = 1 << flag.ordinal();

		return (mShared.mFlags & mask) != 0;
	}

	/**
	 * Suspected home means no OPN, encrypted, the same profile status IsFavorite tests, and
	 * affinity still APA_NONE or APA_LOCAL_OTHER.
	 */
	private boolean IsSuspectedAsHome()
	{
		if((GetOpnDetails() == null) && IsEncrypted() && (GetProfileStatus() == TProfileStatus.PFS_HAS_PROFILE_NOT_CREATED_BY_WEFI))
		{
			TAffinity affinity = GetAffinity();
			return((affinity == TAffinity.APA_NONE) || (affinity == TAffinity.APA_LOCAL_OTHER));
		}

		return false;
	}

	/**
	 * "V-" when the failure limit is reached but vindicated, "V" when only reached, "-" otherwise.
	 */
	private String LostAlternativeConnectionStatusSymbol()
	{
		if (LostAlternativeConnectionStatus() )
		{
			if(IsVindicated())
			{
				return "V-";
			}
			return "V";
		}
		return "-";
	}

	private void MarkAsReportedToServer()
	{
		//We don't need to report in future unless there is new data
		SetHasFreshConnectivityReport(false);

		mShared.NullifyCaptiveReport();
	}

	/**
	 * Always marks a fresh report. Returns true when no fresh report existed or the result
	 * differs, so repeating the same result after MarkAsReportedToServer still counts as new.
	 */
	private boolean SetLastServiceDetectionResult(TServiceDetectorResult testResult)
	{
		boolean hasNewResult = HasFreshConnectivityReport();
		SetHasFreshConnectivityReport(true);
		boolean ret = !hasNewResult || (testResult != mShared.mLastServiceDetectorResult);
		mShared.mLastServiceDetectorResult = testResult;

		if(ret)
			SetGroupCalculated(false);

		return(ret);
	}

	/**
	 * Null-tolerant log prefix, e.g. ApMsg(null, "Connect") gives "Connect: <null>".
	 */
	public static String ApMsg(AccessPoint ap, String methodName)
	{
		if(ap == null)
			return(methodName + ": <null>");
		return(ap.ApLogString(methodName));
	}

	/**
	 * Example: index 7 gives " 7. " and 12 gives "12. "; indices of three digits widen the row.
	 */
	private static void AppendApIndex(StringBuilder sb, int index)
	{
		if(index < 10)
			sb.append(' ');
		sb.append(index);
		sb.append(". ");
	}

	//First, initialize static Length fields if necessary
	private static void InitLogFields()
	{
		// logHeader doubles as the initialized marker, so fields are added only once. Padding
		// inside each field name sets its column width.
		if(logHeader != null)
			return;

		logFields = new ArrayList<>();
		AddField("BSSID            ");
		AddField("SSID                            ");
		AddField("cnd");
		AddField("con");
		AddField("grp ");
		AddField("gui ");
		AddField("pos");
		AddField("age");
		AddField("mul");
		AddField("type");
		AddField("enc  ");
		AddField("prfl");
		AddField("pref");
		AddField("cat ");
		AddField("fail");
		AddField("lost");
		AddField("best");
		AddField("rssi");
		AddField("thrs");
		AddField("localTest");
		AddField("vrfd");
		AddField("cptv");
		AddField("opnBps");
		AddField("opcp");
		AddField("logn");
		AddField("ugm");
		AddField("tplg");
		AddField("wht");
		AddField("dgd");
		AddField("fav");
		AddField("qw ");
		AddField("qc ");
		AddField("afty");
		AddField("dfl");
		AddField("ifl");
		AddField("Extra");
		// The header is four spaces followed by each field name and a space; the trailing space is
		// then cut.
		StringBuilder sb = new StringBuilder("    ");
		int nLastIndex = logFields.size();
		for (int i = 0; i < nLastIndex; i++)
		{
			String fld = logFields.get(i);
			sb.append(fld);
			sb.append(' ');
		}
		sb.setLength(sb.length() - 1);
		logHeader = sb.toString();
	}

	/**
	 * logFields is filled here, so the header must be appended before any AppendLogLine call looks
	 * up column widths.
	 */
	public static void AppendLogHeader(StringBuilder sb)
	{
		InitLogFields();
		sb.append(logHeader);
	}

	/**
	 * Each access point produces a single row, so only lineIndex 0 appends anything; -1 is
	 * returned in every case.
	 */
	public int AppendLogLine(int apIndex, int lineIndex, StringBuilder sb)
	{
		if(lineIndex != 0)
			return -1;

		AppendApIndex(sb, apIndex);
		AppendLogLine0(sb);
		return -1;
	}

	private void AppendLogLine0(StringBuilder sb)
	{
		boolean isCaptive = IsCaptive();
		TCaptiveLoginType loginType = isCaptive ? GetLoginType() : TCaptiveLoginType.CLT_UNKNOWN;
		// The static column index is reset for each row and advanced by CompleteToWidth, so the
		// AppendField calls below must follow the AddField order in InitLogFields. The index is
		// shared by all instances, so rows are built one at a time.
		logFieldIndex = 0;
		Bssid bssid = GetBssid();
		Ssid ssid = GetSsid();
		WfApBehaviorMgrData behaviorMgrData = GetBehaviorMgrData();
		AppendField(sb, bssid.toString());
		AppendField(sb, SsidLog(ssid.toString(), IsForbiddenSsid()));
		AppendField(sb, IsConnectionCandidate());
		AppendField(sb, ConnectedStateSymbol());
		AppendField(sb, WfTypeStr.TPreferenceGroup_(GetPreferenceGroup()));
		AppendField(sb, WfTypeStr.TGuiGroup_(GetGuiGroup()));
		AppendField(sb, GetNaturalPositionInList());
		AppendField(sb, GetAge());
		AppendField(sb, IsMultipleSsid());
		AppendField(sb, WfTypeStr.TBeaconType_(GetType()));
		AppendField(sb, WfTypeStr.TEncMode_(GetEncMode()));
		AppendField(sb, WfTypeStr.TProfileStatus_(GetProfileStatus()));
		AppendField(sb, WfTypeStr.TUserPreference_(GetUserPreference()));
		AppendField(sb, GetCategory().fromEnumToInt());
		AppendField(sb, NumConnectionFailures());
		AppendField(sb, LostAlternativeConnectionStatusSymbol());
		AppendField(sb, BestRssiOnFailure());
		AppendField(sb, GetRssi_dBm());
		AppendField(sb, RssiThresholdLog());
		AppendField(sb, WfTypeStr.TServiceDetectorResult_(GetLastServiceDetectorResult()));
		AppendField(sb, IsInternetVerified());
		AppendField(sb, isCaptive);
		AppendField(sb, GetOpnBypassStatusName(isCaptive));
		AppendField(sb, IsOpenCaptive());
		AppendField(sb, WfTypeStr.TCaptiveLoginType_(loginType));
		AppendField(sb, WfTypeStr.TUgmStatus_(GetUgmStatus()));
		AppendField(sb, HasTopology());
		AppendField(sb, IsInWhiteList());
		AppendField(sb, DegradedStatusSymbol());
		AppendField(sb, IsFavorite());
		AppendWifiQualityField(sb);
		AppendCellQualityField(sb);
		AppendField(sb, GetAffinityLog());
		AppendField(sb, behaviorMgrData.GetAssociateAndDhcpFailures());
		AppendField(sb, behaviorMgrData.GetInternetTestFailures());
		// Text after the last fixed column (CNR, degraded score, OPN and SPOC details) is appended
		// without width handling.
		sb.append("cnr=");
		sb.append(mCnr);
		appendDegradedScore(sb);
		appendOpn(sb);
		AppendSpoc(sb);
	}

	private String GetOpnBypassStatusName(boolean isCaptive)
	{
		if(isCaptive)
			return WfTypeStr.TWeFiOpnBypassStatus_(GetWeFiOpnBypassStatus());

		return "-";
	}

	/**
	 * The int and boolean overloads end here or in the long version, so every column is padded the
	 * same way.
	 */
	private static void AppendField(StringBuilder sb, String fieldString)
	{
		int sz = fieldString.length();
		sb.append(fieldString);
		CompleteToWidth(sb, sz);
	}

	private static void AppendField(StringBuilder sb, int n)
	{
		AppendField(sb, (long)n);
	}

	private static void AppendField(StringBuilder sb, boolean b)
	{
		AppendField(sb, WfTypeStr.boolean_(b));
	}

	/**
	 * The number's printed length is the builder's length after appending minus its length before.
	 */
	private static void AppendField(StringBuilder sb, long n)
	{
		int len0 = sb.length();
		sb.append(n);
		int len1 = sb.length();
		CompleteToWidth(sb, len1 - len0);
	}

	/**
	 * Example: column "age" is 3 wide and the value 2 is 1 wide, so two padding spaces and one
	 * separator give "2   ". A value wider than its column gets only the separator.
	 */
	private static void CompleteToWidth(StringBuilder sb, int currWidth)
	{
		// The last column ("Extra") and anything after it are written without padding and without
		// advancing the index.
		if(logFieldIndex >= (logFields.size()-1))
			return; //last field does not have a fixed length
		int width = FieldWidth(logFieldIndex);
		for(int i = width; i > currWidth; i--)
			sb.append(' ');

		sb.append(' ');
		logFieldIndex++;
	}

	/**
	 * Degraded, non-vindicated rows show "dgr" instead of the penalised number;
	 * appendDegradedScore prints the numbers at the row's end.
	 */
	private void AppendWifiQualityField(StringBuilder sb)
	{
		if(DegradedAndNotVindicated())
			AppendField(sb, "dgr");
		else
			AppendField(sb, GetWiFiQuality());
	}

	private void AppendCellQualityField(StringBuilder sb)
	{
		if(GetAccessPointQuality() == null)
			AppendField(sb, "n/a");
		else
			AppendField(sb, GetCellQuality());
	}

	private void AppendIfFromCache(StringBuilder sb, TCacheType ctp, String name)
	{
		if(IsFromCache(ctp))
		{
			if(sb.length() > 0)
				sb.append(',');
			sb.append(name);
		}
	}

	/**
	 * Shows the penalised score and, in parentheses, the score before the penalty, only for
	 * degraded, non-vindicated access points.
	 */
	private void appendDegradedScore(StringBuilder sb)
	{
		if(!DegradedAndNotVindicated())
			return;

		sb.append(" Score: ");
		sb.append(GetWiFiQuality());
		sb.append("(before: ");
		sb.append(WiFiUndegradedScore());
		sb.append(")");
	}

	private void AppendSpoc(StringBuilder sb)
	{
		if(!IsMarkedAsSpocByServer())
			return;

		sb.append(" SPOC: clickedNow=");
		sb.append(IsSpocClickedNow());
		sb.append(",clickedEver=");
		sb.append(mShared.mNumSpocClicksEver);
	}

	/**
	 * Only OPN access points add this section; the credential lookup follows OpnWithCredentials
	 * and is skipped for accept-terms OPN.
	 */
	private void appendOpn(StringBuilder sb)
	{
		WfOpnWifiItf	opn = GetOpnDetails();
		if(opn == null)
			return; //Nothing to print

		String realmId = opn.GetRealmId(); //we need this because we check if it has credentials
		boolean hasCredentials = false;

		if (!opn.IsAcceptTermsRequired())
		{
			//Check if the user has credentials for the realm
			WfOpnRealmItf opnRealm = CoreFactory.GetOpnRealmMgr().GetRealm(realmId);
			if (opnRealm != null)
				hasCredentials = opnRealm.HasCredentials();
		}

		HashCombiner.appendGroup(sb, " OPN: ", "realm=", realmId, ",acceptTerms=");
		sb.append(opn.IsAcceptTermsRequired());
		sb.append(",auto=");
		sb.append(opn.IsAutoConnect());
		sb.append(",wispr=");
		sb.append(opn.IsWisprAutoLogin());
		sb.append(",creds="  );
		sb.append(hasCredentials);
		sb.append(",wpaAuth=");
		sb.append(WfTypeStr.TWpaAuthType_(opn.GetWpaAuthType()));
		sb.append(",operatorType=");
		sb.append(WfTypeStr.TOperatorType_(opn.GetOperatorType()));
		sb.append(",other realms=");
		sb.append(OtherAcceptedRealmsStr(opn));
	}

	/**
	 * Shows the active counter against its limit: disconnecting count and mCountBadRssiScans when
	 * connected, otherwise connecting count and mCountMinRssiScans. Example: 3 of 4 shows " 3/4"
	 * and 12 shows ">9/4".
	 */
	private String	RssiThresholdLog()
	{
		int     repeats;
		int     maxRepeats;
		StringBuilder    sb = new StringBuilder("");
		if(IsConnected())
		{
			repeats = GetRepeatsForDisconnecting();
			maxRepeats = WfApQuality.mCountBadRssiScans;
		} else
		{
			repeats = GetRepeatsForConnecting();
			maxRepeats = WfApQuality.mCountMinRssiScans;
		}

		//Note the extra space for single digits. Not done for double digits and up
		if(repeats > 9)
			sb.append(">9");
		else
		{
			sb.append(" ");
			sb.append(repeats);
		}

		sb.append("/");
		sb.append(maxRepeats);

		return(sb.toString());
	}

	/**
	 * Calls toString on the SSID and BSSID directly, so it needs shared data with an SSID and a
	 * BSSID.
	 */
	public String toString()
	{
		Ssid ssid = GetSsid();

		Bssid bssid = GetBssid();

		TEncMode encMode = GetEncMode();
		return "(AccessPoint)" + ssid.toString() + "," + bssid.toString() + "," + encMode + "," + "pfl=" + GetProfileStatus() + "," + "qw=" + GetWiFiQuality() + "," + "qc=" + GetCellQuality() + "," + "rssi=" + GetRssi_dBm() + "," + "cnr=" + GetCnr();
	}

	private WfHashMapIterator<Bssid, AccessPoint> CreateApIterator(Map<Bssid, AccessPoint> mapBssidToAp)
	{
		return (new WfHashMapIterator<Bssid, AccessPoint>(mapBssidToAp));
	}

	/**
	 * Each ordinal is a bit position in mFlags, so reordering or inserting constants changes what
	 * stored flag words mean; Duplicate copies mFlags unchanged.
	 */
	public enum TCnrFlag
	{
		CNR_FLAG_ASSOCIATING, //indicates that the connection request is in progress
		CNR_FLAG_CONNECTED,
		CNR_FLAG_HAS_TOPOLOGY,
		CNR_SEEN_ON_LAST_SCAN,
		CNR_IS_CANDIDATE,
		CNR_VINDICATED,
		CNR_DEGRADED_SERVICE,
		CNR_DISCONNECTED_DUE_TO_RESELECTION
	}

	//Description: flags of the shared parameters, flags that are related to properties relevant to the SSID
	public enum TSharedFlag
	{
		/**
		 * Ordinals are bit positions in the shared flag word, so the same ordering rule applies as
		 * for TCnrFlag.
		 */
		FLAG_ACCESS_MEASURED,
		FLAG_INTERNET_VERIFIED,
		FLAG_IS_IN_WHITE_LIST,
		FLAG_LAN_CONNECTED_WHILE_MEASURING,
		FLAG_PREMIUM,
		FLAG_PREMIUM_ASKED,
		FLAG_PREMIUM_ACCEPTED,
		FLAG_PREMIUM_CREDS_KNOWN,
		FLAG_NON_PUBLIC_ASKED,    //Did we ever ask the user about an non-public AP type disclaimer?
		FLAG_NON_PUBLIC_ACCEPTED, //did the user accept the non-public disclaimer
		FLAG_MARKED_SPOC_BY_SERVER,
		FLAG_SPOC_DISPLAYED,
		FLAG_HAS_FRESH_CONNECTIVITY_REPORT,
		FLAG_GROUP_CALCULATED, //determines if there is a need to re-calculate selection groups
		FLAG_AGE_RESET_IN_CURRENT_SCAN,
		FLAG_MULTIPLE_SSID,
		FLAG_FORBIDDEN_SSID
	}

	/**
	 * Only DGR_MEASUREMENT changes behavior in SetDegradedService, where clearing degradation may
	 * reset the best failure RSSI.
	 */
	public enum TDegradeReason
	{
		DGR_MEASUREMENT,
		DGR_VINDICATION
	}

	/**
	 * Filled once by InitLogFields; each entry's length is a column width used by CompleteToWidth.
	 */
	private static ArrayList<String>	logFields;
	private static int					logFieldIndex;        //used while printing
	/**
	 * Null until InitLogFields runs; InitLogFields checks it to avoid building the header twice.
	 */
	private static String				logHeader;
}
