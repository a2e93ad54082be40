package com.google.firebase.crashlytics.internal.settings;

import android.content.Context;
import android.util.Log;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import settings.ValueHolder;

/**
 * Stand-in for Crashlytics' settings controller (the SDK is not served): the settings a crash is
 * handled under, their parser (c), their cache file (e), the app's instance id (b.f), the context
 * (a_4) and the current settings (h) with the task that waits for them (i_2).
 */
public class a {
    /** Parsed settings: when they expire. */
    public static final class Settings {
        public final long expiresAt;

        public Settings(long expiresAt) {
            this.expiresAt = expiresAt;
        }
    }

    /** Reads settings JSON: cache_duration seconds from now. */
    public static final class Parser {
        public Settings e(JSONObject json) {
            return new Settings(System.currentTimeMillis() + json.optLong("cache_duration", 3600) * 1000L);
        }
    }

    /** The app's identity: f is its instance id. */
    public static final class AppIdentity {
        public final String f;

        public AppIdentity(String f) {
            this.f = f;
        }
    }

    /** Whether crash reports are collected. */
    public boolean collectReports = true;
    public final Parser c = new Parser();
    public final ValueHolder e;
    public final AppIdentity b;
    public final Context a_4;
    public final AtomicReference<Settings> h = new AtomicReference<>();
    public final AtomicReference<TaskCompletionSource<Object>> i_2 = new AtomicReference<>(new TaskCompletionSource<>());

    public a(Context context, String instanceId) {
        a_4 = context;
        b = new AppIdentity(instanceId);
        e = new ValueHolder(new File(context.getFilesDir(), "com.crashlytics.settings.json"));
    }

    public static void d(String message, JSONObject json) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message + json.toString());
        }
    }
}
