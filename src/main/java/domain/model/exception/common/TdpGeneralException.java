/*
 * Extends Throwable directly; the given cause is kept unchanged.
 */
package domain.model.exception.common;

public final class TdpGeneralException extends Throwable {
  public TdpGeneralException(Throwable originalCause) {
    super("TDP general exception", originalCause);
  }
}
