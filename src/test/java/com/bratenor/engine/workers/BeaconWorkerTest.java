package com.bratenor.engine.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.WorkInfo;

import com.bratenor.engine.WorkRuns;
import com.bratenor.sdk.client.EngineConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;
import welbefen.database.entity.BeaconEntity;
import welbefen.viewModels.BeaconViewModel;
import welbefen.viewModels.other.OtherViewModelsHolder;

/**
 * Beacons: the engine's start enqueues the periodic beacon work; a beacon that the SDK's addBeacon
 * action stored is sent by that work, with the device's token, to the SDK servers' stand-in, and
 * leaves the store.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconWorkerTest {
    private static final String SDK_REST_URL_BEFORE = System.getProperty("sdk.rest.url"); // the build's setting (this machine)

    @Test
    public void beaconWorkSendsStoredBeacons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device always has its Android id (the device registration is keyed by it)
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        SdkServer server = new SdkServer().start(0);
        EngineConnection.startEngine(app); // the engine service that the app's start starts
        System.setProperty("sdk.rest.url", server.restUrl());
        try {
            WorkInfo work = WorkRuns.unique(app, "beacon");
            assertNotNull(work);
            BeaconViewModel beacons = OtherViewModelsHolder.INSTANCE.getBeaconViewModel();
            beacons.addEntity(new BeaconEntity("<html>beacon</html>", "venue7"));

            WorkRuns.run(app, work);
            long until = System.currentTimeMillis() + 20000;
            while (server.rest.beacons.isEmpty() && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(1, server.rest.beacons.size());
            assertTrue(server.rest.beacons.get(0), server.rest.beacons.get(0).contains("\"fileNamePrefix\":\"venue7\""));
            assertTrue(beacons.getEntities().isEmpty());
        } finally {
            System.setProperty("sdk.rest.url", SDK_REST_URL_BEFORE);
            server.stop();
        }
    }
}
