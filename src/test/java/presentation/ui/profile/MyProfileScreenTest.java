/*
 * Signs in through the UI against a local CarrierBackend, opens My profile from the drawer and
 * changes the e-mail through the dialog. It then checks both the profile view model and the
 * profile the backend stores. The view model's getBalance() observable is expected to hold the
 * account name and getDefaultCard() the e-mail, so the test waits on these before and after the
 * change.
 */
package presentation.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import app.databinding.PromotionItemBinding;
import backend.CarrierBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import presentation.MainActivity;
import presentation.payment.ProfileViewModel;
import presentation.ui.ScreenSteps;
import presentation.ui.main.MainFragment;

/** My profile, from the home screen's drawer: the e-mail dialog changes the account's e-mail at the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileScreenTest {

    @Test
    public void emailDialogUpdatesTheAccount() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        backend.addAccount("5552234567", "secret1", "Ann", 12.5f);
        System.setProperty("portal.url", backend.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = ScreenSteps.host(controller);
        MainFragment main = ScreenSteps.signIn(host, "5552234567", "secret1");
        ScreenSteps.drawer(main).myProfileText.performClick();
        Fragment shown = ScreenSteps.waitWhile(host, MainFragment.class);

        PromotionItemBinding binding = ((MyProfileFragment) shown).getBinding();
        ProfileViewModel profile = (ProfileViewModel) binding.itemViewModel;
        // Waiting for the name makes sure the profile load has finished before the dialog is
        // opened.
        ScreenSteps.idleUntil(() -> "Ann".equals(profile.getBalance().get()));
        binding.amountDivider.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(app.R.id.editTextEmail)).setText("ann@example.com");
        // The positive button must be enabled once the field has text; a click on a disabled
        // button would do nothing.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The view model changes some time after the click, so the test polls instead of asserting
        // straight away.
        ScreenSteps.idleUntil(() -> "ann@example.com".equals(profile.getDefaultCard().get()));
        assertEquals("ann@example.com", profile.getDefaultCard().get());
        // The profile is read back from the backend with the same credentials, proving the e-mail
        // was saved there and not only shown.
        assertEquals("ann@example.com", ScreenSteps.userCall(backend, "5552234567", "secret1", "users/profile", "{}")
                .getAsJsonObject("data").get("email").getAsString());
        controller.pause().stop().destroy();
        backend.stop();
    }
}
