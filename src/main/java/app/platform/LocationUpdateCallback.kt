/*
 * Bridges fused location callbacks into NearbyWifiViewModel through viewModelHolder, so both
 * callbacks do nothing until the holder is set. Each location result updates the view model's
 * position and asks it to search. Each availability change checks the GPS provider. When GPS is
 * off, it shows a dialog whose button opens the system location settings, then hides loading.
 */
package app.platform

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.location.LocationManager
import androidx.fragment.app.FragmentActivity
import app.R
import app.core.ViewModelHolder
import logging.AppLog
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import java.util.Objects

class LocationUpdateCallback  : LocationCallback() {

    @JvmField
    var viewModelHolder: ViewModelHolder? = null

    override fun onLocationResult(locationResult: LocationResult) {
        val vmh = viewModelHolder
        if (vmh != null) {
            // The cast throws if the holder carries any other view model type.
            val selfRef = vmh.viewModel as NearbyWifiViewModel

            // Locations in one batch are applied in order, each overwriting the previous one and
            // triggering its own search attempt.
            for (aLoc in locationResult.locations) {
                Objects.toString(aLoc)
                AppLog.debug()
                selfRef.lastLocation = aLoc
                selfRef.latitude = aLoc.latitude
                selfRef.longitude = aLoc.longitude
                NearbyWifiViewModel.searchNearbyNetworks(selfRef)
            }
        }
    }

    override fun onLocationAvailability(availability: LocationAvailability) {
        /*
        * check if the GPS is on
        */
        val wh = viewModelHolder
        if (wh != null) {
            val activity = wh.activity as FragmentActivity

            // Without a location service the GPS check is skipped entirely.
            val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            if (locationManager != null) {
                val weRef: NearbyWifiViewModel = wh.viewModel as NearbyWifiViewModel

                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    /* show a dialog and hide the loading indication
                    */
                    val context = weRef.context
                    // With no context no dialog appears, but loading is still hidden below.
                    if (context != null) {
                        // The button opens the system's location settings.
                        weRef.dialogHelper.showStringDialog(context, R.string.location_off_title,
                                R.string.location_off_message, false, R.string.location_settings,
                                callback = {
                                    context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                                })
                    }

                    weRef.hideLoading()
                }
            }
        }
    }
}
