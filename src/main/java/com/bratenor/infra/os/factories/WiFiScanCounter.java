/*
 * Keeps static, process-wide counts of Wi-Fi scan requests and scan-result reads, and forwards
 * each event to AnalyticsManager as succeeded or failed, or as with-data or empty. Each of the two
 * public entry points increments its counters, sends one analytics action and then calls
 * shouldSendReport. That method checks whether the current counting window has run longer than
 * EVENT_THRESHOLD minutes. If so, it reports and clears the counters, which opens a new window.
 */
package com.bratenor.infra.os.factories;

import com.bratenor.infra.AnalyticsManager;
import com.bratenor.infra.IAnalyticsManager;
import com.bratenor.util.base.WeFiTimeType;

import java.util.concurrent.TimeUnit;

public class WiFiScanCounter {
    private static final String TAG = "WiFiScanCounter";
    // interval in minutes (8 hours) after which the counters are reset
    private static final int EVENT_THRESHOLD = 8*60;
    private static int sGetScanResultsCount = 0;
    private static int sNotEmptyGetScanResults = 0;
    private static int sStartScanSucceeded = 0;
    private static int sStartScanCount = 0;
    private static long sStartTime = 0;
    private static long sTestTime = 0;
    private static Object sLockObj = new Object();
    
    //For initialization purposes
    static {
        // Runs at class load, so the first window starts when the class is first used rather than
        // at time zero.
        clearData();
    }
    
    private static void clearData() {
        sStartScanCount = 0;
        sStartScanSucceeded = 0;
        sGetScanResultsCount = 0;
        sNotEmptyGetScanResults = 0;
        sStartTime = WeFiTimeType.currentTimeMillis();
    }
    
    private static void reportData() {

    }
    
    public static void setScanResultsCount(boolean isEmpty) {
        sGetScanResultsCount++;
        if(!isEmpty) {
            // getScanResults list not empty (has SpotInfo data)
            sNotEmptyGetScanResults++;
            AnalyticsManager.getInstance().trackWifiScansCount(IAnalyticsManager.WifiScansCountActions.SCAN_RESULT_WITH_DATA);
        } else {
            // getScanResults return empty list
            AnalyticsManager.getInstance().trackWifiScansCount(IAnalyticsManager.WifiScansCountActions.SCAN_RESULT_EMPTY);
        }
        shouldSendReport();
    }
    
    public static void setStartScanCount(boolean success) {
        sStartScanCount++;
        if(success) {
            // startScan succeeded
            sStartScanSucceeded++;
            AnalyticsManager.getInstance().trackWifiScansCount(IAnalyticsManager.WifiScansCountActions.START_SCAN_SUCCEEDED);
        } else {
            // startScan failed
            AnalyticsManager.getInstance().trackWifiScansCount(IAnalyticsManager.WifiScansCountActions.START_SCAN_FAILED);       
        }
        shouldSendReport();   
    }
    
    private static void shouldSendReport() {
        long duration = 0;
        // The lock makes reading sStartTime, the window check and clearData one step, so two
        // callers cannot both close the same window.
        synchronized (sLockObj) {
            sTestTime = WeFiTimeType.currentTimeMillis();
            duration = sTestTime - sStartTime;
            duration = TimeUnit.MILLISECONDS.toMinutes(duration);
            // The test is strictly greater, on whole minutes truncated by toMinutes: 480.9 minutes
            // elapsed gives 480 and no reset, so the window closes only once 481 whole minutes
            // have passed.
            if(duration > EVENT_THRESHOLD) {
                reportData();
                clearData();
            }
        }        
    }
}
