package presentation.ui.redeem.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.databinding.ListScreenBindingImpl;
import app.databinding.RedeemTopupBindingImpl;
import app.databinding.SettingsRowBinding;
import app.ui.BindingViewHolder;
import backend.CarrierBackend;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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

/**
 * Redeem a top-up card from checkout, which asks a top-up for no shipping or card: an empty code shows the field's
 * error, the typed code goes back to checkout on the item, and the purchase pays the top-up with the card at the
 * backend stand-in; the news sheet follows.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemTopupScreenTest {

    @Test
    public void codeRedeemsTheCard() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 0f);
        backend.addTopupCard("1234-5678-9012", 5f);
        try {
            ScreenSteps.signInWithUseCase("5551234567", "secret1");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            CheckoutItem item = new CheckoutItem("0.00", "", "", false,
                    new Product("Data 500 MB", Product.ProductItemType.TOPUP, 11, "$5.00", 5.0, 0f,
                            Arrays.asList(domain.interactor.user.PaymentItemType.TOPUP_CARD)),
                    null, null, "10001", null, false, 1, 0f, false, 0f);
            Bundle args = new Bundle();
            args.putParcelable("CHECKOUT_ITEM", item);
            controller.get().navController.navigate(presentation.R.id.checkoutFragment, args);
            shadowOf(Looper.getMainLooper()).idle();
            // The product takes top-up cards: checkout's top-up card entry opens the redeem screen
            RecyclerView rows = ((CheckoutFragment) ScreenSteps.shown(controller)).getBinding().itemsList;
            ScreenSteps.idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
            // A top-up asks for no shipping or card: the payment choices come first
            ListScreenBindingImpl form = ((CheckoutFragment) ScreenSteps.shown(controller)).getBinding();
            assertEquals(View.GONE, form.postalCodeInput.getVisibility());
            assertEquals(View.GONE, form.cardInput.getVisibility());
            ((SettingsRowBinding) ((BindingViewHolder) rows.findViewHolderForAdapterPosition(0)).getBinding()).titleText.performClick();
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof RedeemTopupFragment);

            RedeemTopupBindingImpl binding = ((RedeemTopupFragment) ScreenSteps.shown(controller)).getBinding();
            binding.mCodeInput.setText("1");
            binding.mCodeInput.setText("");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("This field is required", binding.mMessageView.getText().toString());
            assertFalse(binding.mSubmitButton.isEnabled());
            binding.mCodeInput.setText("1234-5678-9012");
            shadowOf(Looper.getMainLooper()).idle();
            binding.mSubmitButton.performClick();
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof CheckoutFragment);
            CheckoutFragment back = (CheckoutFragment) ScreenSteps.shown(controller);
            checkout2.CheckoutViewModel cvm = back.getViewModel().get();
            assertEquals("1234-5678-9012", cvm.getCheckoutItem().getTopupCard().getCode());

            // The redeemed card pays (the balance, 0, could not); after the success dialog the content cards show
            cvm.getSelectedIndex().set(0);
            shadowOf(Looper.getMainLooper()).idle();
            back.getBinding().submitButton.performClick();
            ScreenSteps.idleUntil(() -> cvm.getDialogHelper().dialog instanceof BottomSheetDialog);
            // The cards' sheet reads in one column: its title first, Close last
            View close = cvm.getDialogHelper().dialog.findViewById(2131296465);
            ViewGroup sheet = (ViewGroup) close.getParent();
            assertEquals("News for you", ((TextView) sheet.getChildAt(0)).getText().toString());
            assertEquals(close, sheet.getChildAt(sheet.getChildCount() - 1));
            assertEquals("Data 500 MB", ScreenSteps.userCall(backend, "5551234567", "secret1", "users/history/purchase", "{}")
                    .getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString());
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}
