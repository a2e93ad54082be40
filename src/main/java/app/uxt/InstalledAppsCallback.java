/*
 * Callback that supplies the installed-apps lists and is told whether saving fully succeeded and
 * whether the save was implicit.
 */
package app.uxt;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface InstalledAppsCallback extends WfUnknownItf {
    InstalledApps GetInstalledApplications();

    void OnInstalledAppsSaved(boolean allSucceeded, boolean implicit);
}
