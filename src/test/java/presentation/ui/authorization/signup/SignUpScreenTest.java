package presentation.ui.authorization.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import app.databinding.AccountSettingsBinding;
import app.databinding.CheckoutBindingBase;
import backend.CarrierBackend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
        // If LoginFragment is still shown after all 150 steps, waitWhile returns it anyway and the
        // cast below fails, which fails the test.
        Fragment shown = ScreenSteps.waitWhile(host, LoginFragment.class);

        CheckoutBindingBase form = ((SignupInitialFragment) shown).getBinding();
        form.phoneInput.setText("5559876543");
        form.termsCheckBox.performClick();
        // idle runs the main looper so the typed phone and the checked box are handled before the
        // button's state is read.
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
        // The message names the fragment actually found, so a failure shows where the flow stopped
        // instead of the welcome screen.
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
        // With no terms box in reset mode, the phone alone turns the button on.
        assertTrue(form.checkoutButton.isEnabled());
        form.checkoutButton.performClick();
        Fragment shown = ScreenSteps.waitWhile(host, SignupInitialFragment.class);
        assertTrue(String.valueOf(shown), shown instanceof SignupVerifyFragment);
        assertNotNull(backend.outbox.get("5552234567"));
        controller.pause().stop().destroy();
        backend.stop();
    }

    @Test
    public void resetVerifySendsTheCodeAgainBySms() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5552234567", "secret1", "Ann", 12.5f);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = ScreenSteps.host(controller);
        ScreenSteps.toLogin(host).getBinding().loginButton.performClick();
        CheckoutBindingBase form = ((SignupInitialFragment) ScreenSteps.waitWhile(host, LoginFragment.class)).getBinding();
        form.phoneInput.setText("5552234567");
        shadowOf(Looper.getMainLooper()).idle();
        form.checkoutButton.performClick();
        AccountSettingsBinding verify = ((SignupVerifyFragment) ScreenSteps.waitWhile(host, SignupInitialFragment.class)).getBinding();
        // The first code is kept so it can be compared with the one the SMS option brings.
        String first = backend.outbox.get("5552234567");

        // The verify screen's SMS option (the binding names it phoneNumberView) asks for a new code.
        verify.phoneNumberView.performClick();
        // idleUntil returns quietly after 150 steps even if the code never changes, so it is the
        // assertion below that fails the test.
        ScreenSteps.idleUntil(() -> !first.equals(backend.outbox.get("5552234567")));
        assertNotEquals(first, backend.outbox.get("5552234567"));
        controller.pause().stop().destroy();
        backend.stop();
    }

    @Test
    public void resetFormSendsTheCodeToAnEmailAddressByEmail() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        backend.addAccount("5552234567", "secret1", "Ann", 12.5f);
        // The recording server's thread adds to this list while the test thread reads it, so a
        // copy-on-write list is used.
        List<String> resetRequests = new CopyOnWriteArrayList<>();
        HttpServer front = recordResetRequests(backend, resetRequests);
        System.setProperty("portal.url", "http://127.0.0.1:" + front.getAddress().getPort() + "/");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = ScreenSteps.host(controller);
        ScreenSteps.toLogin(host).getBinding().loginButton.performClick();
        CheckoutBindingBase form = ((SignupInitialFragment) ScreenSteps.waitWhile(host, LoginFragment.class)).getBinding();
        form.phoneInput.setText("5552234567");
        shadowOf(Looper.getMainLooper()).idle();
        form.checkoutButton.performClick();
        // This phone request reaches the verify screen and is the first body recorded.
        ScreenSteps.waitWhile(host, SignupInitialFragment.class);

        // Back on the form, the user asks for the code at the e-mail address instead.
        host.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        form = ((SignupInitialFragment) ScreenSteps.waitWhile(host, SignupVerifyFragment.class)).getBinding();
        // Clearing the phone leaves the e-mail address as the only contact filled in.
        form.phoneInput.setText("");
        form.emailInput.setText("ann@example.org");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.checkoutButton.isEnabled());
        form.checkoutButton.performClick();
        // Two bodies are expected: the earlier phone request and this e-mail one, which is why
        // index 1 is parsed.
        ScreenSteps.idleUntil(() -> resetRequests.size() == 2);
        JsonObject request = JsonParser.parseString(resetRequests.get(1)).getAsJsonObject();
        assertEquals("ann@example.org", request.get("email").getAsString());
        assertEquals("email", request.get("notification_type").getAsString());
        controller.pause().stop().destroy();
        // stop(0) closes the recorder without waiting for exchanges still open.
        front.stop(0);
        backend.stop();
    }

    /** Passes each call on to the backend stand-in and keeps the bodies of the reset-code requests. */
    private static HttpServer recordResetRequests(CarrierBackend backend, List<String> resetRequests) throws Exception {
        // Port 0 lets the OS pick a free port, which is read back through getAddress, and backlog
        // 0 takes the system default.
        HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front.createContext("/", exchange -> {
            // The body is read once, up front, because the exchange's stream can't be read again
            // and both the record and the forwarded call need it.
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Only an exact path match is recorded, and a query string is not part of getPath.
            if (exchange.getRequestURI().getPath().equals("/api/auth/forgot-password")) {
                resetRequests.add(new String(body, StandardCharsets.UTF_8));
            }
            HttpURLConnection call = (HttpURLConnection) new URL(backend.baseUrl() + exchange.getRequestURI().toString().substring(1)).openConnection();
            call.setRequestMethod(exchange.getRequestMethod());
            // Only Content-Type is copied onto the forwarded call; no other request header is
            // passed on.
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null) call.setRequestProperty("Content-Type", type);
            // An output stream is opened only when there is a body to forward.
            if (body.length > 0) {
                call.setDoOutput(true);
                try (OutputStream out = call.getOutputStream()) { out.write(body); }
            }
            int status = call.getResponseCode();
            // getInputStream throws for status 400 and above, so those answers, such as a refused
            // login, are read from the error stream, which may be null.
            InputStream in = status < 400 ? call.getInputStream() : call.getErrorStream();
            byte[] answer = in == null ? new byte[0] : in.readAllBytes();
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // In HttpServer, -1 means no body and 0 would mean a chunked one, so an empty answer
            // goes out as -1, while a 3-byte answer goes out with length 3.
            exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(answer); }
        });
        front.start();
        return front;
    }
}
