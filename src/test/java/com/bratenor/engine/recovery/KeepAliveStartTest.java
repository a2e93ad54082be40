/*
 * Two tests check that the keep-alive dispatcher ends with WeFiKeepAliveService in the foreground
 * under a notification titled with the app name. The first goes through the WeFiKeepAlive
 * singleton and replays the start intent it queued into a built service. The second binds an
 * already created service into the shadow application, so the dispatcher reaches that same
 * instance.
 */
package com.bratenor.engine.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The keep-alive as the host app starts it (WeFiKeepAlive.init): set to stay alive for good, its
 * dispatcher starts WeFiKeepAliveService in the foreground with the app's name.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveStartTest {

    @Test
    public void initStartsTheServiceInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        WeFiKeepAlive.KeepAliveData data = new WeFiKeepAlive.KeepAliveData();
        data.mEnableForever = true;
        data.mAppName = "My Account";
        data.mPackageToLaunch = app.getPackageName();
        WeFiKeepAlive.sINSTANCE.init(app, data);

        // Other started services can sit ahead of the keep-alive one in the queue. Entries are
        // skipped until one names WeFiKeepAliveService. A null component is skipped first, because
        // getClassName would fail on it.
        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && (start.getComponent() == null
                || !WeFiKeepAliveService.class.getName().equals(start.getComponent().getClassName())))
            start = shadowOf(app).getNextStartedService(); // the App's start also started the engine
        assertNotNull(start);
        assertEquals(WeFiKeepAliveService.START_FOREGROUND_ACTION, start.getAction());

        // Feeding the captured intent to a fresh service makes onStartCommand see exactly the
        // action and extras the dispatcher set.
        WeFiKeepAliveService service = Robolectric.buildService(WeFiKeepAliveService.class, start).create()
                .startCommand(0, 1).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("My Account", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    /** Once bound, the dispatcher puts the service in the foreground with its own notification. */
    @Test
    public void boundServiceGoesForegroundWithItsOwnNotification() {
        Application app = RuntimeEnvironment.getApplication();
        WeFiKeepAliveService service = Robolectric.buildService(WeFiKeepAliveService.class).create().get();
        // With this registration, bindService on that component connects to this very instance, so
        // its shadow records the notification.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, WeFiKeepAliveService.class), service.onBind(null));
        WeFiKeepAlive.KeepAliveData data = new WeFiKeepAlive.KeepAliveData();
        data.mEnableForever = true;
        data.mAppName = "My Account";
        new WeFiKeepAliveDispatcher().init(app, data);
        // The service connection is delivered on the main looper, so idling it lets the dispatcher
        // act before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // The id is compared as a fixed constant, so the service must post under exactly this id.
        assertEquals(428303410, shadowOf(service).getLastForegroundNotificationId());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("My Account", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
