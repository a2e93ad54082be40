/*
 * Fixed message with the original failure kept as cause for stack traces.
 */
package domain.model.exception.common;

public final class VerificationCodeServiceException extends Throwable {
  public VerificationCodeServiceException(Throwable originalCause) {
    super("Verification code service failure", originalCause);
  }
}
