/*
 * Derives PermissionState values for location, the initial permission set and notifications, and
 * opens the battery-optimisation exemption prompt. Each state getter reads runtime grants through
 * hasPermission, then a stored _AVAILABLE flag in AppStorage preferences (true when unset)
 * together with the system's rationale check, to tell an askable permission from one that will no
 * longer be prompted. Every method needs the activity field set by the caller; while it is null
 * the getters return NOT_GRANTED and no prompt opens. The battery prompt is limited by a stored
 * timestamp, and batteryCheckSubject is completed whenever no prompt is shown.
 */
package presentation.core

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.reactivex.subjects.PublishSubject
import presentation.MainActivity
import presentation.PERMISSION_CODE
import storage.AppStorage
import app.zennovia.ZennoviaManager

/**
 * Compares a checkSelfPermission result with PERMISSION_GRANTED.
 */
private val Int.isGranted: Boolean get() = this == PackageManager.PERMISSION_GRANTED

class PermissionChecker constructor(
    @JvmField val preferencesProvider: AppStorage,
    @JvmField val wefiManager: ZennoviaManager,
) {

    @JvmField
    var settingsSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Completed and cleared by requestBatteryOptimizationExemption when it opens no prompt; when a
     * prompt opens it is left untouched.
     */
    var batteryCheckSubject: PublishSubject<Boolean>? = null
    /**
     * Must be set before any getter or prompt call; while it is null every state getter returns
     * NOT_GRANTED.
     */
    @JvmField
    var activity: MainActivity? = null
    /**
     * Set true only when the system already reports the app as exempt; nothing here resets it.
     */
    var batteryIgnored: Boolean = false

    fun getLocationPermissionState(): PermissionState {
        // GRANTED needs both fine and background location, and below Android Q the background
        // check always passes.
        activity?.let { activity ->
            if (
                hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) &&
                hasPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            ) {
                return PermissionState.GRANTED
            }
            // A permission still counts as askable if its stored flag is true (true is also the
            // default when the flag was never written) or if the system would still show a rationale.
            val isLocationPermissionAvailable =
                preferencesProvider.preferences.getBoolean("PREF_PERMISSION_LOCATION_AVAILABLE", true) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
            if (!isLocationPermissionAvailable) {
                // permission permanently denied
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    PermissionState.NOT_GRANTED
                } else {
                    PermissionState.NOT_GRANTED_NEVER_ASK
                }
            } else if (hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) &&
                !hasPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            ) {
                val isBgLocationGranted =
                    preferencesProvider.preferences.getBoolean("PREF_PERMISSION_BG_LOCATION_AVAILABLE", true) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        )
                if (!isBgLocationGranted) {
                    return PermissionState.NOT_GRANTED_NEVER_ASK
                }
            }
        }
        // Reached when the activity is null, or when a location permission is missing but still
        // askable.
        return PermissionState.NOT_GRANTED
    }

    fun getInitialPermissionState(): PermissionState {
        activity?.let { activity ->
            val isLocationGranted =
                hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
            val isCoarseLocationGranted =
                hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
            val isBgLocationGranted =
                hasPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            val isPhoneStateGranted =
                hasPermission(activity, Manifest.permission.READ_PHONE_STATE)
            logging.AppLog.debug()
            // Unlike getLocationPermissionState, GRANTED here also requires READ_PHONE_STATE.
            if (isLocationGranted && isBgLocationGranted && isPhoneStateGranted) {
                return PermissionState.GRANTED
            }

            // Both branches return, so with fine granted and background missing the phone-state
            // check below is never reached.
            if (isLocationGranted && !isBgLocationGranted) {
                val isLocationBgPermissionAvailable =
                    preferencesProvider.preferences.getBoolean("PREF_PERMISSION_BG_LOCATION_AVAILABLE", true) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        )
                if (!isLocationBgPermissionAvailable) {
                    return PermissionState.BACKGROUND_LOCATION_NOT_GRANTED_NEVER_ASK
                } else {
                    return PermissionState.BACKGROUND_LOCATION_NOT_GRANTED
                }
            } else if (!isLocationGranted) {
                val isLocationPermissionAvailable =
                    preferencesProvider.preferences.getBoolean("PREF_PERMISSION_LOCATION_AVAILABLE", true) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                if (!isLocationPermissionAvailable) {
                    // permission permanently denied
                    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        PermissionState.NOT_GRANTED
                    } else {
                        PermissionState.NOT_GRANTED_NEVER_ASK
                    }
                }
            }

            if (!isPhoneStateGranted) {
                val isPhonePermissionAvailable =
                    preferencesProvider.preferences.getBoolean("PREF_PERMISSION_PHONE_AVAILABLE", true) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            Manifest.permission.READ_PHONE_STATE
                        )
                // Example: location fully granted, phone state denied, flag false and no rationale
                // gives NOT_GRANTED_NEVER_ASK; with the flag still true the result is NOT_GRANTED.
                if (!isPhonePermissionAvailable) {
                    return PermissionState.NOT_GRANTED_NEVER_ASK
                }
            }
        }
        return PermissionState.NOT_GRANTED
    }

    fun getNotificationPermissionState(): PermissionState {
        activity?.let { activity ->
            val isNotificationPermissionGranted =
                hasPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
            logging.AppLog.debug()

            if (isNotificationPermissionGranted) {
                return PermissionState.GRANTED
            }
            val isNotificationPermissionAvailable =
                preferencesProvider.preferences.getBoolean("PREF_PERMISSION_NOTIFICATION_AVAILABLE", true) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.POST_NOTIFICATIONS
                    )
            // The granted case has already returned above, so this outcome depends only on the
            // stored flag and the rationale.
            if (!isNotificationPermissionGranted && !isNotificationPermissionAvailable) {
                // permission permanently denied
                return PermissionState.NOT_GRANTED_NEVER_ASK
            }
        }
        return PermissionState.NOT_GRANTED
    }

    fun requestBatteryOptimizationExemption() {
        var needOpenRequest = false
        val preferences = preferencesProvider.preferences
        // The -1 default means no prompt was recorded, so the first call always passes the time
        // check.
        val batteryPromtLastTime = preferences.getLong("PREF_BATTERY_CHECK_TIME", -1)
        val currentTimeMillis = System.currentTimeMillis()
        // The window is 600000 ms. Example: a prompt recorded 5 minutes ago gives a difference of
        // 300000, so nothing opens and the subject is completed.
        if (currentTimeMillis - batteryPromtLastTime > 10 * 60 * 1000) {
            activity?.let { activity ->
                val schemeIntent = Intent()
                val powerManage = activity
                    .getSystemService(Context.POWER_SERVICE) as PowerManager
                val apkname = activity.packageName
                val isExempted = powerManage.isIgnoringBatteryOptimizations(apkname)
                if (!isExempted) {
                    schemeIntent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    schemeIntent.data = Uri.parse("package:$apkname")
                    // The result comes back to the activity under PERMISSION_CODE, and
                    // needOpenRequest keeps batteryCheckSubject open for it.
                    activity.startActivityForResult(schemeIntent, PERMISSION_CODE)
                    needOpenRequest = true
                    // Only an opened prompt starts the 10-minute window.
                    preferences
                        .edit()
                        .putLong("PREF_BATTERY_CHECK_TIME", currentTimeMillis)
                        .apply()
                } else {
                    batteryIgnored = true
                }
            }
        }
        // Reached without a prompt when still inside the window, when there is no activity, or
        // when the app is already exempt.
        if (!needOpenRequest) {
            batteryCheckSubject?.onComplete()
            batteryCheckSubject = null
        }
    }

    companion object {
        @JvmStatic
        fun hasPermission(context: Context, permission: String): Boolean {
            // Before Android Q, background location was not a separate runtime permission, so it
            // is reported as granted there.
            return if (permission == Manifest.permission.ACCESS_BACKGROUND_LOCATION &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            ) {
                true
            } else {
                ContextCompat.checkSelfPermission(
                    context,
                    permission
                ).isGranted
            }
        }
    }
}
