/*
 * Checked throwable with a fixed message wrapping the original failure.
 */
package domain.model.exception.common;

public final class ClaimCodeException extends Throwable {
  public ClaimCodeException(Throwable originalCause) {
    super("AGCOD Unable to get claim code", originalCause);
  }
}
