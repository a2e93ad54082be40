/*
 * Card brands in the model: Visa, Mastercard, Discover and Amex.
 */
package domain.model

enum class CreditCardType {
    VISA,
    MASTER_CARD,
    DISCOVER,
    AMEX,
}
