package com.bratenor.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import com.bratenor.engine.logic.EngineService;
import com.bratenor.engine.profiles.ProfileFetchJob;
import com.bratenor.engine.sdk.SdkService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import presentation.App;

/**
 * The SDK's start from App.onCreate: ZennoViaClient.init starts the engine service (EULA extra,
 * foreground notification) and binds it; the bind is handed the service's binder, and
 * SdkService.wefiInit registers the app as a client past the run-allowed and key gates; init
 * schedules the profile fetch job.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @Test
    public void appStartBindsEngineServiceAndRegistersClient() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        Intent start = shadowApp.getNextStartedService();
        assertEquals("com_bratenor_wefi_EngineService", start.getAction());

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)); // a device always has it
        EngineService service = Robolectric.buildService(EngineService.class, start).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        long until = System.currentTimeMillis() + 10000;
        while (shadowApp.getBoundServiceConnections().isEmpty() && System.currentTimeMillis() < until) Thread.sleep(20);
        Intent bind = shadowApp.getNextStartedService();
        IBinder binder = service.onBind(bind);
        shadowApp.getBoundServiceConnections().get(0)
                .onServiceConnected(new ComponentName(app, EngineService.class), binder);

        SdkService sdk = (SdkService) binder;
        until = System.currentTimeMillis() + 10000;
        while (SdkService.getSdkHandler(sdk).sdkClnts().size() == 0 && System.currentTimeMillis() < until) Thread.sleep(20);
        assertEquals(1, SdkService.getSdkHandler(sdk).sdkClnts().size());

        // init also schedules the profile fetch, ten seconds later on the main thread
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        android.app.job.JobScheduler jobs = app.getSystemService(android.app.job.JobScheduler.class);
        assertEquals(ProfileFetchJob.class.getName(), jobs.getPendingJob(2).getService().getClassName());
    }
}
