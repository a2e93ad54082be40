package retry;

import com.android.volley.DefaultRetryPolicy;

/**
 * Volley retry policy of the SDK's backend requests: a fixed first timeout and a number of
 * retries, with Volley's default backoff.
 */
public class TimeoutRetryPolicy extends DefaultRetryPolicy {

    public TimeoutRetryPolicy(int initialTimeoutMs, int maxNumRetries) {
        super(initialTimeoutMs, maxNumRetries, DEFAULT_BACKOFF_MULT);
    }
}
