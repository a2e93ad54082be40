package domain.model.exception.common;

/**
 * Not a subclass of Exception; handlers must name it or catch Throwable.
 */
public final class PortinNotEligibleException extends Throwable {
  public PortinNotEligibleException(String message, Throwable originalCause) {
    super(message, originalCause);
  }
}
