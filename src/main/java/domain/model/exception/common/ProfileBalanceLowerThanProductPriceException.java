/*
 * Fixed message with the original failure kept as cause; it extends Throwable, so catch (Exception
 * e) misses it.
 */
package domain.model.exception.common;

public final class ProfileBalanceLowerThanProductPriceException extends Throwable {
  public ProfileBalanceLowerThanProductPriceException(Throwable originalCause) {
    super("Profile balance lower than product price", originalCause);
  }
}
