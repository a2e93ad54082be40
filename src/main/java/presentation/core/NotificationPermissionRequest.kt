/*
 * Asks for notification permission on Android 13 and later, and reports success after a delay on
 * older versions. On 13+, a missing activity or an already held permission disposes the r6.b_2
 * argument. Otherwise it requests POST_NOTIFICATIONS with code 11. Below 13, the value true is
 * passed through p6.m_2 with a 200 ms delay to a LambdaObserver. Its TaskCallback wraps
 * NotificationPermissionResult, which pushes true to the helper's permissionSubject.
 */
package presentation.core

import logging.Logger

import android.Manifest
import android.os.Build
import androidx.core.app.ActivityCompat
import data.repository.TaskCallback
import io.reactivex.internal.observers.LambdaObserver
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda

class NotificationPermissionRequest(private val permissionHelper: PermissionHelper) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(disposable: Any?) {
        disposable as r6.b_2

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val activity = permissionHelper.activity
            if (activity == null) {
                disposable.dispose()
                return
            }

            // The rationale check runs before the grant check, so the pref is written even on
            // calls that later find the permission held.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.POST_NOTIFICATIONS)) {
                permissionHelper.prefsHolder.prefs.edit().putBoolean("PREF_PERMISSION_NOTIFICATION_AVAILABLE", false).apply()
            }

            val permissions = mutableListOf<String>()

            if (!permissionHelper.hasPermission(activity, Manifest.permission.POST_NOTIFICATIONS))
                permissions.add(Manifest.permission.POST_NOTIFICATIONS)

            // This list holds at most one entry.
            if (permissions.isEmpty()) {
                Logger.debug()
                disposable.dispose()
            } else {
                ActivityCompat.requestPermissions(
                    activity,
                    permissions.toTypedArray(),
                    11)
            }
        } else {
            // No runtime permission before Android 13: report it as granted after a short delay
            val delayed = p6.m_2.d(true).c(200L, TimeUnit.MILLISECONDS)
            // The observer gets onResult inside TaskCallback(17, …) plus the two v6.b_2 handlers.
            val onResult = NotificationPermissionResult(permissionHelper)
            delayed.f(LambdaObserver<Any>(TaskCallback(17, onResult), v6.b_2.e, v6.b_2.c))
        }
    }
}
