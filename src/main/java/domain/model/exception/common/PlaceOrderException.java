/*
 * Checked throwable; callers must declare or catch it, and getCause() gives the original failure.
 */
package domain.model.exception.common;

public final class PlaceOrderException extends Throwable {
  public PlaceOrderException(Throwable originalCause) {
    super("Unable to place order", originalCause);
  }
}
