/*
 * Reports installed applications as two empty lists and ignores save notifications.
 */
package com.bratenor.engine.logic.crossplatform.impl;

import java.util.ArrayList;

import app.uxt.InstalledApps;
import app.uxt.InstalledAppsCallback;

/**
 * Installed applications provider; reports no applications.
 */
@Deprecated
public class WfInstalledAppsProviderImpl implements InstalledAppsCallback
{
    @Override
    public InstalledApps GetInstalledApplications ()
    {
        // Both lists are created empty rather than left null, so callers can iterate them without
        // null checks.
        InstalledApps apps = new InstalledApps();
        apps.installedApps = new ArrayList<String> ();
        apps.otherApps = new ArrayList<String> ();
        return apps;
    }
    private boolean isRequiredSystemApps ()
    {
        return true;
    }

    /**
     * The save outcome flags are ignored.
     */
    @Override
    public void OnInstalledAppsSaved (boolean allSucceeded, boolean implicit)
    {
    }

}
