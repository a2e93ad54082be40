package referrer;

import android.os.Bundle;

/**
 * Stand-in for the store's install-referrer client (the library is not served): no store service
 * is bound here, so the details are empty. state 3 is closed.
 */
public final class ReferrerClient {
    /** The referrer details the store service answered with. */
    public static final class Details {
        public final Bundle bundle;

        public Details(Bundle bundle) {
            this.bundle = bundle;
        }
    }

    public int state;
    public Object connection;
    public Object context;
    public Object service;

    public ReferrerClient(Object context) {
        this.context = context;
    }

    public Details getReferrerDetails() {
        return new Details(new Bundle());
    }
}
