package com.bratenor.engine.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Looper;
import android.provider.Settings;

import com.bratenor.core.CoreFactory;
import com.bratenor.engine.JobParams;
import com.bratenor.engine.WeFiEngineContext;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.sdk.client.EngineConnection;
import com.bratenor.types.Bssid;

import java.time.Duration;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import presentation.App;
import sdkserver.SdkServer;
import sdkserver.StandInTls;

/**
 * The Passpoint partitions of the profile fetch job: once a Wi-Fi connection let the engine register
 * with the app server (DravaNo, whose CNC the core keeps), the job run as the job scheduler runs it
 * trades the CNC for a JWT, lists the partitions and installs each new partition's Passpoint
 * profiles, with their credentials, as the app's Wi-Fi suggestions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenor.engine.profiles") // a fresh engine: see EngineConnection
public class PasspointPartitionsTest {
    private static final String SDK_REST_URL_BEFORE = System.getProperty("sdk.rest.url"); // the build's setting (this machine)

    /** The hotspot operator's CA certificate (PEM, self-signed), as the partition's credentials carry it. */
    private static final String CA_CERT = "-----BEGIN CERTIFICATE-----\\n" +
            "MIIBhjCCASugAwIBAgIUWEU7rzMgSN7V1c6KXb7sqxhh9jwwCgYIKoZIzj0EAwIw\\n" +
            "FzEVMBMGA1UEAwwMcHJlbS5leGFtcGxlMCAXDTI2MTIxNTA5MTgwMVoYDzIxMjYx\\n" +
            "MTIxMDkxODAxWjAXMRUwEwYDVQQDDAxwcmVtLmV4YW1wbGUwWTATBgcqhkjOPQIB\\n" +
            "BggqhkjOPQMBBwNCAAShWrWBahrXCUpr83dOQ4tZDdUXqMiQFJxisqe7VevKcH+C\\n" +
            "1uvIpdlhJjS66Os+NXhlUwumeWYBCNpjezhF0tCVo1MwUTAdBgNVHQ4EFgQU3dMW\\n" +
            "U6Ecfz9G3nHV6Vi9EkENUfkwHwYDVR0jBBgwFoAU3dMWU6Ecfz9G3nHV6Vi9EkEN\\n" +
            "UfkwDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQDAgNJADBGAiEA1myUxL7FvUJW\\n" +
            "rYwx48J4/MNnQbDIUH5KVX8yUtQCWjQCIQCOxKppQt1tXWp2+g23uFr9CX5k2IdO\\n" +
            "w9YVCRtDOzcl+A==\\n" +
            "-----END CERTIFICATE-----";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void jobInstallsThePartitionsPasspointProfilesOnceRegistered() throws Exception {
        SSLContext tls = StandInTls.create(tmp.getRoot());
        SdkServer server = new SdkServer().start(0, tls);
        SSLSocketFactory deviceDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory()); // the device trusts the stand-in
        System.setProperty("sdk.rest.url", server.restUrl());
        try {
            server.rest.partitions.put("city", 1700000000000L);
            server.rest.partitionProfiles.put("city", "{\"profiles\":{\"passpoint\":[{\"eapRealm\":\"c1\","
                    + "\"realm\":\"hs.example\",\"fqdn\":\"hs.example\",\"friendlyName\":\"City Hotspot\"}]},"
                    + "\"credentials\":{\"eapRealms\":{\"c1\":{\"identity\":\"user\",\"password\":\"secret\","
                    + "\"domainSuffixMatch\":\"hs.example\",\"caCertificate\":\"" + CA_CERT + "\"}}}}");
            App app = (App) RuntimeEnvironment.getApplication();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c"); // as on a device
            WeFiEngineContext engine = EngineConnection.startWithPermissions(app);
            EnginePrefs.getInstance().setConnectivityServerUrl(server.host() + ":" + server.port());

            Context sdk = EngineConnection.sdk(); // the device joins a Wi-Fi network: DravaNo registers
            WifiManager wifiManager = sdk.getSystemService(WifiManager.class);
            ScanResult cafe = EngineConnection.openNetworkInSight(sdk, "Cafe", -50, 2412); // in sight before the device joins it
            sdk.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            assertTrue(EngineConnection.waitFor(() -> engine.apMan().GetAccessPointByBssid(Bssid.FromString(cafe.BSSID)) != null));
            WifiInfo joined = ShadowWifiInfo.newInstance();
            shadowOf(joined).setSSID("Cafe");
            shadowOf(joined).setBSSID("02:11:22:33:44:55");
            shadowOf(joined).setInetAddress(java.net.InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 0, 2}));
            shadowOf(joined).setSupplicantState(SupplicantState.COMPLETED);
            shadowOf(wifiManager).setConnectionInfo(joined);
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ConnectivityManager cm = sdk.getSystemService(ConnectivityManager.class);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            shadowOf(cm).setActiveNetworkInfo(wifi);
            sdk.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi)
                    .putExtra(WifiManager.EXTRA_BSSID, "02:11:22:33:44:55"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            assertTrue(EngineConnection.waitFor(CoreFactory::IsRegistered));

            JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(2);
            assertNotNull(job);
            Robolectric.buildService(ProfileFetchJob.class).create().get().onStartJob(JobParams.of(job));

            assertTrue(EngineConnection.waitFor(() -> app.getSharedPreferences("profiles_date", Context.MODE_PRIVATE)
                    .contains("PROFILES_UPDATE_DATE")));
            assertTrue(EngineConnection.waitFor(() -> !app.getSystemService(WifiManager.class).getNetworkSuggestions().isEmpty()));
            List<WifiNetworkSuggestion> suggestions = app.getSystemService(WifiManager.class).getNetworkSuggestions();
            assertEquals("hs.example", suggestions.get(0).getPasspointConfig().getHomeSp().getFqdn());
            assertEquals("user", suggestions.get(0).getPasspointConfig().getCredential().getUserCredential().getUsername());
        } finally {
            System.setProperty("sdk.rest.url", SDK_REST_URL_BEFORE);
            HttpsURLConnection.setDefaultSSLSocketFactory(deviceDefault);
            server.stop();
        }
    }
}
