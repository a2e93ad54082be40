/*
 * Checked throwable with a fixed message; getCause() returns the original failure.
 */
package domain.model.exception.common;

public final class TdpTabletCheckException extends Throwable {
  public TdpTabletCheckException(Throwable originalCause) {
    super("TDP CheckTablet denied", originalCause);
  }
}
