package app.ui.datausage

import app.ui.base.BaseItem
import java.util.Date

/**
 * One top-up's usage row of the home screen's top-ups list (PromoListAdapter kind 5): the values
 * that PromoViewHolder hands to TopupUsageView.bindUsage, in its order (progress minimum and
 * maximum, the date shown, the data amount).
 */
class DataUsageItem(
    val label: Int,
    val usedAmount: Int,
    val totalAmount: Date?,
    val expiry: Float
) : BaseItem(0)
