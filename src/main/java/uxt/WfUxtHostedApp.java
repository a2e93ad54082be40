/*
 * Serializable record of an app's name and two versions, with the versions returned as long
 * values.
 */
package uxt;

import com.bratenor.types.WfVersion;

import java.io.Serializable;

public class WfUxtHostedApp implements Serializable {
    private WfVersion mHostedAppVer;
    private String mName;
    private WfVersion mWefiVersion;

    public static WfUxtHostedApp create(String hostingAppName, WfVersion hostingAppVersion, WfVersion wefiVersion) {
        WfUxtHostedApp hp = new WfUxtHostedApp();
        hp.mName = hostingAppName;
        hp.mHostedAppVer = hostingAppVersion;
        hp.mWefiVersion = wefiVersion;
        return hp;
    }

    public final String getName() {
        return this.mName;
    }

    public final long getHostedAppVersion() {
        // Reads the value from WfVersion on each call and throws if the version is null; entries
        // created by WfUxtDomain.addHostedApp always have both versions set.
        return this.mHostedAppVer.GetVersion();
    }

    public final long getWefiVersion() {
        return this.mWefiVersion.GetVersion();
    }
}
