package presentation.ui.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.databinding.ActionBarBinding;
import app.ui.BindingViewHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.authorization.login.LoginFragment;
import presentation.ui.splash.SplashFragment;

/** The onboarding pager, which the splash opens on a fresh install: "Continue" turns the pages, the last page's "Sign in" leaves for login. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingPagerTest {

    @Test
    public void nextTurnsPageThenLogin() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A fresh install: the splash's session check opens the pager
        ScreenSteps.waitWhile(ScreenSteps.host(controller), SplashFragment.class);
        ViewPager2 pager = ((PermissionRationaleFragment) ScreenSteps.shown(controller)).getBinding().viewPager;
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        ScreenSteps.idleUntil(() -> pages.findViewHolderForAdapterPosition(0) != null);
        assertEquals(6, pages.getAdapter().getItemCount());
        ActionBarBinding page = (ActionBarBinding) ((BindingViewHolder) pages.findViewHolderForAdapterPosition(0)).getBinding();
        page.secondButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        // "Continue" walks the permission pages; the last page's "Sign in" opens login
        assertTrue(ScreenSteps.toLogin(ScreenSteps.host(controller)) instanceof LoginFragment);
        controller.pause().stop().destroy();
    }
}
