package app.payment;

/**
 * Pays from the user bank (the reward points), sent as UserBankData. It declares no fields or
 * members of its own.
 */
public final class PlaceholderItem extends Payment
{}
