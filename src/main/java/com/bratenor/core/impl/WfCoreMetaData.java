package com.bratenor.core.impl;

import com.bratenor.infra.WeFiVersionManager;

/**
 * The core engine's build data: its version string is the SDK's version.
 */
public final class WfCoreMetaData
{
	private WfCoreMetaData() {}

	public static String GetVersion()
	{
		return WeFiVersionManager.weFiVer();
	}
}
