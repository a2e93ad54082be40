/*
 * Checked throwable with a fixed message; getCause() returns the wrapped original failure.
 */
package domain.model.exception.common;

public final class BeQuickBalanceNotFoundException extends Throwable {
  public BeQuickBalanceNotFoundException(Throwable originalCause) {
    super("BeQuick balance not found", originalCause);
  }
}
