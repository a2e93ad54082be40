package main

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import navigation.NavigationUtils
import presentation.core.Event
import presentation.core.EventData
import presentation.core.NavAction
import presentation.core.PermissionHandler
import presentation.core.PermissionState
import presentation.ui.main.MainFragment

/**
 * actionId 0 handles an EventData from the fragment; any other id handles a permission result.
 */
internal class MainFragmentCallback(private val fragment: MainFragment, private val actionId: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (actionId) {
            0 -> {
                // With actionId 0 the value must be an EventData, or the cast throws
                // ClassCastException.
                when ((value as EventData).event) {
                    Event.SHOW_PERMISSION_REQUEST_DIALOG -> {
                        val state = fragment.coreBridge.getLocationPermissionState()
                        if (state != PermissionState.NOT_GRANTED_NEVER_ASK
                                && state != PermissionState.BACKGROUND_LOCATION_NOT_GRANTED_NEVER_ASK) {
                            val permissionHelper = fragment.coreBridge
                            // Results, and the end of the request (after its background-location
                            // step), go to a callback with id 1, which refreshes the permission state.
                            val onResult = MainFragmentCallback(fragment, 1)
                            permissionHelper.settingsSubject
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    // The permission request starts once the result stream is subscribed
                                    .doOnSubscribe(PermissionHandler(permissionHelper, 1))
                                    .subscribe({ onResult(it) }, { }, { onResult(null) })
                        } else {
                            // Permissions can no longer be requested in-app, so open the settings screen
                            NavigationUtils.navigate(fragment.coreHelper, NavAction.ACTION_DETAILS_SETTINGS)
                        }
                    }
                    else -> {
                    }
                }
            }
            else -> {
                val viewModel = fragment.viewModel.get()
                viewModel.refreshPermissionState()
                // Navigation to the hotspot screen waits until permission is granted; the flag is
                // cleared first so a later result does not navigate again.
                if (viewModel.permissionGranted.get() && viewModel.rationaleShown) {
                    viewModel.rationaleShown = false
                    NavigationUtils.navigate(viewModel.navigationProcessor, NavAction.MAIN_TO_HOTSPOT)
                    viewModel.callback?.onNavigated()
                }
            }
        }
    }
}
