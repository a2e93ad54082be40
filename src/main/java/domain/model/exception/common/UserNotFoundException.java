/*
 * Checked throwable: callers must declare or catch it; the cause is kept.
 */
package domain.model.exception.common;

public final class UserNotFoundException extends Throwable {
  public UserNotFoundException(Throwable originalCause) {
    super("User not found", originalCause);
  }
}
