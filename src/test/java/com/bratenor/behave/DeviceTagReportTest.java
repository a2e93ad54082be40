package com.bratenor.behave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.bratenor.engine.WeFiEngineContext;
import com.bratenor.engine.sdk.action.SetDeviceTagAction;
import com.bratenor.sdk.client.EngineConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import presentation.App;
import wefi.cl.ReqBehaviorV10;
import wefi.cl.WeFiHesConv;
import wefi.cl.WifiSession;

/**
 * Behaviour measurement: a device tag that the app sets (the engine's action that SdkService posts
 * for the client's setDeviceTag) and the device's Wi-Fi connections are stored by the engine's
 * behaviour manager and are in the behaviour report that the server talk uploads.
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

    /**
     * The device joins and leaves a Wi-Fi network: the server-data provider's audit lists that connection, and the
     * report holds it with the access points around it.
     */
    @Test
    @Config(instrumentedPackages = "behavior.report") // a fresh engine (a sub-package of the class's would share its sandbox)
    public void aWifiConnectionWithTheAccessPointsAroundIsInTheBehaviourReport() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        WeFiEngineContext engine = EngineConnection.startWithPermissions(app);
        assertTrue(EngineConnection.joinWifi(engine));
        assertTrue(EngineConnection.waitFor(() -> engine.apMan().activeAp() != null));
        EngineConnection.leaveWifi();
        assertTrue(EngineConnection.waitFor(() -> auditedWifiConnections(app) == 1));

        ReqBehaviorV10 report = new ReqBehaviorV10(EngineConnection.sdk());
        engine.cpBridge().behaviorMgr().BehaviorReport(report);
        assertEquals(1, report.getWifiSessions().length);
        WifiSession connection = report.getWifiSessions()[0];
        assertEquals("Cafe", connection.getSsid());
        assertEquals("02:11:22:33:44:55", WeFiHesConv.HessianToBssid(connection.getBssid()).toString());
        assertEquals(1, connection.getCnrList().length); // the access point in sight
        assertEquals("02:11:22:33:44:55", WeFiHesConv.HessianToBssid(connection.getCnrList()[0].getBssid()).toString());
    }

    /** A stored WiMAX session without groups is in the report with the engine's groups, as the other sessions are. */
    @Test
    @Config(instrumentedPackages = "behavior.wimax") // a fresh engine
    public void aWimaxSessionIsInTheBehaviourReportWithTheEnginesGroups() throws Exception {
        BehaviorMgrItf behaviour = EngineConnection.startWithPermissions((App) RuntimeEnvironment.getApplication()).cpBridge().behaviorMgr();
        WimaxMeasurement wimax = WimaxMeasurement.Create();
        wimax.crTmLcl = System.currentTimeMillis();
        BehaviorStorageRoom.INSTANCE.toDatabase(wimax, false);

        ReqBehaviorV10 report = new ReqBehaviorV10(EngineConnection.sdk());
        behaviour.BehaviorReport(report);
        assertEquals(1, report.getWimaxSessions().length);
        assertEquals("", report.getWimaxSessions()[0].getGroups()); // the engine's groups: none set
    }

    /** The Wi-Fi connections that the server-data provider's audit query lists. */
    private static int auditedWifiConnections(App app) {
        int rows = 0;
        try (Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.caltenex.myaccount.serverdata/data.audit"), null, null, null, null)) {
            while (cursor != null && cursor.moveToNext())
                if ("WIFI".equals(cursor.getString(0)) && cursor.getString(1).contains("\"connected\":true"))
                    rows++;
        }
        return rows;
    }
}
