/*
 * Drives number transfer from the home screen's drawer against a local CarrierBackend. The checks
 * cover both the app's screens and the backend's port-in status, which portinStatus reads from
 * users/profile. The first test fills the form, types the PIN on the confirmation and reaches the
 * final screen; the drawer then opens the status screen instead of the form. The second test
 * creates a port-in on the backend before sign-in, so the drawer opens the status screen, whose
 * primary button cancels the transfer. Steps between screens use waitWhile, which waits until the
 * host shows a fragment other than the one named.
 */
package presentation.ui.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import app.databinding.AbstractButtonRowBinding;
import app.databinding.FormBinding;
import app.databinding.LoginFormBinding;
import app.databinding.NumberTransferStatusBinding;
import backend.CarrierBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.main.MainFragment;
import presentation.ui.settings.AppSettingsFragment;
import presentation.ui.transfer.confirmation.NumberTransferConfirmationFragment;
import presentation.ui.transfer.finalstep.NumberTransferFinalFragment;
import presentation.ui.transfer.status.NumberTransferStatusFragment;

/** Number transfer from the home screen's drawer, against the backend stand-in: check, confirm and final; status and cancel. */
@RunWith(RobolectricTestRunner.class)
public class NumberTransferScreenTest {

    /**
     * Reads portin_data.status for the account both tests use. It fails if the profile holds no
     * portin_data object.
     */
    private static String portinStatus(CarrierBackend backend) throws Exception {
        return ScreenSteps.userCall(backend, "5552234567", "secret1", "users/profile", "{}")
                .getAsJsonObject("data").getAsJsonObject("portin_data").get("status").getAsString();
    }

    @Test
    public void checkedNumberIsTransferredAfterConfirmation() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        backend.addAccount("5552234567", "secret1", "Ann", 12.5f);
        System.setProperty("portal.url", backend.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = ScreenSteps.host(controller);
        MainFragment main = ScreenSteps.signIn(host, "5552234567", "secret1");
        // Home has to load its port-in item before the drawer entry is tapped. Later, the same
        // item's getCanCreatePortin turning false comes before the drawer leads to the status
        // screen.
        ScreenSteps.idleUntil(() -> main.getViewModel().get().getSelectedPortinItem() != null);
        ScreenSteps.drawer(main).numberTransferText.performClick();
        Fragment shown = ScreenSteps.waitWhile(host, MainFragment.class);

        FormBinding form = ((NumberTransferFragment) shown).getBinding();
        // The carrier spinner fills after the screen opens, so the fields are typed only once it
        // has entries.
        ScreenSteps.idleUntil(() -> form.spinner.getCount() > 0);
        form.inputField.setText("ACC-77");
        form.secondInputField.setText("5553334444");
        // Idling lets the typed account number and phone number reach the form's state, which
        // enables submit.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.submitButton.isEnabled());
        form.submitButton.performClick();
        shown = ScreenSteps.waitWhile(host, NumberTransferFragment.class);

        // The form had no PIN: it is typed on the confirmation, which enables the submit
        LoginFormBinding confirm = ((NumberTransferConfirmationFragment) shown).getBinding();
        confirm.inputField.setText("2468");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirm.actionButton.isEnabled());
        confirm.actionButton.performClick();
        shown = ScreenSteps.waitWhile(host, NumberTransferConfirmationFragment.class);
        assertTrue(String.valueOf(shown), shown instanceof NumberTransferFinalFragment);
        // Once the PIN is confirmed, the backend holds the port-in as "pending".
        assertEquals("pending", portinStatus(backend));
        AbstractButtonRowBinding done = ((NumberTransferFinalFragment) shown).getBinding();
        // The final screen shows the typed 5553334444 formatted as (555) 333-4444.
        assertTrue(done.titleView.getText().toString(), done.titleView.getText().toString().contains("(555) 333-4444"));

        // DONE goes home, where the drawer still opens the number transfer and the settings
        done.actionButton.performClick();
        MainFragment home = (MainFragment) ScreenSteps.waitWhile(host, NumberTransferFinalFragment.class);
        // Waits until home has reloaded its port-in item and reports that no new one can be
        // created; only then does the drawer open the status screen.
        ScreenSteps.idleUntil(() -> home.getViewModel().get().getSelectedPortinItem() != null
                && !home.getViewModel().get().getSelectedPortinItem().getCanCreatePortin());
        ScreenSteps.drawer(home).numberTransferText.performClick();
        Fragment again = ScreenSteps.waitWhile(host, MainFragment.class);
        assertTrue(String.valueOf(again), again instanceof NumberTransferStatusFragment);
        // Back from the status screen returns home, where the drawer's settings entry is checked
        // next.
        host.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        MainFragment back = (MainFragment) ScreenSteps.waitWhile(host, NumberTransferStatusFragment.class);
        ScreenSteps.drawer(back).settingsText.performClick();
        assertTrue(ScreenSteps.waitWhile(host, MainFragment.class) instanceof AppSettingsFragment);
        controller.pause().stop().destroy();
        backend.stop();
    }

    @Test
    public void statusScreenCancelsThePendingTransfer() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        backend.addAccount("5552234567", "secret1", "Ann", 12.5f);
        // Creating the port-in before the activity starts means home finds an existing transfer as
        // soon as the user signs in.
        ScreenSteps.userCall(backend, "5552234567", "secret1", "portin/create",
                "{\"phone_number\":\"5553334444\",\"account_number\":\"ACC-77\",\"carrier\":1}");
        System.setProperty("portal.url", backend.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = ScreenSteps.host(controller);
        MainFragment main = ScreenSteps.signIn(host, "5552234567", "secret1");
        ScreenSteps.idleUntil(() -> main.getViewModel().get().getSelectedPortinItem() != null);
        ScreenSteps.drawer(main).numberTransferText.performClick();
        Fragment shown = ScreenSteps.waitWhile(host, MainFragment.class);

        NumberTransferStatusBinding status = ((NumberTransferStatusFragment) shown).getBinding();
        // The primary button becomes visible only once the status has loaded.
        ScreenSteps.idleUntil(() -> status.primaryButton.getVisibility() == android.view.View.VISIBLE);
        status.primaryButton.performClick();
        // The cancel request completes after the click, so the backend is polled. portinStatus
        // throws checked exceptions, which are rethrown unchecked inside the condition.
        ScreenSteps.idleUntil(() -> {
            try {
                return "canceled".equals(portinStatus(backend));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("canceled", portinStatus(backend));
        controller.pause().stop().destroy();
        backend.stop();
    }
}
