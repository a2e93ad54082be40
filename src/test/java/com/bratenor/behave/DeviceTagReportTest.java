package com.bratenor.behave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratenor.engine.sdk.action.SetDeviceTagAction;
import com.bratenor.sdk.client.EngineConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import presentation.App;
import wefi.cl.ReqBehaviorV10;

/**
 * Behaviour measurement: a device tag that the app sets (the engine's action that SdkService posts
 * for the client's setDeviceTag) is stored by the engine's behaviour manager and is in the
 * behaviour report that the server talk uploads, encrypted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenor.behave") // a process of its own: see EngineConnection
public class DeviceTagReportTest {

    @Test
    public void aTagSetThroughTheEngineIsInTheBehaviourReport() throws Exception {
        BehaviorMgrItf behaviour = EngineConnection.startWithPermissions((App) RuntimeEnvironment.getApplication()).cpBridge().behaviorMgr();
        int before = behaviour.GetNumItems();

        new SetDeviceTagAction("store-visit").submitOnThreadPool();
        assertTrue(EngineConnection.waitFor(() -> behaviour.GetNumItems() > before));

        ReqBehaviorV10 report = new ReqBehaviorV10(EngineConnection.sdk());
        behaviour.BehaviorReport(report);
        assertEquals(1, report.getDeviceTags().length);
        String tag = report.getDeviceTags()[0].getTag(); // sent encrypted (AES with a fresh IV)
        assertTrue(tag.length() > "store-visit".length() && !tag.contains("store-visit"));
    }
}
