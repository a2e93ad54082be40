package com.bratenor.sdk.client;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import com.bratenor.engine.Engine;
import com.bratenor.engine.WeFiEngineContext;
import com.bratenor.engine.logic.EngineService;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.types.Bssid;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import presentation.App;

/**
 * The system's part in the SDK's start, for the tests: the engine service that App.onCreate asked
 * for is created with that intent, and the app client's bind is answered with the service's binder.
 * The SDK keeps its engine for the process (the test JVM's sandbox), so a test that needs a fresh
 * engine runs in a sandbox of its own (a configuration no other class has: instrumentedPackages =
 * its own package).
 */
public final class EngineConnection {

    private EngineConnection() {
    }

    /** Creates and starts the engine service from the app's start intent. */
    public static EngineService startEngine(Application app) {
        Intent start = shadowOf(app).getNextStartedService();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)); // a device always has it
        return Robolectric.buildService(EngineService.class, start).create().startCommand(0, 1).get();
    }

    /**
     * Starts the engine for a user who allowed location and Wi-Fi; returns the engine's context once
     * its commands are initialised.
     */
    public static WeFiEngineContext startWithPermissions(App app) throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
        startEngine(app);
        waitFor(() -> SingleWeFiApp.getInstance().cmds().isInitialized());
        return Engine.EngineContext.getEngineContext();
    }

    /** The context that the SDK keeps for the process (that of the first engine start). */
    public static Context sdk() {
        return SingleWeFiApp.getInstance().App();
    }

    private static IBinder binder;

    /**
     * Answers the client's bind with the engine's binder. Robolectric answers the bind by itself
     * with no binder first (the client's init then fails with SERVICE_NOT_FOUND), so that answer is
     * let through before the real one. The real one goes to this client's own connection: clients
     * of earlier tests bind in this process too (late, when the SDK spaces their calls by an earlier
     * test's clock), and the engine keys its clients by the clock, which every test starts at 100 ms.
     */
    public static SdkService bindClient(App app, EngineService service) throws InterruptedException {
        ZennoViaClient client = app.getWefiClient().getClient();
        waitFor(() -> client.getInitState() == ZennoViaResults.SERVICE_NOT_FOUND);
        binder = service.onBind(new Intent("com_bratenor_wefi_EngineService"));
        connection(client).onServiceConnected(new ComponentName(app, EngineService.class), binder);
        return (SdkService) binder;
    }

    private static ServiceConnection connection(WeFiBaseClient client) {
        try {
            Field own = WeFiBaseClient.class.getDeclaredField("m_Connection");
            own.setAccessible(true);
            return (ServiceConnection) own.get(client);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits until the client reports init OK. An init that failed on Robolectric's binder-less
     * answer after all gets the binder again, as a reconnect would.
     */
    public static void awaitInit(App app) throws InterruptedException {
        ZennoViaClient client = app.getWefiClient().getClient();
        for (int i = 0; i < 3; i++) {
            waitFor(() -> client.getInitState() == ZennoViaResults.OK
                    || client.getInitState() == ZennoViaResults.SERVICE_NOT_FOUND);
            if (client.getInitState() != ZennoViaResults.SERVICE_NOT_FOUND) return;
            connection(client).onServiceConnected(new ComponentName(app, EngineService.class), binder);
        }
    }

    /** Starts the engine and waits until the app's client reports init OK. */
    public static SdkService startAndInit(App app) throws InterruptedException {
        SdkService sdk = bindClient(app, startEngine(app));
        awaitInit(app);
        return sdk;
    }

    /**
     * Runs the main looper (broadcasts, posted work) until the condition holds, for up to 40 s: the
     * client spaces its calls by the (Robolectric) uptime of its last call, which an earlier test
     * may have moved on.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 40000;
        boolean holds; // asked once a step: a condition may take what it reads (a report)
        while (!(holds = condition.getAsBoolean()) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return holds;
    }

    /** An open network in sight of the device's Wi-Fi (the one result of its scans), as the system reports it. */
    public static ScanResult openNetworkInSight(Context sdk, String ssid, int level, int frequency) {
        ScanResult network = new ScanResult();
        network.BSSID = "02:11:22:33:44:55";
        network.SSID = ssid;
        network.capabilities = "[ESS]";
        network.level = level;
        network.frequency = frequency;
        shadowOf(sdk.getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(network));
        return network;
    }

    /**
     * The device sees the open network "Cafe", then joins it, as the system tells it: connection info, the
     * connectivity state and the network-state broadcast. True once the engine had the network in sight.
     */
    public static boolean joinWifi(WeFiEngineContext engine) throws Exception {
        Context sdk = sdk();
        ScanResult cafe = openNetworkInSight(sdk, "Cafe", -50, 2412);
        sdk.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        boolean seen = waitFor(() -> engine.apMan().GetAccessPointByBssid(Bssid.FromString(cafe.BSSID)) != null);
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("Cafe");
        shadowOf(joined).setBSSID(cafe.BSSID);
        shadowOf(joined).setInetAddress(InetAddress.getByAddress(new byte[] {(byte) 192, (byte) 168, 0, 2}));
        shadowOf(joined).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(sdk.getSystemService(WifiManager.class)).setConnectionInfo(joined);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = sdk.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        sdk.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi).putExtra(WifiManager.EXTRA_BSSID, cafe.BSSID));
        return seen;
    }

    /** The device leaves the Wi-Fi network it joined, as the system tells it. */
    public static void leaveWifi() {
        Context sdk = sdk();
        WifiInfo left = ShadowWifiInfo.newInstance();
        shadowOf(left).setSupplicantState(SupplicantState.DISCONNECTED);
        shadowOf(sdk.getSystemService(WifiManager.class)).setConnectionInfo(left);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        ConnectivityManager cm = sdk.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(null);
        sdk.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
    }
}
