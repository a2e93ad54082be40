/*
 * Decides at startup whether to launch the engine service or prompt the user to accept the license
 * agreement. startServiceIfNeeded initializes the app singleton with a new service context and
 * loads engine preferences. It then reads the startup setting and the agreement flags. If startup
 * is allowed, it either starts the engine service or, when the agreement is required but not yet
 * approved, calls showNotification. showNotification builds a notification whose tap opens the
 * activity for a resource-configured action, and creates a channel first on Android 8.0 and later.
 * One log line is built up over the whole run and written at the end, including when an exception
 * is caught.
 */
package com.bratenor.engine;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.libs.R;
import com.bratenor.notifications.WeFiChannelNotificationData;
import com.bratenor.sdk.common.IWefiSettingChanger;
import com.bratenor.util.infra.log.FlowLogger;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

/**
 * @brief Engine service starter
 */
public class WeFiPeriodicStartService {

    /**
     * Notification ID passed to notify; posting again with the same ID replaces the shown
     * notification rather than adding a second one.
     */
    public static final int EULA_NOTIF_ID = 1;
    /**
     * The same ID is used both to create the channel and to set it on the builder, so on Android
     * 8.0 and later the notification lands in the channel created just before it.
     */
    public static final String EULA_CHANNEL_ID = "wefi_software_update_ready_notification_channel";


    /**
     * Eagerly created shared instance; the class has no instance fields, so all callers share it
     * without per-call state.
     */
    private static final WeFiPeriodicStartService WE_FI_PERIODIC_START_SERVICE = new WeFiPeriodicStartService();

    private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Engine);

    public static WeFiPeriodicStartService getInstance() {
        return WE_FI_PERIODIC_START_SERVICE;
    }

    /**
     * Display a notification that asks for eula acceptance
     */
    private void showNotification(Context context) {
        String notificationTitle = "You just installed NetLink";
        String notificationText = "Please accept our User License Agreement";

        // The intent action comes from a string resource, so the activity that opens is whichever
        // one declares that action, not a class named here.
        String EULA_ACTION_TO_USE = context.getString(R.string.default_eula_action_to_use);
        Intent eulaIntent = new Intent(EULA_ACTION_TO_USE);

        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Request code 0 with FLAG_IMMUTABLE means the system cannot alter the wrapped intent;
        // Android 12 and later require a mutability flag on every PendingIntent.
        PendingIntent intentEula = PendingIntent.getActivity(context,
                0, eulaIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentIntent(intentEula);

        // Notification channels exist only from Android 8.0, where a notification needs a channel,
        // so the channel is created before its ID is set on the builder.
        if (sdkVersion >= Build.VERSION_CODES.O) {

            WeFiChannelNotificationData channelNotificationData = new WeFiChannelNotificationData();

            channelNotificationData.setChannelId(EULA_CHANNEL_ID);
            channelNotificationData.setChannelName("Connectivity notifications");
            channelNotificationData.setChannelDescription("Provide information on wifi connectivity");
            channelNotificationData.setChannelImportance(NotificationManager.IMPORTANCE_HIGH);
            channelNotificationData.setIsChannelEnableVibrate(false);
            channelNotificationData.setChannelLockScreenVisibility(Notification.VISIBILITY_PRIVATE);
            channelNotificationData.setEnableLights(true);

            WeFiChannelNotificationData.createNotificationChannel(context, channelNotificationData);
            builder.setChannelId(EULA_CHANNEL_ID);
        }

        // If the user has turned off notifications for the app, nothing is posted and nothing is
        // reported back, so the prompt is skipped without any trace.
        boolean areCompatNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (areCompatNotificationsEnabled) {
            notificationManager.notify(EULA_NOTIF_ID, builder.build());
        }
    }

    /**
     * Start the engine service, or show the eula notification when the eula is required and not yet approved
     */
    public void startServiceIfNeeded(Context context, Intent intent, String origin, boolean shouldShowNotification) {
        // The log line starts with the origin and, when an intent is given, its action; nothing
        // else in the intent affects the decision.
        StringBuilder logMessage = new StringBuilder();
        logMessage.append(origin).append(" called");
        logMessage.append("============================================");
        logMessage.append("============================================");
        logMessage.append("============================================");
        if (null != intent) {
            logMessage.append(intent.getAction());
        }
        try {
            // Runs on every call with a fresh SingleServiceContext, ahead of the prefs load,
            // settingChanger and eula lookups below, which all go through SingleWeFiApp.
            SingleWeFiApp.init(context.getApplicationContext(), new SingleServiceContext());


            EnginePrefs.getInstance().loadPrefs(context.getApplicationContext());
            // Defaults to true, so when no setting changer is available the method proceeds as if
            // startup were allowed.
            boolean allowAutmaticScan = true;

            IWefiSettingChanger wefiSettings = SingleWeFiApp.settingChanger();
            if (wefiSettings != null) {
                allowAutmaticScan = wefiSettings.getWeFiOnStartup();
                logMessage.append(", getWeFiOnStartup= ").append(allowAutmaticScan);
            } else {
                logMessage.append(", getWeFiOnStartup= ").append("in null");
            }

            boolean showEulaReminder = WeFiPrefsDefaults.getInstance().ui_ShowEulaReminder();
            boolean isEulaRequired = WeFiPrefsDefaults.getInstance().ui_getIsEulaRequired();
            boolean isEulaApproved = SingleWeFiApp.isEulaAlreadyApproved(context);

            // Example: required true and approved false gives true and leads to the notification
            // path; the other three combinations start the service instead.
            boolean shouldShowEulaNotification = ((isEulaRequired) && (!isEulaApproved));

            logMessage.append(", showEulaReminder= ").append(showEulaReminder);
            logMessage.append(", isEulaApproved= ").append(isEulaApproved);
            logMessage.append(", isEulaRequired= ").append(isEulaRequired);
            logMessage.append(", shouldShowEulaNotification= ").append(shouldShowNotification);
            logMessage.append(" ==> ");

            Context appContext = context.getApplicationContext();
            // When startup is disabled, neither the notification nor the service start happens;
            // only the log line is written.
            if (allowAutmaticScan) {
                if (shouldShowEulaNotification) {
                    // Both the stored reminder preference and the caller's flag must be true; if
                    // either is false, nothing is shown and the engine still does not start while
                    // the agreement is pending.
                    if ((showEulaReminder) && (shouldShowNotification)) {
                        logMessage.append(" Sending notification");
                        showNotification(appContext);
                    } else {
                        logMessage.append(" Sending notification aborted ");
                    }
                } else {
                    logMessage.append(" Starting service");
                    SingleWeFiApp.startEngineService(true, context, null);
                }
            }
        } catch (Throwable e) {
            try {
                FlowLogger.i(logMessage);
                ErrorReportsMngr.errorReport(e);
            } finally {
                logMessage.append("============================================");
                logMessage.append("============================================");
                logMessage.append("============================================");
                FlowLogger.i(logMessage);
            }
            return;
        }
        logMessage.append("============================================");
        logMessage.append("============================================");
        logMessage.append("============================================");
        FlowLogger.i(logMessage);
    }

}
