package presentation.ui.renew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import androidx.appcompat.app.AlertDialog;
import backend.CarrierBackend;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.main.MainFragment;

/** Lifeline renewal from home's plan row and its dialog: the stand-in's form is loaded into the WebView; the form's "nomessage" link deletes the captured photos and goes home. */
@RunWith(RobolectricTestRunner.class)
public class RenewScreenTest {

    @Test
    public void renewalFormLoadsThenGoesHome() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f);
        backend.dueForLifelineRenewal("5551234567");
        try {
            ActivityController<MainActivity> controller = ScreenSteps.startAtHome("5551234567", "secret1");
            // The home screen's plan row carries the renewal notice; its dialog's button opens the form
            ((MainFragment) ScreenSteps.shown(controller)).getBinding().progressRowView.performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof RenewFragment);
            WebView web = ((RenewFragment) ScreenSteps.shown(controller)).getBinding().mWebView;
            ScreenSteps.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            // The form names the account; the page's base is the app's own, no outside host is fetched
            String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
            assertTrue(page, page.contains("Ann Lee (5551234567)") && page.contains("font-family:sans-serif"));
            // A photo taken for the form (as createImageFile names it) is removed once the form is done
            ShadowEnvironment.addExternalDir("sdcard");
            File photo = new File(web.getContext().getExternalMediaDirs()[0], "JPEG_20260101_120000.jpg");
            photo.getParentFile().mkdirs();
            assertTrue(photo.createNewFile());
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://account.provider.example/done?nomessage");
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof MainFragment);
            assertTrue(String.valueOf(ScreenSteps.shown(controller)), ScreenSteps.shown(controller) instanceof MainFragment);
            assertFalse(photo.exists());
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cameraGetsAContentUriForThePhoto() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f);
        backend.dueForLifelineRenewal("5551234567");
        try {
            ActivityController<MainActivity> controller = ScreenSteps.startAtHome("5551234567", "secret1");
            ((MainFragment) ScreenSteps.shown(controller)).getBinding().progressRowView.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof RenewFragment);
            WebView web = ((RenewFragment) ScreenSteps.shown(controller)).getBinding().mWebView;
            ScreenSteps.idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            // The page's file input opens the chooser, whose first extra choice is the camera
            ShadowEnvironment.addExternalDir("sdcard");
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, new WebChromeClient.FileChooserParams() {
                @Override public int getMode() { return MODE_OPEN; }
                @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
                @Override public boolean isCaptureEnabled() { return false; }
                @Override public CharSequence getTitle() { return null; }
                @Override public String getFilenameHint() { return null; }
                @Override public Intent createIntent() { return null; }
            });
            Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
            Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            // Another app can write the photo only through the app's file provider, not a file:// path
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals(String.valueOf(output), "content", output.getScheme());
            assertEquals(web.getContext().getPackageName() + ".provider", output.getAuthority());
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}
