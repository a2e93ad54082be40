/*
 * Wraps the underlying failure as cause under a fixed message for this operation.
 */
package domain.model.exception.common;

public final class BeQuickGetPurchasesException extends Throwable {
  public BeQuickGetPurchasesException(Throwable originalCause) {
    super("BeQuick get purchases failed", originalCause);
  }
}
