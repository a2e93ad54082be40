package com.bratenor.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;
import app.zennovia.ZennoviaManager;
import com.bratenor.core.CoreFactory;
import com.bratenor.data.WeFiSharedPrefsClient;
import com.bratenor.engine.logic.MultipleInstancesHelper;
import com.bratenor.engine.profiles.ProfileFetchJob;
import com.bratenor.infra.SingleWeFiApp;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import presentation.App;
import sdkserver.SdkServer;
import srvr.DravaNo;
import wefi.cl.DeviceTag;
import wefi.cl.ReqBehaviorV10;

/**
 * The SDK client calls that the app makes through its ZennoviaManager once the client is up, each
 * seen where the engine keeps or does its part. The SDK's servers are the stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkClientCallsTest {
    private static final String SDK_REST_URL_BEFORE = System.getProperty("sdk.rest.url"); // the build's setting (this machine)

    private final SdkServer server = new SdkServer();
    private App app;
    private ZennoviaManager manager;

    @Before
    public void setUp() throws Exception {
        server.start(0);
        System.setProperty("sdk.rest.url", server.url());
        app = (App) RuntimeEnvironment.getApplication();
        manager = app.getWefiClient();
    }

    @After
    public void tearDown() {
        System.setProperty("sdk.rest.url", SDK_REST_URL_BEFORE);
        server.stop();
    }

    /**
     * The account id and phone number that the home screen keeps while the client starts go to
     * setTag (a device tag in the engine's behaviour report) and setUserMDM (the engine's user_mdm)
     * once init is OK, and only once; the app's listener asks for the operation mode, whose reply
     * carries the engine's version.
     */
    @Test
    public void pendingAccountGoesToTheEngineOnceInitIsOk() throws Exception {
        manager.setPendingTag("4711");
        manager.pendingPhoneNumber = "5551234";
        EngineConnection.startAndInit(app);

        Context engine = SingleWeFiApp.getInstance().App(); // the SDK's context (the first App of the process)
        EngineConnection.waitFor(() -> "5551234".equals(WeFiSharedPrefsClient.INSTANCE.getString(engine, "user_mdm")));
        assertEquals("5551234", WeFiSharedPrefsClient.INSTANCE.getString(engine, "user_mdm"));
        assertNull(manager.pendingAccountId);
        assertNull(manager.pendingPhoneNumber);

        ReqBehaviorV10[] report = new ReqBehaviorV10[1];
        EngineConnection.waitFor(() -> {
            report[0] = new ReqBehaviorV10(app);
            ((DravaNo) CoreFactory.GetDravaNo()).behaviorMgr.BehaviorReport(report[0]);
            return report[0].getDeviceTags() != null && report[0].getDeviceTags().length > 0;
        });
        DeviceTag[] tags = report[0].getDeviceTags();
        assertEquals(1, tags.length);
        assertNotEquals("4711", tags[0].getTag()); // kept encrypted

        String engineVersion = MultipleInstancesHelper.getCurrentEngineAppInfo(app).getServiceVersion();
        EngineConnection.waitFor(() -> engineVersion.equals(manager.config.getName()));
        assertEquals(engineVersion, manager.config.getName());
    }

    /** Subscribing to the suggested networks schedules the profile fetch at once (no delay). */
    @Test
    public void subscribeToSuggestedNetworksSchedulesTheProfileFetchNow() throws Exception {
        EngineConnection.startAndInit(app);
        int asked = schedulesAsked();
        manager.getClient().subscribeToSuggestedNetworks();
        EngineConnection.waitFor(() -> schedulesAsked() > asked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the fetch is scheduled 10 s later

        List<JobInfo> jobs = SingleWeFiApp.getInstance().App().getSystemService(JobScheduler.class).getAllPendingJobs();
        JobInfo fetch = jobs.stream().filter(j -> ProfileFetchJob.class.getName().equals(j.getService().getClassName())).findFirst().get();
        assertEquals(1, fetch.getMinLatencyMillis()); // the start's own fetch waits a second
    }

    /** How often the profile fetch was asked to be scheduled (ProfileFetchJob.scheduleJob logs each). */
    private static int schedulesAsked() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Partitions"))
            if (item.msg.equals("scheduling scheduler")) n++;
        return n;
    }
}
