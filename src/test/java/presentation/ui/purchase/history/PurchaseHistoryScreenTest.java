/*
 * Buys plan 1 from a 100 balance at a local CarrierBackend and calls ScreenSteps.signInWithUseCase
 * before any activity is built. It then navigates MainActivity straight to purchase history and
 * expects exactly that one purchase to be listed. The backend is stopped in a finally block, so a
 * failed assertion still frees it.
 */
package presentation.ui.purchase.history;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import backend.CarrierBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;

/** Purchase history, reached through MainActivity's nav graph, lists the plan just bought from the balance. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryScreenTest {

    @Test
    public void historyListsThePlanBought() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 100f);
        try {
            ScreenSteps.userCall(backend, "5551234567", "secret1", "users/purchase",
                    "{\"product_data\":{\"type\":\"plan\",\"id\":1},\"payment_data\":{\"type\":\"balance\"}}");
            ScreenSteps.signInWithUseCase("5551234567", "secret1");

            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            controller.get().navController.navigate(presentation.R.id.purchaseHistoryFragment);
            ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof PurchaseHistoryFragment);
            RecyclerView list = ((PurchaseHistoryFragment) ScreenSteps.shown(controller)).getBinding().recyclerView;
            ScreenSteps.idleUntil(() -> list.getAdapter().getItemCount() > 0);
            // Waiting for any row and then asserting exactly one catches a duplicate or extra
            // entry that the wait alone would let through.
            assertEquals(1, list.getAdapter().getItemCount());
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}
