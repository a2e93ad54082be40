/*
 * Fixed message; getCause() gives back the wrapped original failure.
 */
package domain.model.exception.common;

public final class UserNotActiveException extends Throwable {
  public UserNotActiveException(Throwable originalCause) {
    super("User is not active", originalCause);
  }
}
