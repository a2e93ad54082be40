/*
 * Handles the onboarding page buttons, with the adapter's step number picking the action. Step 0
 * navigates to sign-up, and any step other than 0 or 1 navigates to login. Step 1 reads the shared
 * PermissionStepViewModel's currentPage, then either asks that page's permission or moves the
 * ViewPager2 one page on. One-shot flags on the view model make the first click ask and later
 * clicks advance. Requests go through the checker's settingsSubject, started by a
 * PermissionHandler on subscribe, with results and errors passed to the step's handlers.
 */
package onboarding

import androidx.core.app.ActivityCompat
import androidx.viewpager2.widget.ViewPager2
import logging.AppLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import navigation.NavigationUtils
import presentation.core.CallbackDispatcher
import presentation.core.NavAction
import presentation.core.PermissionChecker
import presentation.core.PermissionHandler
import presentation.core.PermissionState
import presentation.ui.permission.PermissionRationaleFragment
import presentation.ui.permission.PermissionRationaleViewModelGetLocationPermissionNext
import presentation.ui.permission.PermissionRationaleViewModelGetNotificationPermissionNext
import presentation.ui.permission.PermissionRationaleViewModelGetPhonePermissionNext

/**
 * As a function type, an instance can be stored straight into an item's handler fields; one
 * instance per step is shared by all pages of an adapter.
 */
class StepClickHandler(val adapter: OnboardingAdapter, val step: Int) :
    (OnboardingItemViewModel) -> Unit {

  override fun invoke(item: OnboardingItemViewModel) {
    when (step) {
      0 -> {
        // Throws ClassCastException unless the holder's first value is a
        // PermissionRationaleFragment whose view model is a PermissionStepViewModel.
        val viewModel =
            (adapter.viewModel.first as PermissionRationaleFragment).viewModel.get() as
                PermissionStepViewModel
        NavigationUtils.navigate(
            viewModel.navigationProcessor, NavAction.INITIAL_PERMISSION_TO_SIGNUP_INITIAL)
      }
      1 -> {
        val pair = adapter.viewModel

        // items must be non-null. With 5 pages, position 2 gives nextIndex 3, the last position 4
        // stays 4, and an item not in the list gives -1 and so page 0.
        val position = adapter.items!!.indexOf(item)
        var nextIndex = position
        // stay on the last page, otherwise move to the following one
        if (nextIndex != adapter.items!!.size - 1) {
          nextIndex++
        }

        val stepViewModel =
            (pair.first as PermissionRationaleFragment).viewModel.get() as
                PermissionStepViewModel
        val viewPager = pair.second as ViewPager2
        val navigator = stepViewModel.navigationProcessor
        val permissionChecker = stepViewModel.permissionHelper

        // Pages without a case here, including the initial -1, only advance.
        when (stepViewModel.currentPage) {
          1 -> {
            // Page 1 takes up to three clicks: the first asks getNotificationPermissionState or
            // opens settings, the second subscribes to suggested networks, the third advances.
            if (!stepViewModel.locationRequested) {
              stepViewModel.locationRequested = true

              val permissionState = permissionChecker.getNotificationPermissionState()
              when (permissionState) {
                // When the state is never-ask, the user is sent to ACTION_DETAILS_SETTINGS instead
                // of being asked; the flag is already set, so this is not repeated.
                PermissionState.NOT_GRANTED_NEVER_ASK,
                PermissionState.BACKGROUND_LOCATION_NOT_GRANTED_NEVER_ASK -> {
                  NavigationUtils.navigate(navigator, NavAction.ACTION_DETAILS_SETTINGS)
                  return
                }
                else -> {}
              }
              // the permission is requested on subscribe, the result arrives on the main thread
              val observable =
                  permissionChecker.settingsSubject
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
              val backgroundHandler = PermissionHandler(permissionChecker, 2)
              // The success handler is given only the view model, not the pager or nextIndex;
              // errors go to a CallbackDispatcher.
              observable
                  .doOnSubscribe(backgroundHandler)
                  .subscribe(
                      consumer(PermissionRationaleViewModelGetNotificationPermissionNext(stepViewModel)),
                      consumer(CallbackDispatcher(12)))
              return
            }
            if (!stepViewModel.suggestedNetworksRequested) {
              stepViewModel.suggestedNetworksRequested = true
              val wefiClient = stepViewModel.wefiClient
              try {
                // Any Exception is caught and logged through AppLog.error(), which is not passed
                // the exception; either way the click returns without advancing.
                wefiClient.client.subscribeToSuggestedNetworks()
              } catch (exception: Exception) {
                AppLog.error()
              }
              return
            }
            viewPager.currentItem = nextIndex
          }
          2 -> {
            // Page 2 asks for READ_PHONE_STATE once; later clicks just advance.
            if (stepViewModel.phoneStateRequested) {
              viewPager.currentItem = nextIndex
              return
            }

            stepViewModel.phoneStateRequested = true
            val activity = permissionChecker.activity

            // With no activity the state stays NOT_GRANTED, so the request is still made.
            var permissionState = PermissionState.NOT_GRANTED
            if (activity != null) {
              val hasPermission =
                  PermissionChecker.hasPermission(activity, "android.permission.READ_PHONE_STATE")
              AppLog.debug()

              when {
                hasPermission -> {
                  permissionState = PermissionState.GRANTED
                }
                // Never-ask only when the stored PREF_PERMISSION_PHONE_AVAILABLE is false (missing
                // counts as true) and Android reports no rationale to show; a first denial with
                // the flag unset still gives NOT_GRANTED.
                !hasPermission &&
                    !permissionChecker.preferencesProvider.preferences
                        .getBoolean("PREF_PERMISSION_PHONE_AVAILABLE", true) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(
                        activity, "android.permission.READ_PHONE_STATE") -> {
                  permissionState = PermissionState.NOT_GRANTED_NEVER_ASK
                }
                else -> {
                  permissionState = PermissionState.NOT_GRANTED
                }
              }
            }

            // Same settings redirect as on page 1.
            when (permissionState) {
              PermissionState.NOT_GRANTED_NEVER_ASK,
              PermissionState.BACKGROUND_LOCATION_NOT_GRANTED_NEVER_ASK -> {
                NavigationUtils.navigate(navigator, NavAction.ACTION_DETAILS_SETTINGS)
                return
              }
              else -> {}
            }

            val observable =
                permissionChecker.settingsSubject
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            val backgroundHandler = PermissionHandler(permissionChecker, 3)
            // Here the success handler also gets the pager and nextIndex.
            observable
                .doOnSubscribe(backgroundHandler)
                .subscribe(
                    consumer(PermissionRationaleViewModelGetPhonePermissionNext(stepViewModel, viewPager, nextIndex)),
                    consumer(CallbackDispatcher(10)))
          }
          3 -> {
            // Page 3: the first click only asks for the battery optimization exemption, and the
            // pager moves on the next click.
            if (stepViewModel.thirdStepDone) {
              viewPager.currentItem = nextIndex
              return
            }

            stepViewModel.thirdStepDone = true
            permissionChecker.requestBatteryOptimizationExemption()
          }
          4 -> {
            if (stepViewModel.fourthStepDone) {
              viewPager.currentItem = nextIndex
              return
            }

            stepViewModel.fourthStepDone = true
            // Page 4 checks the location state and, unless it is never-ask, requests it through
            // the subject as page 2 does.
            val state = permissionChecker.getLocationPermissionState()
            when (state) {
              PermissionState.NOT_GRANTED_NEVER_ASK,
              PermissionState.BACKGROUND_LOCATION_NOT_GRANTED_NEVER_ASK -> {
                NavigationUtils.navigate(navigator, NavAction.ACTION_DETAILS_SETTINGS)
                return
              }
              else -> {}
            }

            val mainThread =
                permissionChecker.settingsSubject
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            val handlerReference = PermissionHandler(permissionChecker, 1)
            val subscriptionHandler = PermissionRationaleViewModelGetLocationPermissionNext(stepViewModel, viewPager, nextIndex)
            mainThread
                .doOnSubscribe(handlerReference)
                .subscribe(consumer(subscriptionHandler), consumer(CallbackDispatcher(11)))
          }
          else -> viewPager.currentItem = nextIndex
        }
      }
      else -> {
        // Step 2, the adapter's signUpHandler, reaches this branch too, so it goes to login.
        val viewModel =
            (adapter.viewModel.first as PermissionRationaleFragment).viewModel.get() as
                PermissionStepViewModel
        NavigationUtils.navigate(viewModel.navigationProcessor, NavAction.INITIAL_PERMISSION_TO_LOGIN)
      }
    }
  }
}

/** The permission results and errors go to the step's handlers. */
private fun consumer(handler: (Any?) -> Any?) = Consumer<Any?> { handler(it) }
