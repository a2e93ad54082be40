/*
 * Listens for location updates for the hotspot screen. When GPS is off, it offers the system
 * location settings and shows the empty state. Each received location is stored on the view model
 * and starts a network search through `HotspotViewModel.searchNearbyNetworks`.
 */
package presentation.ui.wefi.hotspot

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationResult
import com.caltenex.my.R

import logging.Logger2

import wifimap.LocationUpdateListener

class HotspotViewModelInitLocationClient1(private val mWeFiClient: HotspotViewModel, private val mActivity: Activity) : LocationUpdateListener {
    /**
     * The reported availability value is not used; only whether the GPS provider is enabled
     * decides the outcome.
     */
    override fun onLocationAvailability(locationAvailability: LocationAvailability) {
        val service = mActivity.getSystemService(Context.LOCATION_SERVICE)
        val manager = service as? LocationManager
        if (manager != null && !manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            val context = mWeFiClient.appContext
            if (context != null) {
                mWeFiClient.dialogHelper.showResourceDialog(
                    context,
                    R.string.dialog_gps_request_title,
                    R.string.dialog_gps_request_body,
                    false,
                    R.string.dialog_continue,
                    R.string.dialog_dismiss
                ) { context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
            }
            // Runs whenever GPS is off, even when no context was stored and so no dialog appeared.
            mWeFiClient.showEmptyState()
        }
    }

    override fun onLocationResult(locationResult: LocationResult?) {
        if (locationResult == null) {
            return
        }
        // Every location in a batch triggers its own search, so a batch of three fixes starts
        // three searches, and the last fix is the one left in `lastLocation`.
        for (location in locationResult.locations) {
            Logger2.info("onLocationResult $location")
            mWeFiClient.lastLocation = location
            mWeFiClient.latitude = location.latitude
            mWeFiClient.longitude = location.longitude
            HotspotViewModel.searchNearbyNetworks(mWeFiClient)
        }
    }
}
