/*
 * Wraps the original failure as cause; the message is fixed, not derived from it.
 */
package domain.model.exception.common;

public final class UsernameNotFoundException extends Throwable {
  public UsernameNotFoundException(Throwable originalCause) {
    super("Not supported feature failure", originalCause);
  }
}
