/*
 * Checked throwable with a fixed message; the original failure is kept as cause for stack traces.
 */
package domain.model.exception.common;

public final class PaymentGatewayAuthorizationException extends Throwable {
  public PaymentGatewayAuthorizationException(Throwable originalCause) {
    super("Payment gateway authorization action failed", originalCause);
  }
}
