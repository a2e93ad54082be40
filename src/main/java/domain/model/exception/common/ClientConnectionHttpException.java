/*
 * Wraps a cause; the message becomes the cause's toString(), or null for a null cause.
 */
package domain.model.exception.common;

public final class ClientConnectionHttpException extends Throwable {
  public ClientConnectionHttpException(Throwable originalCause) {
    super(originalCause);
  }
}
