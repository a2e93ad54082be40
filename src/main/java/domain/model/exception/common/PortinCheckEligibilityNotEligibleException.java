package domain.model.exception.common;

/**
 * Not a subclass of Exception; handlers must name it or catch Throwable.
 */
public final class PortinCheckEligibilityNotEligibleException extends Throwable {
  public PortinCheckEligibilityNotEligibleException(String message, Throwable originalCause) {
    super(message, originalCause);
  }
}
