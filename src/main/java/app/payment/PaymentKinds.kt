package app.payment

/** Pay from the account balance. */
class BalancePayment : Payment()

/** Pay with the card kept on the account. */
class SavedCardPayment : Payment()

/** Take a promotional item the account is offered. */
class PromoItemPayment : Payment()

/** Pay in cash at a store. */
class CashPayment : Payment()
