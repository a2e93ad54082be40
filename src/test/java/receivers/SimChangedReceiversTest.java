package receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;

import com.bratenor.data.WeFiSharedPrefsClient;
import com.bratenor.engine.WorkRuns;
import com.bratenor.engine.simcommands.ManuallySimChangedSystemWorker;
import com.bratenor.engine.simcommands.ManuallySimChangedWorker;
import com.bratenor.sdk.client.EngineConnection;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import sdkserver.SdkServer;

/**
 * The SIM-change broadcasts reach the manifest's receivers, whose workers send the device update
 * with the SIM slots the device reports now and the user's MDM number (which the engine keeps in
 * the shared-prefs provider); the SDK's server stand-in keeps what it got.
 */
@RunWith(RobolectricTestRunner.class)
public class SimChangedReceiversTest {
    private static final String SDK_REST_URL_BEFORE = System.getProperty("sdk.rest.url"); // the build's setting (this machine)

    /** The carrier device's SIM settings provider (a host program): one JSON row of SIM slots. */
    public static class DeviceSimProvider extends ContentProvider {
        static String device;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {1, device});
            return cursor;
        }

        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    private final SdkServer server = new SdkServer();

    @After
    public void stop() {
        System.setProperty("sdk.rest.url", SDK_REST_URL_BEFORE);
        server.stop();
    }

    private static String sim(String iccid) {
        return "{\"cell\":{\"count\":1,\"slots\":[{\"ID\":1,\"ICCID\":\"" + iccid + "\",\"isDefaultData\":true}]}}";
    }

    /** The broadcast as the system sends it; the work it enqueued is run as WorkManager runs it (network up). */
    private String sendAndRunWork(Application app, String action, String tag, String iccid) throws Exception {
        DeviceSimProvider.device = sim(iccid);
        app.sendBroadcast(new Intent(action));
        WorkInfo work = null;
        for (long until = System.currentTimeMillis() + 10000; work == null && System.currentTimeMillis() < until; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            work = WorkRuns.unique(app, tag);
        }
        WorkInfo enqueued = work;
        Future<ListenableWorker.Result> run = Executors.newSingleThreadExecutor().submit(() -> WorkRuns.run(app, enqueued));
        while (!run.isDone()) {
            ShadowLooper.idleMainLooper(); // the server's answers come on the main thread
            Thread.sleep(20);
        }
        assertEquals(ListenableWorker.Result.success(), run.get());
        assertEquals(1, server.rest.deviceUpdates.size());
        return server.rest.deviceUpdates.values().iterator().next();
    }

    @Test
    public void userAndSystemSimChangesSendTheNewSimSlots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device always has its Android id (the device registration is keyed by it)
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Robolectric.buildContentProvider(DeviceSimProvider.class).create("com.android.settings.sim.myprovider");
        server.start(0);
        EngineConnection.startEngine(app); // the engine service that the app's start starts
        System.setProperty("sdk.rest.url", server.restUrl());
        // the user's MDM number, kept as the engine keeps it on setUserMDM (through the shared-prefs provider)
        WeFiSharedPrefsClient.INSTANCE.putString(app, "user_mdm", "5551234");

        String update = sendAndRunWork(app, "android.intent.action.ACTION_DEFAULT_DATA_SUBSCRIPTION_CHANGED",
                ManuallySimChangedWorker.WORK_TAG, "8901");
        assertTrue(update, update.contains("\"iccid\":\"8901\""));
        assertTrue(update, update.contains("\"msisdn\":\"5551234\"")); // read back through the provider

        update = sendAndRunWork(app, "android.telephony.action.CARRIER_CONFIG_CHANGED",
                ManuallySimChangedSystemWorker.WORK_TAG, "8902");
        assertTrue(update, update.contains("\"iccid\":\"8902\""));
    }
}
