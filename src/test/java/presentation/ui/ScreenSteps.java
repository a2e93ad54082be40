package presentation.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import app.databinding.LoginBinding;
import app.databinding.MainScreenBinding;
import backend.CarrierBackend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import navigation.NavigationUtils;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.core.NavAction;
import presentation.ui.authorization.login.LoginFragment;
import presentation.ui.main.MainFragment;
import presentation.ui.main.permission.PermissionRationaleFragment;
import presentation.ui.splash.SplashFragment;
import splash.SplashViewModel;

/** Steps that the screen tests share: waiting for the next screen, signing in as the app does, asking the backend stand-in. */
public final class ScreenSteps {

    private ScreenSteps() { }

    public static NavHostFragment host(ActivityController<MainActivity> controller) {
        return (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(2131297161);
    }

    /** Runs the main looper until the shown screen is no longer a {@code shownClass}. */
    public static Fragment waitWhile(NavHostFragment host, Class<?> shownClass) throws InterruptedException {
        Fragment shown = null;
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
            if (!shownClass.isInstance(shown)) break;
        }
        return shown;
    }

    /** Runs the main looper until {@code done} holds (at most about ten seconds). */
    public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /** From the splash to the login screen (the sign-out's action), there signs in: the home screen. */
    public static MainFragment signIn(NavHostFragment host, String phone, String password) throws InterruptedException {
        SplashFragment splash = (SplashFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        NavigationUtils.navigate(((SplashViewModel) splash.getViewModel().get()).getNavigator(), NavAction.GLOBAL_LOGIN);
        LoginFragment login = (LoginFragment) waitWhile(host, SplashFragment.class);
        LoginBinding binding = login.getBinding();
        binding.emailField.setText(phone);
        binding.passwordField.setText(password);
        shadowOf(Looper.getMainLooper()).idle();
        binding.registerButton.performClick();
        waitWhile(host, LoginFragment.class);
        // The home screen's first launch opens the "Get connected" rationale; back closes it.
        idleUntil(() -> host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof PermissionRationaleFragment);
        host.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        return (MainFragment) waitWhile(host, PermissionRationaleFragment.class);
    }

    /** The home screen's drawer (its navigation header's binding). */
    public static MainScreenBinding drawer(MainFragment main) {
        return (MainScreenBinding) DataBindingUtil.getBinding(main.getBinding().navigationView.getChildAt(1));
    }

    /** Signs in to the backend stand-in over HTTP and calls {@code call} ("users/profile": api/users/<id>/profile) with the session. */
    public static JsonObject userCall(CarrierBackend backend, String phone, String password, String call, String body) throws Exception {
        HttpURLConnection login = post(backend.baseUrl() + "api/auth/login",
                "{\"phone_number\":\"" + phone + "\",\"password\":\"" + password + "\"}", null);
        String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
        long id = read(login).getAsJsonObject("data").get("user_id").getAsLong();
        int slash = call.indexOf('/');
        return read(post(backend.baseUrl() + "api/" + call.substring(0, slash) + "/" + id + call.substring(slash), body, cookie));
    }

    private static HttpURLConnection post(String url, String body, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    private static JsonObject read(HttpURLConnection c) throws Exception {
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
