package com.bratenor.infra;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bratenor.engine.Engine;
import com.bratenor.engine.WeFiEngineContext;
import com.bratenor.engine.logic.EngineService;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import presentation.App;

/**
 * The system's part in the engine's start, for the tests of the SDK core: the engine service that
 * App.onCreate asked for is created and started with that intent (location and Wi-Fi permissions
 * granted, as a user who allowed them), and the test waits until the engine's init has run.
 * The SDK's core is made once per process (the engine's service kills its process when it ends), so
 * a test that drives the engine runs in a process of its own: a Robolectric sandbox of its own, which
 * its class gets from a configuration no other class has (instrumentedPackages = its own package).
 */
public final class EngineStart {

    private EngineStart() {
    }

    /**
     * Starts the engine from the app's start intent; returns the engine's context once initialised.
     */
    public static WeFiEngineContext start(App app) throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
        Intent start = shadowOf(app).getNextStartedService();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)); // a device always has it
        Robolectric.buildService(EngineService.class, start).create().startCommand(0, 1);
        waitFor(() -> SingleWeFiApp.getInstance().cmds().isInitialized());
        return Engine.EngineContext.getEngineContext();
    }

    /**
     * The context that the SDK keeps for the process (set by the first engine start of the process):
     * its system services are the ones that the engine's OS wrappers use.
     */
    public static Context sdk() {
        return SingleWeFiApp.getInstance().App();
    }

    /** Runs the main looper (broadcasts, posted work) until the condition holds, for up to 20 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
