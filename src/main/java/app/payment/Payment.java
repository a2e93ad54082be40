package app.payment;

/**
 * Common base of the payment kinds (card, code, token, balance...), which add their own fields.
 */
public abstract class Payment {
}
