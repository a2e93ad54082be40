/*
 * Checked throwable with a fixed message; the original failure stays available through getCause().
 */
package domain.model.exception.common;

public final class VerificationCodeDoesNotMatchException extends Throwable {
  public VerificationCodeDoesNotMatchException(Throwable originalCause) {
    super("Verification code does not match", originalCause);
  }
}
