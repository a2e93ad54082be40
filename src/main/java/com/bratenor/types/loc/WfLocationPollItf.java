package com.bratenor.types.loc;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfLocationPollItf extends WfUnknownItf {
	public long GetLocationTime (); // The time when the location was acquired. It returns:
									// 0 - we can't tell, because no permission was granted
									// -1 - there is no location 
									// other - when was the last location acquired
}
