package presentation.ui.buy.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.databinding.ListScreenBindingImpl;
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
import presentation.ui.checkout.CheckoutFragment;
import presentation.ui.main.MainFragment;
import presentation.ui.model.CheckoutItem;

/**
 * Buy a device, from the home screen: the backend stand-in's devices are listed, the device dialog's buy asks for a
 * colour and goes to checkout, which shows the shipping and card fields, where the address typed, its ZIP's tax and
 * the card pay for it.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyDeviceScreenTest {

    @Test
    public void deviceBoughtByCard() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        backend.addAccount("5552234567", "secret1", "Ann", 12.5f);
        // The card saved on the account earlier
        ScreenSteps.userCall(backend, "5552234567", "secret1", "users/update",
                "{\"data\":{\"type\":\"credit_card\",\"card_number\":\"4111111111111111\",\"expiration_date\":\"39-12\",\"cvc\":\"123\"}}");
        System.setProperty("portal.url", backend.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NavHostFragment host = ScreenSteps.host(controller);
        MainFragment main = ScreenSteps.signIn(host, "5552234567", "secret1");
        // The row is clicked only after the home view model's canProceed holds.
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
        // Clicking the view with this id in the device dialog brings up the colour list as the
        // newest dialog.
        dialog.findViewById(2131296459).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The device comes in two colours: white is picked
        AlertDialog colours = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 with id 1 is the second of the two entries.
        colours.getListView().performItemClick(null, 1, 1);
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown = ScreenSteps.waitWhile(host, DorriLixFragment.class);

        assertEquals(presentation.R.id.checkoutFragment, controller.get().navController.getCurrentDestination().getId());
        CheckoutItem item = shown.requireArguments().getParcelable("CHECKOUT_ITEM");
        assertEquals("Generic Phone 21", item.getProduct().getName());
        ListScreenBindingImpl form = ((CheckoutFragment) shown).getBinding();
        // The form is filled in only once the card field is shown.
        ScreenSteps.idleUntil(() -> form.cardInput.isShown());
        assertTrue(form.postalCodeInput.isShown() && form.cardInput.isShown() && form.postalCodeInput.isEnabled());
        form.firstNameInput.setText("Ann Lee");
        // lastNameInput takes the street: the purchase's address1 below comes back as this text,
        // and cityInput and postalCodeInput give city and zipcode.
        form.lastNameInput.setText("2 Oak Ave");
        form.cityInput.setText("Chicago");
        form.postalCodeInput.setText("60601");
        // Tax at Illinois' rate from the stand-in: 199.00 + 12.44
        ScreenSteps.idleUntil(() -> "$211.44".equals(String.valueOf(form.summaryText.getText())));
        // The field the binding names phoneInput shows the state that the ZIP resolved to.
        assertEquals("Illinois", form.phoneInput.getText().toString());
        form.cardInput.setText("4111111111111111");
        form.expiryInput.setText("12/39");
        form.cvvInput.setText("123");
        checkout2.CheckoutViewModel cvm = ((CheckoutFragment) shown).getViewModel().get();
        // The saved card's row
        cvm.getSelectedIndex().set(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.submitButton.isEnabled());
        form.submitButton.performClick();

        ScreenSteps.waitWhile(host, CheckoutFragment.class);
        // users/history/purchase becomes api/users/<id>/history/purchase, and entry 0 is read, the
        // one purchase made.
        JsonObject bought = ScreenSteps.userCall(backend, "5552234567", "secret1", "users/history/purchase", "{}")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // The recorded name joins the model and the colour picked, unlike the product name Generic
        // Phone 21 on the checkout item.
        assertEquals("Phone 21, White", bought.get("name").getAsString());
        // The recorded price is the taxed total, compared within 0.001.
        assertEquals(211.44f, bought.get("price").getAsFloat(), 0.001f);
        JsonObject address = bought.getAsJsonObject("shipping_address");
        assertEquals("2 Oak Ave Chicago 60601", address.get("address1").getAsString() + " " + address.get("city").getAsString()
                + " " + address.get("zipcode").getAsString());
        controller.pause().stop().destroy();
        backend.stop();
    }
}
