/*
 * Checks that the runtime's application is the manifest's App. It then takes MainActivity through
 * setup, drains the main looper and asks the nav host fragment for its primary navigation
 * fragment, which must be the splash screen.
 */
package presentation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import presentation.ui.splash.SplashFragment;

/** The start: the manifest's App, then MainActivity with its nav graph's first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsAndMainActivityShowsSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Idling runs the work posted to the main looper during setup, so the nav host has shown
        // its start destination before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        NavHostFragment host = (NavHostFragment)
                activity.getSupportFragmentManager().findFragmentById(2131297161);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The message is the shown fragment's string form, so a failure names what was shown
        // instead, or null.
        assertTrue(String.valueOf(shown), shown instanceof SplashFragment);
        controller.pause().stop().destroy();
    }
}
