package com.bratenor.engine.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Looper;
import android.provider.Settings;

import com.bratenor.engine.JobParams;
import com.bratenor.sdk.client.EngineConnection;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import presentation.App;
import sdkserver.SdkServer;

/**
 * The profile fetch job that the app's start schedules, run as the job scheduler runs it against the
 * SDK servers' stand-in: the device registers, gets its token and sends its update, then the
 * OpenRoaming (Passpoint) and premium networks that the server holds become the app's Wi-Fi
 * suggestions, and the update dates are stored. The Passpoint partitions need the engine's CNC
 * (its registration with the app server, which starts with a Wi-Fi connection that this test does not
 * give; see PasspointPartitionsTest): with none, the job keeps itself scheduled.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFetchJobTest {
    private static final String SDK_REST_URL_BEFORE = System.getProperty("sdk.rest.url"); // the build's setting (this machine)

    /** The premium network's CA certificate (PEM, self-signed for prem.example); the Passpoint test's credentials carry it too. */
    static final String CA_CERT = "-----BEGIN CERTIFICATE-----\\n" +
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

    @Test
    public void scheduledJobInstallsTheServersNetworks() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // a device always has its Android id (the device registration is keyed by it)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        SdkServer server = new SdkServer().start(0);
        System.setProperty("sdk.rest.url", server.restUrl());
        try {
            server.rest.openRoamings.add("{\"eapPassword\":\"secret\",\"eapUserName\":\"user\",\"eapType\":\"TTLS\","
                    + "\"eapInnerMethod\":\"MS-CHAP-V2\",\"realm\":\"roam.example\",\"fqdn\":\"roam.example\","
                    + "\"friendlyName\":\"Roaming\",\"priority\":5,\"roamingConsortiumOIs\":[5930263]}");
            server.rest.premiumNetworks.add("{\"ssid\":\"Premium\",\"identity\":\"user\",\"password\":\"secret\","
                    + "\"encryptionType\":\"WPA2_EAP\",\"realm\":\"prem.example\",\"priority\":3,"
                    + "\"domainSuffixMatch\":\"prem.example\",\"caCert\":\"" + CA_CERT + "\"}");
            EngineConnection.startAndInit(app);

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            JobScheduler scheduler = app.getSystemService(JobScheduler.class);
            JobInfo job = scheduler.getPendingJob(2);
            assertNotNull(job);
            assertEquals(ProfileFetchJob.class.getName(), job.getService().getClassName());
            Robolectric.buildService(ProfileFetchJob.class).create().get().onStartJob(JobParams.of(job));

            SharedPreferences dates = app.getSharedPreferences("profiles_date", Context.MODE_PRIVATE);
            EngineConnection.waitFor(() -> dates.contains("PREMIUM_UPDATE_DATE"));
            assertTrue(dates.contains("OPEN_ROAMING_UPDATE_DATE"));
            assertTrue(dates.contains("PREMIUM_UPDATE_DATE"));
            String deviceId = app.getSharedPreferences("keeper", 0).getString("DEVICE_ID1", null);
            assertNotNull(deviceId);
            assertTrue(server.rest.deviceUpdates.containsKey(deviceId));
            // the OpenRoaming (Passpoint) networks are kept as the server sent them; the Wi-Fi manager's
            // shadow keeps the last suggestions added: the premium network's
            assertTrue(app.getSharedPreferences("openroaming_keeper", 0).getString("openroaming_networks", "").contains("roam.example"));
            List<WifiNetworkSuggestion> suggestions = app.getSystemService(WifiManager.class).getNetworkSuggestions();
            assertEquals(1, suggestions.size());
            assertEquals("Premium", suggestions.get(0).getSsid().replace("\"", ""));

            // the job stays scheduled for its next run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            assertNotNull(scheduler.getPendingJob(2));
        } finally {
            System.setProperty("sdk.rest.url", SDK_REST_URL_BEFORE);
            server.stop();
        }
    }
}
