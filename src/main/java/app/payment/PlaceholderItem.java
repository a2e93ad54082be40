package app.payment;

/**
 * Declares no fields or members of its own.
 */
public final class PlaceholderItem extends Payment
{}
