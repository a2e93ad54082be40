package io.branch.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import java.time.Duration;
import androidx.fragment.app.Fragment;
import backend.CarrierBackend;
import io.branch.referral.util.LinkProperties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import presentation.MainActivity;
import presentation.handlers.DeepLinkActivityHandler;
import presentation.ui.ScreenSteps;
import presentation.ui.buy.device.DorriLixFragment;
import presentation.ui.faq.FaqFragment;
import presentation.ui.main.MainFragment;
import presentation.ui.plan.ChangePlanFragment;
import presentation.ui.profile.MyProfileFragment;
import presentation.ui.settings.AppSettingsFragment;
import presentation.ui.splash.SplashFragment;
import presentation.ui.transfer.NumberTransferFragment;
import presentation.ui.webview.WebViewFragment;

/**
 * Branch as the app runs it: App.onCreate creates the referral instance with the manifest's key,
 * MainActivity.onStart starts a session on it, and an intent asking for a new session starts another;
 * links of the app's scheme open MainActivity, and each link of the nav graph opens its screen.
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

    /** Hands {@code link} to MainActivity as a new intent; waits for a {@code screen} (the backend stand-in's answers in). */
    private static Fragment open(ActivityController<MainActivity> controller, String link, Class<?> screen, int dialogView) throws InterruptedException {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        ScreenSteps.idleUntil(() -> screen.isInstance(ScreenSteps.shown(controller)) && (dialogView == 0 || dialogText(dialogView) != null));
        return ScreenSteps.shown(controller);
    }

    /** The text of view {@code id} of the dialog shown last, null unless it shows one. */
    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Links of the app's scheme for a signed-in user: MainActivity started with one opens its screen, and an unknown
     * one stays on home (the FAQ's with its gift code); handed to the running app, a link opens its screen with its
     * arguments (the plan's and the device's dialogs, the web page), and so does a referral link's path.
     */
    @Test
    public void linksOpenTheirScreens() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        String portal = System.getProperty("portal.url");
        System.setProperty("portal.url", backend.baseUrl());
        try {
            backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f);
            // A top-up earns a gift code, which the FAQ link's dialog then shows
            ScreenSteps.userCall(backend, "5551234567", "secret1", "users/purchase",
                    "{\"product_data\":{\"type\":\"topup\",\"id\":11},\"payment_data\":{\"type\":\"balance\"}}");
            ScreenSteps.signInWithUseCase("5551234567", "secret1");
            Object[][] started = {{"mytc://profile", MyProfileFragment.class}, {"mytc://settings", AppSettingsFragment.class},
                    {"mytc://number_transfer", NumberTransferFragment.class}, {"mytc://faq", FaqFragment.class},
                    {"mytc://unknown", MainFragment.class}};
            ActivityController<MainActivity> controller = null;
            for (Object[] link : started) {
                if (controller != null) controller.pause().stop().destroy();
                ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                        new Intent(Intent.ACTION_VIEW, Uri.parse((String) link[0]))).setup();
                ScreenSteps.idleUntil(() -> ScreenSteps.shown(c) != null && !(ScreenSteps.shown(c) instanceof SplashFragment));
                assertEquals(link[1], ScreenSteps.shown(c).getClass());
                if (link[1] == FaqFragment.class) {
                    // The gift code's dialog stays once the start's remote config is in
                    ScreenSteps.idleUntil(() -> dialogText(presentation.R.id.gift_code_value) != null
                            && !dialogText(presentation.R.id.gift_code_value).isEmpty());
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                    assertTrue(dialogText(presentation.R.id.gift_code_value).matches("GC-[0-9A-F]+"));
                    ShadowDialog.getLatestDialog().dismiss();
                }
                controller = c;
            }

            open(controller, "mytc://change_plan?planId=2", ChangePlanFragment.class, androidx.appcompat.R.id.alertTitle);
            assertEquals("Plus", dialogText(androidx.appcompat.R.id.alertTitle));
            ShadowDialog.getLatestDialog().dismiss();
            open(controller, "mytc://buy_device?deviceId=21", DorriLixFragment.class, 2131297000);
            assertEquals("Generic Phone 21", dialogText(2131297000));
            ShadowDialog.getLatestDialog().dismiss();
            String page = backend.baseUrl() + "shop/phone-21";
            controller.get().urlValidator.updateFromRemoteConfig("{\"urls\":[\"" + page + "\"]}");
            WebViewFragment web = (WebViewFragment) open(controller, "mytc://web?url=" + Uri.encode(page), WebViewFragment.class, 0);
            assertEquals(page, shadowOf(web.getBinding().webView).getLastLoadedUrl());

            LinkProperties referral = new LinkProperties();
            referral.addControlParameter("$android_deeplink_path", "mytc://settings");
            new DeepLinkActivityHandler(controller.get()).onInitFinished(null, referral, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ScreenSteps.shown(controller) instanceof AppSettingsFragment);
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
            if (portal == null) System.clearProperty("portal.url"); else System.setProperty("portal.url", portal);
        }
    }
}
