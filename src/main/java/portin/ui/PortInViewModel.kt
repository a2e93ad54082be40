/*
 * Holds observable fields for data binding and fills them from a PortinItem in bindPortInItem. The
 * title shows the status with only its first letter upper case, the duration splits the wait into
 * days, hours and minutes for three statuses, PENDING sets pending and the subtitle, and a
 * non-empty error message fills the phone and account fields. context, extras and portInItem are
 * set from outside, as PortInResultCallback does.
 */
package portin.ui

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import androidx.databinding.ObservableField
import app.analytics.EventTracker
import presentation.core.EventProcessor
import app.payment.GetLocalizedContentUseCase
import app.payment.LoadAccountUseCase
import app.ui.base.BaseViewModel
import app.ui.dialog.DialogHelper
import presentation.core.FormStrings
import presentation.core.NavigationProcessor
import presentation.ui.model.PortinItem
import presentation.ui.model.PortinStatusItem
import java.util.Locale
import java.util.concurrent.TimeUnit

class PortInViewModel(
        val resources: Resources,
        val analyticsLogger: EventTracker,
        val dialogHelper: DialogHelper,
        val numberTransferHandler: FormStrings,
        val eventProcessor: EventProcessor,
        val userProfileUseCase: GetLocalizedContentUseCase,
        val navigationProcessor: NavigationProcessor,
        val portInCancelUseCase: LoadAccountUseCase
) : BaseViewModel() {

    var portInItem: PortinItem? = null
    var extras: Bundle? = null
    var context: Context? = null

    val title = ObservableField<String>()
    val duration = ObservableField<String>()
    val phoneNumber = ObservableField<CharSequence>()
    val accountNumber = ObservableField<String>()
    /**
     * Star-typed so it can be replaced by the handler's subtitleText field when the status is
     * PENDING.
     */
    var transferDetails: ObservableField<*> = ObservableField<String>()
    val loading = ObservableField<Boolean>(false)
    val pending = ObservableField<Boolean>(false)
    val allowCancel = ObservableField<Boolean>(false)
    val allowResend = ObservableField<Boolean>(false)
    val allowEdit = ObservableField<Boolean>(false)

    fun bindPortInItem(portInItem: PortinItem?) {

        // A null item leaves every field as it was.
        portInItem?.let {


            val errorCode = it.errorCode
            val errMessage = it.errorMessage
            val status = it.status
            val allowE = it.canCreatePortin
            val allowC = it.canUpdatePortin
            val allowR = it.canCancelPortin

            allowEdit.set(allowE)
            allowCancel.set(allowC)
            allowResend.set(allowR)

            // Status name with only its first letter in upper case
            "${status.toString().run { lowercase(Locale.ROOT) }}"
                    .let { value ->
                        if (value.isNotEmpty()) {
                            (value[0].toString().uppercase(Locale.ROOT) + value.substring(1))
                        } else {
                            // An empty status string is passed on unchanged.
                            value
                        }
                    }
                    .let {
                        // If the status text is "PENDING", it is lowercased to "pending" with
                        // Locale.ROOT, then index 0 is uppercased to give "Pending" for the
                        // portin_status string.
                        resources.getString(R.string.portin_status, it)
                    }.run(title::set)

            when (status) {


                // Only these three statuses set duration; the others keep its previous value.
                PortinStatusItem.DECLINED,
                PortinStatusItem.CANCELED,
                PortinStatusItem.SUCCESS -> {

                    // Split the waiting time in minutes into days, hours and minutes
                    it.minutesToWait.run {
                        // TimeUnit.convert truncates, so for 1565 minutes: days = 1, minutes =
                        // 1565 - 1440 = 125, hours = 2, and the last part is 125 - 120 = 5, giving
                        // "1 d, 2 h, 5 m".
                        val days = TimeUnit.DAYS.convert(this, TimeUnit.MINUTES)
                        val minutes = this - TimeUnit.MINUTES.convert(days, TimeUnit.DAYS)
                        val hours = TimeUnit.HOURS.convert(minutes, TimeUnit.MINUTES)
                        resources.getString(
                                R.string.portin_duration_wait,
                                "$days d, $hours h, ${minutes - 60 * hours} m"
                        )
                    }.run(duration::set)


                }


                PortinStatusItem.PENDING -> {
                    pending.set(true)
                    // This swaps the field reference itself rather than setting a value on the
                    // current field.
                    transferDetails = numberTransferHandler.subtitleText
                }


                else -> {}
            }


            when {

                // A non-empty error message takes the phone number's place, and the account field
                // shows the formatted error code, or an empty string when the code is null or
                // empty.
                errMessage.isNotEmpty() -> {
                    loading.set(true)
                    phoneNumber.set(errMessage)
                    val message =
                            if (errorCode.isNullOrEmpty()) ""
                            else resources.getString(R.string.portin_error_code, errorCode)

                    accountNumber.set(message)
                }
            }
        }
    }
}
