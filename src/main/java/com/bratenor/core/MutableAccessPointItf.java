package com.bratenor.core;

import cache.type.TLocalCacheEffect;

import com.bratenor.types.TAffinity;
import com.bratenor.types.cache.TCacheType;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.core.TUserPreference;
import com.bratenor.types.core.TWeFiOpnBypassStatus;
import com.bratenor.types.hes.TCaptiveLoginType;
import com.bratenor.types.hes.TCategory;
import com.bratenor.types.opn.WfOpnWifiItf;
import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Write side of AccessPointItf. Several setters take a TLocalCacheEffect alongside the value and
 * return a boolean result.
 */
public interface MutableAccessPointItf extends AccessPointItf
{

	/** the number of times the app user clicked the SPOC button.	 */
	public void SetNumSpocClicks(int numSpocClicks);

	/**
	 * SetPremium marks an access point as supporting (or not supporting) the concept of premium.
	 * @param isPremium
	 */
	public boolean SetPremium(boolean isPremium);

	/**
	 * Paired with SetPremium: that one marks premium support, this one whether premium credentials
	 * are known.
	 */
	public boolean SetPremiumCredsKnown(boolean isKnown);

	/**
	 * SetUserPreference sets user preference.
	 * @param userPreference supports several types of preferences: Private, Home, Office, Untrusted, Unreliable, Unstable etc.
	 * 
	 * @note
	 * Should be thread-safe in implementation.
	 */
	public void SetUserPreference(TUserPreference userPreference);

	/**
	 * Clears what SetHistoricQuality stores.
	 */
	public void ResetHistoricQuality();

	/**
	 * Takes a running sum and a sample count rather than a mean. For example, samples 40, 50 and
	 * 60 are passed as 150 and 3.
	 */
	public void SetHistoricQuality(int sumQualities, int numQualities);

	/**
	 * Each setter from here that takes a TLocalCacheEffect also returns a boolean result.
	 */
	public boolean SetCategory(TCategory category, TLocalCacheEffect cacheEffect);

	/**
	 * SetAffinity sets a specific affinity on an access point.
	 * @param affinity
	 */
	public void SetAffinity(TAffinity affinity);

	
	public boolean SetInternetVerified(boolean internetVerified, TLocalCacheEffect cacheEffect);
		
	public boolean SetIsCaptive(boolean isCaptive, TLocalCacheEffect cacheEffect); 

	public boolean SetWispr(boolean isWispr, TLocalCacheEffect cacheEffect); 


	public boolean SetLoginType(TCaptiveLoginType loginType, TLocalCacheEffect cacheEffect); 
	
	/**
	 * SetBssidSpecificOpaque declares an opaque object to be used by components that
	 * keep data on a per-access-point basis.
	 *@param opaque
	 */
	void SetBssidSpecificOpaque(WfUnknownItf opaque);

	/**
	 * Read side of the SPOC click count written by SetNumSpocClicks.
	 */
	public int GetNumSpocClicksEver();

	public void SetSuccessfullyLoggedInBefore();

	public boolean SetWeFiOpnBypassStatus(TWeFiOpnBypassStatus weFiOpnBypassStatus,
			TLocalCacheEffect cacheEffect);

	public void AddCacheType(TCacheType cacheType);

	public void SetOpn(WfOpnWifiItf opn, TLocalCacheEffect cacheEffect);

	/**
	 * Returns a boolean result, unlike SetAffinity and SetUserPreference, which return nothing.
	 */
	public boolean SetConnectionOrder(int order);

}
