/*
 * Handles the Next press on a permission onboarding page: it asks for the permission tied to the
 * view model's current step before it turns the pager. Each step sets its own flag before it asks,
 * so the request runs only on the first press and a later press moves to the following page. Step
 * 1 takes three presses: first the notification request, then the suggested-networks subscription,
 * then the page change. When a state reads as never-ask, ACTION_DETAILS_SETTINGS goes to e_2.u
 * instead of a request. The success callbacks for phone and location move the pager themselves.
 */
package presentation.ui.permission

import androidx.core.app.ActivityCompat
import androidx.viewpager2.widget.ViewPager2
import functions.RxFunctions
import io.reactivex.internal.observers.LambdaObserver
import logging.Logger
import presentation.core.NavAction
import presentation.core.PermissionState
import presentation.core.PermissionChecker
import presentation.ui.authorization.signup.verify.ActionWrapper

class PermissionRationaleAdapterNextHandler(private val adapter: PermissionRationaleAdapter) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {

        // If the page is not in the list, indexOf gives -1, so nextIndex becomes 0, or -1 when the
        // list is empty; a null pages list throws.
        val itemIndex = adapter.pages!!.indexOf(p1 as PermissionPage)

        val binding = adapter.holder

        // On the last page the index stays the same: with 3 pages, index 1 and index 2 both give
        // 2.
        val nextIndex =
            if (itemIndex == adapter.pages!!.size - 1)
                itemIndex
            else
                itemIndex + 1

        val viewModel = (binding.b as PermissionRationaleFragment).viewModelProvider().get()
        val viewPager = binding.c as ViewPager2

        // Step values other than 1 to 4 only move the pager to nextIndex.
        when (viewModel.step) {
            1 ->
                if (!viewModel.notificationRequested) {
                    // The flag is set before the request, so another press never asks again, even
                    // if the request errors.
                    viewModel.notificationRequested = true
                    val state = viewModel.permissions.notificationState()
                    if (state == PermissionState.NOT_GRANTED_NEVER_ASK || state == PermissionState.BACKGROUND_LOCATION_NOT_GRANTED_NEVER_ASK)
                        com.bumptech.glide.e_2.u(viewModel.navigator, NavAction.ACTION_DETAILS_SETTINGS)
                    else
                        viewModel.permissions.requestNotification()
                            .subscribe(LambdaObserver(
                                ActionWrapper(10, PermissionRationaleViewModelGetNotificationPermissionNext(viewModel)),
                                ActionWrapper(11, PermissionRationaleViewModelGetNotificationPermissionError),
                                RxFunctions.emptyAction
                            ))
                } else if (!viewModel.networksSubscribed) {
                    viewModel.networksSubscribed = true
                    val wefi = viewModel.wefi
                    // A failure is only logged as a warning; the flag stays set, so the next press
                    // turns the page.
                    try {
                        wefi.client.subscribeToSuggestedNetworks()
                    } catch (e: Exception) {
                        Logger.warn()
                    }
                } else
                    viewPager.setCurrentItem(nextIndex)

            2 ->
                if (viewModel.phoneRequested)
                    viewPager.setCurrentItem(nextIndex)
                else {
                    // With a null activity no check runs and the state is NOT_GRANTED, so
                    // requestPhone is still called.
                    viewModel.phoneRequested = true
                    val activity = viewModel.permissions.activity
                    // never-ask when denied, flagged unavailable and no rationale is to be shown
                    val state = if (activity != null) {
                        val granted = PermissionChecker.isGranted(activity, "android.permission.READ_PHONE_STATE")
                        Logger.debug()
                        // The preference defaults to true, so if it was never written the
                        // never-ask branch is skipped and NOT_GRANTED is used.
                        if (granted)
                            PermissionState.GRANTED
                        else if (!granted
                            && !viewModel.permissions.preferences.sharedPreferences.getBoolean("PREF_PERMISSION_PHONE_AVAILABLE", true)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_PHONE_STATE"))
                            PermissionState.NOT_GRANTED_NEVER_ASK
                        else
                            PermissionState.NOT_GRANTED
                    } else
                        PermissionState.NOT_GRANTED
                    // For GRANTED or NOT_GRANTED the phone request runs, and its success callback
                    // moves the pager to nextIndex; an error is only logged.
                    if (state == PermissionState.NOT_GRANTED_NEVER_ASK || state == PermissionState.BACKGROUND_LOCATION_NOT_GRANTED_NEVER_ASK)
                        com.bumptech.glide.e_2.u(viewModel.navigator, NavAction.ACTION_DETAILS_SETTINGS)
                    else
                        viewModel.permissions.requestPhone()
                            .subscribe(LambdaObserver(
                                ActionWrapper(12, PermissionRationaleViewModelGetPhonePermissionNext(viewModel, viewPager, nextIndex)),
                                ActionWrapper(13, PermissionRationaleViewModelGetPhonePermissionError),
                                RxFunctions.emptyAction))
                }

            3 ->
                if (viewModel.extraPermissionRequested)
                    viewPager.setCurrentItem(nextIndex)
                else {
                    // The extra-permission request is not subscribed here, so the pager moves only
                    // on the next press.
                    viewModel.extraPermissionRequested = true
                    viewModel.permissions.requestExtraPermission()
                }

            4 ->
                if (viewModel.locationRequested)
                    viewPager.setCurrentItem(nextIndex)
                else {
                    // Location success moves the pager to nextIndex; on error the page stays, and
                    // the next press turns it because the flag is already set.
                    viewModel.locationRequested = true
                    val state = viewModel.permissions.locationState()
                    if (state == PermissionState.NOT_GRANTED_NEVER_ASK || state == PermissionState.BACKGROUND_LOCATION_NOT_GRANTED_NEVER_ASK)
                        com.bumptech.glide.e_2.u(viewModel.navigator, NavAction.ACTION_DETAILS_SETTINGS)
                    else
                        viewModel.permissions.requestLocation()
                            .subscribe(LambdaObserver(
                                ActionWrapper(8, PermissionRationaleViewModelGetLocationPermissionNext(viewModel, viewPager, nextIndex)),
                                ActionWrapper(9, PermissionRationaleViewModelGetLocationPermissionError),
                                RxFunctions.emptyAction))
                }
            else ->
                viewPager.setCurrentItem(nextIndex)

        }
    }
}
