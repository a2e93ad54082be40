package presentation.ui.renew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import backend.CarrierBackend;
import navigation.NavigationUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.core.NavAction;
import presentation.ui.ScreenSteps;
import presentation.ui.main.MainFragment;

/** Lifeline renewal from home: the stand-in's form is loaded into the WebView; the form's "nomessage" link goes home. */
@RunWith(RobolectricTestRunner.class)
public class RenewScreenTest {

    @Test
    public void renewalFormLoadsThenGoesHome() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f);
        try {
            ScreenSteps.signInWithUseCase("5551234567", "secret1");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof MainFragment);
            // The home screen's renewal dialog sends this action
            NavigationUtils.navigate(((MainFragment) ScreenSteps.shown(controller)).getViewModel().get().getNavigationProcessor(),
                    NavAction.MAIN_TO_RENEW);
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof RenewFragment);
            WebView web = ((RenewFragment) ScreenSteps.shown(controller)).getBinding().mWebView;
            ScreenSteps.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            // The form names the account; the page's base is the app's own, no outside host is fetched
            String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
            assertTrue(page, page.contains("Ann Lee (5551234567)") && page.contains("font-family:sans-serif"));
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://account.provider.example/done?nomessage");
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof MainFragment);
            assertTrue(String.valueOf(ScreenSteps.shown(controller)), ScreenSteps.shown(controller) instanceof MainFragment);
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}
