/*
 * Wraps a cause; the message becomes the cause's toString(), or null when the cause is null.
 */
package domain.model.exception;

public final class GeneralClientException extends Throwable {
  public GeneralClientException(Throwable originalCause) {
    super(originalCause);
  }
}
