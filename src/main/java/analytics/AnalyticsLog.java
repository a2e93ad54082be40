/*
 * Writes analytics messages to the Android debug log under the tag BranchSDK.
 */
package analytics;

import android.util.Log;

public final class AnalyticsLog {
    private AnalyticsLog() {
    }

    public static void log(String message) {
        Log.d("BranchSDK", message);
    }
}
