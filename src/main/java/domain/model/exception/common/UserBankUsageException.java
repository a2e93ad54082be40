/*
 * Checked throwable wrapping the original failure under a fixed message.
 */
package domain.model.exception.common;

public final class UserBankUsageException extends Throwable {
  public UserBankUsageException(Throwable originalCause) {
    super("User bank usage failure", originalCause);
  }
}
