/*
 * Provides static one-line wrappers around window inset, system bar and Wi-Fi suggestion APIs from
 * Android 11 (API level 30), so callers need a device at that level or later. Each wrapper passes
 * its arguments through unchanged, and the builder wrappers return the builder for chaining.
 */
package unnamed;

import android.graphics.Insets;
import android.net.wifi.WifiNetworkSuggestion;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class PlatformCompat {
	public static void applyInsets(WindowInsets.Builder builder, int type, Insets insets) {
		builder.setInsets(type, insets);
	}

	public static WifiNetworkSuggestion.Builder enableCredentialSharing(WifiNetworkSuggestion.Builder builder) {
		return builder.setCredentialSharedWithUser(true);
	}

	public static WifiNetworkSuggestion.Builder enableInitialAutojoin(WifiNetworkSuggestion.Builder builder) {
		return builder.setIsInitialAutojoinEnabled(true);
	}

	public static void noOp() {

	}

	/**
	 * Only bits in the mask (second argument) change. Appearance 0 with mask
	 * APPEARANCE_LIGHT_STATUS_BARS clears that bit and leaves other bar settings as they are.
	 */
	public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
		windowInsetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
	}

	public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
		// Because the appearance equals the mask, this sets the light-status-bar bit and leaves
		// all other bits unchanged.
		windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
				WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
	}

	public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
		// Uses the same set-under-mask pattern, applied to the light-navigation-bar bit.
		windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
				WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
	}

	public static WindowInsetsAnimation.Bounds createBounds(Insets paramLower, Insets paramUpper) {
		// The lower bound comes first and the upper bound second, in the same order as the
		// platform constructor.
		return new WindowInsetsAnimation.Bounds(paramLower, paramUpper);
	}

	public static WindowInsetsAnimation createAnimation(int type, Interpolator interpolator, long durationMillis) {
		// type is a WindowInsets.Type mask, and the duration is in milliseconds.
		return new WindowInsetsAnimation(type, interpolator, durationMillis);
	}
}
