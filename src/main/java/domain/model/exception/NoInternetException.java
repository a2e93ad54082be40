package domain.model.exception;

public final class NoInternetException extends Throwable {
  // The given cause and flags are ignored; the cause is always null.
  public NoInternetException(String message, Throwable cause, int flags) {
    // Cause is fixed as null here, so a later initCause throws IllegalStateException.
    super(message, null);
  }

  public NoInternetException() {
    this(null, null, 0);
  }
}
