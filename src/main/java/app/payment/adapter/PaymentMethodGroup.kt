/*
 * Data for one row of the radio layout: its labels, amount, ratio and the methods it groups, plus
 * selection state.
 */
package app.payment.adapter

import android.text.SpannableString
import app.ui.BooleanStateBase

class PaymentMethodGroup(
    val name: String,
    val styledTitle: SpannableString?,
    val description: String,
    val position: Int,
    val amount: Double,
    val ratio: Float,
    val availablePaymentMethods: List<*>
) : BooleanStateBase(7)
