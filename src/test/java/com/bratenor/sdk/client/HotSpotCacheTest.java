package com.bratenor.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import app.analytics.EventTracker;
import app.factory.CallbackBinder;
import app.platform.NearbyWifiViewModel;
import app.platform.WifiNetworkInfo;
import app.ui.dialog.DialogHelper;
import app.zennovia.ZennoviaManager;

import cache.CommCacheManager;

import com.bratenor.core.CoreFactory;
import com.bratenor.hessian.THesResult;
import com.bratenor.hessian.WfHesClientItf;
import com.bratenor.hessian.WfHesGlobals;
import com.bratenor.hessian.WfHesResponseHandlerItf;
import com.bratenor.util.lang.lang.WfUnknownItf;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import presentation.App;
import presentation.core.NavigationProcessor;
import presentation.core.PermissionChecker;
import sdkserver.SdkServer;
import sdkserver.StandInTls;
import srvr.DravaNo;
import storage.AppStorage;
import wefi.cl.MessageV10;
import wefi.cl.ReqRegisterV10;
import wefi.cl.ReqTopologyV10;
import wefi.cl.ResTopologyV10;
import wefi.cl.ResponseV10;

/**
 * The hot-spot cache: the SDK server's topology answer lists its find-wifi partition, the engine's
 * cache manager (the server talker's cache listener) downloads it from the stand-in and merges it
 * into its search store, and the Hot spots search of the app finds the server's hot spot there.
 */
@RunWith(RobolectricTestRunner.class)
public class HotSpotCacheTest {

    /** One Hessian call of the SDK's own client to the server stand-in. */
    private static ResponseV10 talk(SdkServer server, MessageV10 request) throws Exception {
        Object[] answer = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        WfHesGlobals.GetFactory().AllocateHessianClient().Send(server.url(), "handleMsgV10", request,
                new WfHesResponseHandlerItf() {
                    public void OnHessianResponse(WfHesClientItf c, THesResult r, Object res, WfUnknownItf ctx) {
                        answer[0] = res;
                        done.countDown();
                    }
                }, 10000, null, null);
        assertTrue(done.await(15, TimeUnit.SECONDS));
        return (ResponseV10) answer[0];
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void serversHotSpotIsDownloadedAndFoundByTheHotSpotsSearch() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The SDK (targeting API 28+) fetches cache files over HTTPS on the default port.
        SSLContext tls = StandInTls.create(tmp.getRoot());
        SdkServer server = new SdkServer().start(443, tls);
        SSLSocketFactory deviceDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory()); // the device trusts the stand-in
        try {
            EngineConnection.startAndInit(app);
            server.addHotSpot("CafeNet", "Corner Cafe", 40.7128, -74.0060);

            ReqRegisterV10 register = new ReqRegisterV10();
            register.setUuid("device-1");
            ReqTopologyV10 topology = new ReqTopologyV10(app);
            topology.setSessionId(talk(server, register).getSessionId());
            ResTopologyV10 answer = (ResTopologyV10) talk(server, topology);
            // as the server talker's topology handler hands the answer's cache part to its listener
            CommCacheManager cache = (CommCacheManager) ((DravaNo) CoreFactory.GetDravaNo()).cacheProvider;
            cache.HandleServerResponse(answer.getCommunityCacheRes());
            EngineConnection.waitFor(() -> cache.braveRoCache.central.ready && !cache.isNotReady());
            assertTrue(cache.braveRoCache.central.ready);

            ZennoviaManager manager = app.getWefiClient();
            NearbyWifiViewModel viewModel = new NearbyWifiViewModel(new EventTracker(app), new NavigationProcessor(), manager,
                    new DialogHelper(), new PermissionChecker(new AppStorage(app.getSharedPreferences("t", Context.MODE_PRIVATE)), manager));
            manager.getCallbackHolder().callback = new CallbackBinder(viewModel, 13); // as onContextAttached installs it
            Location fix = new Location("gps");
            fix.setLatitude(40.7129);
            fix.setLongitude(-74.0061);
            viewModel.lastLocation = fix;
            viewModel.onStart();
            EngineConnection.waitFor(() -> {
                ShadowLooper.idleMainLooper();
                return viewModel.events.getValue() instanceof WifiNetworkInfo[];
            });

            WifiNetworkInfo[] rows = (WifiNetworkInfo[]) viewModel.events.getValue();
            assertNotNull(rows);
            assertEquals(1, rows.length);
            assertEquals("CafeNet", rows[0].ssid);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(deviceDefault);
            server.stop();
        }
    }
}
