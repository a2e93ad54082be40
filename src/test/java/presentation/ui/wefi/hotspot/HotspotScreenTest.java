/*
 * The first test opens the hot-spot screen without location and sees its view model report
 * location off. It then leaves the screen, grants fine and background location and reopens it. It
 * answers the client's search callback with one network and waits for that row's distance text.
 * The second test signs in at home and taps the hot-spot entry, which shows the rationale screen.
 * It taps allow, answers the two permission requests that follow, and waits for the hot-spot
 * screen to open.
 */
package presentation.ui.wefi.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.databinding.NetworkItemBinding;
import app.databinding.PermissionDialogBinding;
import app.platform.NearbyWifiViewModel;
import app.ui.BindingViewHolder;
import backend.CarrierBackend;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import presentation.ui.ScreenSteps;
import presentation.ui.main.MainFragment;
import presentation.ui.main.permission.PermissionRationaleFragment;

/** Hot spots: the screen's permission prompt, or the SDK's search once location is granted, its rows giving the distance; home's entry opens it once the user grants location. */
@RunWith(RobolectricTestRunner.class)
public class HotspotScreenTest {

    /**
     * Navigates to the hot-spot screen and idles so the screen is created. The view model is taken
     * from the primary navigation fragment of the host's child manager, which is the screen the
     * host shows now.
     */
    private NearbyWifiViewModel open(ActivityController<MainActivity> controller) {
        controller.get().navController.navigate(presentation.R.id.hotspotFragment);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment under this id must be a NavHostFragment, or the cast throws.
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(2131297161);
        return ((HotspotFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).viewModel.get();
    }

    @Test
    public void promptsWithoutLocationAndSearchesThroughTheSdkWithIt() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(open(controller).locationEnabled.get());
        // The first screen is popped and the looper idled before permissions change, so the next
        // open creates a new screen under the granted state.
        controller.get().navController.popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        NearbyWifiViewModel viewModel = open(controller);
        assertTrue(viewModel.locationEnabled.get());
        // The client holds a callback, and the test calls that callback below as the search's
        // answer.
        assertNotNull(viewModel.wefiClient.getCallbackHolder().callback);
        // The SDK answers the search with a network 193 m away: its row gives the distance in miles
        ZennoViaSearchResponse spot = new ZennoViaSearchResponse();
        spot.setSSID("Cafe");
        // 193.12 m is about 193.12 / 1609.34 ≈ 0.12 miles, the figure the row is expected to
        // print.
        spot.setDistance(193.12);
        viewModel.wefiClient.getCallbackHolder().onZennoViaSearchResponse(Collections.singletonList(spot), false);
        RecyclerView rows = ((HotspotFragment) ScreenSteps.shown(controller)).getBinding().list;
        // Rows bind on a later layout pass, so the test idles until position 0 has a view holder.
        ScreenSteps.idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("0.12 miles away", ((NetworkItemBinding) ((BindingViewHolder) rows.findViewHolderForAdapterPosition(0))
                .getBinding()).getSubtitleText().getText().toString());
        controller.pause().stop().destroy();
    }

    /** The system's permission screen answers the app's last request: granted, for each permission asked. */
    private static void grantLastRequest(MainActivity activity) {
        // Started activities are taken oldest first, and any that is not the permission request is
        // skipped. If none matches, the loop ends with a null intent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.getAction())) {
            request = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // The grant comes before the result is delivered, so any check the activity makes on
        // receiving it sees the permissions held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeEntryOpensHotSpotsOnceLocationIsGranted() throws Exception {
        CarrierBackend backend = new CarrierBackend().start(0);
        // Set before startAtHome so that the app's sign-in goes to this backend's URL.
        System.setProperty("portal.url", backend.baseUrl());
        backend.addAccount("5551234567", "secret1", "Ann Lee", 12.5f);
        ActivityController<MainActivity> controller = ScreenSteps.startAtHome("5551234567", "secret1");
        // Home's hot-spots entry without location: the "Get connected" screen, whose button asks for it
        ((MainFragment) ScreenSteps.shown(controller)).getBinding().promoRowView.performClick();
        ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof PermissionRationaleFragment);
        ((PermissionDialogBinding) ((PermissionRationaleFragment) ScreenSteps.shown(controller)).getBinding()).getAllowText().performClick();
        ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof MainFragment);
        // The user allows location, then (a second request) background location
        grantLastRequest(controller.get());
        grantLastRequest(controller.get());
        ScreenSteps.idleUntil(() -> ScreenSteps.shown(controller) instanceof HotspotFragment);
        // The message argument prints the shown fragment if the assertion fails.
        assertTrue(String.valueOf(ScreenSteps.shown(controller)), ScreenSteps.shown(controller) instanceof HotspotFragment);
        controller.pause().stop().destroy();
        backend.stop();
    }
}
