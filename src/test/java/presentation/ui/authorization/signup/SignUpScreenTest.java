package presentation.ui.authorization.signup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import app.databinding.AccountSettingsBinding;
import app.databinding.CheckoutBindingBase;
import backend.CarrierBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.authorization.login.LoginFragment;
import presentation.ui.authorization.signup.verify.SignupVerifyFragment;
import presentation.ui.authorization.signup.welcome.WelcomeFragment;

/** Sign up from the login screen: the phone gets a code from the backend stand-in, the code and a password make the account. */
@RunWith(RobolectricTestRunner.class)
public class SignUpScreenTest {

    @Test
    public void signUpAndVerifyCreateTheAccount() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = ScreenSteps.host(controller);
        // The login screen's sign-up button (the binding names it forgotButton) opens the form in sign-up mode.
        ScreenSteps.toLogin(host).getBinding().forgotButton.performClick();
        Fragment shown = ScreenSteps.waitWhile(host, LoginFragment.class);

        CheckoutBindingBase form = ((SignupInitialFragment) shown).getBinding();
        form.phoneInput.setText("5559876543");
        form.termsCheckBox.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.checkoutButton.isEnabled());
        form.checkoutButton.performClick();
        shown = ScreenSteps.waitWhile(host, SignupInitialFragment.class);

        AccountSettingsBinding verify = ((SignupVerifyFragment) shown).getBinding();
        verify.phoneInput.setText(backend.outbox.get("5559876543"));
        verify.codeInput.setText("Secret12!");
        verify.emailInput.setText("Secret12!");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(verify.submitButton.isEnabled());
        verify.submitButton.performClick();
        shown = ScreenSteps.waitWhile(host, SignupVerifyFragment.class);
        assertTrue(String.valueOf(shown), shown instanceof WelcomeFragment);

        // The new account signs in with the password chosen on the verify screen.
        assertTrue(ScreenSteps.userCall(backend, "5559876543", "Secret12!", "users/profile", "{}").get("status").getAsBoolean());
        controller.pause().stop().destroy();
        backend.stop();
    }

    @Test
    public void resetFormSendsTheCodeWithoutTerms() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5552234567", "secret1", "Ann", 12.5f);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = ScreenSteps.host(controller);
        // The login screen's "forgot password" button (the binding names it loginButton) opens the form in reset mode, with no terms box.
        ScreenSteps.toLogin(host).getBinding().loginButton.performClick();
        CheckoutBindingBase form = ((SignupInitialFragment) ScreenSteps.waitWhile(host, LoginFragment.class)).getBinding();
        form.phoneInput.setText("5552234567");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.checkoutButton.isEnabled());
        form.checkoutButton.performClick();
        Fragment shown = ScreenSteps.waitWhile(host, SignupInitialFragment.class);
        assertTrue(String.valueOf(shown), shown instanceof SignupVerifyFragment);
        assertNotNull(backend.outbox.get("5552234567"));
        controller.pause().stop().destroy();
        backend.stop();
    }
}
