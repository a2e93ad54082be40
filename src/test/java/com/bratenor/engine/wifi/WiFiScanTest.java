package com.bratenor.engine.wifi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.bratenor.core.CoreFactory;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.engine.EngineStart;
import com.bratenor.infra.SingleWeFiApp;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import presentation.App;

/**
 * Wi-Fi scan: once the engine's start has run, the system's scan-results broadcast makes the engine
 * read the Wi-Fi manager's scan (through its Wi-Fi commands) and hand it to the core, which then
 * knows the access point.
 */
@RunWith(RobolectricTestRunner.class)
public class WiFiScanTest {

    @Test
    public void scanResultsReachTheCore() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // the user let the app scan (location) and change Wi-Fi
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE);
        EngineStart.startAndInit(app);

        ScanResult cafe = new ScanResult();
        cafe.SSID = "CafeNet";
        cafe.BSSID = "00:11:22:33:44:55";
        cafe.capabilities = "[ESS]";
        cafe.level = -50;
        cafe.frequency = 2437;
        cafe.timestamp = android.os.SystemClock.elapsedRealtime() * 1000;
        // the engine's Wi-Fi manager: the SDK's context is the first App of the process
        WifiManager wifi = SingleWeFiApp.getInstance().App().getSystemService(WifiManager.class);
        shadowOf(wifi).setScanResults(Collections.singletonList(cafe));
        SingleWeFiApp.getInstance().App().sendBroadcast(new android.content.Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        EngineStart.waitFor(() -> seen("00:11:22:33:44:55"));
        assertTrue(seen("00:11:22:33:44:55"));
    }

    private static boolean seen(String bssid) {
        for (AccessPointItf ap : CoreFactory.GetApMgr().GetAccessPoints())
            if (String.valueOf(ap.GetBssid()).equalsIgnoreCase(bssid)) return true;
        return false;
    }
}
