package presentation.ui.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import app.databinding.ListScreenBindingImpl;
import backend.CarrierBackend;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.model.CheckoutItem;
import presentation.ui.model.Product;

/** The checkout form for a device: the ZIP typed asks the stand-in for the tax, and the summary shows the total. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFormTest {

    @Test
    public void zipBringsTaxedTotal() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f);
        try {
            ScreenSteps.signInWithUseCase("5551234567", "secret1");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            CheckoutItem item = new CheckoutItem("12.50", "", "", false,
                    new Product("Phone 21", Product.ProductItemType.DEVICE, 211, "$199.00", 199.0, 0f,
                            Arrays.asList(domain.interactor.user.PaymentItemType.CREDIT_CARD)),
                    null, null, "10001", null, false, 1, 0f, false, 0f);
            Bundle args = new Bundle();
            args.putParcelable("CHECKOUT_ITEM", item);
            // As the buy-a-device screen sends its item (the id of the colour picked)
            controller.get().navController.navigate(presentation.R.id.checkoutFragment, args);
            shadowOf(Looper.getMainLooper()).idle();
            ListScreenBindingImpl binding = ((CheckoutFragment) ScreenSteps.shown(controller)).getBinding();
            binding.postalCodeInput.setText("10001");
            // Tax at New York's rate from the stand-in: 199.00 + 17.66
            ScreenSteps.idleUntil(() -> "$216.66".equals(String.valueOf(binding.summaryText.getText())));
            assertEquals("$216.66", binding.summaryText.getText().toString());
            // The card is still missing, so the device cannot be paid yet
            assertFalse(binding.submitButton.isEnabled());
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}
