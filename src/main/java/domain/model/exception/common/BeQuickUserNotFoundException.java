/*
 * Fixed message with the original cause kept for stack traces.
 */
package domain.model.exception.common;

public final class BeQuickUserNotFoundException extends Throwable {
  public BeQuickUserNotFoundException(Throwable originalCause) {
    super("BeQuick user not found", originalCause);
  }
}
