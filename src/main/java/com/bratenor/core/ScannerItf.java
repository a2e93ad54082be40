package com.bratenor.core;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * ScannerItf defines a medium to the platform's logic from the Android scanner in charge of listening 
 * to the on-board WiFi card. 
 */
public interface ScannerItf extends WfUnknownItf
{
	/**
	 * SetObserver defines a client object which will be notified when a Wi-Fi scanning operation completes.
	 * @param observer
	 */
	public void SetObserver(ScannerObserverItf observer);
	
	
	/**
	 * Scan activates the WiFi card in order to obtain the visible beacons in the WiFi signal space.
	 */
	public void Scan();
}
