/*
 * Fixed message, original cause kept; extends Throwable, so catch (Exception e) misses it.
 */
package domain.model.exception.common;

public final class BeQuickPlanNotFoundException extends Throwable {
  public BeQuickPlanNotFoundException(Throwable originalCause) {
    super("BeQuick no available plans found", originalCause);
  }
}
