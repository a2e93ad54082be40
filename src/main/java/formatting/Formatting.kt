package formatting

import java.text.NumberFormat
import java.util.Locale

/** An amount (reward points, a price) as the screens show it: digits grouped, no trailing ".0" (1500f gives "1,500"). */
fun Number.formatAmount(): String = NumberFormat.getNumberInstance(Locale.US).format(this)
