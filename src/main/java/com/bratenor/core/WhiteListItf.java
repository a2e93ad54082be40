package com.bratenor.core;

import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.types.Ssid;

/** WhiteListItf. This interface exposes a cheap function to quickly determine whether an SSID is white-listed by the server.
 */
public interface WhiteListItf extends WfUnknownItf
{
	/** IsIncluded checks whether an SSID is white-listed by the server.
	 * @param ssid to be inspected for its white-listing status.
	 * @return true for white-listed and false otherwise.
	 */	
	public boolean IsIncluded(Ssid ssid);
}
