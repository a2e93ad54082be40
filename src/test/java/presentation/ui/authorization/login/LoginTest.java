package presentation.ui.authorization.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.navigation.fragment.NavHostFragment;
import app.databinding.LoginBinding;
import backend.CarrierBackend;
import java.time.Duration;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.main.MainFragment;

/**
 * Login: from a fresh install's pager to the login form; a wrong password shows its error, the right one signs in
 * against the backend stand-in, then home shows the account's data left, in red when little is left.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginMovesToHome() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        backend.addAccount("5552234567", "secret1", "Ann", 12.5f);
        backend.useData("5552234567", 983);
        System.setProperty("portal.url", backend.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = ScreenSteps.host(controller);
        LoginBinding binding = ScreenSteps.toLogin(host).getBinding();
        binding.emailField.setText("5552234567");
        binding.passwordField.setText("wrong1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        binding.registerButton.performClick();
        // The stand-in refuses the password (ERR-409): the text of the app's LoginException shows
        ScreenSteps.idleUntil(() -> "User not found or incorrect password".equals(String.valueOf(binding.errorText.getText())));
        assertEquals("User not found or incorrect password", binding.errorText.getText().toString());

        MainFragment main = ScreenSteps.signIn(host, binding, "5552234567", "secret1");
        // The balance that login fetched with the stand-in's session shows at home: 41 of the plan's 1024 MB left
        assertEquals("41", main.getViewModel().get().getPrimaryBalanceText().get());
        ScreenSteps.idleUntil(() -> "4 %".equals(String.valueOf(main.getBinding().dataUsageView.getDataValue().getText())));
        assertEquals("4 %", main.getBinding().dataUsageView.getDataValue().getText().toString());
        // Little is left: the card is drawn red
        assertEquals(main.getResources().getColor(presentation.R.color.BrightRed, null),
                main.getBinding().dataUsageView.getStrokeView().getBackgroundTintList().getDefaultColor());
        controller.pause().stop().destroy();
        backend.stop();
    }

    @Test
    public void finishCutByLeavingLoginDoesNotComplete() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = ScreenSteps.host(controller);
        LoginBinding binding = ScreenSteps.toLogin(host).getBinding();
        boolean[] completed = {false};
        // The bar's finish, as a signed-in user's balance starts it; sign-up opened meanwhile releases the login screen
        binding.progressView.startCompletion(() -> { completed[0] = true; return Unit.INSTANCE; });
        binding.loginButton.performClick();
        ScreenSteps.waitWhile(host, LoginFragment.class);
        assertFalse(completed[0]);
        controller.pause().stop().destroy();
    }
}
