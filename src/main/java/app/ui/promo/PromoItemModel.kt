/*
 * Holds a promo's optional title, description and link, plus its PromoType.
 */
package app.ui.promo

import app.ui.base.BaseItem
import presentation.ui.promotion.PromoType

class PromoItemModel(
	val title: String?,
	val description: String?,
	val link: String?,
	val type: PromoType
) : BaseItem(0)
