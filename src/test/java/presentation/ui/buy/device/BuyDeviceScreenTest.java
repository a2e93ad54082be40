package presentation.ui.buy.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import backend.CarrierBackend;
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

/** Buy a device, from the home screen: the backend stand-in's devices are listed, the device dialog's buy goes to checkout. */
@RunWith(RobolectricTestRunner.class)
public class BuyDeviceScreenTest {

    @Test
    public void boughtDeviceGoesToCheckout() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        backend.addAccount("5552234567", "secret1", "Ann", 12.5f);
        System.setProperty("portal.url", backend.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = ScreenSteps.host(controller);
        MainFragment main = ScreenSteps.signIn(host, "5552234567", "secret1");
        ScreenSteps.idleUntil(() -> main.getViewModel().get().getCanProceed());
        main.getBinding().fourthRowView.performClick();
        Fragment shown = ScreenSteps.waitWhile(host, MainFragment.class);

        RecyclerView devices = ((DorriLixFragment) shown).getBinding().secondaryList;
        ScreenSteps.idleUntil(() -> devices.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, devices.getAdapter().getItemCount());
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(2131296459).performClick();
        shown = ScreenSteps.waitWhile(host, DorriLixFragment.class);

        assertEquals(presentation.R.id.checkoutFragment, controller.get().navController.getCurrentDestination().getId());
        CheckoutItem item = shown.requireArguments().getParcelable("CHECKOUT_ITEM");
        assertEquals("Generic Phone 21", item.getProduct().getName());
        controller.pause().stop().destroy();
        backend.stop();
    }
}
