/*
 * Extends Throwable, not Exception, so catch (Exception e) does not catch it.
 */
package domain.model.exception.common;

public final class BadRequestException extends Throwable {
  public BadRequestException(Throwable originalCause) {
    super("Bad Request", originalCause);
  }
}
