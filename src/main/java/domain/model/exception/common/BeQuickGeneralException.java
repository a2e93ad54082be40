/*
 * Extends Throwable directly, so handlers catching only Exception will miss it.
 */
package domain.model.exception.common;

public final class BeQuickGeneralException extends Throwable {
  public BeQuickGeneralException(Throwable originalCause) {
    super("BeQuick general exception", originalCause);
  }
}
