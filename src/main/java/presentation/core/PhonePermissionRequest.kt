/*
 * Requests READ_PHONE_STATE through the helper's activity when it is not yet held, using request
 * code 11. With no activity, or with the permission already held, it disposes the r6.b_2 argument
 * and returns. After requesting, it returns without disposing.
 */
package presentation.core

import logging.Logger

import android.Manifest
import androidx.core.app.ActivityCompat
import kotlin.jvm.internal.Lambda

class PhonePermissionRequest(private val permissionHelper: PermissionHelper) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(disposable: Any?) {
        disposable as r6.b_2

        val activity = permissionHelper.activity ?: run {
            disposable.dispose()
            return
        }

        // Writes false to the phone pref whenever the system says to show a rationale. This
        // happens before the grant check.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.READ_PHONE_STATE)) {
            permissionHelper.prefsHolder.prefs.edit().putBoolean("PREF_PERMISSION_PHONE_AVAILABLE", false).apply()
        }

        val permissions = mutableListOf<String>()

        if (!permissionHelper.hasPermission(activity, Manifest.permission.READ_PHONE_STATE))
            permissions.add(Manifest.permission.READ_PHONE_STATE)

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
