/*
 * Holds the observable state of the rewards screen. It loads the user profile, whose observer
 * fills the referral code text and enables referral only when the profile's config has an entry
 * named "Tapjoy". It also requests the offerwall and rewarded-video placements. The host must set
 * activity before calling loadOfferwall or showReferralDialog. loadUserProfile must succeed before
 * the referral dialog can open.
 */
package presentation.ui.reward

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import androidx.databinding.ObservableField
import base.DeviceObserver
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.tapjoy.TJPlacement
import com.tapjoy.Tapjoy
import com.caltenex.my.R
import entity.ProfileResult
import events.EventSubscription
import io.reactivex.processors.PublishProcessor
import logging.Logger
import messages.ErrorMessages
import storage.AppStorage
import placement.OfferwallPlacementListener
import placement.RewardedVideoPlacementListener
import presentation.core.Event
import presentation.core.NavAction
import presentation.core.NavigationProcessor
import presentation.ui.BaseViewModel
import presentation.ui.dialog.DialogHelper
import tracking.AnalyticsLogger
import usecase.UserProfileUseCase
import utils.BundleUtils

class RewardViewModel(
    private val context: Context,
    private val resources: Resources,
    private val storage: AppStorage,
    private val navigationProcessor: NavigationProcessor,
    private val userProfileUseCase: UserProfileUseCase,
    private val analyticsLogger: AnalyticsLogger,
    private val dialogHelper: DialogHelper,
    private val eventObserver: PublishProcessor<Event>
) : BaseViewModel() {

    /**
     * Set by the host. While it is null, no referral dialog is shown and Tapjoy receives a null
     * activity.
     */
    var activity: Activity? = null
    var billingHelper: EventSubscription? = null
    /**
     * Written by RewardEventHandler when a REWARD_NOTIFICATION event arrives.
     */
    var rewardNotified: Boolean = false

    val referralCodeText = ObservableField<String>()
    val offerwallLoading = ObservableField(false)
    val rewardedVideoLoading = ObservableField(false)
    val referralEnabled = ObservableField(false)
    /**
     * Filled from the matching config value on profile success. It is not cleared when the profile
     * reloads, so a previous value persists.
     */
    var referralLink = ""

    /**
     * Each load replaces the placement; it becomes null if getPlacement returns null.
     */
    private var offerwallPlacement: TJPlacement? = null
    private var rewardedVideoPlacement: TJPlacement? = null

    /**
     * Loads the latest user profile.
     */
    fun loadUserProfile() {
        // Referral stays disabled while the request runs. UserProfileObserver turns it back on
        // only when a matching config entry is found.
        isLoading.set(true)
        referralEnabled.set(false)

        // The observer is an inner class, so its callbacks write straight to this view model's
        // fields.
        userProfileUseCase.execute(UserProfileObserver())
    }

    /**
     * Loads a [TJPlacement] with [OfferwallPlacementListener].
     */
    fun loadOfferwall() {
        offerwallLoading.set(false)
        Tapjoy.setActivity(activity)
        // When getPlacement returns null, the safe call skips requestContent and the field is left
        // null.
        offerwallPlacement = Tapjoy.getPlacement(
            "Truman Show Offerwall",
            OfferwallPlacementListener(this)
        )?.apply {
            requestContent()
        }
    }

    /**
     * Loads a [TJPlacement] with [RewardedVideoPlacementListener].
     */
    fun loadRewardedVideo() {
        rewardedVideoLoading.set(false)
        rewardedVideoPlacement = Tapjoy.getPlacement(
            "Truman Show Rewarded Video",
            RewardedVideoPlacementListener(this)
        )?.apply {
            requestContent()
        }
    }

    /**
     * Shows the referral dialog.
     */
    fun showReferralDialog() {
        // get() returns a nullable Boolean, so a null value counts as disabled.
        if (referralEnabled.get() == true) {
            activity?.let { activityContext ->
                val onCopyLink: () -> Unit = {
                    if (referralLink.isNotEmpty()) {
                        val title = resources.getString(R.string.dialog_referral_title)
                        val message = resources.getString(
                            R.string.reward_referral_clipboard_message,
                            referralLink
                        )

                        // The referral title is used as the clipboard label, and the copied text
                        // is the formatted message containing the link.
                        copyToClipboard(context, title, message)

                        BundleUtils.navigateWithMessage(
                            navigationProcessor,
                            NavAction.TOAST,
                            resources.getString(R.string.reward_copy_to_clipboard_message)
                        )

                        analyticsLogger.logEvent("referral")
                    } else {
                        Logger.warn("referral link is empty")
                    }
                }

                // The dialog is kept in dialogHelper so the negative button can dismiss that same
                // instance.
                dialogHelper.dialog = MaterialAlertDialogBuilder(activityContext, R.style.AlertDialogTheme)
                    .setTitle(activityContext.getString(R.string.dialog_referral_title))
                    .setMessage(activityContext.getString(R.string.dialog_referral_body))
                    .setCancelable(true)
                    .setPositiveButton(activityContext.getString(R.string.dialog_copy_link)) { _, _ ->
                        onCopyLink()
                    }
                    .setNegativeButton(activityContext.getString(R.string.dialog_dismiss)) { _, _ ->
                        dialogHelper.dialog?.dismiss()
                    }
                    .show()
            }
        }
    }

    /**
     * Handles the user profile result for the rewards screen.
     */
    inner class UserProfileObserver : DeviceObserver<ProfileResult>() {

        /**
         * On failure, loading ends and referral stays disabled from loadUserProfile.
         */
        override fun onError(error: Throwable) {
            isLoading.set(false)

            Logger.error(error)
        }

        override fun onSuccess(result: ProfileResult) {
            isLoading.set(false)

            referralCodeText.set(ErrorMessages.formatText(ErrorMessages.profileText(result)))
            // Only the first config entry named "Tapjoy" is used. If there is none,
            // referralEnabled remains false.
            result.configValues.firstOrNull {
                it.name == "Tapjoy"
            }?.let {
                referralEnabled.set(true)
                referralLink = it.value
            }
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
