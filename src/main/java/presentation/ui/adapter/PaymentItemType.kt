/*
 * Lists the view types a payment item can take, with NONE included.
 */
package presentation.ui.adapter

/**
 * Payment Item View types.
 */
enum class PaymentItemType {

    SAVED_CREDIT_CARD,
    CREDIT_CARD,
    TOPUP_CARD,
    BALANCE,
    CREDIT_CARD_TOKEN,
    PAY_SAFE,
    TRU_REWARD_BC,
    NONE

}
