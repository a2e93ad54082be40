/*
 * Enumerates payment item kinds, from top-up card to cash, plus UNKNOWN.
 */
package domain.interactor.user

enum class PaymentItemType {
    TOPUP_CARD,
    BALANCE,
    SAVED_CREDIT_CARD,
    CREDIT_CARD,
    PROMO_ITEM,
    USER_BANK,
    CASH,
    UNKNOWN
}
