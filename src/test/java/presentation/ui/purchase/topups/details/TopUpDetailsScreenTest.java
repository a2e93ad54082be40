/*
 * Drives the top-up details screen inside MainActivity under Robolectric with no backend at all. A
 * CheckoutItem built in memory is passed as the "CHECKOUT_ITEM" navigation argument. The screen
 * must show the product's price and name, and its button must lead on to checkout, which shows the
 * same price.
 */
package presentation.ui.purchase.topups.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import app.databinding.CheckoutSummaryBindingImpl;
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

/** An international top-up's description screen, opened as the top-ups list opens it ("INTL" offers), goes on to checkout. */
@RunWith(RobolectricTestRunner.class)
public class TopUpDetailsScreenTest {

    @Test
    public void detailsShowOfferThenCheckout() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Both screens are expected to show the Product's "$10.00", which differs from this item's
        // first argument "12.50".
        CheckoutItem item = new CheckoutItem("12.50", "", "", false,
                new Product("INTL Mexico", Product.ProductItemType.TOPUP, 31, "$10.00", 10.0, 0f,
                        Arrays.asList(domain.interactor.user.PaymentItemType.BALANCE)),
                null, null, "10001", null, false, 1, 0f, false, 0f);
        Bundle args = new Bundle();
        args.putParcelable("CHECKOUT_ITEM", item);
        controller.get().navController.navigate(presentation.R.id.topUpDetailsFragment, args);
        // Navigation commits the fragment on the main looper, so the looper is idled before
        // shown() can find the new fragment and its binding.
        shadowOf(Looper.getMainLooper()).idle();
        CheckoutSummaryBindingImpl binding = ((TopUpDetailsFragment) ScreenSteps.shown(controller)).getBinding();
        assertEquals("$10.00", binding.amountText.getText().toString());
        assertEquals("INTL Mexico", binding.button.getText().toString());

        binding.button.performClick();
        // The click's navigation can take more than one looper pass, so the test polls until
        // checkout is the shown fragment.
        ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof CheckoutFragment);
        CheckoutFragment checkout = (CheckoutFragment) ScreenSteps.shown(controller);
        assertEquals("$10.00", checkout.getBinding().summaryText.getText().toString());
        // The activity is paused before it is stopped and stopped before it is destroyed, the
        // order its lifecycle allows.
        controller.pause().stop().destroy();
    }
}
