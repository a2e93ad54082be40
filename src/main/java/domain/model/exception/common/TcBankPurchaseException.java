package domain.model.exception.common;

/**
 * Not a subclass of Exception; handlers must name it or catch Throwable.
 */
public final class TcBankPurchaseException extends Throwable {
  public TcBankPurchaseException(String message, Throwable originalCause) {
    super(message, originalCause);
  }
}
