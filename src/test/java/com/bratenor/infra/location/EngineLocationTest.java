package com.bratenor.infra.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import com.bratenor.engine.WeFiEngineContext;
import com.bratenor.sdk.client.EngineConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import presentation.App;

/**
 * Location: with location allowed, the engine's location detector listens to the locations that
 * other apps obtain (the passive provider); a fix that the device's network provider reports
 * becomes the engine's current location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenor.infra.location") // a process of its own: see EngineConnection
public class EngineLocationTest {

    @Test
    public void aNetworkFixBecomesTheEnginesLocation() throws Exception {
        WeFiEngineContext engine = EngineConnection.startWithPermissions((App) RuntimeEnvironment.getApplication());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(40.7128);
        fix.setLongitude(-74.006);
        fix.setAccuracy(30);
        fix.setTime(System.currentTimeMillis());
        shadowOf(EngineConnection.sdk().getSystemService(LocationManager.class)).simulateLocation(fix);

        assertTrue(EngineConnection.waitFor(() -> engine.engineState().getLocation() != null
                && engine.engineState().getLocation().getLatitude() == 40.7128));
        assertEquals(-74.006, engine.engineState().getLocation().getLongitude(), 1e-9);
    }
}
