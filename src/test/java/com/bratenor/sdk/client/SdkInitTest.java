package com.bratenor.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bratenor.engine.logic.EngineService;
import com.bratenor.engine.profiles.ProfileFetchJob;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.sdk.common.ZennoViaResults;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import presentation.App;

/**
 * The SDK's start from App.onCreate: ZennoViaClient.init starts the engine service (EULA extra,
 * foreground notification) and binds it; the bind is handed the service's binder, and
 * SdkService.wefiInit registers the app as a client past the run-allowed and key gates; the
 * engine's start runs to its end and the client's init reaches OK; init schedules the profile
 * fetch job.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @Test
    public void appStartBindsEngineServiceAndRegistersClient() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals("com_bratenor_wefi_EngineService", shadowOf(app).peekNextStartedService().getAction());
        EngineService service = EngineConnection.startEngine(app);
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        SdkService sdk = EngineConnection.bindClient(app, service);
        EngineConnection.waitFor(() -> SdkService.getSdkHandler(sdk).sdkClnts().size() > 0);
        assertEquals(1, SdkService.getSdkHandler(sdk).sdkClnts().size());

        // the engine's start reaches its end and the app's client hears that init succeeded
        EngineConnection.awaitInit(app);
        assertEquals(ZennoViaResults.OK, app.getWefiClient().getClient().getInitState());

        // init also schedules the profile fetch, ten seconds later on the main thread
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        android.app.job.JobScheduler jobs = app.getSystemService(android.app.job.JobScheduler.class);
        assertTrue(jobs.getAllPendingJobs().stream().anyMatch(j -> ProfileFetchJob.class.getName().equals(j.getService().getClassName())));
    }
}
