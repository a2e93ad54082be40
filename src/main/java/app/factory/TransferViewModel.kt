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
    private val resources: Resources,
    private val analyticsLogger: EventTracker,
    private val numberTransferHandler: FormStrings,
    private val navigationProcessor: NavigationProcessor
) : BaseViewModel() {

    /**
     * Both fields start empty, so get() returns null until a value is set; feeField is a var, so
     * the field object itself can be replaced.
     */
    val amountField = ObservableField<Int>()
    var feeField = ObservableField<Int>()

}
