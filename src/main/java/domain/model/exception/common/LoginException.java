/*
 * Fixed message covering both failure cases; the original cause is kept.
 */
package domain.model.exception.common;

public final class LoginException extends Throwable {
  public LoginException(Throwable originalCause) {
    super("User not found or incorrect password", originalCause);
  }
}
