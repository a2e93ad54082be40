/*
 * Requests, in one requestPermissions call with code 11, the location and phone permissions the
 * helper's activity lacks. Before that, it writes false to the prefs whose permission the system
 * says needs a rationale. It disposes the r6.b_2 argument only when there is no activity or
 * nothing is missing. It follows the same API-level rules as LocationPermissionRequest, with
 * READ_PHONE_STATE added.
 */
package presentation.core

import logging.Logger

import android.Manifest
import android.os.Build
import androidx.core.app.ActivityCompat
import kotlin.jvm.internal.Lambda

class WefiPermissionRequest(private val permissionHelper: PermissionHelper) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(disposable: Any?) {
        disposable as r6.b_2

        val activity = permissionHelper.activity ?: run {
            disposable.dispose()
            return
        }

        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionHelper.prefsHolder.prefs.edit().putBoolean("PREF_PERMISSION_LOCATION_AVAILABLE", false).apply()
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            permissionHelper.prefsHolder.prefs.edit().putBoolean("PREF_PERMISSION_BG_LOCATION_AVAILABLE", false).apply()
        }

        // The phone rationale check is independent of the two location checks above.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.READ_PHONE_STATE)) {
            permissionHelper.prefsHolder.prefs.edit().putBoolean("PREF_PERMISSION_PHONE_AVAILABLE", false).apply()
        }

        val permissions = mutableListOf<String>()

        // The order of adds sets the array order. On Q with nothing granted, the list is
        // [BACKGROUND, FINE, COARSE, READ_PHONE_STATE].
        if (!permissionHelper.hasPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
        ) {
            permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }

        if (!permissionHelper.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }

        if (!permissionHelper.hasPermission(activity, Manifest.permission.READ_PHONE_STATE))
            permissions.add(Manifest.permission.READ_PHONE_STATE)

        // Above Q, background location can only be asked for once fine location is granted
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // Above Q with nothing granted, the first call asks [FINE, COARSE, READ_PHONE_STATE].
            // Background is requested only on a later call, once fine is held.
            if (permissionHelper.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && !permissionHelper.hasPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            ) {
                permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }

        // An empty list here means every location and phone permission checked above is held.
        if (permissions.isEmpty()) {
            Logger.debug()
            disposable.dispose()
        } else {
            ActivityCompat.requestPermissions(
                activity,
                permissions.toTypedArray(),
                11)
        }
    }
}
