package text

import android.text.SpannableString
import domain.model.CreditCardType

/** The card network's name as the carrier's API writes it. */
fun CreditCardType.label(): String = when (this) {
    CreditCardType.VISA -> "Visa"
    CreditCardType.MASTER_CARD -> "Master Card"
    CreditCardType.DISCOVER -> "Discover"
    CreditCardType.AMEX -> "AMEX"
}

fun String.asSpannable(): SpannableString = SpannableString(this)
