/*
 * Each test takes a PermissionHelper, either built over AppStorage on private SharedPreferences or
 * MainActivity's own, and checks how it reads grants, a stored background-denial flag and request
 * results. checkPermissionState moves from NOT_GRANTED through the background-location states to
 * GRANTED as grants and the flag change. The request paths must raise no error when everything is
 * already granted, and an empty result counts as a refusal. The battery prompt must still open
 * after an earlier call made without an activity.
 */
package presentation.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;
import storage.AppStorage;

/** The permission states that the Get-connected screens branch on. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void backgroundLocationStateFollowsGrantsAndTheDenialFlag() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("permission-test", Context.MODE_PRIVATE);
        PermissionHelper helper = new PermissionHelper(new AppStorage(prefs));
        // With no activity set and nothing granted the state is NOT_GRANTED.
        assertEquals(PermissionState.NOT_GRANTED, helper.checkPermissionState());

        // Once an activity is set and fine location and phone state are granted, but not
        // background location, the state is expected to be BACKGROUND_LOCATION_NOT_GRANTED.
        helper.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        assertEquals(PermissionState.BACKGROUND_LOCATION_NOT_GRANTED, helper.checkPermissionState());

        // A background denial was recorded and the system shows no rationale any more.
        prefs.edit().putBoolean("PREF_PERMISSION_BG_LOCATION_AVAILABLE", false).apply();
        // Storing false under the key the helper reads turns the same grants into the never-ask
        // state.
        assertEquals(PermissionState.BACKGROUND_LOCATION_NOT_GRANTED_NEVER_ASK, helper.checkPermissionState());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // With background location granted as well, the stored false no longer counts and the
        // state is GRANTED.
        assertEquals(PermissionState.GRANTED, helper.checkPermissionState());
    }

    private static void grantLocation() {
        // Grants fine, coarse and background location together, so a location request has nothing
        // left to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    @Test
    public void locationRequestWithEverythingGrantedAsksNothing() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionHelper helper = new PermissionHelper(new AppStorage(app.getSharedPreferences("permission-test", Context.MODE_PRIVATE)));
        helper.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        grantLocation();
        // An empty request would make the system throw
        helper.requestLocationPermission().test().assertNoErrors();
    }

    @Test
    public void locationHandlerWithEverythingGrantedAsksNothing() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        grantLocation();
        // The handler runs as the subscribe hook of an Observable that never emits, so the test
        // sees only whether the permission work raised an error on subscription.
        Observable.never().doOnSubscribe(new PermissionHandler(controller.get().getPermissionHelper(), 1)).test().assertNoErrors();
        controller.pause().stop().destroy();
    }

    @Test
    public void interruptedRequestCountsAsNotGranted() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The observer subscribes before the result is delivered, so it sees the value the empty
        // result produces.
        TestObserver<Boolean> result = controller.get().getPermissionHelper().settingsSubject.test();
        // An interrupted or cancelled request delivers empty arrays
        controller.get().onRequestPermissionsResult(11, new String[0], new int[0]);
        // Exactly one false is expected: no grants in the empty arrays means not granted.
        result.assertValues(false);
        controller.pause().stop().destroy();
    }

    @Test
    public void batteryPromptOpensAfterACallWithoutActivity() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PermissionChecker checker = controller.get().getPermissionHelper();
        // The first request runs with no activity; the second, with the activity restored, must
        // still start the system's battery-optimization screen for a result.
        checker.activity = null;
        checker.requestBatteryOptimizationExemption();
        checker.activity = controller.get();
        checker.requestBatteryOptimizationExemption();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                shadowOf(controller.get()).getNextStartedActivityForResult().intent.getAction());
        controller.pause().stop().destroy();
    }
}
