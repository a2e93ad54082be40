package transfer

import android.content.Context
import android.content.res.Resources
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import app.analytics.EventTracker
import app.payment.GetLocalizedContentUseCase
import app.payment.PortInCheckUseCase
import app.payment.PortInWithPinUseCase
import app.ui.base.BaseViewModel
import portin.PortinActionCallback
import presentation.core.FormStrings
import presentation.core.NavigationProcessor
import presentation.ui.model.PortinItem
import splash.RequestHandler

/**
 * The "check your number" form of the number transfer: the number to bring in, its account number
 * at the previous carrier, the carrier and, for a port-in that asks for it, the PIN. Submitting
 * checks the transfer (or updates it with the PIN); PortinActionCallback handles the answers.
 */
class NumberTransferViewModel(
    val resources: Resources,
    val analyticsLogger: EventTracker,
    val numberTransferHandler: FormStrings,
    val navigationProcessor: NavigationProcessor,
    val requestHandler: RequestHandler,
    val userProfileUseCase: GetLocalizedContentUseCase,
    val portinUseCase: PortInCheckUseCase,
    val portinWithPinUseCase: PortInWithPinUseCase,
) : BaseViewModel() {

    var context: Context? = null

    /** The account's port-in state; its carriers fill the carrier list. */
    var portinItem: PortinItem? = null

    /** The account's own number and id, which a transfer may not name. */
    var currentPhoneNumber: String = ""
    var currentAccountNumber: Long = 0L

    /** Whether the form asks for the PIN: a pending port-in is updated with it. */
    var showPin = false
    var isNumberValid = false
    var selectedCarrierName: String? = null
    var selectedCarrierId = -1

    val phoneNumber = ObservableField("")
    val phoneNumberError = ObservableField("")
    val accountNumber = ObservableField("")
    val accountNumberError = ObservableField("")
    val pin = ObservableField("")
    val pinError = ObservableField("")
    val carrierNames = ObservableArrayList<String>()
    val carrierError = ObservableField("")
    val selectedCarrierIndex = ObservableField(0)
    val secondFieldEnabled = ObservableField(false)
    val submitEnabled = ObservableField(false)

    val carrierSelected: Boolean
        get() = (selectedCarrierIndex.get() ?: -1) in carrierNames.indices

    fun isFormValid(): Boolean =
        isNumberValid && carrierSelected && !accountNumber.get().isNullOrEmpty() &&
            (!showPin || !pin.get().isNullOrEmpty())

    /** The account field opens once the number is valid; submit once the whole form is. */
    fun refreshState() {
        secondFieldEnabled.set(isNumberValid)
        submitEnabled.set(isFormValid())
    }

    fun showError(message: String) {
        postMessageWithDelay(message)
    }

    fun prepareSubmit() {
        carrierError.set("")
        pinError.set("")
        showLoading()
    }

    /** A deep link opens the form before the account is known: it waits in the loading state. */
    fun prepareForDeepLink() {
        showLoading()
    }

    /** Loads the account (its number, id and port-in state) into the form. */
    fun loadData() {
        showLoading()
        userProfileUseCase.execute(PortinActionCallback(this, 1), null)
    }

    /** Fills the form from the port-in state: its carriers, and the PIN for a pending port-in. */
    fun bindPortinItem(item: PortinItem?) {
        portinItem = item
        carrierNames.clear()
        item?.carriers?.forEach { carrierNames.add(it.name) }
        if (item != null) {
            if (item.phoneNumber.isNotEmpty()) phoneNumber.set(item.phoneNumber)
            if (item.accountNumber.isNotEmpty()) accountNumber.set(item.accountNumber)
            val index = item.carriers.indexOfFirst { it.id == item.carrierId }
            if (index >= 0) selectedCarrierIndex.set(index)
            showPin = item.canUpdatePortin
        }
        refreshState()
    }
}
