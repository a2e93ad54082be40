/*
 * Boolean queries a supplier answers: SpocAvailable, whether an external profile exists, and
 * whether Wi-Fi is connected.
 */
package com.bratenor.core.sys;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfWiFiControllerApSupplierItf extends WfUnknownItf
{
	boolean SpocAvailable();

	boolean ExternalProfileAvailable();
	
	boolean IsConnectedToWiFi();

}
