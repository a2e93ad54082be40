/*
 * Five enum constants with no fields or methods of their own.
 */
package domain.interactor.user

enum class CreditCardContext {
    ADD,
    UPDATE_CARD,
    PURCHASE_DEVICE,
    PURCHASE_PLAN,
    PURCHASE_TOPUP
}
