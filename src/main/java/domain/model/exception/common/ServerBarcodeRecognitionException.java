/*
 * Keeps the original failure as cause; getMessage() always returns the fixed text.
 */
package domain.model.exception.common;

public final class ServerBarcodeRecognitionException extends Throwable {
  public ServerBarcodeRecognitionException(Throwable originalCause) {
    super("Server barcode recognition error", originalCause);
  }
}
