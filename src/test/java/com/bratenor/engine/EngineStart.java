package com.bratenor.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waiting in the engine's tests while the main thread runs (the engine itself starts through EngineConnection). */
public final class EngineStart {
    private EngineStart() {}

    /** Waits up to 40 s, running what the main thread was handed meanwhile. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
