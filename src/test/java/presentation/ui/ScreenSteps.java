package presentation.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import app.auth.StringPair;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.databinding.ActionBarBinding;
import app.databinding.LoginBinding;
import app.databinding.MainScreenBinding;
import app.injection.AppComponent;
import app.injection.ComponentProvider;
import app.ui.BindingViewHolder;
import app.ui.promo.PromoViewModelFactory;
import backend.CarrierBackend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.reactivex.observers.DisposableObserver;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import presentation.App;
import presentation.MainActivity;
import presentation.ui.authorization.login.LoginFragment;
import presentation.ui.main.MainFragment;
import presentation.ui.main.permission.PermissionRationaleFragment;
import presentation.ui.splash.SplashFragment;
import usecase.PaymentProcessor;

/** Steps that the screen tests share: waiting for the next screen, signing in (through the login screen or its use case), asking the backend stand-in. */
public final class ScreenSteps {

    private ScreenSteps() { }

    public static NavHostFragment host(ActivityController<MainActivity> controller) {
        return (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(2131297161);
    }

    /** The screen that the activity's nav host shows. */
    public static Fragment shown(ActivityController<MainActivity> controller) {
        return host(controller).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Runs the main looper until the shown screen is no longer a {@code shownClass}. */
    public static Fragment waitWhile(NavHostFragment host, Class<?> shownClass) throws InterruptedException {
        Fragment shown = null;
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
            shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
            if (!shownClass.isInstance(shown)) break;
        }
        return shown;
    }

    /** Runs the main looper (200 ms a step, 100 ms of real time for the backend's threads) until {@code done} holds, at most 150 steps. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    /**
     * A fresh install's start: the splash's session check opens the onboarding pager, whose "Continue" walks its pages
     * (a permission page asks first, then turns); the last page's "Sign in" opens login.
     */
    public static LoginFragment toLogin(NavHostFragment host) throws InterruptedException {
        presentation.ui.permission.PermissionRationaleFragment pager =
                (presentation.ui.permission.PermissionRationaleFragment) waitWhile(host, SplashFragment.class);
        ViewPager2 pages = pager.getBinding().viewPager;
        RecyclerView rows = (RecyclerView) pages.getChildAt(0);
        for (int i = 0; i < 20 && host.getChildFragmentManager().getPrimaryNavigationFragment() == pager; i++) {
            int shown = pages.getCurrentItem();
            idleUntil(() -> rows.findViewHolderForAdapterPosition(shown) != null);
            ActionBarBinding page = (ActionBarBinding) ((BindingViewHolder) rows.findViewHolderForAdapterPosition(shown)).getBinding();
            (page.thirdButton.getVisibility() == View.VISIBLE ? page.thirdButton : page.secondButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (LoginFragment) waitWhile(host, pager.getClass());
    }

    /** From a fresh install's start to the login screen ({@link #toLogin}), there signs in: the home screen. */
    public static MainFragment signIn(NavHostFragment host, String phone, String password) throws InterruptedException {
        return signIn(host, toLogin(host).getBinding(), phone, password);
    }

    /** Signs in on the login screen shown: the home screen. */
    public static MainFragment signIn(NavHostFragment host, LoginBinding binding, String phone, String password) throws InterruptedException {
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

    private static AppComponent component() {
        return ((ComponentProvider) ((Map<?, ?>) ((App) RuntimeEnvironment.getApplication())
                .dispatchingAndroidInjector.value).get(MainActivity.class.getName())).component;
    }

    /** Marks the first launch as past, as for a returning user who has seen the pager. */
    public static void pastFirstLaunch() {
        ((storage.AppStorage) component().appStorageProvider.get()).preferences.edit().putBoolean("PREF_USER_FIRST_LAUNCH", false).apply();
    }

    /** Signs in with the login screen's use case from the started App's component, as a returning user (pager and rationale seen). */
    @SuppressWarnings("unchecked")
    public static void signInWithUseCase(String phone, String password) throws InterruptedException {
        AppComponent c = component();
        pastFirstLaunch();
        ((storage.AppStorage) c.appStorageProvider.get()).preferences.edit().putBoolean("PREF_PERMISSION_RATIONALE", false).apply();
        boolean[] done = {false};
        ((PaymentProcessor<Object>) new PromoViewModelFactory(c.sessionHolderProvider, c.emptyPlaceholderProvider, c.emptyStateProvider, 7).get())
                .execute(new DisposableObserver<Object>() {
                    @Override public void onNext(Object o) { }
                    @Override public void onError(Throwable e) { done[0] = true; }
                    @Override public void onComplete() { done[0] = true; }
                }, new StringPair(phone, password));
        idleUntil(() -> done[0]);
    }

    /** A returning user's start: signed in by use case, then MainActivity set up and home shown with the profile in. */
    public static ActivityController<MainActivity> startAtHome(String phone, String password) throws InterruptedException {
        signInWithUseCase(phone, password);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> shown(controller) instanceof MainFragment && ((MainFragment) shown(controller)).getViewModel().get().getCanProceed());
        return controller;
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
