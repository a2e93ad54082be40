package app.faq

import presentation.ui.faq.FaqItemeType
import app.ui.BooleanStateBase

class FaqItemViewModel(id: Long, val title: String, val description: String, var type: FaqItemeType) : BooleanStateBase(5) {
    // The entry with this id is shown as the care-call item
    val isCareCall: Boolean = id == 1499006L
    val isAgCode: Boolean = type == FaqItemeType.AGCODE

    /**
     * isAgCode was already computed from the original type, so this override does not change it.
     */
    init {
        if (isCareCall)
            type = FaqItemeType.CARE_CALL
    }
}
