package com.bratenor.engine;

import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.os.events.OSState;
import com.bratenor.sdk.common.WeFiConnectionModeType;

/**
 * Automatic mode while the screen is on: scans at the screen-on intervals and hands over to a
 * screen-off mode (active or passive, as background connectivity allows) when the screen goes off.
 */
public class AutoOnScreenOnConnectionMode extends AutoOnBaseConnectionMode {

    public AutoOnScreenOnConnectionMode(EngineContext engnCtx, boolean restartIterationOnNextConnect) {
        super(engnCtx, restartIterationOnNextConnect);
    }

    @Override
    public long getScanIntervalOnWifi() {
        return EnginePrefs.getInstance().getScanIntervalWifiScrnOnMillis();
    }

    @Override
    public long getScanIntervalOnCell() {
        return EnginePrefs.getInstance().getScanIntervalCellScrnOnMillis();
    }

    @Override
    public void onScreenStateChanged(OSState newState) {
        if (!newState.screenIsOn()) {
            BaseConnectionMode next = EnginePrefs.getInstance().getBackgroundConnectivityEnabled()
                    ? new AutoOnScreenOffConnectionMode(m_engnCtx, false)
                    : new PassiveAutoOnScreenOffConnectionMode(m_engnCtx);
            m_engnCtx.setNextConnMode(next);
        }
    }

    @Override
    public WeFiConnectionModeType type() {
        return WeFiConnectionModeType.AUTO_ON_SCRN_ON;
    }
}
