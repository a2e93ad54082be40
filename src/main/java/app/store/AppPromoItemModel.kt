package app.store

import app.ui.base.BaseItem

/**
 * The last row of the pay-in-cash store list: the partner network's promotion, whose tap opens
 * its locations page (PAY_IN_CASH_TO_MONEY_GRAM).
 */
class AppPromoItemModel : BaseItem(0)
