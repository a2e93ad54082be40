package com.bratenor.sdk.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import app.config.ConfigValue;
import com.bratenor.behave.meta.WfBehaveMeta;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.offload.WfOffloadStateMgr;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.offload.WfOffloadMgr;
import com.bratenor.offload.events.Event;
import com.bratenor.offload.events.TEvent;
import com.bratenor.offload.events.WfOffloadEventSender;
import conf.TConfigValueType;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import presentation.App;
import sdkserver.SdkServer;

/**
 * The SDK parts that the engine's start joins: its own event listeners (the upload listener), the
 * behaviour meta's upload provider and connection status, the offload queue and the keep-alive.
 * The engine starts from the app's start; the SDK's servers are the stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class EnginePartsJoinedTest {
    private static final String SDK_REST_URL_BEFORE = System.getProperty("sdk.rest.url"); // the build's setting (this machine)
    private static final String GCS_UPLOAD_URL_BEFORE = System.getProperty("wefi.gcs.upload.url"); // the build's setting (this machine)

    private SdkServer server;

    @After
    public void tearDown() {
        System.setProperty("sdk.rest.url", SDK_REST_URL_BEFORE);
        System.setProperty("wefi.gcs.upload.url", GCS_UPLOAD_URL_BEFORE);
        server.stop();
    }

    private App startEngine() throws Exception {
        server = new SdkServer().start(0);
        System.setProperty("sdk.rest.url", server.url());
        System.setProperty("wefi.gcs.upload.url", server.url() + "upload/storage/v1/b/"); // takes no HTTPS
        App app = (App) RuntimeEnvironment.getApplication();
        EngineConnection.startAndInit(app);
        return app;
    }

    /**
     * A behaviour request that the engine reports sent reaches its upload listener, which writes it
     * to a file for the cloud-storage upload (the upload itself: FtpManUploadTest; here the storage
     * URL is the stand-in's plain HTTP, so the file stays).
     */
    @Test
    public void engineEventReachesTheUploadListener() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startEngine();
        EnginePrefs.getInstance().setSendBehaviorFtp(true);

        String json = "{\"ReqBehaviorV10\":{\"cnc\":11}}";
        SingleServiceContext.getInstance().engineEvntsLstnr().onBehaviourRequestSent(json);

        File dir = new File(Environment.getExternalStorageDirectory(), "WeFi/behaviorJsons");
        EngineConnection.waitFor(() -> written(dir, json));
        assertTrue(written(dir, json));
    }

    private static boolean written(File dir, String json) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            try {
                if (json.equals(new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8))) return true;
            } catch (java.io.IOException gone) {
            }
        return false;
    }

    /** The behaviour meta uploads (behaviour and UXT files) through the provider that the core gave the behaviour manager. */
    @Test
    public void behaviourUploadReachesTheStandIn() throws Exception {
        App app = startEngine();
        File file = new File(app.getFilesDir(), "bhv_3.bin");
        byte[] data = "behaviour records".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), data);

        List<String> messages = new CopyOnWriteArrayList<>();
        WfBehaveMeta.UploadFile(file.getPath(), server.url() + "upload", messages::add);
        EngineConnection.waitFor(() -> messages.contains("stored bhv_3.bin"));
        assertTrue(messages.toString(), messages.contains("stored bhv_3.bin"));
        assertArrayEquals(data, server.files.get("bhv_3.bin"));
    }

    /** The offload queue observes the engine's offload state and its event sender starts (its folder is made). */
    @Test
    public void offloadQueueStartsWithTheEngine() throws Exception {
        startEngine();
        File events = new File(SingleWeFiApp.getInstance().getHomeDir(), "OffloadEvents");
        EngineConnection.waitFor(() -> events.isDirectory());
        assertSame(WfOffloadMgr.getInstance(), WfOffloadStateMgr.getObserver(WfOffloadStateMgr.getInstance()));
        assertTrue(events.isDirectory());
    }

    /** An event that fills today's events file ends it with a MAX_FILE_SIZE event; later events go to a new file. */
    @Test
    public void fullEventsFileIsFollowedByANewOne() throws Exception {
        startEngine();
        File events = new File(SingleWeFiApp.getInstance().getHomeDir(), "OffloadEvents");
        EngineConnection.waitFor(() -> events.isDirectory());
        WfOffloadEventSender sender = WfOffloadEventSender.getInstance();
        sender.saveEvent(new Event(TEvent.WIFI_ON.getByte(), System.currentTimeMillis())); // today's file
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the next file's name (to the second) differs
        try {
            maxFileSize(sender, 1);
            sender.saveEvent(new Event(TEvent.WIFI_OFF.getByte(), System.currentTimeMillis()));
        } finally {
            maxFileSize(sender, 1048576);
        }
        assertEquals(2, events.listFiles().length);
    }

    private static void maxFileSize(WfOffloadEventSender sender, int bytes) {
        ConfigValue value = new ConfigValue();
        value.type = TConfigValueType.CVT_INT32;
        value.text = String.valueOf(bytes);
        sender.WfConfig_OnValueChanged("/wefi/preferences/offload/events_file_max_size", null, value);
    }

    /** The keep-alive takes the engine's configuration: its dispatcher runs, ready for screen changes. */
    @Test
    public void keepAliveDispatcherRunsAfterTheEngineStart() throws Exception {
        startEngine();
        ClassLoader sdk = WfOffloadMgr.class.getClassLoader();
        EngineConnection.waitFor(() -> keepAliveDispatcherRuns(sdk));
        assertTrue(keepAliveDispatcherRuns(sdk));
    }

    private static boolean keepAliveDispatcherRuns(ClassLoader sdk) {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getClass().getName().equals("com.bratenor.engine.recovery.WeFiKeepAliveDispatcher")
                    && t.getClass().getClassLoader() == sdk && t.isAlive())
                return true;
        return false;
    }
}
