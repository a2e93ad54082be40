package pushtoken;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.provider.Settings;
import backend.CarrierBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import presentation.messaging.AppFirebaseMessagingService;
import presentation.ui.ScreenSteps;

/**
 * A new push token as the OS hands it to the manifest's messaging service (injected by the started App):
 * the service registers it with the backend stand-in for the signed-in user, and its TokenSaveTask keeps
 * token and device id once the backend took them.
 */
@RunWith(RobolectricTestRunner.class)
public class NewTokenTest {

    @Test
    public void newTokenIsRegisteredThenSaved() throws Exception {
        String portal = System.getProperty("portal.url");
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        try {
            backend.addAccount("5551234567", "secret1", "Ann Lee", 20f);
            ScreenSteps.signInWithUseCase("5551234567", "secret1");
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-7");
            AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
            service.onNewToken("fcm-7");
            SharedPreferences prefs = service.storage.preferences;
            ScreenSteps.idleUntil(() -> prefs.contains("PREF_PUSH_TOKEN"));
            assertEquals("fcm-7", prefs.getString("PREF_PUSH_TOKEN", null));
            assertEquals("dev-7", prefs.getString("PREF_DEVICE_ID", null));
        } finally {
            backend.stop();
            if (portal == null) System.clearProperty("portal.url"); else System.setProperty("portal.url", portal);
        }
    }
}
