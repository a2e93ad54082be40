package com.bratenor.sdk.client;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import com.bratenor.engine.logic.EngineService;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.sdk.common.ZennoViaResults;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import presentation.App;

/**
 * The system's part in the SDK's start, for the tests: the engine service that App.onCreate asked
 * for is created with that intent, and the app client's bind is answered with the service's binder.
 */
final class EngineConnection {

    private EngineConnection() {
    }

    /** Creates and starts the engine service from the app's start intent. */
    static EngineService startEngine(App app) {
        Intent start = shadowOf(app).getNextStartedService();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)); // a device always has it
        return Robolectric.buildService(EngineService.class, start).create().startCommand(0, 1).get();
    }

    private static ServiceConnection bind;
    private static IBinder binder;

    /**
     * Answers the client's bind with the engine's binder. The bind is the last one made when the
     * client says its bind is in progress (clients of earlier tests in this process may bind too).
     * Robolectric answers a bind by itself with no binder first (the client's init then fails with
     * SERVICE_NOT_FOUND), so that answer is let through before the real one.
     */
    static SdkService bindClient(App app, EngineService service) throws InterruptedException {
        ShadowApplication shadowApp = shadowOf(app);
        ZennoViaClient client = app.getWefiClient().getClient();
        waitFor(() -> WeFiBaseClient.getBindState(client) == ZennoViaResults.BIND_IN_PROGRESS);
        List<ServiceConnection> binds = shadowApp.getBoundServiceConnections();
        bind = binds.get(binds.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> client.getInitState() == ZennoViaResults.SERVICE_NOT_FOUND);
        binder = service.onBind(new Intent("com_bratenor_wefi_EngineService"));
        bind.onServiceConnected(new ComponentName(app, EngineService.class), binder);
        return (SdkService) binder;
    }

    /**
     * Waits until the client reports init OK. An init that failed on Robolectric's binder-less
     * answer after all (it can come late when the client's calls are spaced out) gets the binder
     * again, as a reconnect would.
     */
    static void awaitInit(App app) throws InterruptedException {
        ZennoViaClient client = app.getWefiClient().getClient();
        for (int i = 0; i < 3; i++) {
            waitFor(() -> client.getInitState() == ZennoViaResults.OK
                    || client.getInitState() == ZennoViaResults.SERVICE_NOT_FOUND);
            if (client.getInitState() != ZennoViaResults.SERVICE_NOT_FOUND) return;
            bind.onServiceConnected(new ComponentName(app, EngineService.class), binder);
        }
    }

    /** Starts the engine and waits until the app's client reports init OK. */
    static SdkService startAndInit(App app) throws InterruptedException {
        SdkService sdk = bindClient(app, startEngine(app));
        awaitInit(app);
        return sdk;
    }

    /**
     * Waits up to 40 s: the client spaces its calls by the (Robolectric) uptime of its last call,
     * which an earlier test may have moved on.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) Thread.sleep(20);
    }
}
