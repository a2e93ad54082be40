/*
 * Extends Throwable, not Exception, so catch (Exception e) will not catch it; keeps the cause.
 */
package domain.model.exception.common;

public final class PaymentGatewayCancelActionException extends Throwable {
  public PaymentGatewayCancelActionException(Throwable originalCause) {
    super("Payment gateway cancel action failed", originalCause);
  }
}
