/*
 * Runs the profile fetch job against a local HTTPS server whose TLS context the device is made to
 * trust. The server lists one partition with one Passpoint profile and its credentials. After the
 * engine starts, joins Wi-Fi and reports registration, the job's first run must store the update
 * date, install a matching Wi-Fi suggestion and keep the partition in the database. Once the
 * server drops the partition, a second run must empty the stored list and its details. A second
 * test stores a truncated partition list and expects the fetch to report a parse error once.
 */
package com.bratenor.engine.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Looper;
import android.provider.Settings;

import com.bratenor.core.CoreFactory;
import com.bratenor.engine.JobParams;
import com.bratenor.engine.WeFiEngineContext;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.profiles.partitions.Partitions;
import com.bratenor.engine.profiles.partitions.PartitionsFetcher;
import com.bratenor.engine.profiles.result.ProfilesFailureReason;
import com.bratenor.engine.profiles.result.ProfilesFailureResponse;
import com.bratenor.sdk.client.EngineConnection;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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

import presentation.App;
import sdkserver.SdkServer;
import sdkserver.StandInTls;
import welbefen.database.entity.WeFiPartitionsData;
import welbefen.viewModels.other.OtherViewModelsHolder;

/**
 * The Passpoint partitions of the profile fetch job: once a Wi-Fi connection let the engine register
 * with the app server (DravaNo, whose CNC the core keeps), the job run as the job scheduler runs it
 * trades the CNC for a JWT, lists the partitions and installs each new partition's Passpoint
 * profiles, with their credentials, as the app's Wi-Fi suggestions; a later run removes those of a
 * partition the operator dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenor.engine.profiles") // a fresh engine: see EngineConnection
public class PasspointPartitionsTest {
    /**
     * Read once when the class loads, so each test can restore the build's value in its finally
     * block.
     */
    private static final String SDK_REST_URL_BEFORE = System.getProperty("sdk.rest.url"); // the build's setting (this machine)

    /**
     * Gives the TLS setup a directory that JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void jobInstallsThePartitionsPasspointProfilesOnceRegistered() throws Exception {
        SSLContext tls = StandInTls.create(tmp.getRoot());
        // Port 0 lets the system pick a free port; server.port() below reports the one chosen.
        SdkServer server = new SdkServer().start(0, tls);
        // Kept so the finally block can give later tests the original socket factory back.
        SSLSocketFactory deviceDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory()); // the device trusts the stand-in
        // Points the engine's REST calls at this server; it must be set before the engine starts.
        System.setProperty("sdk.rest.url", server.restUrl());
        try {
            // The partition the job should install, listed with this value.
            server.rest.partitions.put("city", 1700000000000L);
            // The profile's eapRealm "c1" names the credentials entry under eapRealms, which
            // supplies the username, password, domain match and CA certificate that the assertions
            // check.
            server.rest.partitionProfiles.put("city", "{\"profiles\":{\"passpoint\":[{\"eapRealm\":\"c1\","
                    + "\"realm\":\"hs.example\",\"fqdn\":\"hs.example\",\"friendlyName\":\"City Hotspot\"}]},"
                    + "\"credentials\":{\"eapRealms\":{\"c1\":{\"identity\":\"user\",\"password\":\"secret\","
                    + "\"domainSuffixMatch\":\"hs.example\",\"caCertificate\":\"" + ProfileFetchJobTest.CA_CERT + "\"}}}}");
            // The test application must be App; the cast fails otherwise.
            App app = (App) RuntimeEnvironment.getApplication();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c"); // as on a device
            WeFiEngineContext engine = EngineConnection.startWithPermissions(app);
            // Host and port without a scheme, taken from the running server.
            EnginePrefs.getInstance().setConnectivityServerUrl(server.host() + ":" + server.port());

            assertTrue(EngineConnection.joinWifi(engine)); // the device joins a Wi-Fi network: DravaNo registers
            // Runs main-looper tasks due within 11 seconds of virtual time, so delayed
            // registration steps happen without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            // The job is started only after registration is reported; run earlier, it would not
            // get the partitions.
            assertTrue(EngineConnection.waitFor(CoreFactory::IsRegistered));

            // Job id 2 is the profile fetch job scheduled during start-up; null means it was never
            // scheduled.
            JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(2);
            assertNotNull(job);
            // Calls onStartJob directly with the pending job's parameters, as the job scheduler
            // would; the work continues asynchronously, hence the waits below.
            Robolectric.buildService(ProfileFetchJob.class).create().get().onStartJob(JobParams.of(job));

            // The stored update date marks that the run finished its profile handling.
            assertTrue(EngineConnection.waitFor(() -> app.getSharedPreferences("profiles_date", Context.MODE_PRIVATE)
                    .contains("PROFILES_UPDATE_DATE")));
            assertTrue(EngineConnection.waitFor(() -> !app.getSystemService(WifiManager.class).getNetworkSuggestions().isEmpty()));
            List<WifiNetworkSuggestion> suggestions = app.getSystemService(WifiManager.class).getNetworkSuggestions();
            // The FQDN comes from the profile's "fqdn" field.
            assertEquals("hs.example", suggestions.get(0).getPasspointConfig().getHomeSp().getFqdn());
            // The username comes from the credentials entry "c1", not from the profile itself.
            assertEquals("user", suggestions.get(0).getPasspointConfig().getCredential().getUserCredential().getUsername());

            // Passing null as the callback reads the stored partitions synchronously; index 0 is
            // the only one the server listed.
            assertEquals("city", PartitionsFetcher.getInstance().fetchFromDatabase(null).getPartitions().get(0).getName());

            // the operator drops the partition: the next run removes it and its profiles
            server.rest.partitions.remove("city");
            // Runs the same job again with the same parameters; the only change is the server's
            // partition list.
            Robolectric.buildService(ProfileFetchJob.class).create().get().onStartJob(JobParams.of(job));
            // Waits until the stored list is empty, not just until the run returns.
            assertTrue(EngineConnection.waitFor(() -> PartitionsFetcher.getInstance().fetchFromDatabase(null).getSize() == 0));
            // The partition's details entry is gone as well, not only its name in the list.
            assertNull(OtherViewModelsHolder.INSTANCE.getPartitionsDataViewModel()
                    .findByTypeAndSubtype(WeFiPartitionsData.PartitionsDataType.TYPE_PARTITION_DETAILS, "city"));
        } finally {
            // Restores the property, the socket factory and the server in reverse order of their
            // setup, even when an assertion fails.
            System.setProperty("sdk.rest.url", SDK_REST_URL_BEFORE);
            HttpsURLConnection.setDefaultSSLSocketFactory(deviceDefault);
            server.stop();
        }
    }

    @Test
    @Config(instrumentedPackages = "partitions.unreadable") // a sandbox of its own: the test above needs a fresh engine
    public void aStoredPartitionListThatCannotBeReadIsAParseError() {
        // Stores an unclosed JSON list under the partitions-list type, as a partly written entry
        // would look.
        OtherViewModelsHolder.INSTANCE.getPartitionsDataViewModel().addEntity(new WeFiPartitionsData(
                WeFiPartitionsData.PartitionsDataType.TYPE_PARTITIONS_LIST, "", 1L, "{\"partitions\":[{\"name\":\"city\""));
        // Records each callback: null for a success, the reason for a failure; the count shows how
        // many times the fetch answered.
        List<ProfilesFailureReason> reported = new ArrayList<>();
        PartitionsFetcher.getInstance().fetchFromDatabase(new PartitionsFetcher.FetchPartitionsResult() {
            @Override
            public void onSuccess(Partitions fetchedPartitions) {
                reported.add(null);
            }

            @Override
            public void onFailure(ProfilesFailureResponse profilesFailureResponse) {
                reported.add(profilesFailureResponse.getFailureReason());
            }
        });
        // Exactly one callback, a failure with a parse error; a success would add null and fail
        // this check.
        assertEquals(Collections.singletonList(ProfilesFailureReason.JSonParseError), reported);
    }
}
