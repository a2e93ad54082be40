/*
 * The first test signs in against its own backend and sets the Android id. It hands the messaging
 * service a new token, then waits until the service's preferences hold both the token and the
 * device id. The second test starts at home signed in and sends the service a plain message and a
 * reward message. It finds the two notifications by title and taps each one, so MainActivity gets
 * its intent and shows home or the reward screen. Each test points portal.url at its backend and,
 * in finally, restores the earlier value or clears it.
 */
package pushtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import backend.CarrierBackend;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.messaging.AppFirebaseMessagingService;
import presentation.ui.ScreenSteps;
import presentation.ui.main.MainFragment;
import presentation.ui.reward.RewardFragment;

/**
 * A new push token as the OS hands it to the manifest's messaging service (injected by the started App):
 * the service registers it with the backend stand-in for the signed-in user, and its TokenSaveTask keeps
 * token and device id once the backend took them. A plain and a reward push each open their own screen when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class NewTokenTest {

    @Test
    public void newTokenIsRegisteredThenSaved() throws Exception {
        // Saved so finally can put back, or clear, the property, keeping later tests off this
        // test's backend.
        String portal = System.getProperty("portal.url");
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        try {
            backend.addAccount("5551234567", "secret1", "Ann Lee", 20f);
            ScreenSteps.signInWithUseCase("5551234567", "secret1");
            // The saved device id is expected to match ANDROID_ID, so the id is set before the
            // token arrives.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-7");
            AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
            service.onNewToken("fcm-7");
            SharedPreferences prefs = service.storage.preferences;
            // Registering and saving do not finish inside onNewToken, so the test idles until the
            // token key appears. The device id is expected to be stored by then as well.
            ScreenSteps.idleUntil(() -> prefs.contains("PREF_PUSH_TOKEN"));
            assertEquals("fcm-7", prefs.getString("PREF_PUSH_TOKEN", null));
            assertEquals("dev-7", prefs.getString("PREF_DEVICE_ID", null));
        } finally {
            backend.stop();
            if (portal == null) System.clearProperty("portal.url"); else System.setProperty("portal.url", portal);
        }
    }

    /** Taps the notification: the system hands its intent to the running MainActivity. */
    private static void tap(ActivityController<MainActivity> controller, Notification notification) throws Exception {
        // Sending the PendingIntent only records the started activity. newIntent then delivers it
        // to the running activity, as the system would for a tap.
        notification.contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller.newIntent(started);
        ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) != null);
    }

    @Test
    public void plainAndRewardPushesEachOpenTheirOwnScreen() throws Exception {
        String portal = System.getProperty("portal.url");
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        try {
            backend.addAccount("5551234567", "secret1", "Ann Lee", 20f);
            ActivityController<MainActivity> controller = ScreenSteps.startAtHome("5551234567", "secret1");
            AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
            service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example")
                    .addData("body", "{\"title\":\"News\",\"message\":\"Hello\"}").build());
            service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("msg_type", "reward")
                    .addData("body", "{\"user_id\":" + service.storage.getUserId() + ",\"title\":\"Reward\",\"message\":\"Points\"}").build());
            Notification plain = null, reward = null;
            for (Notification n : shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications()) {
                // Any notification not titled News is taken as the reward one.
                if ("News".equals(n.extras.getString(Notification.EXTRA_TITLE))) plain = n; else reward = n;
            }

            tap(controller, plain);
            // The plain push's intent leaves the user on home.
            assertTrue(ScreenSteps.shown(controller) instanceof MainFragment);
            tap(controller, reward);
            // The reward screen opens after further looper work, so the test waits for it.
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof RewardFragment);
            assertTrue(ScreenSteps.shown(controller) instanceof RewardFragment);
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
            if (portal == null) System.clearProperty("portal.url"); else System.setProperty("portal.url", portal);
        }
    }
}
