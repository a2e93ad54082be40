package com.bratenor.engine.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Looper;

import com.bratenor.sdk.client.EngineConnection;
import com.bratenor.infra.SingleWeFiApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import presentation.App;

/**
 * Wi-Fi scan, connect and auto mode: the engine that the app's start started is in its automatic
 * mode (screen on); the user approves any open network through the app's client; the system's
 * scan-results broadcasts make the engine read the scan, its access point manager judges the open
 * network a candidate once its signal held for the set number of scans, and the connection switcher's
 * mode connects to it through the Wi-Fi commands (on API 29+ a network suggestion of the SSID).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenor.engine.wifi") // a process of its own: see EngineConnection
public class AutoConnectTest {

    @Test
    public void autoModeConnectsToTheScannedOpenNetwork() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
        EngineConnection.startAndInit(app);
        app.getWefiClient().getClient().approveAnyOpenNetwork(true);

        Context sdk = SingleWeFiApp.getInstance().App();
        WifiManager wifi = sdk.getSystemService(WifiManager.class);
        WifiInfo idle = ShadowWifiInfo.newInstance(); // Wi-Fi on, connected nowhere
        shadowOf(idle).setSupplicantState(SupplicantState.DISCONNECTED);
        shadowOf(wifi).setConnectionInfo(idle);
        EngineConnection.openNetworkInSight(sdk, "CafeNet", -45, 2437);
        for (int scan = 0; scan < 6 && wifi.getNetworkSuggestions().isEmpty(); scan++) {
            sdk.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            for (long until = System.currentTimeMillis() + 3000;
                    System.currentTimeMillis() < until && wifi.getNetworkSuggestions().isEmpty(); Thread.sleep(20))
                shadowOf(Looper.getMainLooper()).idle();
        }

        List<WifiNetworkSuggestion> suggested = wifi.getNetworkSuggestions();
        assertEquals(1, suggested.size());
        assertEquals("CafeNet", suggested.get(0).getSsid());
    }
}
