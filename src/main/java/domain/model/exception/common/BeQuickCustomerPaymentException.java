/*
 * Fixed message, with the original failure kept as cause; a null cause is accepted.
 */
package domain.model.exception.common;

public final class BeQuickCustomerPaymentException extends Throwable {
  public BeQuickCustomerPaymentException(Throwable originalCause) {
    super("BeQuick customer payment failure", originalCause);
  }
}
