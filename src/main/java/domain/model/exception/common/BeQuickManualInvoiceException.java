/*
 * Checked throwable with a fixed message; getCause() yields the wrapped original failure.
 */
package domain.model.exception.common;

public final class BeQuickManualInvoiceException extends Throwable {
  public BeQuickManualInvoiceException(Throwable originalCause) {
    super("BeQuick manual invoice failure", originalCause);
  }
}
