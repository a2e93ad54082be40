package com.bratenor.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bratenor.engine.WeFiEngineContext;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.wifi.WiFiState;
import com.bratenor.sdk.client.EngineConnection;
import com.bratenor.types.Bssid;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import presentation.App;

/**
 * OS events: the receivers that the engine registers at its start hear the Wi-Fi broadcasts as
 * Android sends them, and the engine reads the device through its Wi-Fi manager wrappers (the
 * API 30+ commands over the API 29+ manager): Wi-Fi turned off, then on with a scan result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenor.infra.os") // a process of its own: see EngineConnection
public class OsEventsTest {

    @Test
    public void wifiStateAndScanBroadcastsReachTheEngine() throws Exception {
        WeFiEngineContext engine = EngineConnection.startWithPermissions((App) RuntimeEnvironment.getApplication());
        Context sdk = EngineConnection.sdk();
        WifiManager wifi = sdk.getSystemService(WifiManager.class);

        wifi.setWifiEnabled(false);
        sdk.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        assertTrue(EngineConnection.waitFor(() -> engine.osState().wifiState() == WiFiState.DISABLED));
        assertTrue(!engine.osState().wifiIsOn());

        EngineConnection.openNetworkInSight(sdk, "Cafe", -50, 2412);
        wifi.setWifiEnabled(true);
        WifiInfo idle = ShadowWifiInfo.newInstance(); // an enabled Wi-Fi that is not connected
        shadowOf(idle).setSupplicantState(SupplicantState.DISCONNECTED);
        shadowOf(wifi).setConnectionInfo(idle);
        sdk.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        sdk.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertTrue(EngineConnection.waitFor(() -> engine.osState().wifiIsOn()));
        Bssid bssid = Bssid.FromString("02:11:22:33:44:55");
        assertTrue(EngineConnection.waitFor(() -> engine.apMan().GetAccessPointByBssid(bssid) != null));
        assertEquals(1, OsObjects.factory().wifiCmds().getScanResults().size());
    }
}
