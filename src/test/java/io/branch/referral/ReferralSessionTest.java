package io.branch.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;

/**
 * Branch as the app runs it: App.onCreate creates the referral instance with the manifest's key,
 * MainActivity.onStart starts a session on it, and an intent asking for a new session starts another;
 * links of the app's scheme open MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralSessionTest {

    @Test
    public void mainActivityStartsReferralSessions() {
        b_2 referral = b_2.q;
        assertNotNull(referral.key);
        int before = referral.sessions;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, referral.sessions);

        controller.newIntent(new Intent().putExtra("branch_force_new_session", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 2, referral.sessions);

        // A link of the app's scheme (a referral link's deep-link path) opens MainActivity
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mytc://")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(), controller.get().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        controller.pause().stop().destroy();
    }
}
