package presentation.ui.purchase.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.auth.StringPair;
import app.factory.ProviderFactory;
import app.injection.AppComponent;
import app.injection.ComponentProvider;
import app.payment.BalancePayment;
import app.payment.FailureResult;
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

/** Purchase history, reached through MainActivity's nav graph, lists the plan just bought from the balance. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryScreenTest {

    /** Runs a use case of the started App's component as a screen does and waits for its end. */
    @SuppressWarnings("unchecked")
    private static void run(Object useCase, Object params) {
        boolean[] done = {false};
        ((PaymentProcessor<Object>) useCase).execute(new DisposableObserver<Object>() {
            @Override public void onNext(Object o) { }
            @Override public void onError(Throwable e) { done[0] = true; }
            @Override public void onComplete() { done[0] = true; }
        }, params);
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyListsThePlanBought() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 100f);
        try {
            AppComponent c = ((ComponentProvider) ((Map<?, ?>) ((App) RuntimeEnvironment.getApplication())
                    .dispatchingAndroidInjector.value).get(MainActivity.class.getName())).component;
            run(new PromoViewModelFactory(c.sessionRepositoryProvider, c.emptyPlaceholderProvider, c.emptyStateProvider, 7).get(),
                    new StringPair("5551234567", "secret1"));
            run(new ProviderFactory(c.compositeRepositoryProvider, c.emptyPlaceholderProvider, c.emptyStateProvider, c.schedulerProvider, 16).get(),
                    new FailureResult(1, new BalancePayment()));

            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();
            activity.navController.navigate(presentation.R.id.purchaseHistoryFragment);
            shadowOf(Looper.getMainLooper()).idle();
            NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131297161);
            RecyclerView list = ((PurchaseHistoryFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).getBinding().recyclerView;
            long end = System.currentTimeMillis() + 10000;
            while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, list.getAdapter().getItemCount());
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}
