/*
 * Captures a String and a selector, and on invoke hands the String to one of 30 helpers, returning
 * that helper's result unchanged as an Object. Several of the targeted classes also expose
 * same-named methods without arguments that other classes call, so the String overloads here are
 * distinct targets. Nothing is evaluated at construction, and each invoke repeats the call.
 */
package app.deferred2;

import com.braze.support.DateTimeUtils;
import com.braze.support.JsonUtils;
import com.braze.support.PermissionUtils;
import com.braze.support.ReflectionUtils;
import com.braze.support.ValidationUtils;
import com.braze.support.WebContentUtils;
import com.braze.support.f_2;
import com.braze.triggers.managers.g_2;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call that passes a {@link String} to one of several helpers, chosen by {@code selector}.
 */
public final class DeferredStringCall implements Function0<Object> {
  /**
   * Cases 0 through 28 each map to one helper; any other value, including negatives, falls through
   * to com.braze.triggers.utils.c_2.b.
   */
  public final int selector;
  /**
   * Passed as-is to every branch; this class performs no null or empty check, so such handling is
   * entirely up to the chosen helper.
   */
  public final String text;

  /**
   * Argument order is text then selector.
   */
  public DeferredStringCall(String text, int selector) {
    this.selector = selector;
    this.text = text;
  }

  @Override
  public final Object invoke() {
    // For example, selector 18 with "x" calls com.braze.triggers.managers.b_2.c("x"), and selector
    // 99 with "x" calls com.braze.triggers.utils.c_2.b("x").
    switch (selector) {
      case 0:
        return DateTimeUtils.b(this.text);
      case 1:
        return JsonUtils.a(this.text);
      case 2:
        return JsonUtils.d(this.text);
      case 3:
        return PermissionUtils.h(this.text);
      case 4:
        return ReflectionUtils.b(this.text);
      case 5:
        return ValidationUtils.a(this.text);
      case 6:
        return ValidationUtils.k(this.text);
      case 7:
        return ValidationUtils.i(this.text);
      case 8:
        return WebContentUtils.l(this.text);
      case 9:
        return WebContentUtils.h(this.text);
      case 10:
        return WebContentUtils.g(this.text);
      // Calls the String overload of com.braze.support.c_2.a, not its no-argument form.
      case 11:
        return com.braze.support.c_2.a(this.text);
      case 12:
        return com.braze.support.d_2.b(this.text);
      case 13:
        return com.braze.support.d_2.a(this.text);
      case 14:
        return f_2.a(this.text);
      case 15:
        return com.braze.support.l_2.b(this.text);
      case 16:
        return com.braze.triggers.managers.a.c(this.text);
      case 17:
        return com.braze.triggers.managers.a.a(this.text);
      case 18:
        return com.braze.triggers.managers.b_2.c(this.text);
      case 19:
        return com.braze.triggers.managers.b_2.d(this.text);
      case 20:
        return com.braze.triggers.managers.b_2.e(this.text);
      case 21:
        return com.braze.triggers.managers.b_2.b(this.text);
      case 22:
        return com.braze.triggers.managers.b_2.a(this.text);
      case 23:
        return com.braze.triggers.managers.f_2.a(this.text);
      case 24:
        return g_2.c(this.text);
      case 25:
        return g_2.a(this.text);
      case 26:
        return g_2.b(this.text);
      case 27:
        return com.braze.triggers.utils.c_2.a(this.text);
      case 28:
        return com.braze.triggers.utils.c_2.c(this.text);
      // Reached by selector 29 and any value outside 0 to 28.
      default:
        return com.braze.triggers.utils.c_2.b(this.text);
    }
  }
}
