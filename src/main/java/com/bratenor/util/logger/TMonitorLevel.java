package com.bratenor.util.logger;

/**
* Monitor levels. Each int represents a different priority of monitor categories.
*/
class TMonitorLevel
{
	public static final int WF_NO_MONITORING	= 0;		///< Disable monitoring
	/**
	 * WfLog monitors when mMon is at least 1000; only 0 and 1000 are accepted.
	 */
	public static final int WF_MON_NORMAL		= 1000;		///< Normal monitoring

	public TMonitorLevel()
	{
	}
}
