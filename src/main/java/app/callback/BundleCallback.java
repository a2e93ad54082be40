/*
 * Single-method callback through which an Android Bundle is passed back.
 */
package app.callback;

import android.os.Bundle;

public interface BundleCallback {
    void onBundle(Bundle bundle);
}
