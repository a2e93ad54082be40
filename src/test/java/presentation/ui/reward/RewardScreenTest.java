package presentation.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.navigation.fragment.NavHostFragment;
import app.auth.StringPair;
import app.databinding.RewardBinding;
import app.injection.AppComponent;
import app.injection.ComponentProvider;
import app.ui.promo.PromoViewModelFactory;
import backend.CarrierBackend;
import io.reactivex.observers.DisposableObserver;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import presentation.App;
import presentation.MainActivity;
import usecase.PaymentProcessor;

/** The rewards screen (the graph's global rewards action) shows the signed-in account's balance and leads to the store. */
@RunWith(RobolectricTestRunner.class)
public class RewardScreenTest {

    @Test
    @SuppressWarnings("unchecked")
    public void rewardsShowBalanceThenStore() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f);
        try {
            // Signs in with the login screen's use case from the started App's component.
            AppComponent c = ((ComponentProvider) ((Map<?, ?>) ((App) RuntimeEnvironment.getApplication())
                    .dispatchingAndroidInjector.value).get(MainActivity.class.getName())).component;
            boolean[] done = {false};
            ((PaymentProcessor<Object>) new PromoViewModelFactory(c.sessionRepositoryProvider, c.emptyPlaceholderProvider, c.emptyStateProvider, 7).get())
                    .execute(new DisposableObserver<Object>() {
                        @Override public void onNext(Object o) { }
                        @Override public void onError(Throwable e) { done[0] = true; }
                        @Override public void onComplete() { done[0] = true; }
                    }, new StringPair("5551234567", "secret1"));
            long end = System.currentTimeMillis() + 10000;
            while (!done[0] && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();

            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            activity.navController.navigate(presentation.R.id.action_global_rewardFragment);
            shadowOf(Looper.getMainLooper()).idle();
            NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131297161);
            RewardBinding binding = ((RewardFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding();
            while (!"$12.50".equals(String.valueOf(binding.timeView.getText())) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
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
