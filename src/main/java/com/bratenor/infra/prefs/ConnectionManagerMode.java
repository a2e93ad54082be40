/*
 * Three connection manager modes, each carrying its name as a string for storing and parsing back.
 */
package com.bratenor.infra.prefs;

import com.bratenor.base.WeLog;

enum ConnectionManagerMode {
	CM_AUTO("CM_AUTO"),
	CM_MONITOR("CM_MONITOR"),
	NON_CM_MONITOR("NON_CM_MONITOR");

	private String m_strVal;
	private ConnectionManagerMode(String strVal)
	{
		m_strVal = strVal;
	}
	
	public static ConnectionManagerMode fromString(String strValue)
	{
		// Any other input is logged as an exception rather than thrown and yields CM_AUTO; that
		// includes null and "cm_monitor" in lower case.
		ConnectionManagerMode res = ConnectionManagerMode.CM_AUTO;
		
		if ("CM_AUTO".equals(strValue))
			res = ConnectionManagerMode.CM_AUTO;
		else if("CM_MONITOR".equals(strValue))
			res = ConnectionManagerMode.CM_MONITOR;
		else if("NON_CM_MONITOR".equals(strValue))
			res = ConnectionManagerMode.NON_CM_MONITOR;
		else
		{
			Exception ex = new Exception("ConnectionManagerMode unknown strValue");
			WeLog.ex(ex, "strValue=", strValue);
		}
		
		return res;
		
	}
	
	public String stringValue() 
	{
		return m_strVal;
	}
}
