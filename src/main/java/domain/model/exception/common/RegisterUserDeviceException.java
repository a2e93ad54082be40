/*
 * Checked throwable wrapping the original failure under a fixed message.
 */
package domain.model.exception.common;

public final class RegisterUserDeviceException extends Throwable {
  public RegisterUserDeviceException(Throwable originalCause) {
    super("Unable to register user device", originalCause);
  }
}
