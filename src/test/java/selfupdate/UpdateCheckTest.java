package selfupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import presentation.MainActivity;

/**
 * The self-update check as MainActivity runs it: on start it asks the Play in-app update library for an
 * update, on resume for a downloaded one. Without the Play Store the library answers ERROR_PLAY_STORE_NOT_FOUND
 * (-9) to both; the app acts only on an answer, so no update flow starts and the screen carries on.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Test
    public void noPlayStoreStartsNoUpdateFlow() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        long notFound = ShadowLog.getLogsForTag("PlayCore").stream().filter(l -> l.msg.contains("onError(-9)")).count();
        assertEquals(2, notFound);
        ShadowActivity activity = shadowOf(controller.get());
        assertNull(activity.getLastIntentSenderRequest());
        assertNull(activity.getNextStartedActivityForResult());
        assertEquals(false, controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
