package com.bratenor.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import com.bratenor.engine.logic.EngineService;
import com.bratenor.engine.logic.InitServiceReceiver;
import com.bratenor.engine.logic.MultipleInstancesHelper;
import com.bratenor.engine.profiles.ProfileFetchJob;
import com.bratenor.engine.recovery.WeFiKeepAliveService;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.sdk.common.WeFiAppMasterType;
import com.bratenor.sdk.common.WeFiEngineAppInfo;
import com.bratenor.sdk.common.ZennoViaResults;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import presentation.App;

/**
 * The SDK's start from App.onCreate: ZennoViaClient.init starts the engine service (EULA extra,
 * foreground notification) and binds it; the bind is handed the service's binder, and
 * SdkService.wefiInit registers the app as a client past the run-allowed and key gates; the
 * engine's start runs to its end and the client's init reaches OK; init schedules the profile
 * fetch job. While another app's engine manages the connections, the init is refused. The manifest
 * puts the engine in the process that the SDK knows as its own.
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

    /**
     * Another app's engine tells this one that it is the connection manager: the init that follows
     * is refused, and the app's observer hears why.
     */
    @Test
    @Config(instrumentedPackages = "com.bratenor.engine.sdk.action") // a fresh engine: see EngineConnection
    public void initRefusedWhileAnotherEngineManagesReachesTheAppsObserver() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        EngineService service = EngineConnection.startEngine(app);
        WeFiEngineAppInfo other = new WeFiEngineAppInfo("com.example.other", 1, "1.0", "7.54.1.0", 0L, "",
                WeFiAppMasterType.UNKNOWN, "", false, false, "", false, false, false);
        other.setConnectionManager(true);
        app.sendBroadcast(new Intent().setClassName(app, InitServiceReceiver.class.getName())
                .putExtra(MultipleInstancesHelper.EXTRA_APPLICATION_INFO, other));
        shadowOf(Looper.getMainLooper()).idle();

        EngineConnection.bindClient(app, service);
        ZennoViaClient client = app.getWefiClient().getClient();
        assertTrue(EngineConnection.waitFor(() -> client.getInitState() == ZennoViaResults.INIT_FAILED_WEFI_ALREADY_INSTALLED));
        assertTrue(EngineConnection.waitFor(() -> ShadowLog.getLogsForTag("MyAccount").stream()
                .anyMatch(log -> log.type == Log.ERROR && log.msg.contains("INIT_FAILED_WEFI_ALREADY_INSTALLED"))));
    }

    /**
     * The init-service receiver that the engine can register in code is, like its manifest entry,
     * not exported: only this app's own broadcasts reach it.
     */
    @Test
    public void initServiceReceiverRegisteredInCodeIsNotExported() {
        App app = (App) RuntimeEnvironment.getApplication();
        InitServiceReceiver.registerReceiver(app);
        ShadowApplication.Wrapper registered = shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver() instanceof InitServiceReceiver && r.getIntentFilter().hasAction("initServiceCheck"))
                .findFirst().get();
        assertEquals(Context.RECEIVER_NOT_EXPORTED, registered.flags & Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The engine service runs in the process that the manifest names for it, which the SDK recognises as its own
     * (isWefiProcess); the keep-alive, which the engine looks for under its own pid, shares it. The app runs in
     * another.
     */
    @Test
    public void engineRunsInTheSdksOwnProcess() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        String engine = app.getPackageManager().getServiceInfo(new ComponentName(app, EngineService.class), 0).processName;
        assertEquals(engine, app.getPackageManager().getServiceInfo(new ComponentName(app, WeFiKeepAliveService.class), 0).processName);
        assertFalse(ZennoViaClient.isWefiProcess(app));
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(java.util.List.of(
                new ActivityManager.RunningAppProcessInfo(engine, android.os.Process.myPid(), new String[] {app.getPackageName()})));
        assertTrue(ZennoViaClient.isWefiProcess(app));
    }
}
