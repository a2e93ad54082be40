/*
 * Opens the system location-source settings screen by starting an activity from the held context
 * with the settings intent.
 */
package presentation.ui.wefi.hotspot

import android.content.Context
import android.content.Intent
import android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS

private class HotspotViewModelInitLocationClientOnLocationAvailabilityAction(
  private val context: Context
) : () -> Unit {
  override fun invoke() = context.startActivity(Intent(ACTION_LOCATION_SOURCE_SETTINGS))
}
