/*
 * Wraps the original failure as cause; the fixed message does not include its details.
 */
package domain.model.exception.common;

public final class PaymentGatewayCaptureActionException extends Throwable {
  public PaymentGatewayCaptureActionException(Throwable originalCause) {
    super("Payment gateway capture action failed", originalCause);
  }
}
