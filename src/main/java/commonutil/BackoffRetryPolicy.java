/*
 * A Volley retry policy whose timeout doubles on each retry and which rethrows the error once
 * retries exceed maxRetries.
 */
package commonutil;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/** Retries a request up to maxRetries times, doubling its timeout each time. */
public final class BackoffRetryPolicy implements RetryPolicy {
    public int timeoutMs;
    public int retryCount;
    public final int maxRetries;

    public BackoffRetryPolicy(int timeoutMs, int maxRetries) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
    }

    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }

    @Override
    public int getCurrentRetryCount() {
        return retryCount;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        retryCount++;
        // Doubling happens before the check: 1000 ms with maxRetries 2 gives 2000, then 4000, then
        // 8000 and a throw on the third retry.
        timeoutMs += timeoutMs;
        if (retryCount > maxRetries) {
            throw error;
        }
    }
}
