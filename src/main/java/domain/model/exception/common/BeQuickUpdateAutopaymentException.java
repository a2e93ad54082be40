/*
 * Wraps the original failure as cause under a fixed message for this update.
 */
package domain.model.exception.common;

public final class BeQuickUpdateAutopaymentException extends Throwable {
  public BeQuickUpdateAutopaymentException(Throwable originalCause) {
    super("BeQuick update auto-payment failure", originalCause);
  }
}
