package app.deferred2;

import com.braze.support.BrazeImageUtils;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call that passes an {@link Exception} to one of several helpers, chosen by {@code selector}.
 */
public final class DeferredExceptionCall implements Function0<Object> {
  /**
   * 0 and 1 pick a branch; every other value goes to the default helper.
   */
  public final int selector;
  public final Exception exception;

  public DeferredExceptionCall(Exception exception, int selector) {
    this.selector = selector;
    this.exception = exception;
  }

  /**
   * The exception is passed on as a value, never thrown here.
   */
  @Override
  public final Object invoke() {
    switch (selector) {
      case 0:
        return BrazeImageUtils.m(this.exception);
      case 1:
        return com.braze.communication.dust.c_2.a(this.exception);
      default:
        return com.braze.managers.a.a(this.exception);
    }
  }
}
