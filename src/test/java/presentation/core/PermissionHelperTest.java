package presentation.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage.AppStorage;

/** The permission states that the Get-connected screens branch on. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void backgroundLocationStateFollowsGrantsAndTheDenialFlag() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("permission-test", Context.MODE_PRIVATE);
        PermissionHelper helper = new PermissionHelper(new AppStorage(prefs));
        assertEquals(PermissionState.NOT_GRANTED, helper.checkPermissionState());

        helper.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        assertEquals(PermissionState.BACKGROUND_LOCATION_NOT_GRANTED, helper.checkPermissionState());

        // A background denial was recorded and the system shows no rationale any more.
        prefs.edit().putBoolean("PREF_PERMISSION_BG_LOCATION_AVAILABLE", false).apply();
        assertEquals(PermissionState.BACKGROUND_LOCATION_NOT_GRANTED_NEVER_ASK, helper.checkPermissionState());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        assertEquals(PermissionState.GRANTED, helper.checkPermissionState());
    }
}
