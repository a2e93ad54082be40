package com.bratenor.sdk.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import com.bratenor.behave.meta.WfBehaveMeta;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.offload.WfOffloadStateMgr;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.offload.WfOffloadMgr;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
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

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SdkServer server;
    private SSLSocketFactory deviceDefault;

    @After
    public void tearDown() {
        System.clearProperty("sdk.rest.url");
        System.clearProperty("wefi.gcs.upload.url");
        if (deviceDefault != null) HttpsURLConnection.setDefaultSSLSocketFactory(deviceDefault);
        server.stop();
    }

    private App startEngine() throws Exception {
        server = new SdkServer().start(0);
        System.setProperty("sdk.rest.url", server.url());
        App app = (App) RuntimeEnvironment.getApplication();
        EngineConnection.startAndInit(app);
        return app;
    }

    /** A behaviour request that the engine reports sent reaches its upload listener, whose file reaches the stand-in. */
    @Test
    public void engineEventReachesTheUploadListener() throws Exception {
        startEngine();
        SSLContext tls = standInTls();
        SdkServer storage = new SdkServer().start(0, tls); // the cloud storage takes HTTPS only
        deviceDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory()); // the device trusts the stand-in
        System.setProperty("wefi.gcs.upload.url", storage.url() + "upload/storage/v1/b/");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EnginePrefs.getInstance().setSendBehaviorFtp(true);

        String json = "{\"ReqBehaviorV10\":{\"cnc\":11}}";
        SingleServiceContext.getInstance().engineEvntsLstnr().onBehaviourRequestSent(json);

        byte[][] sent = new byte[1][];
        try {
            EngineConnection.waitFor(() -> {
                synchronized (storage.files) {
                    storage.files.forEach((name, data) -> {
                        if (name.contains("/Bhv/")) sent[0] = data;
                    });
                }
                return sent[0] != null;
            });
        } finally {
            storage.stop();
        }
        assertNotNull(storage.files.keySet().toString(), sent[0]);
        assertEquals(json, new String(sent[0], StandardCharsets.UTF_8));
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

    /** A certificate of the stand-in's own for its HTTPS (cloud-storage) uploads. */
    private SSLContext standInTls() throws Exception {
        File keys = new File(tmp.getRoot(), "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-alias", "sdk", "-dname", "CN=localhost", "-ext", "san=dns:localhost,ip:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "secret")
                .inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return tls;
    }
}
