package com.bratenor.engine.profiles;

import android.os.ext.SdkExtensions;

/**
 * Abstraction on top of platform SDK-Extensions.
 */
public abstract class SdkExtensionVersions
{
	/**
	 * Extension id queried by {@link #getRExtensionVersion()}.
	 */
	public static final int R_BASE = 30;
	/**
	 * Ad-services extension.
	 */
	public static final int AD_SERVICES = 1000000;

	/**
	 * Returns the version of extension {@link #R_BASE}.
	 * @return
	 * 	The version reported by the platform.
	 */
	public static int getRExtensionVersion()
	{
		// SdkExtensions exists only from API 30, so callers must check SDK_INT before calling this
		// on older devices.
		return ( SdkExtensions.getExtensionVersion( R_BASE ) );
	}

	/**
	 * Returns AD-Services extension's version.
	 * @return
	 * The version reported by the platform.
	 */
	public static int getAdServicesExtensionVersion()
	{
		// Same API 30 requirement as the method above.
		return ( SdkExtensions.getExtensionVersion( AD_SERVICES ) );
	}
}
