/*
 * Fixed message with the original failure kept as cause.
 */
package domain.model.exception.common;

public final class GeneralApiException extends Throwable {
  public GeneralApiException(Throwable originalCause) {
    super("General API error", originalCause);
  }
}
