package presentation.payment2

import android.content.Context
import android.content.res.Resources
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.analytics.EventTracker
import app.payment.GetLocalizedContentUseCase
import app.payment.UpdateProfileUseCase
import app.ui.base.BaseViewModel
import app.ui.dialog.DialogHelper
import presentation.core.NavigationProcessor

/**
 * Holds the card label and the dependencies that CardUpdateCallback reads.
 */
class PaymentCardViewModel(val resources: Resources, val analyticsLogger: EventTracker, val navigationProcessor: NavigationProcessor, val userProfileUseCase: GetLocalizedContentUseCase, val updateProfileUseCase: UpdateProfileUseCase, val dialogHelper: DialogHelper) : BaseViewModel() {

    /**
     * Nullable: while null, CardUpdateCallback skips its success and error dialogs.
     */
    var context: Context? = null
    val cardLabel = ObservableField<String>()

    /** Whether the profile has autopay on (the autopay screen hides its card layout then). */
    val isAutopayActive = ObservableBoolean(false)

    /** Set while the cancel-autopay request runs; the progress bar shows meanwhile. */
    val isAutopayCancelled = ObservableBoolean(false)
}
