package com.bratenor.engine.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bratenor.engine.device.events.Event;
import com.bratenor.engine.device.events.EventsManager;
import com.bratenor.sdk.client.EngineConnection;
import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/**
 * Connectivity events: a sync sends the events stored while sending failed, with the device's
 * token, to the SDK servers' stand-in, and empties the store.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsManagerTest {
    private static final String SDK_REST_URL_BEFORE = System.getProperty("sdk.rest.url"); // the build's setting (this machine)

    @Test
    public void syncSendsStoredEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device always has its Android id (the device registration is keyed by it)
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        SdkServer server = new SdkServer().start(0);
        EngineConnection.startEngine(app); // the engine service that the app's start starts
        System.setProperty("sdk.rest.url", server.restUrl());
        try {
            File stored = new File(app.getFilesDir(), "events.wefi");
            Files.write(stored.toPath(), new Gson().toJson(List.of(new Event("connectivity_config", 1000L, List.of())))
                    .getBytes(StandardCharsets.UTF_8));

            EventsManager.INSTANCE.sync(app);
            long until = System.currentTimeMillis() + 20000;
            while (server.rest.events.isEmpty() && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(1, server.rest.events.size());
            assertTrue(server.rest.events.get(0), server.rest.events.get(0).contains("\"name\":\"connectivity_config\""));
            // the sent event leaves the store, so the next sync does not send it again
            assertEquals("[]", new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
        } finally {
            System.setProperty("sdk.rest.url", SDK_REST_URL_BEFORE);
            server.stop();
        }
    }

    @Test
    public void eventsWhoseSendFailsAtTheSameTimeAreAllStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        SdkServer server = new SdkServer().start(0);
        String closedUrl = server.restUrl();
        server.stop(); // nothing answers there any more, so every send fails
        EngineConnection.startEngine(app);
        System.setProperty("sdk.rest.url", closedUrl);
        try {
            File stored = new File(app.getFilesDir(), "events.wefi");
            int sent = 20;
            for (int i = 0; i < sent; i++) {
                EventsManager.INSTANCE.addEvent(app, new Event("connectivity_config", 1000L + i, List.of()));
            }
            int storedCount = 0;
            long until = System.currentTimeMillis() + 20000;
            while (storedCount < sent && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                try {
                    storedCount = new Gson().fromJson(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8), List.class).size();
                } catch (Exception halfWritten) {
                    // read again on the next turn
                }
            }
            assertEquals(sent, storedCount);
        } finally {
            System.setProperty("sdk.rest.url", SDK_REST_URL_BEFORE);
        }
    }
}
