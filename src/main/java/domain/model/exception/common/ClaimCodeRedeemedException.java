/*
 * Keeps the original failure as cause; getMessage() always returns the fixed text.
 */
package domain.model.exception.common;

public final class ClaimCodeRedeemedException extends Throwable {
  public ClaimCodeRedeemedException(Throwable originalCause) {
    super("AGCOD claim code has been redeemed", originalCause);
  }
}
