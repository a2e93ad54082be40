/*
 * Extends Throwable directly, so callers must declare or catch it explicitly.
 */
package domain.model.exception.common;

public final class BeQuickTelephoneUpdateException extends Throwable {
  public BeQuickTelephoneUpdateException(Throwable originalCause) {
    super("BeQuick telephone update failed", originalCause);
  }
}
