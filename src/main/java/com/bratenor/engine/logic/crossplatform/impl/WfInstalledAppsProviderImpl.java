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
        // Builds new empty lists on each call, so changes a caller makes never show up in later
        // results.
        return new InstalledApps(new ArrayList<String> (), new ArrayList<String> ());
    }
    private boolean isRequiredSystemApps ()
    {
        return true;
    }

    /**
     * The save outcome is ignored.
     */
    @Override
    public void OnInstalledAppsSaved (boolean allSucceeded, boolean implicit)
    {
    }

}
