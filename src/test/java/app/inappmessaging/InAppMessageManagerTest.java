package app.inappmessaging;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;

/**
 * In-app messaging as the app runs it: Braze's in-app message manager shows its messages over the
 * resumed MainActivity (onResume registers it, onPause lets it go).
 */
@RunWith(RobolectricTestRunner.class)
public class InAppMessageManagerTest {

    @Test
    public void resumedMainActivityHostsTheInAppMessages() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(controller.get(), BrazeInAppMessageManager.getInstance().getActivity());
        controller.pause();
        assertNull(BrazeInAppMessageManager.getInstance().getActivity());
        controller.stop().destroy();
    }
}
