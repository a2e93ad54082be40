package com.bratenor.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import com.bratenor.engine.logic.EngineService;
import com.bratenor.sdk.client.ZennoViaClient;
import com.bratenor.sdk.common.ZennoViaResults;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import presentation.App;

/** The system's part in the SDK's start: the engine service that the app's start asked for, and the answer to the client's bind. */
public final class EngineStart {
    private EngineStart() {}

    /** Creates the engine service with the start intent that the app's start sent. */
    public static EngineService start(Application app) {
        Intent start = shadowOf(app).getNextStartedService();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)); // a device always has it
        return Robolectric.buildService(EngineService.class, start).create().startCommand(0, 1).get();
    }

    /**
     * Starts the engine and answers the app client's bind with its binder (after Robolectric's own
     * binder-less answer), then waits for the client's init OK: the engine's start has run to its end.
     */
    public static void startAndInit(App app) throws Exception {
        EngineService service = start(app);
        ZennoViaClient client = app.getWefiClient().getClient();
        Method bindState = client.getClass().getSuperclass().getMethod("getBindState", client.getClass().getSuperclass());
        bindState.setAccessible(true); // the client's base class is package-private
        waitFor(() -> {
            try {
                return bindState.invoke(null, client) == ZennoViaResults.BIND_IN_PROGRESS;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        List<ServiceConnection> binds = shadowOf(app).getBoundServiceConnections();
        ServiceConnection bind = binds.get(binds.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> client.getInitState() == ZennoViaResults.SERVICE_NOT_FOUND);
        bind.onServiceConnected(new ComponentName(app, EngineService.class),
                service.onBind(new Intent("com_bratenor_wefi_EngineService")));
        waitFor(() -> client.getInitState() == ZennoViaResults.OK);
    }

    /** Waits up to 40 s, running what the main thread was handed meanwhile. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
