package app.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import app.analytics.EventTracker;
import app.factory.CallbackBinder;
import app.ui.dialog.DialogHelper;
import app.zennovia.ZennoviaManager;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import presentation.App;
import presentation.core.NavigationProcessor;
import presentation.core.PermissionChecker;
import storage.AppStorage;

/** The Hot spots screen's search through the started App's SDK manager, and the rows it shows when the SDK answers. */
@RunWith(RobolectricTestRunner.class)
public class NearbyWifiSearchTest {

    @Test
    public void searchGoesToTheSdkAndItsAnswerBecomesTheScreensRows() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        ZennoviaManager manager = app.wefiClient;
        NearbyWifiViewModel viewModel = new NearbyWifiViewModel(new EventTracker(app), new NavigationProcessor(), manager,
                new DialogHelper(), new PermissionChecker(new AppStorage(app.getSharedPreferences("t", Context.MODE_PRIVATE)), manager));
        manager.getCallbackHolder().callback = new CallbackBinder(viewModel, 13); // as onContextAttached installs it

        // The SDK's init answer starts the search around the last fix; a client not yet initialised ends in the caught error.
        viewModel.lastLocation = new Location("gps");
        viewModel.onStart();

        ZennoViaSearchResponse found = new ZennoViaSearchResponse();
        Field ssid = ZennoViaSearchResponse.class.getDeclaredField("m_ssid");
        ssid.setAccessible(true);
        ssid.set(found, "CafeNet");
        manager.config.onZennoViaSearchResponse(Collections.singletonList(found), false);
        shadowOf(Looper.getMainLooper()).idle();

        WifiNetworkInfo[] rows = (WifiNetworkInfo[]) viewModel.events.getValue();
        assertEquals(1, rows.length);
        assertEquals("CafeNet", rows[0].ssid);
    }
}
