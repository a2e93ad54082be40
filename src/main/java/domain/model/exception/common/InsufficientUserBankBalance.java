/*
 * Checked throwable; getCause() returns the failure it wraps, and the message stays fixed.
 */
package domain.model.exception.common;

public final class InsufficientUserBankBalance extends Throwable {
  public InsufficientUserBankBalance(Throwable originalCause) {
    super("Insufficient user bank balance", originalCause);
  }
}
