/*
 * Wraps the original failure as cause; a null cause is accepted by Throwable.
 */
package domain.model.exception.common;

public final class BeQuickSkuNotFoundException extends Throwable {
  public BeQuickSkuNotFoundException(Throwable originalCause) {
    super("BeQuick sku not found", originalCause);
  }
}
