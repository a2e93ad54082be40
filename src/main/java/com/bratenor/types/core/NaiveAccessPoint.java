/*
 * Minimal access point that keeps only the scan facts given to Create (BSSID, CNR, SSID,
 * encryption mode, RSSI, profile status, AP IP address) and answers most richer queries with a
 * fixed neutral value such as null, 0, false, or an unknown or none constant. Category and the
 * captive flag have only private setters, so they can change only inside CloneAccessPoint. RSSI,
 * last RSSI, CNR, encryption mode and IP address have public setters. Both construction and
 * SetEncMode log the new encryption mode at error level, together with a stack trace string.
 */
package com.bratenor.types.core;

import android.util.Log;

import com.bratenor.types.BeaconItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.TAffinity;
import com.bratenor.types.Wf3rdPartyInfoItf;
import com.bratenor.types.cache.TCacheType;
import com.bratenor.types.conf.TSpotHandling;
import com.bratenor.types.dtct.TServiceDetectorResult;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TCaptiveLoginType;
import com.bratenor.types.hes.TCategory;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.types.loc.WfAddressItf;
import com.bratenor.types.loc.WfLocationItf;
import com.bratenor.types.opn.WfOpnWifiItf;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.types.Ssid;

public class NaiveAccessPoint implements AccessPointItf
{

	private static final String TAG = "NaiveAccessPoint";

	private Bssid     m_bssid = null;
	private long      m_cnr   = 0L;
	private Ssid      m_ssid  = null;
	private String mApIpAddress = null ;
	/**
	 * The constructor always overwrites this default with the mode passed to Create.
	 */
	private TEncMode m_encMode = TEncMode.ENC_NONE;
	private int              m_rssi_dBm = 0;
	/**
	 * Kept apart from m_rssi_dBm. Only SetLastRssi writes it, so it stays 0 until that is called.
	 */
	private int              mLastRssi = 0;
	private TProfileStatus   m_profileStatus = TProfileStatus.PFS_UNKNOWN;

	private TCategory    mCategory = TCategory.CTG_NONE;
	private boolean      mIsCaptive = false;
	private int mWifiFrequency = 0;
	private String mVenueName;
	private String mOperatorFriendlyName;

	//-----------------------------------------------------------------------------
	// Constructor
	//-----------------------------------------------------------------------------

	private NaiveAccessPoint(Bssid bssid, long cnr, Ssid ssid, TEncMode encType, int rssi_dBm,
							 TProfileStatus profileStatus, String apIpAddress)
	{	m_bssid = bssid;
		m_cnr   = cnr;
		m_ssid = ssid;
		m_encMode = encType;
		m_rssi_dBm = rssi_dBm;
		m_profileStatus = profileStatus;
		mApIpAddress = apIpAddress;
		// Falls back to "Unknown" so a null SSID still logs. encType must be non-null, because its
		// toString is called for the message.
		String ssidString = m_ssid != null ? m_ssid.toString() : "Unknown";
		String s = "Constructor            encType for ssid " + WfStringUtils.pad(ssidString, 20) + "  set to: " + WfStringUtils.pad(encType.toString(), 11) + "   " + WeFiUtil.getStackTraceStr(5, 0);
		// Runs on every construction, so each CloneAccessPoint call also writes this log line.
		Log.e(TAG, s);
	}

	//-----------------------------------------------------------------------------
	//Creator
	//-----------------------------------------------------------------------------

	public static NaiveAccessPoint Create(Bssid bssid, long cnr, Ssid ssid, TEncMode encType, int rssi_dBm,
										  TProfileStatus profileStatus, String apIpAddress)
	{											return new NaiveAccessPoint(bssid, cnr, ssid, encType, rssi_dBm, profileStatus, apIpAddress);		}

	//-----------------------------------------------------------------------------
	// Immediate support for Interface AccessPointItf (usual beacon part)
	//-----------------------------------------------------------------------------

	public Ssid 		    GetSsid()                    {return m_ssid; 		   }
	public Bssid            GetBssid()                   {return m_bssid;          }
	public long             GetCnr()                     { return m_cnr;            }
	public TEncMode 	    GetEncMode()                 {return m_encMode; 	   }
	/**
	 * Fixed at unknown, so IsOpenCaptive stays false here unless a subclass overrides this method.
	 */
	public TInternetStatus  InternetStatus()             {return TInternetStatus.WF_INTERNET_UNKNOWN; }
	public int              GetNumReselectRecommendations() { return 0; }
	public boolean HasInternet()                   { return false; }
	public AccessPointWisprItf GetWisprDetails() { return null; }
	public boolean IsConnected()                   { return false; }

	public boolean IsCaptive()
	{	return mIsCaptive;
	}

	/**
	 * Private, so only CloneAccessPoint sets it, and a fresh instance from Create reports false.
	 */
	private void SetIsCaptive(boolean captive)
	{	mIsCaptive = captive;
	}

	public boolean IsSpoc()                        { return false; }
	public String GetWiFiOperatorFriendlyName() { return mOperatorFriendlyName; }
	public String GetWiFiVenueName() { return mVenueName; }
	public int GetWiFiFrequency() { return mWifiFrequency; }
	public int GetRssi_dBm() { return m_rssi_dBm; }
	public int GetLastRssi_dBm() { return mLastRssi; }

	public TProfileStatus GetProfileStatus()
	{	return m_profileStatus;
	}

	public TServiceDetectorResult GetLastServiceDetectorResult()
	{	return TServiceDetectorResult.WF_SERVICE_NOT_TESTED;
	}

	public TBeaconType GetType()
	{	return TBeaconType.WF_BEACON_INFRASTRUCTRE;
	}

	public boolean HasProfile()
	{	return false;
	}

	public TCategory GetCategory()
	{	return mCategory;
	}

	/**
	 * Private like SetIsCaptive, so instances from Create keep CTG_NONE and only clones inherit
	 * another value.
	 */
	private void SetCategory(TCategory category)
	{	mCategory = category;
	}

	public boolean IsWispr()
	{	return false;
	}

	public WfOpnWifiItf GetOpnDetails()            { return null; }

	public TCaptiveLoginType GetLoginType()         {return TCaptiveLoginType.CLT_UNKNOWN;  }

	public boolean HasTopology()
	{	return false;
	}

	public TUserPreference GetUserPreference()
	{	return TUserPreference.UPRF_NONE;
	}

	/**
	 * Changes only the current reading. mLastRssi is left untouched, and the two are updated
	 * independently.
	 */
	public void SetRssi_dBm(int rssi_dBm)
	{	m_rssi_dBm = rssi_dBm;
	}
	
	/**
	 * Unlike m_rssi_dBm, this value is not passed to Create, so CloneAccessPoint does not carry it
	 * over.
	 */
	public void SetLastRssi(int rssi_dBm)
	{	mLastRssi = rssi_dBm;
	}
	

	public boolean IsConnectionCandidate()
	{	return false;
	}

	public boolean IsFromCache(TCacheType cacheType)
	{	return false;
	}

	public WfUnknownItf GetSharedOpaque()
	{	return null;
	}

	public int GetNaturalPositionInList()
	{	return 0;
	}

	public int GetPriorityIndex()
	{	return 0;
	}

	public int GetPriorityGrade()
	{	return 0;
	}


	/**
	 * Delegates so that both clone entry points produce the same copy.
	 */
	public BeaconItf CloneBeacon()
	{	return CloneAccessPoint();
	}

	public int GetWiFiQuality()
	{	return 0;
	}

	public int GetCellQuality()
	{	return 0;
	}

	public boolean IsPremium()
	{	return false;
	}

	/**
	 * Requires the captive flag and a verified internet status. With InternetStatus fixed at
	 * unknown, the result is false whether or not the flag is set.
	 */
	public boolean IsOpenCaptive()
	{	return IsCaptive() &&
			InternetStatus() == TInternetStatus.WF_INTERNET_VERIFIED;
	}

	public WfAddressItf GetAddress()
	{	return null;
	}

	/**
	 * Both disclaimer statuses return CHN_ASK, never a stored value.
	 */
	public TSpotHandling GetPremiumDisclaimerStatus()
	{	return TSpotHandling.CHN_ASK;
	}

	public TAffinity GetAffinity()
	{	return TAffinity.APA_NONE;
	}

	public TGuiGroup GetGuiGroup()
	{	return TGuiGroup.GGP_OTHERS;
	}

	public WfLocationItf GetLocation()
	{	return null;
	}

	public int GetMinRssiForConnecting()
	{	return 0;
	}

	public TSpotHandling GetNonPublicDisclaimerStatus()
	{	return TSpotHandling.CHN_ASK;
	}

	public TUgmStatus GetUgmStatus()
	{	return TUgmStatus.UGMS_UNKNOWN_YET;
	}

	@Override
	public WfUnknownItf GetPlatformSpecificData()
	{	return null;
	}

	@Override
	public TWeFiOpnBypassStatus GetWeFiOpnBypassStatus()
	{	return TWeFiOpnBypassStatus.OBS_NONE;
	}

	/**
	 * Rebuilds the object through Create, which logs like any construction, then copies category
	 * and captive flag through the private setters. mLastRssi is not copied, so the clone's last
	 * RSSI is 0. The Bssid and Ssid objects are shared by reference with the original, not copied.
	 */
	public AccessPointItf CloneAccessPoint()
	{	NaiveAccessPoint clone = Create(m_bssid,m_cnr,m_ssid,m_encMode,m_rssi_dBm,m_profileStatus, mApIpAddress);
		clone.SetCategory(mCategory);
		clone.SetIsCaptive(mIsCaptive);
		return clone;
	}

	public WfPublicDataItf GetPublic()
	{	return null;
	}

	public boolean IsInWhiteList()
	{	return false;
	}

	public WfUnknownItf GetBssidSpecificOpaque()
	{	return null;
	}

	public TConnType GetConnType()
	{	return TConnType.CNT_WIFI;
	}

	public Wf3rdPartyInfoItf Get3rdPartyInfo()
	{	return null;
	}

	public int GetMinRssiToRemainConnected()
	{	return 0;
	}

	public boolean LostAlternativeConnectionStatus()
	{	return false;
	}

	public void SetCnr(long cnr)
	{	m_cnr = cnr;
	}

	public void SetEncMode(TEncMode encMode)
	{	// Object identity suffix ("@hash"), as toString() is overridden
		// The identity hash is shown in hex, for example "@1b6d3586", to tell apart instances with
		// the same SSID. A null encMode throws while this message is built, before m_encMode
		// changes.
		String s = "setEncType() " + WfStringUtils.pad("@" + Integer.toHexString(hashCode()), 9)
				+ " encType for ssid " + WfStringUtils.pad((m_ssid != null ? m_ssid.toString() : "Unknown"), 20) + "  set to: " + WfStringUtils.pad(encMode.toString(), 11) + "   " + WeFiUtil.getStackTraceStr(5, 0);
		Log.e(TAG, s);
		m_encMode = encMode;
	}
	
	@Override
	public String getApIpAddress() {
		// Null if Create received null. setIpAddress replaces it later.
		return mApIpAddress;
	}
	public void setIpAddress(String apIpAddress) {
		mApIpAddress = apIpAddress;
	}

	@Override
	public String toString()
	{
		// SSID and BSSID must be non-null, because toString is called on each. A null encryption
		// mode only prints as "null" through concatenation. The qw and qc values are 0 unless a
		// subclass overrides the quality getters. Example output:
		// "(Naive)ssid,bssid,mode,pfl=...,qw=0,qc=0,rssi=-60,cnr=0".
		Ssid ssid = GetSsid();
		Bssid bssid = GetBssid();
		TEncMode enc = GetEncMode();

		return "(Naive)" + ssid.toString() + ","
				+ bssid.toString() + "," + enc + ",pfl=" + GetProfileStatus() + ",qw=" + GetWiFiQuality()
				+ ",qc=" + GetCellQuality()
				+ ",rssi=" + GetRssi_dBm()
				+ ",cnr=" + GetCnr() ;
	}
};
