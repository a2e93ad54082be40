/*
 * Reads a package's signatures from PackageManager.getPackageInfo with GET_SIGNATURES. A package
 * that is not installed raises NameNotFoundException to the caller.
 */
package emoji;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class PackageSignatureFetcher extends com.google.crypto.tink.internal.i {
    @Override
    public final Signature[] g(String packageName, PackageManager packageManager) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    public PackageSignatureFetcher(int type) {
        super(type);
    }
}
