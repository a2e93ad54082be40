package com.bratenor.engine;

/**
 * Screen-off mode when background connectivity is off: like the active screen-off mode, but it
 * never scans on its own (-1 turns periodic scanning off).
 */
public class PassiveAutoOnScreenOffConnectionMode extends AutoOnScreenOffConnectionMode {

    public PassiveAutoOnScreenOffConnectionMode(EngineContext engnCtx) {
        super(engnCtx, false);
    }

    @Override
    public long getScanIntervalOnWifi() {
        return -1;
    }

    @Override
    public long getScanIntervalOnCell() {
        return -1;
    }
}
