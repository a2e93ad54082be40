package presentation.ui.wefi.hotspot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import androidx.navigation.fragment.NavHostFragment;
import app.platform.NearbyWifiViewModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;

/** Hot spots, reached through MainActivity's nav graph: the permission prompt, or the SDK's search once location is granted. */
@RunWith(RobolectricTestRunner.class)
public class HotspotScreenTest {

    private NearbyWifiViewModel open(ActivityController<MainActivity> controller) {
        controller.get().navController.navigate(presentation.R.id.hotspotFragment);
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(2131297161);
        return ((HotspotFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).viewModel.get();
    }

    @Test
    public void promptsWithoutLocationAndSearchesThroughTheSdkWithIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(open(controller).locationEnabled.get());
        controller.get().navController.popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        NearbyWifiViewModel viewModel = open(controller);
        assertTrue(viewModel.locationEnabled.get());
        assertNotNull(viewModel.wefiClient.getCallbackHolder().callback);
        controller.pause().stop().destroy();
    }
}
