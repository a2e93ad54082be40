package presentation.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.navigation.fragment.NavHostFragment;
import app.databinding.RewardBinding;
import backend.CarrierBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;

/** The rewards screen (the graph's global rewards action) shows the signed-in account's balance and leads to the store. */
@RunWith(RobolectricTestRunner.class)
public class RewardScreenTest {

    @Test
    public void rewardsShowBalanceThenStore() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f);
        try {
            ScreenSteps.signInWithUseCase("5551234567", "secret1");

            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            activity.navController.navigate(presentation.R.id.action_global_rewardFragment);
            shadowOf(Looper.getMainLooper()).idle();
            NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131297161);
            RewardBinding binding = ((RewardFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding();
            ScreenSteps.idleUntil(() -> "$12.50".equals(String.valueOf(binding.timeView.getText())));
            assertEquals("$12.50", binding.timeView.getText().toString());

            binding.actionButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(presentation.R.id.storeFragment, activity.navController.getCurrentDestination().getId());
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}
