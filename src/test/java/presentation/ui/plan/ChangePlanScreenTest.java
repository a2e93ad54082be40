/*
 * Signs an account in through the UI against a local CarrierBackend and drives the home screen's
 * plan rows. One test follows the upgrade dialog, then the plan list through to checkout. The
 * other buys the top plan, has the backend offer free international calls and accepts that opt-in.
 * Results are read from the fragments' bindings and view models; the second test also reads the
 * backend's purchase history through userCall. Each test builds its own backend and activity and
 * stops both at the end.
 */
package presentation.ui.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.databinding.MediaBindingBase;
import backend.CarrierBackend;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.main.MainFragment;
import presentation.ui.model.CheckoutItem;

/**
 * Change plan, from the home screen: the plan row says what it does and shows the upgrade offer, or the free
 * international calls' opt-in, which adds them at no charge; the backend stand-in's plans are listed, the chosen one
 * goes to checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePlanScreenTest {

    @Test
    public void chosenPlanGoesToCheckout() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        backend.addAccount("5552234567", "secret1", "Ann", 12.5f);
        System.setProperty("portal.url", backend.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = ScreenSteps.host(controller);
        MainFragment main = ScreenSteps.signIn(host, "5552234567", "secret1");
        // The home rows depend on the profile loaded after sign-in. Waiting for getCanProceed
        // keeps the row checks below from reading views that are not yet bound.
        ScreenSteps.idleUntil(() -> main.getViewModel().get().getCanProceed());
        // The plan row shows the stand-in's upgrade offer (Basic to Plus): its dialog names the offer
        assertEquals(View.VISIBLE, main.getBinding().progressRowView.getVisibility());
        assertEquals("Upgrade, renew or change your plan.", main.getBinding().labelText7.getText().toString());
        assertEquals("Change my plan", ((TextView) main.getBinding().progressRowView).getText().toString());
        main.getBinding().progressRowView.performClick();
        // The looper is not idled between the click and reading the latest dialog, so the upgrade
        // dialog is expected to be showing at once.
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        assertEquals("Upgrade to Plus", ((TextView) upgrade.findViewById(presentation.R.id.label_title)).getText().toString());
        upgrade.dismiss();
        // The third row, not the plan row, opens the plan list. waitWhile is used to wait until
        // the host stops showing the home screen and to take the fragment shown instead.
        main.getBinding().thirdRowView.performClick();
        Fragment shown = ScreenSteps.waitWhile(host, MainFragment.class);

        MediaBindingBase binding = ((ChangePlanFragment) shown).getBinding();
        RecyclerView list = binding.itemList;
        // The backend supplies two plans. The one at position 1 is the one expected at checkout,
        // named Plus.
        ScreenSteps.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        list.scrollToPosition(1);
        ScreenSteps.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The row's radio button selects the plan (a tap on the row shows its description).
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(2131297252).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        binding.playButton.performClick();
        // This waits until the plan list is left; the fragment shown next carries the checkout
        // arguments.
        shown = ScreenSteps.waitWhile(host, ChangePlanFragment.class);

        assertEquals(presentation.R.id.checkoutFragment, controller.get().navController.getCurrentDestination().getId());
        // The chosen product travels as the CHECKOUT_ITEM parcelable argument, so the name check
        // proves that row 1's plan was passed on, not just that checkout opened.
        CheckoutItem item = shown.requireArguments().getParcelable("CHECKOUT_ITEM");
        assertEquals("Plus", item.getProduct().getName());
        controller.pause().stop().destroy();
        backend.stop();
    }

    @Test
    public void optInAddsFreeCalls() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        backend.addAccount("5552234568", "secret1", "Ann", 30f);
        // On the top plan (no upgrade to offer), with the free calls offered, the plan row turns to the opt-in
        ScreenSteps.userCall(backend, "5552234568", "secret1", "users/purchase",
                "{\"product_data\":{\"type\":\"plan\",\"id\":2},\"payment_data\":{\"type\":\"balance\"}}");
        backend.offerFreeCalls("5552234568");
        System.setProperty("portal.url", backend.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainFragment main = ScreenSteps.signIn(ScreenSteps.host(controller), "5552234568", "secret1");
        ScreenSteps.idleUntil(() -> main.getViewModel().get().getCanProceed());
        // With the top plan bought and the offer in place, the same plan row opens the opt-in
        // dialog instead of the upgrade dialog.
        main.getBinding().progressRowView.performClick();
        AlertDialog optIn = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Add international calls to your plan for free: nothing is taken from your balance.",
                ((TextView) optIn.findViewById(android.R.id.message)).getText().toString());
        optIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting leads to a new dialog. Waiting until the latest dialog differs from the opt-in
        // marks that step as finished before the history is read.
        ScreenSteps.idleUntil(() -> ShadowDialog.getLatestDialog() != optIn);
        JsonObject bought = ScreenSteps.userCall(backend, "5552234568", "secret1", "users/history/purchase", "{}")
                .getAsJsonArray("data").get(1).getAsJsonObject();
        assertEquals("Free international calls", bought.get("name").getAsString());
        // A delta of 0 makes this an exact match: the opt-in must cost nothing.
        assertEquals(0f, bought.get("price").getAsFloat(), 0f);
        assertEquals("Free international calls are added to your plan.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        controller.pause().stop().destroy();
        backend.stop();
    }
}
