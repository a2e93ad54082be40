/*
 * Covers paying a top-up with cash against a local CarrierBackend whose account is at ZIP 60601.
 * The @Before method signs in, goes from home to top-ups, picks the first offer and reaches
 * checkout, so each test starts on checkout; @After tears down the activity and the backend. The
 * private helpers build on each other: cashRow finds checkout's cash row, stores opens the store
 * list through that row's link, changeZip searches another ZIP from the list's first row, and
 * shows looks for a text in the list. The last test instead selects the cash row, pays, and
 * fetches the page the app opens from the backend.
 */
package presentation.ui.purchase.cash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.databinding.PayInCashBinding;
import app.databinding.SettingsRowBinding;
import app.databinding.TextFormatBinding;
import app.databinding.TopUpsBindingImpl;
import app.payment.adapter.PaymentTypeItem;
import app.ui.BindingViewHolder;
import backend.CarrierBackend;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.adapter.PaymentItemType;
import presentation.ui.checkout.CheckoutFragment;
import presentation.ui.main.MainFragment;
import presentation.ui.purchase.topups.TopUpsFragment;

/** A top-up paid with cash, from home through top-ups and checkout: the stand-in's stores near a ZIP, and its page for the purchase. */
@RunWith(RobolectricTestRunner.class)
public class PayInCashScreenTest {

    private CarrierBackend backend;
    private ActivityController<MainActivity> controller;

    /** Signed in as an account at the ZIP 60601, on the checkout of the first top-up. */
    @Before
    public void toCheckout() throws Exception {
        backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f, "60601");
        controller = ScreenSteps.startAtHome("5551234567", "secret1");
        ((MainFragment) ScreenSteps.shown(controller)).getBinding().fifthRowView.performClick();
        ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof TopUpsFragment);
        TopUpsBindingImpl topUps = ((TopUpsFragment) ScreenSteps.shown(controller)).getBinding();
        // The selection is made on the view model directly, after both offers are listed. The
        // looper is idled so the binding reflects it before the action button is clicked.
        ScreenSteps.idleUntil(() -> topUps.recyclerView.getAdapter().getItemCount() == 2);
        topUps.viewModel.selectedIndex.set(0);
        shadowOf(Looper.getMainLooper()).idle();
        topUps.actionButton.performClick();
        ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof CheckoutFragment);
    }

    @After
    public void stop() {
        // Teardown runs even when a test fails, closing the activity before the backend it talks
        // to.
        controller.pause().stop().destroy();
        backend.stop();
    }

    /** Checkout's "Pay with cash" row. */
    private SettingsRowBinding cashRow() throws Exception {
        CheckoutFragment checkout = (CheckoutFragment) ScreenSteps.shown(controller);
        PaymentTypeItem[] items = checkout.getViewModel().get().getItemsData().getValue();
        int cash = 0;
        while (items[cash].getType() != PaymentItemType.PAY_SAFE) cash++;
        // The counter is copied to a final local because the lambda below may only capture
        // effectively final variables. The array index is used directly as the adapter position.
        int row = cash;
        RecyclerView rows = checkout.getBinding().itemsList;
        ScreenSteps.idleUntil(() -> rows.findViewHolderForAdapterPosition(row) != null);
        return (SettingsRowBinding) ((BindingViewHolder) rows.findViewHolderForAdapterPosition(row)).getBinding();
    }

    /** The row's link opens the stores near the account's ZIP: the list shown. */
    private PayInCashBinding stores() throws Exception {
        // titleText serves as the row's link here, whereas the last test selects the row through
        // the frame around its radio button.
        cashRow().titleText.performClick();
        ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof PayInCashFragment);
        PayInCashBinding binding = ((PayInCashFragment) ScreenSteps.shown(controller)).getBinding();
        // Any row means the list is bound; each test checks the exact count itself.
        ScreenSteps.idleUntil(() -> binding.recyclerView.getAdapter().getItemCount() > 0);
        return binding;
    }

    /** Types {@code zip} in the ZIP row's "Change" dialog and searches. */
    private static void changeZip(PayInCashBinding binding, String zip) throws Exception {
        // Position 0 is the ZIP row, whose button opens the Change dialog; the dialog's positive
        // button submits the typed ZIP.
        ScreenSteps.idleUntil(() -> binding.recyclerView.findViewHolderForAdapterPosition(0) != null);
        ((TextFormatBinding) ((BindingViewHolder) binding.recyclerView.findViewHolderForAdapterPosition(0)).getBinding()).primaryButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(presentation.R.id.zipInput)).setText(zip);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static boolean shows(PayInCashBinding binding, String text) {
        // The looper is idled first so a pending search result is bound before the search.
        // findViewsWithText matches text that contains the given string, ignoring case.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        binding.recyclerView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void listsStoresNearTheAccountsZip() throws Exception {
        PayInCashBinding binding = stores();
        // The ZIP row, the one store near 60601, the promo row
        assertEquals(3, binding.recyclerView.getAdapter().getItemCount());
        assertTrue(shows(binding, "Lakeside store"));
    }

    @Test
    public void anotherZipListsItsStores() throws Exception {
        PayInCashBinding binding = stores();
        changeZip(binding, "10002");
        // For 10002 the list has four rows: the ZIP row, two stores and the promo row.
        ScreenSteps.idleUntil(() -> binding.recyclerView.getAdapter().getItemCount() == 4);
        assertTrue(shows(binding, "Main St store") && shows(binding, "Downtown kiosk"));
    }

    @Test
    public void badZipShowsErrorAndCanStillBeChanged() throws Exception {
        PayInCashBinding binding = stores();
        // A three-digit ZIP brings the Bad Request error into titleText instead of a new store
        // list.
        changeZip(binding, "123");
        ScreenSteps.idleUntil(() -> binding.titleText.getVisibility() == View.VISIBLE);
        assertEquals("Bad Request", binding.titleText.getText().toString());
        // The list and its ZIP row stay: another ZIP clears the error
        changeZip(binding, "10002");
        ScreenSteps.idleUntil(() -> binding.recyclerView.getAdapter().getItemCount() == 4);
        // Once the error is cleared, titleText is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, binding.titleText.getVisibility());
    }

    @Test
    public void payWithCashOpensTheStandInsPage() throws Exception {
        CheckoutFragment checkout = (CheckoutFragment) ScreenSteps.shown(controller);
        checkout2.CheckoutViewModel viewModel = checkout.getViewModel().get();
        // The frame around its radio button selects the row
        ((View) cashRow().radioButton.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        checkout.getBinding().submitButton.performClick();
        // The submit opens a bottom sheet through the view model's dialog helper, so the test
        // waits until that helper's dialog is a BottomSheetDialog.
        ScreenSteps.idleUntil(() -> viewModel.getDialogHelper().dialog instanceof BottomSheetDialog);
        // The sheet's Pay opens the stand-in's page for the purchase in the browser
        viewModel.getDialogHelper().dialog.findViewById(presentation.R.id.sheet_action_button).performClick();
        // Robolectric records the started intent instead of opening a browser. Its data string is
        // the URL the app asked to open, under the backend's cash/ path.
        String url = shadowOf(controller.get()).getNextStartedActivity().getDataString();
        assertTrue(url, url.startsWith(backend.baseUrl() + "cash/"));
        // The page is fetched over HTTP from the backend directly and decoded as UTF-8. It must
        // name the first top-up and its price.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("Data 500 MB") && page.contains("$5.00"));
    }
}
