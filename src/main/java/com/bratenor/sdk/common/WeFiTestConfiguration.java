package com.bratenor.sdk.common;

/**
 * Defaults are EULA not shown again and log level 3 (debug).
 */
public class WeFiTestConfiguration extends WeFiParcelable {

	// If true, eula will be showed again
	private boolean m_displayEula = false;
	private int m_logLevel = 3; // LOGLEVEL_DEBUG

    /**
     * 
     * @return the current log level
     */
    public int getLogLevel() {
		return m_logLevel;
	}

    /**
     * 
     * @return if Eula will be showed again
     */
    public boolean isDisplayEula() {
		return m_displayEula;
	}
    
    /**
     * 
     * @param displayEula set to true to display eula on next start-up
     */
	public void setDisplayEula(boolean displayEula) {
		this.m_displayEula = displayEula;
	}
	
	/**
	 * 
	 * @param logLevel one of:
	 * 		LOGLEVEL_OFF=0
	 *		LOGLEVEL_ERROR=1 
	 *		LOGLEVEL_WARN=2
	 *		LOGLEVEL_DEBUG=3
	 *			
	 */
	public void setLogLevel(int logLevel) {
		// No range check is done; values outside 0..3 are stored as given.
		this.m_logLevel = logLevel;
	}

	@Override
	public String toString() {
		return 
				"displayEula=" + m_displayEula +
				"logLevel=" + m_logLevel
				;
	}
	
}
