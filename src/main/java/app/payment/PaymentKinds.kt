package app.payment

/** Pay from the account balance. */
class BalancePayment : android.support.v4.media.session.a()

/** Pay with the card kept on the account. */
class SavedCardPayment : android.support.v4.media.session.a()

/** Take a promotional item the account is offered. */
class PromoItemPayment : android.support.v4.media.session.a()

/** Pay in cash at a store. */
class CashPayment : android.support.v4.media.session.a()
