/*
 * Receives request results and writes them into MainViewModel's observable fields, with callerId
 * choosing the branch: 0 handles a balance load, 1 a request whose success logs an activation
 * event, and any other id a profile load. onError and onSuccess use the same id switch, so each id
 * must be paired with a request whose result matches the cast in onSuccess (UserBalance, String,
 * UserProfile); any other type throws ClassCastException. The profile branch does most of the
 * work. It fills display fields, builds the colored expiration text, syncs changed values to
 * preferences and analytics, identifies the user, and hands the account to the WeFi manager.
 */
package main

import app.data2.UserProfile
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AppCompatDelegate
import app.ui.base.BaseCallbackViewModel
import com.braze.Braze
import logging.AppLog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.bratenor.sdk.common.ZennoViaResults
import domain.model.UserBalance
import format.Formatters
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import navigation.NavigationUtils
import presentation.App
import presentation.ui.main.PlanNotificationState
import presentation.ui.model.CheckoutItem

internal class MainViewModelObserver(private val viewModel: MainViewModel, private val callerId: Int) : BaseCallbackViewModel() {

    /**
     * Each branch undoes its own busy state. Id 0 stops loading and sets the error flag and
     * message. Id 1 only logs, plus a dialog when a context exists. Others clear inProgress and
     * put the error text in the message field with a different icon.
     */
    override fun onError(e: Throwable) {
        when (callerId) {
            0 -> {
                AppLog.error()
                viewModel.loading.set(false)
                viewModel.hasError.set(true)
                viewModel.errorMessage.set(Formatters.errorMessage(e, viewModel.resources))
            }
            1 -> {
                AppLog.error()

                val context = viewModel.context
                // Without a context no dialog can be built, so the error is only logged.
                if (context != null) {
                    viewModel.dialogHelper.showDialog(context, 2131886321, 2131886320, true, 2131886296)
                }
            }
            else -> {
                viewModel.inProgress = false

                viewModel.message.set(Formatters.errorMessage(e, viewModel.resources))
                viewModel.icon.set(2131099732)
            }
        }
    }

    override fun onSuccess(data: Any) {
        when (callerId) {
            0 -> {
                // The cast smart-casts data for the lines below and throws if the request produced
                // another type.
                data as UserBalance
                viewModel.loading.set(false)
                viewModel.updateBalance(data)
            }
            1 -> {
                data as String
                viewModel.analytics.firebaseAnalytics.logEvent("ild_activation", Bundle())
                viewModel.clear()

                val context = viewModel.context
                if (context != null) {
                    // The dialog is stored on the dialog helper, not shown here; its single button
                    // only dismisses it.
                    viewModel.dialogHelper.secondaryDialog = MaterialAlertDialogBuilder(context)
                            .setTitle(2131886319)
                            .setMessage(2131886318)
                            .setPositiveButton(2131886296) { dialog, _ -> dialog.dismiss() }
                            .create()
                }
            }
            else -> {
                data as UserProfile

                val canChangePlan = data.canChangePlan
                val personId = data.personId
                val contactName = data.contactName
                val planUpgrade = data.planUpgrade
                val renewal = data.renewal
                val planChange = data.planChange
                val accountId = data.accountId
                val amountDue = data.amountDue
                val phoneNumber = data.phoneNumber
                // The whole profile is stored before any field is derived, so readers of
                // viewModel.profile see this update.
                viewModel.profile = data
                val appContext = viewModel.appContext
                val storage = viewModel.storage
                val plan = data.plan
                val planName = plan.name
                viewModel.message.set(planName)
                viewModel.icon.set(2131100567)
                // A null expired flag counts as not expired, which also affects the change-plan
                // flags and notification state below.
                val expired = data.expired ?: false
                viewModel.expiredVisible.set(expired)

                val expirationDate = data.expirationDate
                val resources = viewModel.resources
                var expirationText: SpannableString
                // With no expiration date the text is empty and gets no color span.
                if (expirationDate == null) {
                    expirationText = SpannableString("")
                } else {
                    // Zeroing these fields moves the calendar to local midnight today.
                    val calendar = Calendar.getInstance()
                    calendar.set(Calendar.MILLISECOND, 0)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    // Whole days left until expiration, counted from the start of today
                    val daysLeft = TimeUnit.DAYS.convert(expirationDate.time - calendar.timeInMillis,
                            TimeUnit.MILLISECONDS)
                    // convert truncates toward zero, so an expiration 36 hours after midnight
                    // gives 1 and one 12 hours before it gives 0, not -1. The count picks the
                    // plural form and is also the format argument.
                    expirationText = SpannableString(resources.getQuantityString(2131755010, daysLeft.toInt(), daysLeft))
                    // Color bands: above 15 days a color chosen by the default night mode, 11 to
                    // 15 days a second color, 10 or fewer a third; e.g. 12 days takes the middle
                    // branch.
                    val color = if (daysLeft > 15L) {
                        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                            appContext.getColor(2131100556)
                        } else {
                            appContext.getColor(2131100555)
                        }
                    } else if (daysLeft > 10L) {
                        appContext.getColor(2131100554)
                    } else {
                        appContext.getColor(2131100553)
                    }
                    val length: Int
                    // Under 10 days the whole text is colored, and a negative count first swaps in
                    // a fixed string. From 10 days up only as many leading characters as the
                    // number has digits are colored, e.g. 23 colors the first 2.
                    if (daysLeft < 10L) {
                        if (daysLeft < 0L) {
                            expirationText = SpannableString(resources.getString(2131886418))
                        }
                        length = expirationText.toString().length
                    } else {
                        length = daysLeft.toString().length
                    }
                    expirationText.setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                viewModel.expirationText.set(expirationText)
                viewModel.contactNameText.set(contactName)
                viewModel.accountIdText.set(accountId.toString())
                // The number is split by position: characters 0 to 2 in parentheses, 3 to 5, a
                // dash, then the rest, so 1234567890 becomes (123) 456-7890. take and drop don't
                // throw on short input; they yield shorter groups.
                viewModel.phoneText.set("(${phoneNumber.take(3)}) ${phoneNumber.drop(3).take(3)}-${phoneNumber.drop(6)}")
                viewModel.priceText.set(Formatters.formatPrice(amountDue))
                viewModel.planStatusText.set(data.planStatus)

                // Checkout is allowed unless a plan change exists and is scheduled; a null
                // planChange allows it.
                val canCheckout = !(planChange != null && planChange.scheduled)
                // A missing card type or card number becomes an empty string in the checkout item.
                val cardType = data.creditCardType?.toString() ?: ""
                val creditCard = data.creditCard ?: ""
                viewModel.checkoutItem = CheckoutItem(amountDue.toString(), cardType, creditCard, data.zipcode,
                        plan.id, data.fee, canCheckout, Formatters.totalPrice(data))
                viewModel.plan = plan

                // Checkout needs a positive amount due, while the balance shows for any nonzero
                // amount, so a negative amount shows the balance without checkout.
                viewModel.checkoutVisible.set(amountDue > 0.0f)
                viewModel.balanceVisible.set(!(amountDue == 0.0f))

                // Only the first port-in request is used; an empty list gives null and hides the
                // port-in section.
                val portinData = data.portInRequests.firstOrNull()
                viewModel.portinData = portinData
                viewModel.portinVisible.set(portinData != null)
                viewModel.renewalVisible.set(renewal != null)
                viewModel.renewal = renewal
                AppLog.debug()

                // An empty personId skips both the Braze user switch and the identify call below.
                if (personId.length > 0) {
                    Braze.getInstance(appContext).changeUser(personId)
                }

                // Sync changed profile values to local storage and analytics user properties
                val firebaseAnalytics = viewModel.analytics.firebaseAnalytics
                val preferences = storage.preferences
                val planId = plan.id
                val email = data.email
                val renewalDate = data.renewalDate
                val state = data.state
                val activationDate = data.activationDate
                // Each key is written, and its analytics user property set, only when the stored
                // value differs. The comparison is case-sensitive, and a null on one side with a
                // non-null on the other counts as changed.
                if (!preferences.getString("PREF_STATE", "").equals(state, false)) {
                    preferences.edit().putString("PREF_STATE", state).apply()
                    firebaseAnalytics.setUserProperty("user_residence", state)
                }
                // A missing stored plan id reads as -1, so the first profile writes it unless the
                // plan id is itself -1.
                if (planId != preferences.getInt("PREF_PLAN_ID", -1)) {
                    preferences.edit().putInt("PREF_PLAN_ID", planId).apply()
                    firebaseAnalytics.setUserProperty("current_plan", planId.toString())
                }
                if (!preferences.getString("PREF_RENEWAL_DATE", "").equals(renewalDate, false)) {
                    preferences.edit().putString("PREF_RENEWAL_DATE", renewalDate).apply()
                    firebaseAnalytics.setUserProperty("renewal_date", renewalDate)
                }
                if (!preferences.getString("PREF_ACTIVATION_DATE", "").equals(activationDate, false)) {
                    preferences.edit().putString("PREF_ACTIVATION_DATE", activationDate).apply()
                    firebaseAnalytics.setUserProperty("activation_date", activationDate)
                }
                // Unlike the keys above, the person id is written only when one is already stored
                // and differs; with nothing stored it is not written here.
                val savedPersonId = preferences.getString("PREF_PERSON_ID", "") ?: ""
                if (savedPersonId.length > 0 && savedPersonId != personId) {
                    preferences.edit().putString("PREF_PERSON_ID", personId).apply()
                    firebaseAnalytics.setUserProperty("user_person_id", personId)
                }

                if (personId.length > 0) {
                    // Traits for the analytics identify call, with state nested under an address
                    // object.
                    val traits = mapOf(
                            "name" to JsonPrimitive(contactName),
                            "email" to JsonPrimitive(email),
                            "phone" to JsonPrimitive(phoneNumber),
                            "plan" to JsonPrimitive(planName),
                            "address" to JsonObject(mapOf("state" to JsonPrimitive(state))),
                            "renewal_date" to JsonPrimitive(renewalDate),
                            "funnel_type" to JsonPrimitive("myTC"))
                    // A failure in identify is logged and swallowed so the rest of the profile
                    // update still runs.
                    try {
                        App.analytics.identify(personId, JsonObject(traits))
                    } catch (error: Throwable) {
                        AppLog.error()
                    }
                }

                // Both change-plan flags take one value: the profile allows a change and the plan
                // has not expired.
                val changePlanVisible = canChangePlan && !expired
                viewModel.changePlanVisible.set(changePlanVisible)
                viewModel.changePlanButtonVisible.set(changePlanVisible)
                viewModel.billingInfo = data.billingInfo

                // The account is handed to the WeFi client now, or kept until it is initialized
                val wefiManager = viewModel.wefiManager
                val wefiAccountId = accountId.toString()
                val client = wefiManager.client
                // Only an OK init state lets the tag (account id as a string) and the MDM user
                // (phone number) be set now.
                if (client.initState == ZennoViaResults.OK) {
                    client.setTag(wefiAccountId)
                    client.setUserMDM(phoneNumber)
                } else {
                    wefiManager.pendingAccountId = wefiAccountId
                    wefiManager.pendingPhoneNumber = phoneNumber
                }

                viewModel.upgradeVisible.set(planUpgrade != null)
                viewModel.planUpgrade = planUpgrade

                // Account id and phone number are written on every profile load, without the
                // change check used above.
                preferences.edit().putString("PREF_ACCOUNT_ID", accountId.toString()).apply()
                preferences.edit().putString("PREF_PHONE_NUMBER", phoneNumber).apply()

                // The first matching case wins, so renewal outranks upgrade, upgrade outranks
                // change plan, and EXPIRED applies only when neither renewal nor upgrade exists;
                // e.g. an expired profile with a renewal gets RENEWAL.
                val notificationState = when {
                    renewal != null -> PlanNotificationState.RENEWAL
                    planUpgrade != null -> PlanNotificationState.UPGRADE
                    canChangePlan && !expired -> PlanNotificationState.CHANGE_PLAN
                    expired -> PlanNotificationState.EXPIRED
                    else -> PlanNotificationState.DEFAULT
                }
                viewModel.notificationState.set(notificationState)
                // Text and visibility both follow planChange: null clears the info and hides the
                // section.
                viewModel.planChangeInfo = if (planChange != null) NavigationUtils.formatPlanChange(planChange) else null
                viewModel.planChangeVisible.set(planChange != null)
                // inProgress is cleared last, after every field has been set.
                viewModel.inProgress = false
            }
        }
    }
}
