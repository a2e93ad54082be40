package com.bratenor.util.logger;

/**
* Trace levels. Each int represents a different priority of trace categories.
*/
class TLogLevel
{
	/**
	 * Ordered by verbosity: WfLog traces a message when the current level is at least the
	 * message's level.
	 */
	public static final int WF_NO_LOGGING	= 0;	///< Disable All Tracing
	public static final int WF_ERROR		= 1;	///< Error	
	public static final int WF_WARN			= 2;	///< Warning	
	public static final int WF_INFO			= 3;	///< Info	
	public static final int WF_DEBUG		= 4;	///< Debug	
	public static final int WF_NOISE		= 5;	///< Noise, very verbose

	public TLogLevel()
	{
	}
}
