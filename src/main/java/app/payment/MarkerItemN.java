/*
 * Memberless Payment subtype whose one distinguishing trait is its class.
 */
package app.payment;

public final class MarkerItemN extends Payment
{}
