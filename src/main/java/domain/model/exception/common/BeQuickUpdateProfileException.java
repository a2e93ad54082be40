/*
 * Checked throwable; the message stays fixed while getCause() gives the underlying failure.
 */
package domain.model.exception.common;

public final class BeQuickUpdateProfileException extends Throwable {
  public BeQuickUpdateProfileException(Throwable originalCause) {
    super("BeQuick update profile failure", originalCause);
  }
}
