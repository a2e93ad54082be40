/*
 * Screen-off automatic mode: scan intervals come from the screen-off preferences, and a mode
 * switch also creates predefined profiles. When the passed OS state reports the screen on, it
 * disables other networks if Wi-Fi is connected, queues the screen-on mode with an iteration
 * restart, and runs the measurement check.
 */
package com.bratenor.engine;

import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.os.events.OSState;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.sdk.common.WeFiConnectionModeType;

public class AutoOnScreenOffConnectionMode extends AutoOnBaseConnectionMode {

    public AutoOnScreenOffConnectionMode(EngineContext engnCtx, boolean restartIterationOnNextConnect) {
        super(engnCtx, restartIterationOnNextConnect);
    }

    @Override
    public void doModeSwitch(EngineContext currentConMode) {
        super.doModeSwitch(currentConMode);
        // Runs after the shared switch logic, so profiles are created whether or not the base
        // returned early.
        createPredefinedProfilesIfNeeded();
    }

    @Override
    public long getScanIntervalOnWifi() {
        return EnginePrefs.getInstance().getScanIntervalWifiScrnOffMillis();
    }

    @Override
    public long getScanIntervalOnCell() {
        return EnginePrefs.getInstance().getScanIntervalCellScrnOffMillis();
    }

    @Override
    public void onScreenStateChanged(OSState prevOsState) {
        if (prevOsState.screenIsOn()) {
            WiFiCommands wifiCmds = OsObjects.factory().wifiCmds();
            boolean connected = wifiCmds.isConnected();
            if (connected){
            disableAllNetworksExceptCurrent();
            }
            // Passing true makes the screen-on mode restart AP iteration on its first connect.
            m_engnCtx.setNextConnMode(new AutoOnScreenOnConnectionMode(m_engnCtx, true));
            measurementCheck();
        }
    }

    @Override
    public WeFiConnectionModeType type() {
        return WeFiConnectionModeType.AUTO_ON_SCRN_OFF;
    }
}
