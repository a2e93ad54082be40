/*
 * Exercises the autopay screen, opened from My profile after a UI sign-in, against a local
 * CarrierBackend. A payment token with the autopay offer is created there first, so autopay starts
 * active. One test cancels autopay through the screen's sheet, then checks that the app returns to
 * My profile and that the backend's profile reports autopay off. The other rebuilds the screen's
 * view while the backend is held, then checks that the view model still finishes loading and shows
 * autopay active.
 */
package presentation.ui.profile.autopay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import app.databinding.AutopayBinding;
import backend.CarrierBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import presentation.MainActivity;
import presentation.payment2.PaymentCardViewModel;
import presentation.ui.ScreenSteps;
import presentation.ui.main.MainFragment;
import presentation.ui.profile.MyProfileFragment;

/** Autopay, from my profile: its cancel sheet turns the account's autopay off at the backend stand-in and goes back. */
@RunWith(RobolectricTestRunner.class)
public class AutopayScreenTest {

    @Test
    public void cancelTurnsAutopayOff() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        backend.addAccount("5552234567", "secret1", "Ann", 12.5f);
        // A card saved with the autopay offer, as the credit-card web form does.
        ScreenSteps.userCall(backend, "5552234567", "secret1", "users/payment-token/create", "{\"offer_autopay\":true}");
        System.setProperty("portal.url", backend.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = ScreenSteps.host(controller);
        MainFragment main = ScreenSteps.signIn(host, "5552234567", "secret1");
        ScreenSteps.drawer(main).myProfileText.performClick();
        Fragment shown = ScreenSteps.waitWhile(host, MainFragment.class);
        ((MyProfileFragment) shown).getBinding().dividerView.performClick();
        shown = ScreenSteps.waitWhile(host, MyProfileFragment.class);

        AutopayBinding binding = ((AutopayFragment) shown).getBinding();
        // The autopay state arrives after the screen opens, so the test waits for it before
        // opening the sheet.
        ScreenSteps.idleUntil(() -> binding.viewModel.isAutopayActive().get());
        assertTrue(binding.viewModel.isAutopayActive().get());
        binding.titleView.performClick();
        // The main looper is idled so the sheet is shown before the latest dialog is read; the
        // click then goes to the sheet's view with that id.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(2131296492).performClick();

        // Cancelling leaves the autopay screen. The next fragment must be My profile, and its
        // string form becomes the failure message if it is not.
        shown = ScreenSteps.waitWhile(host, AutopayFragment.class);
        assertTrue(String.valueOf(shown), shown instanceof MyProfileFragment);
        // The profile is read back from the backend to confirm that autopay_enabled was switched
        // off there too.
        assertFalse(ScreenSteps.userCall(backend, "5552234567", "secret1", "users/profile", "{}")
                .getAsJsonObject("data").get("autopay_enabled").getAsBoolean());
        controller.pause().stop().destroy();
        backend.stop();
    }

    @Test
    public void profileLoadSurvivesTheViewBeingRebuilt() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        backend.addAccount("5552234567", "secret1", "Ann", 12.5f);
        ScreenSteps.userCall(backend, "5552234567", "secret1", "users/payment-token/create", "{\"offer_autopay\":true}");
        System.setProperty("portal.url", backend.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = ScreenSteps.host(controller);
        MainFragment main = ScreenSteps.signIn(host, "5552234567", "secret1");
        ScreenSteps.drawer(main).myProfileText.performClick();
        Fragment shown = ScreenSteps.waitWhile(host, MainFragment.class);
        AutopayFragment autopay;
        // The backend holds its answer while the view goes (as when the screen goes to the back stack) and comes back
        synchronized (backend) {
            ((MyProfileFragment) shown).getBinding().dividerView.performClick();
            autopay = (AutopayFragment) ScreenSteps.waitWhile(host, MyProfileFragment.class);
            host.getChildFragmentManager().beginTransaction().detach(autopay).commitNow();
            host.getChildFragmentManager().beginTransaction().attach(autopay).commitNow();
        }
        // The view model is read after the block has released the backend, when the held answer
        // can arrive.
        PaymentCardViewModel vm = autopay.getViewModel().get();
        // isLoading must fall back to false once the answer arrives; if the rebuild lost the load,
        // this wait would not succeed.
        ScreenSteps.idleUntil(() -> !vm.isLoading().get());
        assertFalse(vm.isLoading().get());
        assertTrue(vm.isAutopayActive().get());
        controller.pause().stop().destroy();
        backend.stop();
    }
}
