/*
 * Holds state for a port-in form: injected collaborators, plain mutable strings and a selection
 * index, and ObservableField values that data-binding layouts can observe. The class declares no
 * methods of its own.
 */
package app.portin

import android.content.Context
import android.content.res.Resources
import androidx.databinding.ObservableField
import app.analytics.EventTracker
import app.payment.PortInWithPinUseCase
import app.ui.base.BaseViewModel
import app.ui.dialog.DialogHelper
import presentation.core.FormStrings
import presentation.core.NavigationProcessor

class PortInViewModel(
    val resources: Resources,
    val analyticsLogger: EventTracker,
    val dialogHelper: DialogHelper,
    val numberTransferHandler: FormStrings,
    val navigationProcessor: NavigationProcessor,
    val portInCreateUseCase: PortInWithPinUseCase
) : BaseViewModel() {

    companion object {
        const val DEFAULT_COUNT = 0
    }

    var context: Context? = null
    var number: String = ""
    var providerName: String = ""
    var accountNumber: String = ""
    /**
     * Starts at -1, which lies outside any zero-based index.
     */
    var selectedIndex: Int = -1

    val title = ObservableField<Any>()
    /**
     * Starts false, as do isNextEnabled and showError; the no-argument ObservableField values hold
     * null until set.
     */
    val isLoading2 = ObservableField(false)
    val isNextEnabled = ObservableField(false)
    val showError = ObservableField(false)
    val portInDate = ObservableField<Any>()

    /**
     * Declared var, unlike the fields above, so the ObservableField instance itself can be
     * replaced, not only its value.
     */
    var carrierField = ObservableField<Any>()
    var accountField = ObservableField<Any>()
}
