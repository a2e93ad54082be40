package com.bratenor.net.util;

/**
 * HTTP return code classes.
 */
public class WfNetUtils
{
	/** 2xx */
	public static boolean isHttpOk(int httpReturnCode)
	{
		return httpReturnCode >= 200 && httpReturnCode < 300;
	}

	/** The redirection codes that a client follows by itself: 301, 302, 303, 307 and 308. */
	public static boolean IsHttpAutoRedirection(int httpReturnCode)
	{
		switch (httpReturnCode)
		{
		case 301:
		case 302:
		case 303:
		case 307:
		case 308:
			return true;
		default:
			return false;
		}
	}
}
