/*
 * Asks for the location permissions the helper's activity still lacks, as one requestPermissions
 * call with request code 11. With no activity, or with nothing left to ask for, it disposes the
 * r6.b_2 argument and returns. Otherwise it returns after the request without disposing it. The
 * list it builds depends on the API level and on what is already granted, so repeated calls can
 * ask for different sets.
 */
package presentation.core

import logging.Logger

import android.Manifest
import android.os.Build
import androidx.core.app.ActivityCompat
import kotlin.jvm.internal.Lambda

class LocationPermissionRequest(private val permissionHelper: PermissionHelper) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(disposable: Any?) {
        disposable as r6.b_2

        val activity = permissionHelper.activity ?: run {
            disposable.dispose()
            return
        }

        val requiredPermissions = mutableListOf<String>()

        // Fine and coarse are added together, only when fine is missing. A shown rationale also
        // writes false to the location pref before the request.
        if (!permissionHelper.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.ACCESS_FINE_LOCATION
            )
            if (shouldShowRationale)
                permissionHelper.prefsHolder.prefs.edit().putBoolean("PREF_PERMISSION_LOCATION_AVAILABLE", false).apply()
            requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }

        // On Q and below, background location goes into the same request as fine and coarse. On Q
        // with nothing granted, the list is [FINE, COARSE, BACKGROUND].
        if (!permissionHelper.hasPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
        ) {
            requiredPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }

        // Above Q, background location can only be asked for once fine location is granted
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // Because this checks that fine is already held, the first call above Q with nothing
            // granted asks only [FINE, COARSE]. A later call, after fine is granted, asks
            // [BACKGROUND].
            if (permissionHelper.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && !permissionHelper.hasPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            ) {
                requiredPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }

        // An empty list means everything needed is already held.
        if (requiredPermissions.isEmpty()) {
            Logger.debug()
            disposable.dispose()
        } else {
            ActivityCompat.requestPermissions(
                activity,
                requiredPermissions.toTypedArray(),
                11
            )
        }
    }
}
