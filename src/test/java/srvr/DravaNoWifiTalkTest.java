package srvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.bratenor.core.CoreFactory;
import com.bratenor.engine.WeFiEngineContext;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.sdk.client.EngineConnection;
import com.bratenor.types.Bssid;

import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import presentation.App;
import sdkserver.SdkServer;
import sdkserver.StandInTls;

/**
 * The server talk starts with a Wi-Fi connection: once the engine hears that the device joined a
 * Wi-Fi network, DravaNo opens its conversation with the default server (the setting host_v6, here
 * the SDK server stand-in over HTTPS): access, then register, whose counter the core keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "srvr") // a process of its own: see com.bratenor.sdk.client.EngineConnection
public class DravaNoWifiTalkTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void wifiConnectionStartsTheHandshakeWithTheDefaultServer() throws Exception {
        SSLContext tls = StandInTls.create(tmp.getRoot());
        SdkServer server = new SdkServer().start(0, tls);
        SSLSocketFactory deviceDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory()); // the device trusts the stand-in
        try {
            WeFiEngineContext engine = EngineConnection.startWithPermissions((App) RuntimeEnvironment.getApplication());
            EnginePrefs.getInstance().setConnectivityServerUrl(server.host() + ":" + server.port());
            assertFalse(CoreFactory.IsRegistered());

            Context sdk = EngineConnection.sdk();
            WifiManager wifiManager = sdk.getSystemService(WifiManager.class);
            ScanResult cafe = EngineConnection.openNetworkInSight(sdk, "Cafe", -50, 2412); // the network is in sight before the device joins it
            sdk.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            assertTrue(EngineConnection.waitFor(() -> engine.apMan().GetAccessPointByBssid(Bssid.FromString(cafe.BSSID)) != null));

            WifiInfo joined = ShadowWifiInfo.newInstance();
            shadowOf(joined).setSSID("Cafe");
            shadowOf(joined).setBSSID("02:11:22:33:44:55");
            shadowOf(joined).setInetAddress(java.net.InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 0, 2}));
            shadowOf(joined).setSupplicantState(SupplicantState.COMPLETED);
            shadowOf(wifiManager).setConnectionInfo(joined);
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ConnectivityManager cm = sdk.getSystemService(ConnectivityManager.class);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            shadowOf(cm).setActiveNetworkInfo(wifi);
            sdk.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi)
                    .putExtra(WifiManager.EXTRA_BSSID, "02:11:22:33:44:55"));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9)); // the engine's info is available again 8 s after its start
            assertTrue(EngineConnection.waitFor(CoreFactory::IsRegistered)); // access, then register
            assertEquals(1, CoreFactory.GetCnc()); // the stand-in's counter for this device
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(deviceDefault);
            server.stop();
        }
    }
}
