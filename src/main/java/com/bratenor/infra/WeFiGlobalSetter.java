package com.bratenor.infra;

import com.bratenor.util.infra.GlobalSetter;

/**
 * Routes Global.debugToast to the SDK application's toasts.
 */
public class WeFiGlobalSetter implements GlobalSetter {
    @Override
    public void debugToast(boolean asError, Object... args) {
        SingleWeFiApp.debugToast(asError, args);
    }
}
