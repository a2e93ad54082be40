/*
 * Fixed message with the original cause; a null cause is accepted.
 */
package domain.model.exception.common;

public final class UnauthorizedException extends Throwable {
  public UnauthorizedException(Throwable originalCause) {
    super("Unauthorized", originalCause);
  }
}
