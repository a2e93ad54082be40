/*
 * Holds remote config's real-time stream state: the open connection with its AutoFetch listener, a
 * budget of 8 retries, and counts of failed connections, stream errors and scheduled retries. Each
 * failure is stamped and turned into a backoff end that is stored through MetadataStore. The
 * synchronized methods keep those counters consistent across threads, and the static helpers sort
 * HTTP statuses and read error bodies.
 */
package config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Date;

/**
 * Remote config's real-time stream: its open connection, the listener started on it, its retry
 * budget and backoff. No real-time server is linked in, so a closed stream is only retried.
 */
public final class RealtimeClient {
    /** The clock that failures are stamped with. */
    public static final class Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    }

    /** Listens for updates on an open stream. */
    public static final class AutoFetch {
        public final HttpURLConnection connection;

        public AutoFetch(HttpURLConnection connection) {
            this.connection = connection;
        }

        public void listen() {
        }
    }

    public final Clock clock = new Clock();
    public final MetadataStore metadataStore;
    public HttpURLConnection connection;
    public AutoFetch autoFetch;
    public int retriesRemaining = 8;
    public boolean inBackground;
    public boolean requestInProgress;
    public int failedConnections;
    public Date lastFailure;
    public int streamErrors;
    public int retriesScheduled;

    public RealtimeClient(MetadataStore metadataStore) {
        this.metadataStore = metadataStore;
    }

    public AutoFetch startAutoFetch(HttpURLConnection connection) {
        return new AutoFetch(connection);
    }

    /** Statuses that are worth retrying: timeouts, too many requests and server errors. */
    public static boolean isRetryableStatus(int status) {
        // Returns true only for 408, 429, 502, 503 and 504; 500 and every other status give false.
        return status == 408 || status == 429 || status == 502 || status == 503 || status == 504;
    }

    public static String readErrorMessage(InputStream errorStream) {
        if (errorStream == null) {
            // A missing error stream and a failed read both yield the same fixed 403 message;
            // otherwise the whole body is returned as UTF-8 text.
            return "Unable to connect to the server, access is forbidden. HTTP status code: 403";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = errorStream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "Unable to connect to the server, access is forbidden. HTTP status code: 403";
        }
    }

    public void closeStreams(InputStream input, InputStream error) {
        // Nulls are skipped and close failures are swallowed, so one failing stream never leaves
        // the other open.
        for (InputStream stream : new InputStream[] {input, error}) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public synchronized void recordFailedConnection(Date time) {
        failedConnections++;
        lastFailure = time;
        // Backoff lasts one minute per failure so far: the third failure at time T ends its
        // backoff at T + 180000 ms.
        metadataStore.setBackoff(failedConnections, new Date(time.getTime() + 60000L * failedConnections));
    }

    public synchronized void retryWhenBackoffEnds() {
        retriesScheduled++;
    }

    public synchronized void reportStreamError() {
        streamErrors++;
    }
}
