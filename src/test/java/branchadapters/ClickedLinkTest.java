package branchadapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.handlers.DeepLinkActivityHandler;

/**
 * A referral session that came from a clicked link, handed to MainActivity's session listener as its start
 * wraps it (kind 6): the link's deep-link path reaches the activity's intent. The referral stand-in gives no
 * clicked session, so the session's parameters are given here as the referral SDK hands them over.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickedLinkTest {

    @Test
    public void clickedLinksDeepLinkPathReachesTheActivity() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject params = new JSONObject().put("+clicked_branch_link", true)
                .put("$android_deeplink_path", "mytc://top-ups").put("~channel", "sms");
        new ListenerAdapter(new DeepLinkActivityHandler(controller.get()), 6).onInitFinished(params, null);
        assertEquals(Uri.parse("mytc://top-ups"), controller.get().getIntent().getData());
        controller.pause().stop().destroy();
    }
}
