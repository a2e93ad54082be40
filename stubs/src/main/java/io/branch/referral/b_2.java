package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Stand-in for the referral SDK's core class (the SDK version that the app was built against is
 * not served by a registry; the served one keeps these members private). It holds the one
 * instance and starts sessions locally: a session reports its referring parameters back to its
 * listener on the main thread, without any server, so no session ever comes from a clicked link.
 */
public class b_2 {
    /** The one instance, set by the app once it has created it with {@link #k}. */
    public static b_2 q;
    /** Version line that the app logs when referral logging is on. */
    public static String o = "referral SDK stand-in";
    /** Whether session start waits for a plugin runtime (read from the app's settings). */
    public static boolean deferInitForPluginRuntime;

    /** The holder of the device's ids (app.core.TaggedHolder2) that the app reads through current(). */
    public Object c;

    public final Context context;
    public final String key;
    /** Settings handed over by the app before the first session. */
    public final HashMap<String, Object> config = new HashMap<>();
    int sessions;

    /** The wait lock that the advertising-id fetch holds until its parameters are in. */
    public static final Object GAID_FETCH_WAIT_LOCK = ServerRequest.PROCESS_WAIT_LOCK.GAID_FETCH_WAIT_LOCK;
    /** The queue of requests that wait for locks; this stand-in sends no request to a server. */
    public final RequestQueue f = new RequestQueue();

    /** The wait locks that hold queued requests back. */
    public static final class RequestQueue {
        public final java.util.Set<Object> locks = new java.util.HashSet<>();

        /** Releases a wait lock. */
        public void l(Object lock) {
            locks.remove(lock);
        }

        /** Goes on with the next queued request, for the reason given; none is queued here. */
        public void j(String reason) {
        }
    }

    b_2(Context context, String key) {
        this.context = context.getApplicationContext();
        this.key = key;
    }

    public static void d(boolean deferInit) {
        deferInitForPluginRuntime = deferInit;
    }

    /** Creates an instance for the given key; the caller keeps it in {@link #q}. */
    public static b_2 k(Context context, String key) {
        return new b_2(context, key);
    }

    public static b_2 i() {
        return q;
    }

    /** A session builder for the given activity. */
    public static InitSession r(Activity activity) {
        return new InitSession(activity);
    }

    /** Builds and starts one session. */
    public static class InitSession {
        final Activity activity;
        /** The listener told when the session has started. */
        public Branch.BranchReferralInitListener a_4;
        /** The link data the activity was opened with. */
        public Uri c;
        /** True to start a new session even when one is open. */
        public boolean d;

        InitSession(Activity activity) {
            this.activity = activity;
        }

        /** Starts the session; the listener hears of it on the main thread. */
        public void a() {
            final Branch.BranchReferralInitListener listener = a_4;
            final b_2 instance = q;
            final JSONObject params;
            final BranchError error;
            if (instance == null) {
                params = null;
                error = new BranchError("referral instance was not created", BranchError.ERR_BRANCH_NOT_INSTANTIATED);
            } else if (instance.key == null) {
                params = null;
                error = new BranchError("no referral key", BranchError.ERR_BRANCH_INIT_FAILED);
            } else {
                params = new JSONObject();
                try {
                    params.put("+clicked_branch_link", false);
                    params.put("+is_first_session", instance.sessions == 0);
                    if (c != null) {
                        params.put("+non_branch_link", c.toString());
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                instance.sessions++;
                error = null;
            }
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinished(params, error));
            }
        }
    }
}
