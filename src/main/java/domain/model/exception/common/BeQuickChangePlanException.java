/*
 * Checked throwable: methods that throw it must declare it or catch it.
 */
package domain.model.exception.common;

public final class BeQuickChangePlanException extends Throwable {
  public BeQuickChangePlanException(Throwable originalCause) {
    super("BeQuick change plan failure", originalCause);
  }
}
