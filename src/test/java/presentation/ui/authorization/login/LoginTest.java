package presentation.ui.authorization.login;

import static org.junit.Assert.assertEquals;

import backend.CarrierBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.main.MainFragment;

/** Login: from a fresh install's pager to the login form, sign in against the backend stand-in, then home. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginMovesToHome() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        backend.addAccount("5552234567", "secret1", "Ann", 12.5f);
        System.setProperty("portal.url", backend.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainFragment home = ScreenSteps.signIn(ScreenSteps.host(controller), "5552234567", "secret1");
        // The balance that login fetched with the stand-in's session (its plan's 1024 MB) shows at home
        assertEquals("1024", home.getViewModel().get().getPrimaryBalanceText().get());
        controller.pause().stop().destroy();
        backend.stop();
    }
}
