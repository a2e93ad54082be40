/*
 * Reacts to a broadcast by logging it. On Android N or later with a metered active network, it
 * then reads the background-data restriction status, stores its raw integer in the config under
 * the floodgate path and logs a readable label for it; in every other case the label is "NONE" and
 * nothing is stored.
 */
package com.bratenor.engine.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.os.factories.WeFiConnectivityMgr;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import app.config.WfConfig;

public class DataSaverChangedBroadcastReceiver extends BroadcastReceiver {

    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Engine);
    private final String FLOODGATE_CONF_PATH = BaseUtilExt.buildStr("/wefi/runtime", "/", "floodgate");

    private String getRestrictBackgroundStatus(Context ctx) {
        String restrictBackgroundStatusStr = "NONE";
        // The restrict-background status API exists only from API level 24, so older devices keep
        // the "NONE" label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            try {
                // Unmetered networks skip the lookup, which leaves the stored config value
                // untouched.
                if (connectivityManager.isActiveNetworkMetered()) {
                    WeFiConnectivityMgr weFiConnectivityMgr = new WeFiConnectivityMgr(ctx);
                    int restrictBackgroundStatus = weFiConnectivityMgr.getRestrictBackgroundStatus();
                    // The raw value is saved before it is labelled, so a code that matches none of
                    // the three constants is still stored while the label stays "NONE".
                    setRestrictBackgroundStatus(restrictBackgroundStatus);
                    if (restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED) {
                        restrictBackgroundStatusStr = "RESTRICT_BACKGROUND_STATUS_DISABLED";
                    } else if (restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED) {
                        restrictBackgroundStatusStr = "RESTRICT_BACKGROUND_STATUS_WHITELISTED";
                    } else if (restrictBackgroundStatus == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                        restrictBackgroundStatusStr = "RESTRICT_BACKGROUND_STATUS_ENABLED";
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return restrictBackgroundStatusStr;
    }

    private void setRestrictBackgroundStatus(int value) {
        try {
            WfConfig.getInstance().setInt32(value, FLOODGATE_CONF_PATH, "restrict_background_status");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.d("onReceive", "DataSaverChangedBroadcastReceiver");
        // The status lookup is made only as an argument to this log call, and that lookup is what
        // writes the config.
        LOG.d("DataSaverChangedBroadcastReceiver getRestrictBackgroundStatus(): ", getRestrictBackgroundStatus(context));
    }

}
