package common;

import android.util.Log;
import names.ClassIdentifier;
import reflection.KotlinClassLocator;

public final class Utils {
    private Utils() {
    }

    /** A found class (klass) for a class id. */
    public static final class KotlinClassResult {
        public final Class<?> klass;
        public final Object metadataVersion;

        public KotlinClassResult(Class<?> klass, Object metadataVersion) {
            this.klass = klass;
            this.metadataVersion = metadataVersion;
        }
    }

    /** The class that classId names, found by finder, or null when there is none. */
    public static KotlinClassResult findKotlinClass(KotlinClassLocator finder, ClassIdentifier classId, Object metadataVersion) {
        Class<?> klass = finder.find(classId);
        return klass == null ? null : new KotlinClassResult(klass, metadataVersion);
    }

    public static void log(String message) {
        Log.v("InstallReferrerClient", message);
    }
}
