/*
 * Data for one row of the option layout. Its enabled flag comes from the constructor.
 */
package app.payment.adapter

import android.text.Spanned
import app.ui.BooleanStateBase
import presentation.ui.adapter.PaymentItemType

class PaymentTypeItem(
    val type: PaymentItemType,
    val name: String?,
    val subtitle: String? = "",
    val hint: String? = "",
    val footer: String? = "",
    val caption: String? = "",
    private val enabled: Boolean = true,
    val spannedText: Spanned? = null,
    val icon: Function0<*>? = null
) : BooleanStateBase(7) {

    /**
     * Disabled items are skipped by the adapter's first-enabled search, yet one can still be
     * selected if its flag is already set.
     */
    override fun isEnabled(): Boolean = enabled
}
