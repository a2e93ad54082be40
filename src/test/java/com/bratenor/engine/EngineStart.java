package com.bratenor.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bratenor.engine.logic.EngineService;

import org.robolectric.Robolectric;

/** Creates the engine service with the start intent that the app's start sent, as the system would. */
public final class EngineStart {
    private EngineStart() {}

    public static EngineService start(Application app) {
        Intent start = shadowOf(app).getNextStartedService();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)); // a device always has it
        return Robolectric.buildService(EngineService.class, start).create().startCommand(0, 1).get();
    }
}
