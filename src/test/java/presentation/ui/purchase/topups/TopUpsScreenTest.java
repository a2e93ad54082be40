package presentation.ui.purchase.topups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import app.auth.StringPair;
import app.databinding.TopUpsBindingImpl;
import app.injection.AppComponent;
import app.injection.ComponentProvider;
import app.ui.promo.PromoViewModelFactory;
import backend.CarrierBackend;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import io.reactivex.observers.DisposableObserver;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import presentation.App;
import presentation.MainActivity;
import presentation.ui.checkout.CheckoutFragment;
import presentation.ui.main.MainFragment;
import presentation.ui.main.MainViewModel;
import usecase.PaymentProcessor;

/** Top-ups from home: the stand-in's offers list, the picked one goes to checkout and is paid from the balance. */
@RunWith(RobolectricTestRunner.class)
public class TopUpsScreenTest {

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    /** Signs in with the login screen's use case from the started App's component, as a returning user (rationale seen). */
    @SuppressWarnings("unchecked")
    public static void signIn(String phone, String password) throws InterruptedException {
        AppComponent c = ((ComponentProvider) ((Map<?, ?>) ((App) RuntimeEnvironment.getApplication())
                .dispatchingAndroidInjector.value).get(MainActivity.class.getName())).component;
        ((storage.AppStorage) c.preferencesServiceProvider.get()).preferences.edit().putBoolean("PREF_PERMISSION_RATIONALE", false).apply();
        boolean[] done = {false};
        ((PaymentProcessor<Object>) new PromoViewModelFactory(c.sessionRepositoryProvider, c.emptyPlaceholderProvider, c.emptyStateProvider, 7).get())
                .execute(new DisposableObserver<Object>() {
                    @Override public void onNext(Object o) { }
                    @Override public void onError(Throwable e) { done[0] = true; }
                    @Override public void onComplete() { done[0] = true; }
                }, new StringPair(phone, password));
        await(() -> done[0]);
    }

    public static Fragment shown(ActivityController<MainActivity> controller) {
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(2131297161);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void topUpPaidFromBalance() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f);
        try {
            signIn("5551234567", "secret1");
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            await(() -> shown(controller) instanceof MainFragment
                    && ((MainFragment) shown(controller)).getViewModel().get().getCanProceed());
            // The home screen's top-ups row
            ((MainFragment) shown(controller)).getBinding().fifthRowView.performClick();
            await(() -> shown(controller) instanceof TopUpsFragment);
            TopUpsBindingImpl binding = ((TopUpsFragment) shown(controller)).getBinding();
            await(() -> binding.itemList.getAdapter().getItemCount() == 2);
            assertEquals(2, binding.itemList.getAdapter().getItemCount());
            binding.scrollHandler.selectedIndex.set(0);
            shadowOf(Looper.getMainLooper()).idle();
            binding.submitButton.performClick();
            await(() -> shown(controller) instanceof CheckoutFragment);
            CheckoutFragment checkout = (CheckoutFragment) shown(controller);
            checkout2.CheckoutViewModel cvm = checkout.getViewModel().get();
            assertTrue(checkout.getBinding().submitButton.isEnabled());
            checkout.getBinding().submitButton.performClick();
            // After the success dialog, a top-up shows the content cards sheet; closing it goes home
            await(() -> cvm.getDialogHelper().dialog instanceof BottomSheetDialog);
            cvm.getDialogHelper().dialog.dismiss();
            await(() -> shown(controller) instanceof MainFragment);
            MainViewModel home = ((MainFragment) shown(controller)).getViewModel().get();
            // The stand-in added the top-up's 500 MB to the plan's 1024 MB: 1524 MB shows as GB
            await(() -> "1.48".equals(home.getPrimaryBalanceText().get()));
            assertEquals("1.48", home.getPrimaryBalanceText().get());
            controller.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }
}
