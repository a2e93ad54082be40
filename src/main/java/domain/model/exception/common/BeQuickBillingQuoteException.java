/*
 * Keeps the given cause for stack traces; the message stays fixed whatever the cause.
 */
package domain.model.exception.common;

public final class BeQuickBillingQuoteException extends Throwable {
  public BeQuickBillingQuoteException(Throwable originalCause) {
    super("BeQuick billing quote failure", originalCause);
  }
}
