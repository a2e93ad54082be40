/*
 * Callbacks an observer receives when Wi-Fi internet is found, Wi-Fi options run out, or a fresh
 * candidate appears.
 */
package com.bratenor.core.sys;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfWiFiControllerApObserverItf extends WfUnknownItf
{
	void OnWiFiInternetFound();

	void OnWifiOptionsExhausted();
	
	void OnFreshWifiCandidate();
}
