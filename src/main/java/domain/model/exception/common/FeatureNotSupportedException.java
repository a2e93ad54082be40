/*
 * Extends Throwable directly, so a handler catching only Exception will miss it.
 */
package domain.model.exception.common;

public final class FeatureNotSupportedException extends Throwable {
  public FeatureNotSupportedException(Throwable originalCause) {
    super("Not supported feature failure", originalCause);
  }
}
