/*
 * Declares the command set the engine service offers on top of WeFiCmds. The commands cover the
 * offline access-point cache, network lookup, search and prioritization, custom counters and
 * measurements, settings and file access, and sensor and state reporting. Only
 * saveAPstoOfflineCache, cleanOfflineCache and braveRo declare the checked WfBraveRoException, so
 * callers must handle failure on those three alone.
 */
package com.bratenor.engine;

import cache.bravero.WfBraveRoException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.infra.WeFiCmds;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.ZennoViaCounterOperation;
import com.bratenor.sdk.common.ZennoViaNetworkInfo;
import com.bratenor.sdk.common.ZennoViaSearchFilter;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.ZennoViaWifiInfoRequest;
import com.bratenor.sdk.common.WeFiAppChange;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.sdk.common.WeFiSettingsData;

import java.util.List;

public interface ServiceCmds extends WeFiCmds
{
	void setMockCellLocation(WeFiLocation loc);
	String getMeasurementsAsJson();
	void notifyStayConnectedEvent(boolean allow);   
    long updateCustomCounter(String counterName, String value, ZennoViaCounterOperation operation, long threshold);
	/**
	 * Failure to write the offline cache surfaces as a checked WfBraveRoException, which the
	 * caller must catch or declare.
	 */
	void saveAPstoOfflineCache() throws WfBraveRoException;
	void clearReportedApList();
	long getLastCacheUpdateTime();
	void cleanOfflineCache() throws WfBraveRoException;
	ZennoViaSearchResponse retrieveNetworkInfo(ZennoViaWifiInfoRequest request);
	/**
	 * Takes and returns a list of network infos; whether the result is a new list or the argument
	 * reordered is left to the implementation.
	 */
	List<ZennoViaNetworkInfo> prioritizeNetworks(List<ZennoViaNetworkInfo> networks);   
	void onAppChangeAction(WeFiAppChange ca,String pkgName,String timeStamp);
	/**
	 * Search failure reaches the caller as WfBraveRoException.
	 */
	void braveRo(ZennoViaSearchFilter filter, SdkClient sdkClient, boolean notifySearchCompleted) throws WfBraveRoException;
	boolean checkAdvertisingId(boolean read);
	boolean checkCollectEncrypted(boolean read);
    void notifyConnectionModeStatus();
    void openFile(String fileName, boolean delete);	
    List<String> getFileList();
    void enableSensorManager(boolean enable);
    void setProperty(SettingsProperties prop, WeFiSettingsData data);
    void getProfilesList();
    String getWeFiTechStateAsJson();
    
}
