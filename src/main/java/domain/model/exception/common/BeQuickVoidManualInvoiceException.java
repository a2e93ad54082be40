/*
 * Extends Throwable, not Exception, so catch (Exception e) does not catch it.
 */
package domain.model.exception.common;

public final class BeQuickVoidManualInvoiceException extends Throwable {
  public BeQuickVoidManualInvoiceException(Throwable originalCause) {
    super("BeQuick void manual invoice failure", originalCause);
  }
}
