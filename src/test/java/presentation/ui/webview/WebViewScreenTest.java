/*
 * Starts MainActivity, opens the web-view fragment with a URL argument and reads the last URL its
 * WebView loaded. The first open loads nothing. After the URL validator is given a JSON list
 * holding that URL, reopening the screen loads it. The backend only supplies a real base URL, and
 * it is stopped in finally.
 */
package presentation.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import backend.CarrierBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;

/** The device web page loads a URL only when the remote config's list allows it (here a page of the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class WebViewScreenTest {

    private static WebView open(ActivityController<MainActivity> controller, String url) {
        Bundle args = new Bundle();
        args.putString("URL", url);
        controller.get().navController.navigate(presentation.R.id.webViewFragment, args);
        // Idling the main looper runs the navigation and creates the fragment's view, so the shown
        // screen and its binding exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((WebViewFragment) ScreenSteps.shown(controller)).getBinding().webView;
    }

    @Test
    public void loadsOnlyAllowedUrls() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        try {
            String page = backend.baseUrl() + "shop/phone-21";
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // A null last URL means the page was refused while the list did not hold it.
            assertNull(shadowOf(open(controller, page)).getLastLoadedUrl());
            // The remote config's "wl_urls", as MainActivity applies it
            controller.get().urlValidator.updateFromRemoteConfig("{\"urls\":[\"" + page + "\"]}");
            // Leaving the web page first means the next open builds a new fragment, which checks
            // the URL against the updated list.
            controller.get().navController.popBackStack();
            assertEquals(page, shadowOf(open(controller, page)).getLastLoadedUrl());
            // The controller is torn down before finally stops the backend.
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}
