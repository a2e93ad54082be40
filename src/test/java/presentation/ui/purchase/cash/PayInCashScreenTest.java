package presentation.ui.purchase.cash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import app.databinding.SettingsRowBinding;
import app.ui.BindingViewHolder;
import backend.CarrierBackend;
import domain.interactor.user.PaymentItemType;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.checkout.CheckoutFragment;
import presentation.ui.model.CheckoutItem;
import presentation.ui.model.Product;

/** Pay in cash, from checkout's cash entry: the stand-in's stores near the item's ZIP. */
@RunWith(RobolectricTestRunner.class)
public class PayInCashScreenTest {

    @Test
    public void listsStoresNearTheCheckoutsZip() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            Bundle args = new Bundle();
            args.putParcelable("CHECKOUT_ITEM", new CheckoutItem("$0.00", "", "", false,
                    new Product("Data 500 MB", Product.ProductItemType.TOPUP, 11, "$5.00", 5.0, 0f, Arrays.asList(PaymentItemType.CASH)),
                    null, null, "10002", null, false, 1, 0f, false, 0f));
            controller.get().navController.navigate(presentation.R.id.checkoutFragment, args);
            shadowOf(Looper.getMainLooper()).idle();
            // The product takes cash: checkout's "Pay with cash" entry opens the stores
            RecyclerView rows = ((CheckoutFragment) ScreenSteps.shown(controller)).getBinding().itemsList;
            ScreenSteps.idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
            ((SettingsRowBinding) ((BindingViewHolder) rows.findViewHolderForAdapterPosition(0)).getBinding()).titleText.performClick();
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof PayInCashFragment);
            RecyclerView list = ((PayInCashFragment) ScreenSteps.shown(controller)).getBinding().recyclerView;
            ScreenSteps.idleUntil(() -> list.getAdapter().getItemCount() > 0);
            // The ZIP row, the two stores, the promo row.
            assertEquals(4, list.getAdapter().getItemCount());
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}
