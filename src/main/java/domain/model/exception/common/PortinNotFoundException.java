package domain.model.exception.common;

/**
 * Not a subclass of Exception; handlers must name it or catch Throwable.
 */
public final class PortinNotFoundException extends Throwable {
  public PortinNotFoundException(String message, Throwable originalCause) {
    super(message, originalCause);
  }
}
