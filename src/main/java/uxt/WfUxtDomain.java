/*
 * Serializable record of a named domain that holds installation tags and hosted apps, with no
 * case-insensitive duplicates in either list. Only create sets up the two lists; an instance from
 * the default constructor has null lists, and its add methods throw.
 */
package uxt;

import com.bratenor.types.WfVersion;
import com.bratenor.types.pkg.WfPackageItf;

import java.io.Serializable;
import java.util.ArrayList;

public class WfUxtDomain implements Serializable {
    private ArrayList<WfUxtHostedApp> mHostedApps;
    private ArrayList<String> mInstallationTags;
    private String mName;

    public static WfUxtDomain create(String name) {
        WfUxtDomain dmn = new WfUxtDomain();
        dmn.mName = name;
        dmn.mInstallationTags = new ArrayList<>();
        dmn.mHostedApps = new ArrayList<>();
        return dmn;
    }

    public final String getName() {
        return this.mName;
    }

    /**
     * Returns the live list, so changes the caller makes alter this domain and skip the duplicate
     * check.
     */
    public final ArrayList<String> getInstallationTags() {
        return this.mInstallationTags;
    }

    public final void addInstallationTag(String tag) {
        int i = 0;
        int nTags = this.mInstallationTags.size();
        while (true) {
            if (i >= nTags) {
                this.mInstallationTags.add(tag);
                break;
            } else if (this.mInstallationTags.get(i).equalsIgnoreCase(tag)) {
                break;
            } else {
                i++;
            }
        }
    }

    public final ArrayList<WfUxtHostedApp> getHostedApps() {
        return this.mHostedApps;
    }

    public final void addHostedApp(WfPackageItf pkg) {
        WfVersion engineVer;
        WfVersion ver;
        String name = pkg.Name();
        // A null or empty name, or either version being null, makes the call do nothing, with no
        // error.
        if (name != null && name.length() != 0 && (ver = pkg.ApplicationVersion()) != null && (engineVer = pkg.WeFiEngineVersion()) != null) {
            WfUxtHostedApp hostedAppFound = null;
            int nHostedApps = this.mHostedApps.size();
            int i = 0;
            while (true) {
                if (i >= nHostedApps) {
                    break;
                }
                WfUxtHostedApp hostedApp = this.mHostedApps.get(i);
                if (hostedApp.getName().equalsIgnoreCase(name)) {
                    hostedAppFound = hostedApp;
                    break;
                }
                i++;
            }
            // An existing entry whose name matches, ignoring case, is kept unchanged even when the
            // new versions differ.
            if (hostedAppFound == null) {
                this.mHostedApps.add(WfUxtHostedApp.create(name, ver, engineVer));
            }
        }
    }
}
