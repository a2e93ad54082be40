/*
 * Handles a tap on the software update notification. If the launch intent carries the auto update
 * type and an update file path, the activity asks the system package installer to open that file,
 * sends a click statistic and closes. Any other case just closes after logging.
 */
package com.bratenor.notifications;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.sdk.common.NotificationClickedEvent;
import com.bratenor.sdk.common.WeFiNotifClickType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.File;

public class SoftwareUpdateNotificationIntenExecuter extends Activity
{
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Gui);

    private void updateReady(String updatePath)
    {
        // A VIEW intent on a file URI with the APK MIME type, so the system offers to install the
        // package. NEW_TASK is set because it is started through the app object.
        Intent promptInstall = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(updatePath)),
                        "application/vnd.android.package-archive");
        promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           SingleWeFiApp.getInstance().startActivity(promptInstall);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent notifIntent = getIntent();
        // A missing type extra gives -1. The path extra is null when it is absent.
        int notifInt = notifIntent.getIntExtra("notifTypeKey", -1);
        String updatePath = notifIntent.getStringExtra("softwareUpdatePath");

        WeFiNotifClickType type = null;
        try
        {
            type = WeFiNotifClickType.fromIntToEnum(notifInt);
        }
        catch (Exception e)
        {
            // A failed conversion leaves type null, so the activity only finishes.
            LOG.e("error in converting to WeFiNotifClickType from ", notifInt);
        }

        if (type != null)
        {
            if (type.equals(WeFiNotifClickType.NCT_AUTO_UPDATE))
            {
                // Without a path there is nothing to install, and no statistic is sent.
                if (updatePath != null)
                {
                    updateReady(updatePath);
                    NotificationClickedEvent nce = new NotificationClickedEvent(type, null);
                    SingleWeFiApp.getInstance().cmds().sendStatisticsEvent(nce);
                }
                else
                {
                    LOG.e("softwareUpdatePath is null - ignore update notification");
                }
            }
        }

        // Reached on every path, so the activity never shows any UI.
        finish();
    }
}
