package com.bratenor.infra.motion;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.util.List;

/**
 * IntentService started by the PendingIntent from WeFiActivityRecognizer. Each delivered intent is
 * handled in turn on a worker thread.
 */
public class ActivityRecognitionService extends IntentService {
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Location);
    private static final String tag = "GoogleActivityRecService";

    public ActivityRecognitionService() {
        super("ActivityRecognitionService");
    }

    // This is invoked on a background thread not on the main (UI) thread
    @Override
    public void onHandleIntent(Intent intent) {
        // Any Throwable, including one from the app commands, is logged and swallowed, so a bad
        // result never crashes the service.
        try {
            // Intents that carry no recognition result are dropped silently.
            if (!ActivityRecognitionResult.hasResult(intent)) {
                return;
            }

            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);

            // Get the list of the probable activities associated with the current state of the device. Each activity is associated with a confidence level,
            // which is an int between 0 and 100.
            DetectedActivity mostProbable = result.getMostProbableActivity();
            List<DetectedActivity> probableActivities = result.getProbableActivities();

            int activityType = mostProbable.getType();
            int activityConfidence = mostProbable.getConfidence();

            // Results that arrive before cmds() is initialized are discarded, not queued.
            if (SingleWeFiApp.getInstance().cmds().isInitialized()) {
                SingleWeFiApp.getInstance().cmds().setMotionType(activityType, activityConfidence);
                SingleWeFiApp.getInstance().cmds().setMotionActivity(mostProbable, probableActivities);
            }
        } catch (Throwable e) {
            LOG.d(tag + ": falied to get motion result, ignoring. errMsg=", e.getMessage());
        }

    }
}
