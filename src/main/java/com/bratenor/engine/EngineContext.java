/*
 * Declares what the engine's shared context offers the connection modes, event handlers and
 * bridge: accessors for its long-lived parts (access point manager, bridge, OS state, location
 * detector, UGM manager), getters and setters for timestamps and flags that outlive a single mode,
 * and the switch of connection modes. A flag such as the first scan after Wi-Fi on, or the cell
 * scan wait stamp, is read through one method and written back through its paired setter.
 */
package com.bratenor.engine;

import com.bratenor.base.LimitedList;
import com.bratenor.engine.logic.ApListManItf;
import com.bratenor.engine.logic.crossplatform.CrossPlatformBridge;
import com.bratenor.engine.os.events.OSState;
import com.bratenor.infra.location.WeFiLocationDetector;
import com.bratenor.sdk.common.ApplicationTraffic;
import com.bratenor.sdk.common.ProvisionClientMode;

/**
 * The engine's shared context as the connection modes, event handlers and cross-platform bridge
 * see it; WeFiEngineContext implements it.
 */
public interface EngineContext
{
    ApListManItf apMan();

    void associatingStarted();

    long cellWaitForScanTimeStamp();

    CrossPlatformBridge cpBridge();

    BaseConnectionMode currConnMode();

    EngineState engineState();

    boolean firstScanArrivedAfterWiFiOn();

    ApplicationTraffic[] getAppTrafficData();

    boolean getCommCacheDwnldInPrgrs();

    long getLastConnectedTime();

    LimitedList<ActivityDetails> getLastOpenActivities();

    boolean isWiFiSettingActivityOpen();

    long lastAppMeasurementCall();

    long lastAssociatingStartTime();

    long lastMeasurementCall();

    long lastWiFiEnablingTime();

    WeFiLocationDetector locationDetector();

    void OnProvisionFileChange(String mFileName);

    OSState osState();

    BaseConnectionMode prevConnMode();

    void readApplicationsTrafficInfo();

    void readInterfaceTrafficInfo();

    void setCellWaitForScanTimeStamp(long value);

    void setClientStartmode(ProvisionClientMode clMode);

    void setCommCacheDwnldInPrgrs(boolean value);

    void setFirstScanArrivedAfterWiFiOn(boolean firstScanArrivedAfterWiFiOn);

    void setLastConnectedTime(long lastConnectedTime);

    /**
     * Takes the mode to move to; currConnMode and prevConnMode are the readers for the current and
     * the previous mode.
     */
    void setNextConnMode(BaseConnectionMode nextConnMode);

    /**
     * Takes no argument and sets the Wi-Fi enabling stamp to the time of the call;
     * lastWiFiEnablingTime is its reader.
     */
    void setWiFiEnablingTimeNow();

    UgmManager ugmMngr();
}
