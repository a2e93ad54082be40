package com.bratenor.core;

import app.bravero.search.SearchResultItf;

import app.wifi.cache.CacheFileHandle;

import cache.bravero.TLocationType;
import cache.bravero.TOrderBy;
import cache.bravero.BraveRoListener;

import com.bratenor.behave.Traffic;
import com.bratenor.core.impl.WfMotionActivity;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.TAffinity;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.WfNetworkItf;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.core.TLanguage;
import com.bratenor.types.core.TUserPreference;
import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TCategory;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.types.hes.TSpocButton;
import com.bratenor.types.loc.WfVicinity;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;
import com.bratenor.util.types.Ssid;

import prefs.ConfigNode;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Access point manager: exposes the core's access points, Find-WiFi queries, access point
 * preferences and the notifications the platform receives about Wi-Fi connections.
 */
public interface ApMgrItf extends WfUnknownItf {

	/**
	 * GetAccessPoints must provide copy vector of all APs, connected, disconnected, valid, invalid ... etc
	 * @return a list of all access points.
	 */
	public ArrayList<AccessPointItf> GetAccessPoints();
	
	/**
	 * Looks up a single network by BSSID and SSID and returns it as a Find-WiFi search result, not
	 * as an AccessPointItf.
	 */
	public SearchResultItf NetworkInfo(Bssid bssid, Ssid ssid);
	/**
	 * Returns nothing. Results reach the caller only through listener. startIndex and endIndex are
	 * boxed Longs, so null can be passed for them.
	 */
	public void BraveRo(String query, String street, String city, String region, String country,
			TCategory category, boolean onlyOpn, TLocationType locationType, boolean mockLocation, 
			WfVicinity vicinity, int refreshMode, boolean coarsed, 
			boolean consumeTransactions, ArrayList<String> fields, TOrderBy orderBy, Long startIndex, Long endIndex,
			 BraveRoListener listener, ArrayList<String> customOption, TLanguage language, ArrayList<String> rfsQueryFields);
	
	/**
	 * Takes exactly the same parameters in the same order as BraveRo, so a caller can build both
	 * calls from one set of arguments. Keep the two signatures in step when either changes. As
	 * with BraveRo, the outcome comes back through listener.
	 */
	public void BraveRoCount(String query, String street, String city, String region, String country,
			TCategory category, boolean onlyOpn, TLocationType locationType, boolean mockLocation, 
			WfVicinity vicinity, int refreshMode, boolean coarsed, 
			boolean consumeTransactions, ArrayList<String> fields, TOrderBy orderBy, Long startIndex, Long endIndex,
			 BraveRoListener listener, ArrayList<String> customOption, TLanguage language, ArrayList<String> rfsQueryFields);
			
	/**
	 * Can fail with IOException as well as WfException, so callers must handle I/O failure
	 * separately from core failures.
	 */
	public void ClearBraveRoUserSavedCache() throws WfException, IOException ;
	/**
	 * Declares the same two checked exceptions as ClearBraveRoUserSavedCache.
	 */
	public void SaveLastBraveRoResults() throws WfException, IOException ;
	
	
	
	
	/**
	 * ReportTag causes our platform to notify the server about new tags that should be set on the current access point.
	 * @param tag will be set as-is, with no prefixes used.
	 */
	public void ReportTag(String tag);
	
	/**
	 * GetPreference retrieves the config node containing a specific access point preference.
	 * @param ssid specifies the AP's SSID
	 * @param encMode specifies the AP's encryption mode
	 * @return the config node holding the AP's preferences, or null if none found.
	 */
	public ConfigNode GetPreference(Ssid ssid, TEncMode encMode);
	
	/**
	 * GetAllPreferences retrieves all stored access point preferences.
	 * @return all the preferences held by the core. 
	 */
	public ArrayList<ConfigNode> GetAllPreferences();
	
	/**
	 * SetAssociateResult notifies the platform that the device is connected (or not) to a specific beacon.
	 * Operation may fail if no such beacon exists.
	 * @param beacon specifies the beacon.
	 * @param success tells whether the attempt to associate was a success or not.
	 * @return true for success and false for failure.
	 */
	public boolean SetAssociateResult(BeaconItf beacon, boolean success); 

	/**
	 * InitiatingWifiConnection is called by the Wi-Fi controller to notify that an attempt to connect to a 
	 * specific network has been issued.
	 * @param beacon specifies the beacon that the device will try to associate with.
	 */
	public boolean InitiatingWifiConnection(BeaconItf beacon);
	
	/**
	 * SetDhcpResult is called when an attempt for a DHCP occurs. It informs the core whether the 
	 * DHCP succeeded or not.
	 * @param beacon specifies the beacon to which the connection pertains. 
	 * @param success tells whether the DHCP succeeded.
	 * @param up transmit traffic diag
	 * @param down receive traffic diag
	 * @return success or failure.
	 */
	public boolean SetDhcpResult(BeaconItf beacon, boolean success, Traffic up, Traffic down);

	
	/**
	 * GetAccessPointByBssid retrieves a specific access point given its BSSID.
	 * @param bssid
	 * @return the access point or null if not found.
	 */
	public AccessPointItf GetAccessPointByBssid(Bssid bssid); 
	
	/**
	 * GetAccessPointOf retrieves a specific access point given its SSID. 
	 * @param beaconType tells whether to consider beacons, associated-network etc.
	 * @param ssid is the SSID in question.
	 * @param encMode is the mode of encryption in use by this SSID.
	 * @return the access point pertaining to the SSID or null if no such access point exists. 
	 * 
	 * @note
	 * Should be thread-safe in implementation.
	 */
	public AccessPointItf GetAccessPointOf(TBeaconType beaconType, Ssid ssid, TEncMode encMode); 

	/**
	 * GetBssidOf retrieves the BSSID of a specific access point given its SSID. 
	 * @param beaconType tells whether to consider beacons, associated-network etc.
	 * @param ssid is the SSID in question.
	 * @param encMode is the mode of encryption in use by this SSID.
	 * @return the BSSID of the access point pertaining to the SSID or null if no such access point exists. 
	 * 
	 * @note
	 * Should be thread-safe in implementation.
	 */
	public Bssid GetBssidOf(TBeaconType beaconType, Ssid ssid, TEncMode encMode); 
	
	
	/**
	 * GetConnectedAccessPoint retrieves the access point that is currently connected to.
	 * @return the access point that is currently connected to. 
	 */
	public AccessPointItf GetConnectedAccessPoint();
	
	/**
	 * GetCurrentCnr retrieves the current connection number.
	 * 
	 * @return the current connection number.
	 */
	public long GetCurrentCnr();
	

	/**
	 * PrioritizeNetworks notifies the Platform about Wi-Fi hotspots that were detected at the end of a Wi-Fi scan.
	 * @param beacons 
	 * @param cell is the serving cell-site.
	 * @return an ordered list of WiFi networks.  
	 */
	public ArrayList<WfNetworkItf> PrioritizeNetworks(ArrayList<BeaconItf> beacons, WfCellItf cell);
	
	/**
	 * SetDegradedService tells the platform that a specific previously connected access point is now degraded.
	 * E.g., perhaps the SSID is reported as degraded by the WiFi system.
	 * @param bssid is the network to which this applies.
	 * @param degraded should be true for degraded and false for non-degraded.
	 * @return true for success and false for failure.
	 */
	public boolean SetDegradedService(Bssid bssid, boolean degraded);
	

		/**
		 * SetUgmCategory sets a specific category to a specific access point.
		 * @param bssid
		 * @param cat
		 * @return success or failure.
		 */
		public boolean SetUgmCategory(Bssid bssid, TCategory cat); 	
		
		/**
		 * Records whether the user accepted the premium disclaimer for the access point with this
		 * BSSID. Like the other BSSID setters here, it reports success or failure.
		 */
		public boolean SetPremiumDisclaimerResponse(Bssid bssid, boolean accepted);

		/**
		 * Unlike its neighbours, this takes no BSSID, so nothing in this signature binds the
		 * credentials to one access point.
		 */
		public boolean SetPremiumCredentials(String ugmUsername, String ugmPassword, String midCode);

		/**
		 * Records whether the user accepted the non-public disclaimer for the access point with
		 * this BSSID. Returns success or failure.
		 */
		public boolean SetNonPublicDisclaimerResponse(Bssid bssid, boolean accepted);
	
		/**
		 * Sets affinity by BSSID through the manager. MutableAccessPointItf.SetAffinity sets it on
		 * an access point object directly and returns nothing.
		 */
		public boolean SetAffinity(Bssid bssid, TAffinity affinity); 	
	
		/**
		 * SetUserPreference sets a specific network preference to a specific access point.
		 * @param bssid
		 * @param pref
		 * @param onOff, the preference is set on or off
		 * @return success or failure.
		 */
		public boolean SetUserPreference(Bssid bssid, TUserPreference pref, boolean onOff); 	
		
		/**
		 * SetProfileStatus sets a specific status of a specific access point.
		 * @param bssid
		 * @param status
		 * @return success or failure.
		 */
		public boolean SetProfileStatus(Bssid bssid, TProfileStatus status); 	
		
		/**
		 * SetInvalidRssiParams sets timeout and threshold numbers that are used to limit the 
		 * effect of 'Access Points with no measure RSSI'.
		 * @param noMeasureRssiThreshold
		 * @param noMeasureRssiTimeout
		 */
		public void SetInvalidRssiParams(int noMeasureRssiThreshold, long noMeasureRssiTimeout); 	


	
		/**
		 * A call to ForceLogin tells the platform to enforce an immediate re-login.
		 * @return true for success or false for failure.
		 */
		public boolean ForceLogin();
	
		public float GetQualityDeNormalizationFactor();
		
	/**
	 * IsSeen returns true if a certain access point was seen in the last scan (i.e., seen-now).
	 * @param beaconType
	 * @param ssid
	 * @param encMode
	 * @return true if the access point was seen in the last scan.
	 */
	public boolean IsSeen(TBeaconType beaconType, Ssid ssid, TEncMode encMode); 
	
	
	/**
	 * A call to SetMotionActivity should report the current motion state immediately upon every change
	 * and periodically thereafter.
	 * @param state
	 */
	public void SetMotionActivity(WfMotionActivity state);
	
	
	/**
	 * cnr ties this report to a connection number of the kind GetCurrentCnr returns. The threshold
	 * is passed along with the rssi value.
	 */
	public void NotifyRssiChanged(long cnr, int rssi, int rssiThreshold);

	
	/** Notifies the core that the service became unavailable.
	 */
	public void SetWiFiDisconnected();
	
	
	/** This callback notifies the platform about the centralized service's response the the WiFi card status.
	 * @return the service's response, commanding the user about possible decisions that should be taken. 
	 * E.g., whether to display a button to enable WiFi card.
	 */
	public WfWiFiAvailabilityItf WiFiAvailability();
	
	
	/**
	 * A call to GetAllAccessPointsForDebugOnly should provide access to access points from all connection numbers. This is important for iterating
	 * the access points from the current scan and from previous scans.
	 * 
	 * @return a list of all access points.
	 */
	public ArrayList<AccessPointItf> GetAllAccessPointsForDebugOnly();
	
	/**
	 * SetCreateExtraVirtualSessions indicates the number of extra sessions to be created for a given AP, regardless of 
	 * away time. Value 0 means life cycle as usual.
	 * @param extra
	 */
	public void SetCreateExtraVirtualSessions(int extra);
	
	/**
	 * Returned as a long. GetComCacheFilesDebugOnly gives access to the comm cache files
	 * themselves.
	 */
	public long GetCommCacheFileSystemTimestamp();
	
	public void OnWakeupFromHibernation();
	
	public void OnNotificationCleared();
	
	/**
	 * GetComCacheFilesDebugOnly enables the Android layer to read the comm cache files off the disk.
	 * @return the comm cache files.
	 */
	public ArrayList<CacheFileHandle> GetComCacheFilesDebugOnly();
	
	
	/**
	 * A call to HasBetterConnectionOptions should return true only for OFF-LOADER networks when there is a connected network 
	 * that is not an OFF-LOADE network. Use RecommendedAccessPoint to check which network is best to connect to.
	 * @return true if connected to a non-off-loader AP but there is an off-load AP available.
	 */
	public boolean HasBetterConnectionOptions();
	
	/**
	 * SetUserPreference sets a specific preference of a specific AP.
	 * @param ssid
	 * @param encMode
	 * @param pref
	 * @param value
	 */
	public void SetUserPreference(Ssid ssid, TEncMode encMode, TUserPreference pref, boolean value);
	
	
	/**
	 * Reports which SPOC button was clicked. Per-access-point click counts are held through
	 * MutableAccessPointItf.SetNumSpocClicks and GetNumSpocClicksEver.
	 */
	public void SpocClicked(TSpocButton spocButton);
	
	/**
	 * Takes no arguments, so it does not say which access point the SPOC was displayed for.
	 */
	public void SpocDisplayed();
	

	/**
	 * A call to WasHomeAffinityDefined tells whether the user was given the ability to define
	 * affinity.
	 * @return true if home affinity was defined.
	 */
	public boolean WasHomeAffinityDefined();
	
	/**
	 * The duration is given in whole seconds as an int.
	 */
	public void SetShortCellSessionDuration(int seconds);
}
