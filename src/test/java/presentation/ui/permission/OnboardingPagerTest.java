package presentation.ui.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.databinding.ActionBarBinding;
import app.ui.BindingViewHolder;
import navigation.NavigationUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.core.NavAction;
import presentation.ui.ScreenSteps;
import presentation.ui.authorization.login.LoginFragment;
import presentation.ui.splash.SplashFragment;
import splash.SplashViewModel;

/** The onboarding pager (the splash's initial permission screen): "next" turns the page, the login button leaves for login. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingPagerTest {

    @Test
    public void nextTurnsPageThenLogin() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SplashFragment splash = (SplashFragment) ScreenSteps.shown(controller);
        NavigationUtils.navigate(((SplashViewModel) splash.getViewModel().get()).getNavigator(), NavAction.SPLASH_TO_INITIAL_PERMISSION);
        ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof PermissionRationaleFragment);
        ViewPager2 pager = ((PermissionRationaleFragment) ScreenSteps.shown(controller)).getBinding().viewPager;
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        ScreenSteps.idleUntil(() -> pages.findViewHolderForAdapterPosition(0) != null);
        assertEquals(6, pages.getAdapter().getItemCount());
        ActionBarBinding page = (ActionBarBinding) ((BindingViewHolder) pages.findViewHolderForAdapterPosition(0)).getBinding();
        page.secondButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        page.thirdButton.performClick();
        ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof LoginFragment);
        assertTrue(String.valueOf(ScreenSteps.shown(controller)), ScreenSteps.shown(controller) instanceof LoginFragment);
        controller.pause().stop().destroy();
    }
}
