package app.factory

import android.content.res.Resources
import androidx.databinding.ObservableField
import app.analytics.EventTracker
import app.ui.base.BaseViewModel
import presentation.core.FormStrings
import presentation.core.NavigationProcessor

/**
 * View model that keeps its resources, analytics logger, number transfer handler and navigation processor,
 * together with two observable fields.
 */

class TransferViewModel(
    val resources: Resources,
    val analyticsLogger: EventTracker,
    val numberTransferHandler: FormStrings,
    val navigationProcessor: NavigationProcessor
) : BaseViewModel() {

    /**
     * Both fields start empty, so get() returns null until a value is set; feeField is a var, so
     * the field object itself can be replaced.
     */
    val amountField = ObservableField<String>()
    var feeField: ObservableField<*> = ObservableField<String>()

}
