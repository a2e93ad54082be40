package srvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.bratenor.core.CoreFactory;
import com.bratenor.types.hes.TConnType;
import com.bratenor.engine.WeFiEngineContext;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.hessian.WfPacketFieldHash;
import com.bratenor.sdk.client.EngineConnection;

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

import app.config.WfConfig;

import presentation.App;
import sdkserver.SdkServer;
import sdkserver.StandInTls;
import wefi.cl.ReqRegisterV10;

/**
 * The server talk starts with a Wi-Fi connection: once the engine hears that the device joined a
 * Wi-Fi network, DravaNo opens its conversation with the default server (the setting host_v6, here
 * the SDK server stand-in over HTTPS): access, then register, which names the device by its own
 * ids (the engine's uuid and the hash of its Android id) and whose counter the core keeps.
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
            App app = (App) RuntimeEnvironment.getApplication();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c"); // as on a device
            WeFiEngineContext engine = EngineConnection.startWithPermissions(app);
            EnginePrefs.getInstance().setConnectivityServerUrl(server.host() + ":" + server.port());
            assertFalse(CoreFactory.IsRegistered());

            assertTrue(EngineConnection.joinWifi(engine)); // the network is in sight, then the device joins it

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9)); // the engine's info is available again 8 s after its start
            assertTrue(EngineConnection.waitFor(CoreFactory::IsRegistered)); // access, then register
            assertEquals(1, CoreFactory.GetCnc()); // the stand-in's counter for this device
            ReqRegisterV10 register = server.registers.get(0);
            assertNotNull(register.getUuid());
            assertEquals(EnginePrefs.getInstance().getUuid(), register.getUuid());
            assertEquals(register.getUuid().hashCode(), register.getUuidHashInt());
            assertEquals(WfPacketFieldHash.persistentDeviceIdHash("9774d56d682e549c"), register.getPersistentDeviceId());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(deviceDefault);
            server.stop();
        }
    }

    /** A talk whose first packet cannot go out (the day's Wi-Fi traffic closed the floodgate) ends. */
    @Test
    @Config(instrumentedPackages = "talk.floodgate") // a fresh engine
    public void aTalkThatCannotSendItsFirstPacketEnds() throws Exception {
        WeFiEngineContext engine = EngineConnection.startWithPermissions((App) RuntimeEnvironment.getApplication());
        CoreFactory.OnWefiCoreTraffic(TConnType.CNT_WIFI, 110_000_000L, 0); // the default day limit is 104000 KB
        DravaNo talker = (DravaNo) CoreFactory.GetDravaNo();

        assertTrue(EngineConnection.joinWifi(engine));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(EngineConnection.waitFor(() -> talker.progress == TDravaNoProgress.STP_LAST_PACKET_FAILED && !talker.isInProgress()));
    }

    /** An answer that arrives while the server's delay holds ends the talk: nothing more is sent until it passes. */
    @Test
    @Config(instrumentedPackages = "talk.delay") // a fresh engine
    public void anAnswerDuringTheServerDelayEndsTheTalk() throws Exception {
        SSLContext tls = StandInTls.create(tmp.getRoot());
        SdkServer server = new SdkServer().start(0, tls);
        SSLSocketFactory deviceDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            WeFiEngineContext engine = EngineConnection.startWithPermissions((App) RuntimeEnvironment.getApplication());
            EnginePrefs.getInstance().setConnectivityServerUrl(server.host() + ":" + server.port());
            DravaNo talker = (DravaNo) CoreFactory.GetDravaNo();
            WfConfig config = (WfConfig) talker.config; // the server asked for an hour's pause
            config.setInt64(3600000L, "/wefi/runtime/server_talk", "delay");
            config.setInt64(talker.talkScheduler.timeFactory.LocalTime(), "/wefi/runtime/server_talk", "delay_timestamp");

            assertTrue(EngineConnection.joinWifi(engine)); // an unregistered device talks at once: access
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            assertTrue(EngineConnection.waitFor(() -> talker.lastPacket == THessianPacket.HPT_ACCESS && !talker.isInProgress()));
            assertFalse(CoreFactory.IsRegistered());
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(deviceDefault);
            server.stop();
        }
    }
}
