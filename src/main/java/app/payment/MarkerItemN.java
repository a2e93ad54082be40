package app.payment;

/**
 * Declares no fields or members; only its type tells it apart.
 */
public final class MarkerItemN extends android.support.v4.media.session.a
{}
