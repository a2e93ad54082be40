package com.bratenor.engine.device;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.WorkInfo;

import com.bratenor.engine.WorkRuns;
import com.bratenor.engine.simcommands.SimCommandsWorkManager;
import com.bratenor.sdk.client.EngineConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/**
 * Dual-SIM commands: the client's init enqueues the periodic command fetch; its run fetches the
 * device's state and pending commands from the SDK servers' stand-in (the device's SIM slots read
 * from the dual-SIM settings provider) and applies a change-SIM command to the provider.
 */
@RunWith(RobolectricTestRunner.class)
public class SimCommandsWorkTest {
    private static final String SDK_REST_URL_BEFORE = System.getProperty("sdk.rest.url"); // the build's setting (this machine)

    @Test
    public void commandFetchAppliesChangeSim() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device always has its Android id (the device registration is keyed by it)
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        SdkServer server = new SdkServer().start(0);
        EngineConnection.startEngine(app); // the engine service that the app's start starts
        System.setProperty("sdk.rest.url", server.restUrl());
        try {
            DualSimProviderTest.DeviceProvider provider = Robolectric.buildContentProvider(DualSimProviderTest.DeviceProvider.class)
                    .create("com.android.settings.sim.myprovider").get();
            provider.rows.put("device", "{\"cell\":{\"count\":2,\"isDataEnabled\":true,\"slots\":["
                    + "{\"ID\":1,\"ICCID\":\"8901\",\"isDefaultData\":true,\"isDefaultVoice\":true},"
                    + "{\"ID\":2,\"ICCID\":\"8902\",\"isDefaultData\":false,\"isDefaultVoice\":false}]},"
                    + "\"wifi\":{\"isWifiEnabled\":true}}");
            server.rest.pendingCommands.add("{\"commandId\":\"c1\",\"command\":{\"type\":\"CHANGE_SIM\","
                    + "\"data\":{\"identifier\":\"ICCID\",\"defaultData\":\"8902\",\"defaultVoice\":\"8901\"}}}");

            WorkInfo work = WorkRuns.unique(app, SimCommandsWorkManager.WORK_NAME);
            assertNotNull(work);
            WorkRuns.run(app, work);
            long until = System.currentTimeMillis() + 30000;
            while (provider.rows.get("wifi") == null && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            String action = provider.rows.get("wifi");
            assertNotNull(action);
            assertTrue(action, action.contains("\"Data\":2"));
            assertTrue(server.rest.pendingCommands.isEmpty());
        } finally {
            System.setProperty("sdk.rest.url", SDK_REST_URL_BEFORE);
            server.stop();
        }
    }
}
