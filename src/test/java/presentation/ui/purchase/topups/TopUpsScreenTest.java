/*
 * Walks a top-up end to end under Robolectric against a local CarrierBackend: sign in at home,
 * open top-ups, check an offer's description, pick the first offer, pay at checkout and return
 * home to the new data balance. Each click goes through the binding of the fragment that
 * ScreenSteps.shown reports. Each step polls with idleUntil because the list, the dialogs and the
 * balance fill later. The backend is stopped in a finally block.
 */
package presentation.ui.purchase.topups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import app.databinding.RadioItemBinding;
import app.ui.BindingViewHolder;
import app.databinding.TopUpsBindingImpl;
import backend.CarrierBackend;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.checkout.CheckoutFragment;
import presentation.ui.main.MainFragment;
import presentation.ui.main.MainViewModel;

/** Top-ups from home: the stand-in's offers list, the picked one goes to checkout and is paid from the balance. */
@RunWith(RobolectricTestRunner.class)
public class TopUpsScreenTest {

    @Test
    public void topUpPaidFromBalance() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f);
        try {
            ActivityController<MainActivity> controller = ScreenSteps.startAtHome("5551234567", "secret1");
            // The home screen's top-ups row
            ((MainFragment) ScreenSteps.shown(controller)).getBinding().fifthRowView.performClick();
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof TopUpsFragment);
            TopUpsBindingImpl binding = ((TopUpsFragment) ScreenSteps.shown(controller)).getBinding();
            ScreenSteps.idleUntil(() -> binding.recyclerView.getAdapter().getItemCount() == 2);
            assertEquals(2, binding.recyclerView.getAdapter().getItemCount());
            // Tapping a row's text shows that offer's description (the radio beside it selects)
            ScreenSteps.idleUntil(() -> binding.recyclerView.findViewHolderForAdapterPosition(1) != null);
            TextView text = ((RadioItemBinding) ((BindingViewHolder) binding.recyclerView.findViewHolderForAdapterPosition(1)).getBinding()).titleText;
            // The touch is sent through the activity's dispatchTouchEvent at a point 5 pixels
            // inside the text's window position. It therefore reaches the text as a finger would,
            // rather than through performClick on one chosen view.
            int[] at = new int[2];
            text.getLocationInWindow(at);
            long now = SystemClock.uptimeMillis();
            // A down and then an up at the same time and spot make a tap. The description dialog
            // appears once the looper runs.
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 5, at[1] + 5, 0));
            }
            shadowOf(Looper.getMainLooper()).idle();
            Dialog description = ShadowDialog.getLatestDialog();
            assertEquals("1 GB add-on", ((TextView) description.findViewById(android.R.id.message)).getText().toString());
            description.dismiss();
            // The offer is selected by setting the view model's index directly. Index 0 is the
            // offer paid for below, which later adds 500 MB.
            binding.viewModel.selectedIndex.set(0);
            shadowOf(Looper.getMainLooper()).idle();
            binding.actionButton.performClick();
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof CheckoutFragment);
            CheckoutFragment checkout = (CheckoutFragment) ScreenSteps.shown(controller);
            checkout2.CheckoutViewModel cvm = checkout.getViewModel().get();
            // Checkout opens with submit already enabled, and the click pays the top-up from the
            // account's balance.
            assertTrue(checkout.getBinding().submitButton.isEnabled());
            checkout.getBinding().submitButton.performClick();
            // After the success dialog, a top-up shows the content cards sheet; closing it goes home
            ScreenSteps.idleUntil(() -> cvm.getDialogHelper().dialog instanceof BottomSheetDialog);
            cvm.getDialogHelper().dialog.dismiss();
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof MainFragment);
            MainViewModel home = ((MainFragment) ScreenSteps.shown(controller)).getViewModel().get();
            // The stand-in added the top-up's 500 MB to the plan's 1024 MB: 1524 MB shows as GB
            ScreenSteps.idleUntil(() -> "1.48".equals(home.getPrimaryBalanceText().get()));
            assertEquals("1.48", home.getPrimaryBalanceText().get());
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}
