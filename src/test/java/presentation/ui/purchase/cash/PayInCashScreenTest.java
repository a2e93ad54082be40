package presentation.ui.purchase.cash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import backend.CarrierBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.ui.model.CheckoutItem;

/** Pay in cash, opened with the checkout's item as MainActivity's nav graph does: the stand-in's stores near its ZIP. */
@RunWith(RobolectricTestRunner.class)
public class PayInCashScreenTest {

    @Test
    public void listsStoresNearTheCheckoutsZip() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            Bundle args = new Bundle();
            args.putParcelable("CHECKOUT_ITEM", new CheckoutItem("$0.00", "", "", false, null, null, null, "10002", null, false, 1, 0f, false, 0f));
            controller.get().navController.navigate(presentation.R.id.payInCashFragment, args);
            shadowOf(Looper.getMainLooper()).idle();
            NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(2131297161);
            RecyclerView list = ((PayInCashFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding().recyclerView;
            long end = System.currentTimeMillis() + 10000;
            while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
            // The ZIP row, the two stores, the promo row.
            assertEquals(4, list.getAdapter().getItemCount());
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}
