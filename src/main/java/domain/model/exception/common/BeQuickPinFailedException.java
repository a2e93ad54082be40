/*
 * Keeps the original failure as cause; the message does not depend on it.
 */
package domain.model.exception.common;

public final class BeQuickPinFailedException extends Throwable {
  public BeQuickPinFailedException(Throwable originalCause) {
    super("BeQuick get PIN number failed", originalCause);
  }
}
