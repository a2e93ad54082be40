/*
 * Extends Throwable, not Exception, so catch (Exception e) misses it.
 */
package domain.model.exception.common;

public final class UserAlreadyExistsException extends Throwable {
  public UserAlreadyExistsException(Throwable originalCause) {
    super("User already exists", originalCause);
  }
}
