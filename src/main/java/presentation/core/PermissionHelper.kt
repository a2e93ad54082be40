/*
 * Reports which location and phone-state permissions the app holds, and asks Android for the ones
 * that are missing. Every method reads activity on each call; when it is null, the checks return
 * NOT_GRANTED and the requests dispose without prompting. The request methods write "_AVAILABLE"
 * flags to AppStorage preferences whenever the platform says a rationale is due. The check methods
 * read those flags back to tell an ordinary denial from one where the system shows no further
 * prompt.
 */
package presentation.core

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import storage.AppStorage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import logging.Logger

class PermissionHelper(private val preferences: AppStorage) {
    /**
     * Must be set to a live activity before use, and should be cleared when that activity goes
     * away.
     */
    var activity: Activity? = null
    /**
     * Both request methods return this same subject, and nothing in this class calls onNext, so
     * subscribers see a value only when other code pushes the prompt outcome into it.
     */
    var resultSubject: PublishSubject<Boolean> = PublishSubject.create()


    /**
     * Only fine and background location are considered, and phone state is ignored.
     */
    fun checkLocationPermissionState(): PermissionState {
        var currentActivity = activity ?: return PermissionState.NOT_GRANTED
        // Below Q, hasPermission reports background as granted, so there a granted fine permission
        // alone yields GRANTED.
        if (hasPermission(currentActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) &&
                hasPermission(currentActivity, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION))
        {
            return PermissionState.GRANTED
        }
        // Defaults to true, so a permission that was never requested is not treated as blocked.
        val locationPermissionAvailable =
                preferences.preferences.getBoolean("PREF_PERMISSION_LOCATION_AVAILABLE", true)
        // The flag is false but no rationale is due now, which means a rationale was due before
        // and the platform has stopped offering one. That case is NOT_GRANTED on Q and later, and
        // NOT_GRANTED_NEVER_ASK below Q.
        if (!locationPermissionAvailable && !ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return PermissionState.NOT_GRANTED
            } else {
                return PermissionState.NOT_GRANTED_NEVER_ASK
            }
        }

        // Fine location is held but background is not, so the background flag decides the
        // never-ask case the same way.
        if (hasPermission(currentActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            if(!hasPermission(currentActivity, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                val bGLocationPermissionAvailable = preferences.preferences.getBoolean("PREF_PERMISSION_BG_LOCATION_AVAILABLE", true)
                if (!bGLocationPermissionAvailable && !ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    return PermissionState.NOT_GRANTED_NEVER_ASK
                }
            }

        }


        return PermissionState.NOT_GRANTED
    }

    /**
     * Extends the location check with READ_PHONE_STATE, and coarse location is only logged.
     */
    fun checkPermissionState(): PermissionState {
        var currentActivity = activity ?: return PermissionState.NOT_GRANTED

            val isLocationGranted = hasPermission(currentActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)
            val isCoarseLocationGranted = hasPermission(currentActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            val isBgLocationGranted = hasPermission(currentActivity, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            val isPhoneGranted = hasPermission(currentActivity, android.Manifest.permission.READ_PHONE_STATE)
            Logger.info("state: isLocationGranted=${isLocationGranted} isCoarseLocationGranted=${isCoarseLocationGranted} isBgLocationGranted=${isBgLocationGranted} isPhoneGranted=${isPhoneGranted}")

            if (isLocationGranted  && isBgLocationGranted && isPhoneGranted) {
                return PermissionState.GRANTED
            } else {
                // Background is tested before phone state. For example, fine granted, background
                // missing and phone missing returns a BACKGROUND_ state and never reaches the
                // phone check.
                if (isLocationGranted && !isBgLocationGranted) {
                    val bGLocationPermissionAvailable = preferences.preferences.getBoolean("PREF_PERMISSION_BG_LOCATION_AVAILABLE", true)
                    if (!bGLocationPermissionAvailable && !ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        return PermissionState.BACKGROUND_LOCATION_NOT_GRANTED_NEVER_ASK
                    } else  {
                        return PermissionState.BACKGROUND_LOCATION_NOT_GRANTED
                    }
                }
                val locationPermissionAvailable =
                preferences.preferences.getBoolean("PREF_PERMISSION_LOCATION_AVAILABLE", true)
                // Reached only when background is not the missing piece. It mirrors
                // checkLocationPermissionState, including the split by SDK version.
                if (!isLocationGranted && !locationPermissionAvailable && !ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        return PermissionState.NOT_GRANTED
                    } else {
                        return PermissionState.NOT_GRANTED_NEVER_ASK
                    }
                }

                // Fine and background are settled here, so a missing phone permission with a stale
                // flag is the last never-ask case.
                if (!isPhoneGranted) {
                    val phonePermissionAvailable =
                        preferences.preferences.getBoolean("PREF_PERMISSION_PHONE_AVAILABLE", true)
                    if (!phonePermissionAvailable && !ActivityCompat.shouldShowRequestPermissionRationale(currentActivity, android.Manifest.permission.READ_PHONE_STATE)) {
                        return PermissionState.NOT_GRANTED_NEVER_ASK
                    }
                }
            }
        return PermissionState.NOT_GRANTED
    }

    /**
     * The prompt is launched inside doOnSubscribe, so nothing is asked until subscription, and
     * each new subscription can ask again.
     */
    fun requestLocationPermission(): Observable<Boolean> {
        return resultSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { d ->
                val act = activity
                if (act == null) {
                    d.dispose()
                    return@doOnSubscribe
                }

                val permissionsNeeded = mutableListOf<String>()
                if(!hasPermission(act, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            act, android.Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        // The flag is cleared before prompting, which lets the check methods later
                        // spot a rationale that was due and has since disappeared.
                        preferences.preferences.edit().putBoolean("PREF_PERMISSION_LOCATION_AVAILABLE", false).apply()
                    }
                    permissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    // Coarse is asked for together with fine, but only fine decides whether either
                    // is needed.
                    permissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                }
                // Below Q, hasPermission reports background as granted, so in practice this adds
                // background to the batch only on Q.
                if(!hasPermission(act, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    permissionsNeeded.add(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }

                // Above Q, background is asked for only once fine is held. A first call therefore
                // asks for fine and coarse, and a later call asks for background.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q &&
                    hasPermission(act, android.Manifest.permission.ACCESS_FINE_LOCATION)  &&
                    !hasPermission(act, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)){
                    permissionsNeeded.add(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }

                if (!permissionsNeeded.isEmpty()) {
                    ActivityCompat.requestPermissions(
                            act,
                        permissionsNeeded.toTypedArray(),
                            11
                    )
                } else {
                    // Everything is already held, so the subscription is disposed and nothing is
                    // emitted.
                    d.dispose()
                }
            }
    }

    /**
     * Same flow as requestLocationPermission, but it also asks for READ_PHONE_STATE and maintains
     * all three flags.
     */
    fun requestWefiPermission(): Observable<Boolean> {
        return resultSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { d ->
                val act = activity
                if (act == null) {
                    d.dispose()
                    return@doOnSubscribe
                }

                if (ActivityCompat.shouldShowRequestPermissionRationale(act, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    preferences.preferences.edit().putBoolean("PREF_PERMISSION_LOCATION_AVAILABLE", false).apply()
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(act, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    preferences.preferences.edit().putBoolean("PREF_PERMISSION_BG_LOCATION_AVAILABLE", false).apply()
                }
                if (ActivityCompat.shouldShowRequestPermissionRationale(act, android.Manifest.permission.READ_PHONE_STATE)) {
                    preferences.preferences.edit().putBoolean("PREF_PERMISSION_PHONE_AVAILABLE", false).apply()
                }
                // On Q the list order is background, fine, coarse, phone; above Q, background
                // comes last and only once fine is held.
                val permissionsNeeded = mutableListOf<String>()
                if(!hasPermission(act, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) &&
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)
                    permissionsNeeded.add(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                if(!hasPermission(act, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    permissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    permissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                }

                if(!hasPermission(act, android.Manifest.permission.READ_PHONE_STATE))
                    permissionsNeeded.add(android.Manifest.permission.READ_PHONE_STATE)
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q &&
                    hasPermission(act, android.Manifest.permission.ACCESS_FINE_LOCATION)  &&
                    !hasPermission(act, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)){
                    permissionsNeeded.add(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                }
                if (!permissionsNeeded.isEmpty()) {
                    ActivityCompat.requestPermissions(
                        act,
                        permissionsNeeded.toTypedArray(),
                        11
                    )
                } else {
                    // Reached when every permission is already held; it logs and disposes without
                    // emitting.
                    Logger.error("IllegalArgumentException: permission cannot be null or empty")
                    d.dispose()
                }
            }
    }

    private fun hasPermission(context: Context, permission: String): Boolean {
        // Below Q, background location has no separate grant, so it counts as held whenever it is
        // asked about.
        if(permission == Manifest.permission.ACCESS_BACKGROUND_LOCATION && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }


}
