package rewards.history

import java.text.SimpleDateFormat

/**
 * The date of a reward history row, written as the purchase history writes its dates ("Mar 5, 2024").
 */
object HistoryDateFormat {
    val formatter = SimpleDateFormat("MMM d, yyyy")
}
