/*
 * Five plain constants with no fields or methods.
 */
package presentation.ui.adapter;

public enum PaymentItemType {
    SAVED_CREDIT_CARD,
    CREDIT_CARD,
    TOPUP_CARD,
    BALANCE,
    CREDIT_CARD_TOKEN
}
