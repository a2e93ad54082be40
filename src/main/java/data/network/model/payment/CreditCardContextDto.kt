package data.network.model.payment

import d5.b_2

/**
 * ADD is the only constant whose name differs from its annotation string.
 */
enum class CreditCardContextDto {
    @b_2("add_card") ADD,
    @b_2("update_card") UPDATE_CARD,
    @b_2("purchase_device") PURCHASE_DEVICE,
    @b_2("purchase_plan") PURCHASE_PLAN,
    @b_2("purchase_topup") PURCHASE_TOPUP
}
