package com.bratenor.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.bratenor.sdk.common.SpeedTestData;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.util.List;
import java.util.Properties;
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
import org.robolectric.annotation.Config;
import presentation.App;
import sdkserver.SdkServer;

/**
 * The speed test that the app's client asks for: the engine uploads to the stand-in's cloud storage
 * (HTTPS), downloads from it, sends its score report there, and the finished result, with the score
 * the stand-in answered, reaches the client's observer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenor.engine.sdk.callback") // a process of its own: GcsFileSender reads its upload url once
public class SpeedTestTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SdkServer server;
    private SSLSocketFactory deviceDefault;

    private static final Properties SETTINGS_BEFORE = (Properties) System.getProperties().clone(); // the build's (this machine)

    @After
    public void tearDown() {
        for (String key : new String[] {"sdk.rest.url", "wefi.gcs.upload.url", "wefi.speedtest.download.url",
                "wefi.speedtest.score.url", "wefi.speedtest.latency.host", "wefi.speedtest.latency.port"})
            System.setProperty(key, SETTINGS_BEFORE.getProperty(key));
        if (deviceDefault != null) HttpsURLConnection.setDefaultSSLSocketFactory(deviceDefault);
        if (server != null) server.stop();
    }

    @Test
    public void speedTestRunsAgainstTheServerAndItsResultReachesTheObserver() throws Exception {
        SSLContext tls = standInKeys();
        server = new SdkServer().start(0, tls);
        deviceDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory()); // the device trusts the stand-in
        System.setProperty("sdk.rest.url", server.url());
        System.setProperty("wefi.gcs.upload.url", server.url() + "upload/storage/v1/b/");
        System.setProperty("wefi.speedtest.download.url", server.url() + "speedtest/1048576/SpdTst.bin");
        System.setProperty("wefi.speedtest.score.url", server.url() + "speedtest/ProvideScoreByQOS");
        System.setProperty("wefi.speedtest.latency.host", server.host());
        System.setProperty("wefi.speedtest.latency.port", String.valueOf(server.port()));

        App app = (App) RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.PASSIVE_PROVIDER);
        fix.setLatitude(40.7128);
        fix.setLongitude(-74.006);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        EngineConnection.startAndInit(app);

        ZennoViaClient client = app.getWefiClient().getClient();
        List<SpeedTestData> results = recordSpeedTestResults(client);
        client.getSpeedTestResults();
        long until = System.currentTimeMillis() + 90000; // the main thread runs meanwhile, as on a device
        while ((results.isEmpty() || !results.get(results.size() - 1).isTestDone()) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertFalse("no speed-test result came", results.isEmpty());
        SpeedTestData done = results.get(results.size() - 1);
        assertTrue(done.isTestDone());
        assertFalse(done.getIsCanceled());
        assertEquals(30, done.getRxList().size()); // 30 download samples after 10 upload samples
        assertEquals(10, done.getTxList().size());
        assertFalse(server.speedTestDownloads.isEmpty());
        assertTrue(server.files.keySet().toString(),
                server.files.keySet().stream().anyMatch(name -> name.startsWith("LabTestFiles/TA/TxConsumers/_")));
        assertEquals(1, server.scoreReports.size());
        assertTrue(server.scoreReports.get(0).contains("\"Lng\":-74.006"));
        assertNotNull(done.getNetworkScore()); // the stand-in's answer to the report was taken
        assertEquals(done.getAvgDownloadSpeedKbps() / 1000, done.getRxSpeedMbs(), 1e-3);
    }

    /** Puts a recorder of speed-test results in front of the observer that the app gave its client. */
    private static List<SpeedTestData> recordSpeedTestResults(ZennoViaClient client) throws Exception {
        List<SpeedTestData> results = new CopyOnWriteArrayList<>();
        Field field = ZennoViaClient.class.getDeclaredField("m_clientObsrvr");
        field.setAccessible(true);
        Object observer = field.get(client);
        field.set(client, Proxy.newProxyInstance(SpeedTestTest.class.getClassLoader(),
                new Class<?>[] {IZennoViaClientObserver.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onSpeedTestResults")) results.add((SpeedTestData) args[0]);
                    return method.invoke(observer, args);
                }));
        return results;
    }

    /** A certificate of the stand-in's own for localhost, as FtpManUploadTest makes it. */
    private SSLContext standInKeys() throws Exception {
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
