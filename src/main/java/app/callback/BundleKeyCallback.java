/*
 * Callback that receives an Android Bundle together with a String key.
 */
package app.callback;

import android.os.Bundle;

public interface BundleKeyCallback {
    void onBundleKey(Bundle bundle, String key);
}
