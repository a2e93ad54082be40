/*
 * Checked throwable with a fixed message; getCause() returns the wrapped original failure.
 */
package domain.model.exception.common;

public final class BeQuickTelephoneNotFoundException extends Throwable {
  public BeQuickTelephoneNotFoundException(Throwable originalCause) {
    super("BeQuick telephone not found", originalCause);
  }
}
