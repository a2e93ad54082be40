/*
 * Each test points the engine's speed-test endpoints at a local SdkServer through system
 * properties. It makes HttpsURLConnection trust that server's certificate and starts the engine
 * with EngineConnection.startAndInit. It then asks the app's ZennoViaClient for a test. Results
 * are caught by a dynamic proxy put into the client's private observer field, which records one
 * callback's SpeedTestData and forwards every call. Each wait pumps the main looper and sleeps,
 * for up to 1200 rounds, until the last recorded result is done. tearDown restores the properties
 * and the default socket factory and stops the server.
 */
package com.bratenor.engine.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import com.bratenor.sdk.client.EngineConnection;
import com.bratenor.sdk.client.IZennoViaClientObserver;
import com.bratenor.sdk.client.ZennoViaClient;
import com.bratenor.sdk.common.SpeedTestData;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import presentation.App;
import sdkserver.SdkServer;
import sdkserver.StandInTls;

/**
 * The speed test that the app's client asks for: the engine uploads to the stand-in's cloud storage
 * (HTTPS), downloads from it, sends its score report there, and the finished result, with the
 * speeds measured on the device's interface counters and the score the stand-in answered, reaches
 * the app's observer. The stand-in's traffic runs over loopback, which the SDK leaves out of its
 * counters, so the device's counters are given through the SDK's own test-traffic file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenor.engine.speedtest") // a process of its own: see EngineConnection
public class SpeedTestTest {
    /**
     * These are the only properties the tests change. tearDown puts each back from the snapshot
     * below.
     */
    private static final String[] SETTINGS = {"wefi.gcs.upload.url", "wefi.speedtest.download.url",
            "wefi.speedtest.score.url", "wefi.speedtest.latency.host", "wefi.speedtest.latency.port"};
    /**
     * Taken once at class initialization, before any test has set one of the keys.
     */
    private static final Properties SETTINGS_BEFORE = (Properties) System.getProperties().clone(); // the build's (this machine)

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SdkServer server;
    /**
     * Keeps the JVM-wide default that a test replaced. It stays null if the test failed before
     * that point, so tearDown then leaves the default alone.
     */
    private SSLSocketFactory deviceDefault;

    @After
    public void tearDown() {
        for (String key : SETTINGS) System.setProperty(key, SETTINGS_BEFORE.getProperty(key));
        if (deviceDefault != null) HttpsURLConnection.setDefaultSSLSocketFactory(deviceDefault);
        if (server != null) server.stop();
    }

    @Test
    public void speedTestResultReachesTheApp() throws Exception {
        // The same context serves the server and becomes the client default below, so the TLS
        // handshake verifies against the server's own certificate.
        SSLContext tls = StandInTls.create(tmp.getRoot());
        // Port 0 lets the system pick a free port. url(), host() and port() then report the bound
        // one, which is why every property is set only after start.
        server = new SdkServer().start(0, tls);
        deviceDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory()); // the device trusts the stand-in
        System.setProperty("wefi.gcs.upload.url", server.url() + "upload/storage/v1/b/");
        System.setProperty("wefi.speedtest.download.url", server.url() + "speedtest/1048576/SpdTst.bin");
        System.setProperty("wefi.speedtest.score.url", server.url() + "speedtest/ProvideScoreByQOS");
        System.setProperty("wefi.speedtest.latency.host", server.host());
        System.setProperty("wefi.speedtest.latency.port", String.valueOf(server.port()));

        // the device's interface counters: 37,500 bytes out and 375,000 bytes in per 300 ms sample
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The counter file lives in a WeFi folder on external storage, which is why storage is
        // marked mounted first. mkdirs creates the folder if it is absent.
        File weFi = new File(Environment.getExternalStorageDirectory(), "WeFi");
        weFi.mkdirs();
        try (PrintWriter counters = new PrintWriter(new File(weFi, "trafficTestVals.csv"))) {
            // Each row is cumulative: row i holds i*375000 in the first column and i*37500 in the
            // second. Consecutive rows therefore differ by 375,000 and 37,500 bytes. At 300 ms per
            // sample, 37,500 bytes is 300,000 bits per 0.3 s, or 1000 kbps. Likewise 375,000 bytes
            // gives 10,000 kbps. These match the averages asserted below. 400 rows cover the 40
            // samples with room to spare.
            for (long i = 1; i <= 400; i++) counters.println(i * 375000 + "," + i * 37500);
        }
        App app = (App) RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.PASSIVE_PROVIDER);
        fix.setLatitude(40.7128);
        fix.setLongitude(-74.006);
        fix.setTime(System.currentTimeMillis());
        // The location is simulated before the engine starts, so it is already known when the
        // score report is built. Its longitude reappears as "Lng":-74.006.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        EngineConnection.startAndInit(app);

        ZennoViaClient client = app.getWefiClient().getClient();
        // The recorder goes in before the request below, so no early result can bypass it.
        List<SpeedTestData> results = recordSpeedTestResults(client);
        client.getSpeedTestResults();
        // The loop stops at the first done result or after 1200 rounds of 50 ms plus idle time,
        // about a minute. A slower run fails the assertions that follow.
        for (int i = 0; i < 1200 && (results.isEmpty() || !results.get(results.size() - 1).isTestDone()); i++) {
            shadowOf(Looper.getMainLooper()).idle(); // the main thread runs meanwhile, as on a device
            Thread.sleep(50);
        }

        assertFalse("no speed-test result came", results.isEmpty());
        SpeedTestData done = results.get(results.size() - 1);
        assertTrue(done.isTestDone());
        assertFalse(done.getIsCanceled());
        // 10 upload plus 30 download samples use 40 of the 400 counter rows.
        assertEquals(10, done.getTxList().size()); // 10 upload samples, then 30 download samples
        assertEquals(30, done.getRxList().size());
        assertEquals(1000, done.getAvgUploadSpeedKbps(), 0.01);
        assertEquals(10000, done.getAvgDownloadSpeedKbps(), 0.01);
        // The failure message lists every stored object name, so a miss shows what was uploaded
        // instead.
        assertTrue(server.files.keySet().toString(),
                server.files.keySet().stream().anyMatch(name -> name.startsWith("LabTestFiles/TA/TxConsumers/_")));
        assertFalse(server.speedTestDownloads.isEmpty());
        assertEquals(1, server.scoreReports.size());
        assertTrue(server.scoreReports.get(0).contains("\"Lng\":-74.006"));
        // These speeds come from the server's score answer, in Mbps. They are distinct from the
        // kbps averages computed from the counters above.
        assertEquals(10, done.getRxSpeedMbs(), 1e-3); // the stand-in's score answer
        assertEquals(1, done.getTxSpeedMbs(), 1e-3);
    }

    @Test
    public void uploadTestWithoutLocationFixReportsItsEnd() throws Exception {
        SSLContext tls = StandInTls.create(tmp.getRoot());
        server = new SdkServer().start(0, tls);
        deviceDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        System.setProperty("wefi.gcs.upload.url", server.url() + "upload/storage/v1/b/");
        System.setProperty("wefi.speedtest.download.url", server.url() + "speedtest/1048576/SpdTst.bin");
        System.setProperty("wefi.speedtest.score.url", server.url() + "speedtest/ProvideScoreByQOS");
        System.setProperty("wefi.speedtest.latency.host", server.host());
        System.setProperty("wefi.speedtest.latency.port", String.valueOf(server.port()));
        App app = (App) RuntimeEnvironment.getApplication(); // a device with no last known location
        EngineConnection.startAndInit(app);

        ZennoViaClient client = app.getWefiClient().getClient();
        // Only calls named onSpeedTestUploadResult are recorded; every other callback still
        // reaches the app's observer.
        List<SpeedTestData> results = recordSpeedTestResults(client, "onSpeedTestUploadResult");
        client.getSpeedTestResultsUpload();
        for (int i = 0; i < 1200 && (results.isEmpty() || !results.get(results.size() - 1).isTestDone()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertFalse("no upload-test result came", results.isEmpty());
        SpeedTestData done = results.get(results.size() - 1);
        assertTrue(done.isTestDone());
        assertFalse(done.getIsCanceled());
        // Even with no known location, the upload test still sends exactly one score report.
        assertEquals(1, server.scoreReports.size());
    }

    @Test
    public void speedTestReportsTheRegisteredCellsPlmn() throws Exception {
        SSLContext tls = StandInTls.create(tmp.getRoot());
        server = new SdkServer().start(0, tls);
        deviceDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        System.setProperty("wefi.gcs.upload.url", server.url() + "upload/storage/v1/b/");
        System.setProperty("wefi.speedtest.download.url", server.url() + "speedtest/1048576/SpdTst.bin");
        System.setProperty("wefi.speedtest.score.url", server.url() + "speedtest/ProvideScoreByQOS");
        System.setProperty("wefi.speedtest.latency.host", server.host());
        System.setProperty("wefi.speedtest.latency.port", String.valueOf(server.port()));
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the device is registered on an LTE cell of MCC 310, MNC 260
        shadowOf(app.getSystemService(TelephonyManager.class)).setAllCellInfo(List.of(CellInfoLteBuilder.newBuilder()
                .setRegistered(true).setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("310").setMnc("260").build()).build()));
        EngineConnection.startAndInit(app);

        ZennoViaClient client = app.getWefiClient().getClient();
        List<SpeedTestData> results = recordSpeedTestResults(client);
        client.getSpeedTestResults();
        for (int i = 0; i < 1200 && (results.isEmpty() || !results.get(results.size() - 1).isTestDone()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(1, server.scoreReports.size());
        // MCC 310 followed by MNC 260 gives the PlmnCalc value 310260. The report text is the
        // failure message, so a mismatch shows what was sent.
        assertTrue(server.scoreReports.get(0), server.scoreReports.get(0).contains("\"PlmnCalc\":310260"));
    }

    /** Puts a recorder of speed-test results in front of the observer that the app gave its client. */
    private static List<SpeedTestData> recordSpeedTestResults(ZennoViaClient client) throws Exception {
        // Watches onSpeedTestResults, the callback that the full test's request reports through.
        return recordSpeedTestResults(client, "onSpeedTestResults");
    }

    /**
     * Reflection swaps the private m_clientObsrvr for a proxy implementing
     * IZennoViaClientObserver. A call whose method name equals callback has its first argument
     * recorded. Every call, matching or not, is then invoked on the saved observer, and its return
     * value is passed back. The list is copy-on-write so the test thread can read it while a
     * callback adds to it.
     */
    private static List<SpeedTestData> recordSpeedTestResults(ZennoViaClient client, String callback) throws Exception {
        List<SpeedTestData> results = new CopyOnWriteArrayList<>();
        Field field = ZennoViaClient.class.getDeclaredField("m_clientObsrvr");
        field.setAccessible(true);
        Object observer = field.get(client);
        field.set(client, Proxy.newProxyInstance(SpeedTestTest.class.getClassLoader(),
                new Class<?>[] {IZennoViaClientObserver.class}, (proxy, method, args) -> {
                    if (method.getName().equals(callback)) results.add((SpeedTestData) args[0]);
                    return method.invoke(observer, args);
                }));
        return results;
    }
}
