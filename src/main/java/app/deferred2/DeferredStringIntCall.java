/*
 * Pairs a String with an int and, on invoke, calls one of three helpers with both, returning the
 * result as an Object. Selector 0 is reachable through either constructor.
 */
package app.deferred2;

import com.braze.BrazeUser;
import com.braze.support.BrazeFileUtils;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call that passes a String and an int to one of several helpers, chosen by {@code selector}.
 */
public final class DeferredStringIntCall implements Function0<Object> {
  public final int selector;
  public final int number;
  public final String text;

  /**
   * Sets selector to 0, so invoke calls BrazeFileUtils.e. The parameter order (int, String)
   * differs from the three-argument constructor.
   */
  public DeferredStringIntCall(int number, String text) {
    this.selector = 0;
    this.number = number;
    this.text = text;
  }

  public DeferredStringIntCall(String text, int number, int selector) {
    this.selector = selector;
    this.text = text;
    this.number = number;
  }

  @Override
  public final Object invoke() {
    switch (selector) {
      case 0:
        return BrazeFileUtils.e(this.number, this.text);
      case 1:
        return BrazeUser.G(this.number, this.text);
      default:
        // Selector 2 and every other unlisted value land here, and this helper takes text before
        // number, unlike the other two branches.
        return com.braze.models.outgoing.event.a.b(this.text, this.number);
    }
  }
}
