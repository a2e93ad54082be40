/*
 * Exercises the rewards screen and its store against a local CarrierBackend, whose URL reaches the
 * app through the "portal.url" system property. Each test signs in through the use case, then
 * builds MainActivity. The rewards screen is reached either through the global rewards action or
 * through a REWARD_NOTIFICATION launch intent. The helper openStore waits until the rewards screen
 * shows an expected points text, then taps through to the store. The helper buyFirstItem taps the
 * store's first row and confirms its dialog. Remaining points are checked by calling the backend's
 * users/profile endpoint directly, not by reading the UI.
 */
package presentation.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.databinding.RewardBinding;
import app.store2.StoreViewModel;
import backend.CarrierBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.main.MainFragment;
import presentation.ui.reward.store.StoreFragment;

/**
 * The rewards screen (the graph's global rewards action) shows the signed-in account's reward points and leads to
 * the store, where an item is bought with the points; a second one is refused for want of points.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardScreenTest {

    @Test
    public void storeItemBoughtWithPoints() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        // The property is set before sign-in and before MainActivity is built, since both contact
        // the portal at this URL.
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f);
        // 50 points cover one 40-point item, leaving 50 - 40 = 10, but not a second one, since 10
        // < 40.
        backend.addPoints("5551234567", 50f);
        try {
            ScreenSteps.signInWithUseCase("5551234567", "secret1");

            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // The 50 points are shown as the currency text "$50.00", and openStore waits for
            // exactly that text.
            StoreFragment store = openStore(controller, "$50.00");
            // The stand-in's store item costs 40 points
            buyFirstItem(store);
            // A first spend asks for a review; with no Play Store the request fails and home follows all the same
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof MainFragment);
            assertTrue(String.valueOf(ScreenSteps.shown(controller)), ScreenSteps.shown(controller) instanceof MainFragment);
            // The profile's first user bank holds the points; after one purchase 50 - 40 = 10, and
            // the delta of 0 demands that exact value.
            assertEquals(10f, ScreenSteps.userCall(backend, "5551234567", "secret1", "users/profile", "{}").getAsJsonObject("data")
                    .getAsJsonArray("user_banks").get(0).getAsJsonObject().get("amount").getAsFloat(), 0f);

            // The rewards screen is opened again from home and must now show the 10 points left.
            store = openStore(controller, "$10.00");
            buyFirstItem(store);
            StoreViewModel vm = store.getViewModel().get();
            // The refused purchase reports into the store view model's dialog. Its status title is
            // read from that dialog and polled, because the backend's answer arrives after the
            // click.
            TextView status = vm.getDialogHelper().dialog.findViewById(app.R.id.dialog_status_title);
            ScreenSteps.idleUntil(() -> "Insufficient user bank balance".equals(String.valueOf(status.getText())));
            assertEquals("Insufficient user bank balance", status.getText().toString());
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }

    @Test
    public void rebuiltViewsRefreshTheBalanceAndStillBuy() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f);
        backend.addPoints("5551234567", 50f);
        try {
            ScreenSteps.signInWithUseCase("5551234567", "secret1");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            openStore(controller, "$50.00");
            // Points earned meanwhile show when the rewards screen's view comes back
            backend.addPoints("5551234567", 10f);
            // Back pops the store, so the rewards screen's view is rebuilt and has to fetch the
            // balance again.
            controller.get().getOnBackPressedDispatcher().onBackPressed();
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof RewardFragment);
            RewardBinding binding = ((RewardFragment) ScreenSteps.shown(controller)).getBinding();
            // 50 + 10 = 60 points, shown as "$60.00" once the rebuilt view has reloaded.
            ScreenSteps.idleUntil(() -> "$60.00".equals(String.valueOf(binding.timeView.getText())));
            assertEquals("$60.00", binding.timeView.getText().toString());

            // The store's view goes and comes back (as under a screen put over it); an item is still bought
            binding.actionButton.performClick();
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof StoreFragment);
            StoreFragment store = (StoreFragment) ScreenSteps.shown(controller);
            // Detaching and attaching with commitNow destroys and recreates the store's view at
            // once. The fragment instance itself stays in the manager, so buyFirstItem runs
            // against the rebuilt view.
            FragmentManager fm = ScreenSteps.host(controller).getChildFragmentManager();
            fm.beginTransaction().detach(store).commitNow();
            fm.beginTransaction().attach(store).commitNow();
            buyFirstItem(store);
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof MainFragment);
            // 60 - 40 = 20 points remain after buying from the rebuilt view.
            assertEquals(20f, ScreenSteps.userCall(backend, "5551234567", "secret1", "users/profile", "{}").getAsJsonObject("data")
                    .getAsJsonArray("user_banks").get(0).getAsJsonObject().get("amount").getAsFloat(), 0f);
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }

    @Test
    public void recreatedActivityKeepsItsScreenAfterTheRewardNotification() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f);
        try {
            ScreenSteps.signInWithUseCase("5551234567", "secret1");
            // The launch intent carries NOTIFICATION_TYPE REWARD_NOTIFICATION, and the rewards
            // screen is expected to be shown first.
            Intent notified = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("NOTIFICATION_TYPE", "REWARD_NOTIFICATION");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, notified).setup();
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof RewardFragment);
            // Back from the rewards to home, then a rotation
            controller.get().getOnBackPressedDispatcher().onBackPressed();
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof MainFragment);
            // After recreation the restored back stack must still show home, not the rewards
            // screen that the launch intent named.
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(String.valueOf(ScreenSteps.shown(controller)), ScreenSteps.shown(controller) instanceof MainFragment);
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }

    /** From the rewards screen, once it shows {@code points}, to the store. */
    private static StoreFragment openStore(ActivityController<MainActivity> controller, String points) throws InterruptedException {
        MainActivity activity = controller.get();
        // A global action, so the rewards screen opens from whatever screen is current.
        activity.navController.navigate(presentation.R.id.action_global_rewardFragment);
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = ScreenSteps.host(controller);
        // The nav host's primary navigation fragment is the destination just navigated to.
        RewardBinding binding = ((RewardFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding();
        // The balance loads after the screen appears. Waiting for the exact text makes sure the
        // caller's expected balance has arrived, not just any earlier value.
        ScreenSteps.idleUntil(() -> points.equals(String.valueOf(binding.timeView.getText())));
        assertEquals(points, binding.timeView.getText().toString());
        binding.actionButton.performClick();
        ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof StoreFragment);
        return (StoreFragment) ScreenSteps.shown(controller);
    }

    /** Taps the store's first item and confirms its purchase. */
    private static void buyFirstItem(StoreFragment store) throws InterruptedException {
        RecyclerView items = store.getBinding().itemList;
        // Rows are laid out only after the items load, so the first view holder stays null until
        // then.
        ScreenSteps.idleUntil(() -> items.findViewHolderForAdapterPosition(0) != null);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idling lets the confirmation dialog show before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmed purchase start before the caller polls for its outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
