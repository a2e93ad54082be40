/*
 * Checked throwable wrapping the underlying failure; the message is fixed, not the cause's.
 */
package domain.model.exception.common;

public final class ClientConnectionTimeoutException extends Throwable {
  public ClientConnectionTimeoutException(Throwable originalCause) {
    super("Connection to  API timed out", originalCause);
  }
}
