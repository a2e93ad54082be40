/*
 * Drives MainActivity under Robolectric against a local CarrierBackend and checks the rows of the
 * FAQ list. The app is pointed at the backend through the portal.url system property, which is set
 * before any activity is built. Each test navigates to the FAQ destination, then waits on the main
 * looper until the RecyclerView's adapter reports rows. The backend is stopped in a finally block,
 * so a failed assertion still frees it. The second test first buys a top-up at the backend so that
 * a gift code exists, then signs in through ScreenSteps before opening the screen.
 */
package presentation.ui.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import backend.CarrierBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import app.databinding.ToggleItemBinding;
import org.robolectric.shadows.ShadowDialog;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;

/** The FAQ screen, reached through MainActivity's nav graph, lists the backend stand-in's questions and hands out the gift code earned. */
@RunWith(RobolectricTestRunner.class)
public class FaqScreenTest {

    @Test
    public void faqListsTheBackendsQuestions() throws Exception {
        // start(0) returns the backend itself, so it is built and started in one expression. No
        // account is added because the FAQ is opened here without signing in.
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            // Jumps straight to the FAQ destination, past whatever the activity shows first. The
            // navigation only takes effect once the main looper runs, which is why the looper is
            // idled right after.
            activity.navController.navigate(presentation.R.id.faqFragment);
            shadowOf(Looper.getMainLooper()).idle();
            NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131297161);
            // A NavHostFragment makes the fragment of its current destination the primary
            // navigation fragment of its child manager, which is how the FAQ fragment is reached
            // here.
            FaqFragment faq = (FaqFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
            RecyclerView list = faq.getBinding().itemList;
            // The list fills from the backend later, so the test polls until the adapter exists
            // and has rows. Checking the adapter for null first avoids a NullPointerException
            // while the fragment is still binding.
            ScreenSteps.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            // The three questions and the care call
            assertEquals(4, list.getAdapter().getItemCount());
            // Robolectric does not lay out views by itself, so the list is measured and laid out
            // at 1080 by 1920 to make it create child views. Without this, getChildAt(0) returns
            // null.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            // A closed row shows its question, not its answer
            list.getChildAt(0).findViewsWithText(found, "How do I top up?", View.FIND_VIEWS_WITH_TEXT);
            list.getChildAt(0).findViewsWithText(found, "Open Top-ups, pick an amount and pay.", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());
            assertEquals("How do I top up?", ((TextView) found.get(0)).getText().toString());
            // The teardown runs in lifecycle order inside the try, so the finally still stops the
            // backend if an assertion throws first.
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }

    @Test
    public void giftCodeRowShowsTheCodeEarned() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        // The account is added before any call, because userCall signs in with this number and
        // password against the backend object directly, without the app.
        backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f);
        try {
            // A top-up earns a gift code; the profile then offers it
            ScreenSteps.userCall(backend, "5551234567", "secret1", "users/purchase",
                    "{\"product_data\":{\"type\":\"topup\",\"id\":11},\"payment_data\":{\"type\":\"balance\"}}");
            // startAtHome is given the same credentials, and the navController of the returned
            // controller's activity is then used to jump to the FAQ.
            ActivityController<MainActivity> controller = ScreenSteps.startAtHome("5551234567", "secret1");
            controller.get().navController.navigate(presentation.R.id.faqFragment);
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof FaqFragment);
            RecyclerView list = ((FaqFragment) ScreenSteps.shown(controller)).getBinding().itemList;
            // There is one more row than in the signed-out test: the gift-code row, at index 4.
            ScreenSteps.idleUntil(() -> list.getAdapter().getItemCount() == 5);
            // The gift-code row is the last, after the answers and the care call; its button asks for the code
            list.scrollToPosition(4);
            // scrollToPosition only requests a scroll. The view holder for position 4 exists only
            // after a layout pass, so the test waits for it before reading its binding.
            ScreenSteps.idleUntil(() -> list.findViewHolderForAdapterPosition(4) != null);
            ToggleItemBinding row = DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(4).itemView);
            row.positiveButton.performClick();
            // The latest dialog is the one the click just opened. Its code view is filled later,
            // once the backend answers, hence the wait on its text length.
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView code = dialog.findViewById(presentation.R.id.gift_code_value);
            ScreenSteps.idleUntil(() -> code.getText().length() > 0);
            assertTrue(dialog.isShowing());
            // The code must be GC- followed by one or more uppercase hex digits. The assertion
            // message carries the actual text when the match fails.
            assertTrue(code.getText().toString(), code.getText().toString().matches("GC-[0-9A-F]+"));
            // The one code earned is taken: asked again, the dialog says none is left
            dialog.dismiss();
            // The second click opens a new dialog, so the message view is looked up on the newest
            // dialog rather than on the dismissed one.
            row.positiveButton.performClick();
            TextView message = ShadowDialog.getLatestDialog().findViewById(presentation.R.id.gift_code_message);
            ScreenSteps.idleUntil(() -> message.getVisibility() == View.VISIBLE);
            assertEquals("AGCOD Unable to get claim code", message.getText().toString());
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}
