package presentation.ui.faq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import backend.CarrierBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;

/** The FAQ screen, reached through MainActivity's nav graph, lists the backend stand-in's questions. */
@RunWith(RobolectricTestRunner.class)
public class FaqScreenTest {

    @Test
    public void faqListsTheBackendsQuestions() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            activity.navController.navigate(presentation.R.id.faqFragment);
            shadowOf(Looper.getMainLooper()).idle();
            NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131297161);
            FaqFragment faq = (FaqFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
            RecyclerView list = faq.getBinding().itemList;
            long end = System.currentTimeMillis() + 10000;
            while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The three answers and the care call
            assertEquals(4, list.getAdapter().getItemCount());
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            list.getChildAt(0).findViewsWithText(found, "Open Top-ups, pick an amount and pay.", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}
