/*
 * Checks where the splash sends a user whose first launch is already past. With no session it ends
 * at login; after signing in through the use case, a new activity ends at home.
 */
package presentation.ui.splash;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import backend.CarrierBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.authorization.login.LoginFragment;
import presentation.ui.main.MainFragment;

/** The splash's session check after the first launch: login without a session, home with one (the pager: OnboardingPagerTest). */
@RunWith(RobolectricTestRunner.class)
public class SplashFirstLaunchTest {

    /**
     * Builds a fresh MainActivity and waits until the nav host shows something other than the
     * splash. The activity is destroyed before that fragment is returned, so each call is a new
     * launch.
     */
    private static Fragment start() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment shown = ScreenSteps.waitWhile(ScreenSteps.host(controller), SplashFragment.class);
        controller.pause().stop().destroy();
        return shown;
    }

    @Test
    public void returningUserGoesToLoginThenHomeOnceSignedIn() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f);
        // With the first launch marked as done, the splash is left only its session check.
        ScreenSteps.pastFirstLaunch();
        Fragment shown = start();
        assertTrue(String.valueOf(shown), shown instanceof LoginFragment);

        // The session from this sign-in is kept across activities, so the second start reaches
        // home.
        ScreenSteps.signInWithUseCase("5551234567", "secret1");
        shown = start();
        assertTrue(String.valueOf(shown), shown instanceof MainFragment);
        backend.stop();
    }
}
