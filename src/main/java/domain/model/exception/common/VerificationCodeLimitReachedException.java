/*
 * Extends Throwable directly, so catch (Exception e) does not catch it; keeps the cause.
 */
package domain.model.exception.common;

public final class VerificationCodeLimitReachedException extends Throwable {
  public VerificationCodeLimitReachedException(Throwable originalCause) {
    super("Verification code limit reached", originalCause);
  }
}
