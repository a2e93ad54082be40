/*
 * Holds one row's name, optional styled text and optional detail; BaseItem receives 0.
 */
package app.ui.history

import android.text.SpannableString
import app.ui.base.BaseItem

class HistoryItemViewModel (
    id: String,
    val name: String,
    val formattedText: SpannableString?,
    val detail: String?
) : BaseItem(0) {
}
