package com.bratenor.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.platform.NearbyWifiViewModel;

import cache.CommCacheManager;

import com.bratenor.core.CoreFactory;
import com.bratenor.engine.Engine;
import com.bratenor.engine.logic.EnginePrefs;
import com.google.android.gms.location.LocationResult;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import presentation.App;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.wefi.hotspot.HotspotFragment;
import sdkserver.SdkServer;
import sdkserver.StandInTls;
import srvr.DravaNo;
import srvr.TDravaNoProgress;

/**
 * The hot-spot cache: once the device is on Wi-Fi, the engine's server talk ends with its topology,
 * whose answer lists the SDK server's find-wifi partition; the engine's cache manager (the talker's
 * cache listener) downloads it from the stand-in and merges it into its search store, and the Hot
 * spots screen lists the server's hot spots near the device's location, and none far away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cache.bravero") // a process of its own: see EngineConnection
public class HotSpotCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void serversHotSpotsNearTheDeviceAreListedOnTheHotSpotsScreen() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The SDK (targeting API 28+) fetches cache files over HTTPS on the default port.
        SSLContext tls = StandInTls.create(tmp.getRoot());
        SdkServer server = new SdkServer().start(443, tls);
        SSLSocketFactory deviceDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory()); // the device trusts the stand-in
        try {
            server.addHotSpot("CafeNet", "Corner Cafe", 40.7128, -74.0060);
            server.addHotSpot("ThamesNet", "River Cafe", 51.5072, -0.1276);
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE);
            EngineConnection.startAndInit(app);
            EnginePrefs.getInstance().setConnectivityServerUrl(server.host()); // port 443
            assertTrue(EngineConnection.joinWifi(Engine.EngineContext.getEngineContext()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9)); // the engine's info is available 8 s after its start
            DravaNo talker = (DravaNo) CoreFactory.GetDravaNo();
            CommCacheManager cache = (CommCacheManager) talker.cacheProvider;
            assertTrue(EngineConnection.waitFor(() -> talker.progress == TDravaNoProgress.STP_CONVERSATION_SUCCEEDED
                    && !cache.isNotReady())); // access, register, connect, topology; the partition downloaded and merged

            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            controller.get().navController.navigate(presentation.R.id.hotspotFragment);
            shadowOf(Looper.getMainLooper()).idle();
            HotspotFragment screen = (HotspotFragment) ScreenSteps.shown(controller);
            NearbyWifiViewModel viewModel = screen.viewModel.get();
            Location fix = new Location("fused");
            fix.setLatitude(40.7129);
            fix.setLongitude(-74.0061);
            viewModel.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(fix))); // as Play services reports it
            RecyclerView list = screen.getBinding().list;
            EngineConnection.waitFor(() -> list.getChildCount() > 0);

            List<String> shown = new ArrayList<>();
            texts(list, shown);
            assertEquals(1, list.getAdapter().getItemCount());
            assertTrue(shown.toString(), shown.contains("CafeNet"));
            controller.pause().stop().destroy();
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(deviceDefault);
            server.stop();
        }
    }

    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) into.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts(((ViewGroup) view).getChildAt(i), into);
    }
}
