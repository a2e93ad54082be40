/*
 * Builds a notification data object, lets WeFiNotificationBuilder turn it into a compat builder
 * and post it under id 7, then reads the channel and the posted notification back from
 * Robolectric's notification manager shadow. The checks cover the channel created for the data's
 * channel id, the title, the text as big text, the priority, the auto-cancel flag and the presence
 * of a content intent.
 */
package com.bratenor.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An SDK notification: its channel is created from the data, and the posted notification carries
 * the data's title, text, priority and big-text style and cancels itself when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class WeFiNotificationBuilderTest {

    @Test
    public void postsNotificationFromData() {
        Context context = RuntimeEnvironment.getApplication();
        WeFiNotificationData data = new WeFiNotificationData("Wi-Fi found", "Tap to connect",
                NotificationCompat.PRIORITY_HIGH, "wefi_channel", "Wi-Fi", "Wi-Fi offers",
                NotificationManager.IMPORTANCE_HIGH, false, Notification.VISIBILITY_PUBLIC,
                android.R.drawable.stat_sys_warning, Notification.DEFAULT_SOUND);

        WeFiNotificationBuilder builder = new WeFiNotificationBuilder(context);
        // The string passed with the data is not asserted on; the test checks only that some
        // content intent was attached.
        builder.generateNotificationCompatBuilder(context, data, "com.bratenor.OPEN");
        builder.notification(7);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("wefi_channel"));
        // Looked up by the same id 7 given to notification(); a different id would return null and
        // fail on the next line.
        Notification posted = shadowOf(nm).getNotification(7);
        assertEquals("Wi-Fi found", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Tap to connect", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("wefi_channel", posted.getChannelId());
        assertEquals(NotificationCompat.PRIORITY_HIGH, posted.priority);
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertNotNull(posted.contentIntent);
    }
}
