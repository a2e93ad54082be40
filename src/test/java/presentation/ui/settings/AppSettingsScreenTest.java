/*
 * Checks the app settings screen, reached by navigating MainActivity's nav controller straight to
 * it. Its title shows the version "2.4". Tapping its switch stores false for the notification
 * preference in the view model's storage. Its close button leads to the splash destination.
 */
package presentation.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import androidx.navigation.fragment.NavHostFragment;
import app.databinding.SettingsSwitchBinding;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import presentation.MainActivity;

/** The settings screen, reached through MainActivity's nav graph: version, the notifications switch, close. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsScreenTest {

    @Test
    public void switchTurnsPushNotificationsOffForTheMessagingService() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.navController.navigate(presentation.R.id.appSettingsFragment);
        shadowOf(Looper.getMainLooper()).idle();
        // The nav host is looked up by resource id, and its primary navigation fragment is the
        // settings screen just opened.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(2131297161);
        AppSettingsFragment settings = (AppSettingsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        SettingsSwitchBinding binding = settings.getBinding();
        assertEquals("2.4", binding.mTitleView.getText().toString());

        binding.mToggleSwitch.performClick();
        // AppFirebaseMessagingService shows a push only while this preference is on.
        SharedPreferences prefs = binding.mSettingsViewModel.getStorage().preferences;
        // The default of true makes the check fail if the click wrote nothing, so only an
        // explicitly stored false passes.
        assertFalse(prefs.getBoolean("PREF_USER_IS_NOTIFICATION_ENABLED", true));

        ((app.databinding.SettingsSwitchBindingImpl) binding).closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing settings must leave the splash as the current destination.
        assertEquals(presentation.R.id.splashFragment, activity.navController.getCurrentDestination().getId());
        controller.pause().stop().destroy();
    }
}
