/*
 * One test sends a start command and then a stop command through the same controller, so both
 * reach one service instance. After each command it checks the static isServiceActive flag and the
 * shadow's record of foreground and self-stop.
 */
package com.bratenor.engine.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The keep-alive service (as its dispatcher starts it): the start action puts it in the
 * foreground with the keep-alive notification titled with the app's name; the stop action takes
 * it out of the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class WeFiKeepAliveServiceTest {

    @Test
    public void startActionGoesForegroundWithAppNameAndStopActionLeaves() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WeFiKeepAliveService.class)
                .setAction(WeFiKeepAliveService.START_FOREGROUND_ACTION)
                .putExtra(WeFiKeepAliveService.APP_NAME_EXTRA, "My Account");
        // startCommand(0, 1) is the first delivery with start id 1. The stop command below uses id
        // 2, as a second delivery would.
        ServiceController<WeFiKeepAliveService> controller =
                Robolectric.buildService(WeFiKeepAliveService.class, start).create().startCommand(0, 1);
        WeFiKeepAliveService service = controller.get();

        assertTrue(WeFiKeepAliveService.isServiceActive);
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("My Account", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The ongoing flag is tested as a bit mask, so other flags set on the notification do not
        // matter.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Copying the start intent keeps its component and app-name extra, so only the action
        // differs.
        controller.withIntent(new Intent(start).setAction(WeFiKeepAliveService.STOP_FOREGROUND_ACTION)).startCommand(0, 2);
        assertFalse(WeFiKeepAliveService.isServiceActive);
        // The stop action must end the service through stopSelf, not merely leave the foreground.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
