/*
 * Checked throwable wrapping the original failure; its message is fixed, not taken from the cause.
 */
package domain.model.exception.common;

public final class BeQuickRequestTimeoutException extends Throwable {
  public BeQuickRequestTimeoutException(Throwable originalCause) {
    super("BeQuick request timeout", originalCause);
  }
}
