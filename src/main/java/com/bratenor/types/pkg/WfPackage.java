/*
 * Describes an application package: its name, domain, installation tag, server id and hostname,
 * three versions, group ids and boxed features. Instances come only from the static Create
 * factories, which hand every value to the private constructor; the lists are stored and returned
 * as the same references the caller passed. Equality and hashing use the name alone, so two
 * packages with one name and different versions are equal. toString builds a one-line summary,
 * using private helpers that turn null versions, groups or features into
 * WfStringUtils.NullString().
 */
package com.bratenor.types.pkg;

import com.bratenor.lang.util.WfBox;
import com.bratenor.types.WfVersion;
import com.bratenor.types.hes.TFeature;
import com.bratenor.util.lang.lang.WfStringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class WfPackage implements WfPackageItf, Serializable {
	
	private String mName;				// package logical name
	private String mDomain;				// package domain
	private String mInstallationTag;	// installation tag
	private String mServerId;			// Id of the server
	private String mServerHostname;		// Hostname of the server
	private WfVersion mAppVersion;		// application version
	private WfVersion mWeFiVersion;		// WeFi engine version
	private WfVersion mCpVersion;		// cross platform version
	private ArrayList<Integer> mGroups;	// list of application groups
	/**
	 * Each feature sits in a WfBox; FeaturesString unwraps it with Get() and prints the feature's
	 * integer. The list is null when the package was built with CreateNoFeatures.
	 */
	private ArrayList<WfBox<TFeature>> mFeatures;	// list of application features
	
	// Constructors
    
    private WfPackage(String name, String domain, String installationTag, String serverId, String serverHostname, WfVersion appVersion, WfVersion weFiVersion, WfVersion cpVersion, ArrayList<Integer> groups, ArrayList<WfBox<TFeature>> features) {
    	mName = name;
    	mDomain = domain;
    	mInstallationTag = installationTag;
    	mServerId = serverId;
    	mServerHostname = serverHostname;
    	mAppVersion = appVersion;
    	mWeFiVersion = weFiVersion;
    	mCpVersion = cpVersion;
    	mGroups = groups;    	
		mFeatures = features;
    }
    
   	private String CpVersionString() {
		return VersionString(mCpVersion);
	}

    public static WfPackage Create(String name, String domain, String installationTag, String serverId, String serverHostname, WfVersion appVersion, WfVersion weFiVersion, WfVersion cpVersion, ArrayList<Integer> groups, ArrayList<WfBox<TFeature>> features) {
    	return new WfPackage(name, domain, installationTag, serverId, serverHostname, appVersion, weFiVersion, cpVersion, groups, features);
    }

    /**
     * Same as Create with features set to null, which Features() then returns and FeaturesString
     * prints as the null string.
     */
    public static WfPackage CreateNoFeatures(String name, String domain, String installationTag, String serverId, String serverHostname, WfVersion appVersion, WfVersion weFiVersion, WfVersion cpVersion, ArrayList<Integer> groups) {
    	return Create(name, domain, installationTag, serverId, serverHostname, appVersion, weFiVersion, cpVersion, groups, null);
    }
    
    /**
     * Joins the feature integers with '|', e.g. features 3 and 7 give "3|7"; an empty list gives
     * "".
     */
    private String FeaturesString() {
    	StringBuilder sb;
    	int size;
		
		if (mFeatures == null)
		{
			return WfStringUtils.NullString();
		}
		
    	sb = new StringBuilder("");
    	size = mFeatures.size();
    	
		for (int i = 0; i < size; i++)
		{
			// The separator goes before every item except the first, so the result has no leading
			// or trailing '|'.
			if (i > 0)
			{// Separator between items
				sb.append('|');
			}
			
			sb.append(mFeatures.get(i).Get().FromEnumToInt());
		}
		
		return sb.toString();
    }

    /**
     * Same format for group ids: [1, 4, 9] becomes "1|4|9", and a null list becomes the null
     * string.
     */
    private String GroupsString() {
    	StringBuilder sb;
    	int size;
    	
		if (mGroups==null)
		{
			return WfStringUtils.NullString();
		}
		
    	sb = new StringBuilder("");
		size= mGroups.size();
		
		for (int i = 0; i < size; i++)
		{
			if (i > 0)
			{// Separator between items
				sb.append('|');
			}
			
			sb.append(mGroups.get(i).intValue());
		}
		
		return sb.toString();
    }
	
	/**
	 * Shared null guard, so toString never calls toString on a missing WfVersion.
	 */
	private static String VersionString(WfVersion version) {
		if (version == null) {
			return WfStringUtils.NullString();
		}
		
		return version.toString();
	}
	
	private String WeFiVersionString() {
		return VersionString(mWeFiVersion);
	}

	// API

	@Override
	public WfVersion ApplicationVersion() {
		return mAppVersion;
	}

	@Override
	public WfVersion CrossPlatformVersion() {
		return mCpVersion;
	}

	@Override
	public String Domain() {
		return mDomain;
	}

	@Override
	public ArrayList<WfBox<TFeature>> Features() {
		return mFeatures;
	}

	@Override
	public ArrayList<Integer> Groups() {
		return mGroups;
	}

	@Override
	public String InstallationTag() {
		return mInstallationTag;
	}

	@Override
	public String Name() {
		return mName;
	}

	@Override
	public String ServerHostname() {
		return mServerHostname;
	}

	@Override
	public String ServerId() {
		return mServerId;
	}

	@Override
	public WfVersion WeFiEngineVersion() {
		return mWeFiVersion;
	}

	// Implements methods

	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so equals(null) returns false without a cast.
		if (!(obj instanceof WfPackage)) {
			return false;
		}
		WfPackage that = (WfPackage)obj;
		
		// Only names are compared: two null names are equal, and a null name never equals a
		// non-null one.
		if(mName == null) {
			if(that.mName != null) {
				return false;
			}
		} else {
			if(!mName.equals(that.mName)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		
		// The hash uses the name only, as equals does; a null name hashes to 31 * 1 + 0 = 31.
		result = prime * result + ((mName == null) ? 0 : mName.hashCode());

		return result;
	}
	
	@Override
	public String toString() {
		// Plain string fields are appended as they are, so a null domain prints "null", while
		// versions, groups and features go through the helpers above.
		return new StringBuilder(mName).
				append(",dom=").append(mDomain).
				append(",tag=").append(mInstallationTag).
				append(",serverId=").append(mServerId).
				append(",serverHost=").append(mServerHostname).
				append(",wefi=").append(WeFiVersionString()).
				append(",cp=").append(CpVersionString()).
				append(",groups=").append(GroupsString()).
				append(",features=").append(FeaturesString()).
				toString();
	}



}
