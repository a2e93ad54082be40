/*
 * Captures only a selector and, on invoke, calls one of 30 parameterless helpers, returning that
 * helper's result as an Object. Because no other state is captured, two instances with the same
 * selector behave identically. Nothing runs until invoke, and each invoke repeats the call.
 */
package app.deferred2;

import com.braze.support.DateTimeUtils;
import com.braze.support.IntentUtils;
import com.braze.support.JsonUtils;
import com.braze.support.PermissionUtils;
import com.braze.support.ReflectionUtils;
import com.braze.support.StringUtils;
import com.braze.support.ValidationUtils;
import com.braze.support.WebContentUtils;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call to one of several parameterless helpers, chosen by {@code selector}.
 */
public final class DeferredNoArgCall implements Function0<Object> {
  /**
   * Cases 0 through 28 each map to one helper; every other value, including negatives, goes to
   * com.braze.support.d_2.d.
   */
  public final int selector;

  /**
   * The selector is the only input, so it fully decides the call made by invoke.
   */
  public DeferredNoArgCall(int selector) {
    this.selector = selector;
  }

  @Override
  public final Object invoke() {
    // No result is cached, so calling invoke twice calls the helper twice. For example, selector 9
    // calls PermissionUtils.l() each time.
    switch (selector) {
      case 0:
        return DateTimeUtils.a();
      case 1:
        return IntentUtils.a();
      case 2:
        return JsonUtils.f();
      case 3:
        return JsonUtils.b();
      case 4:
        return JsonUtils.e();
      case 5:
        return PermissionUtils.i();
      case 6:
        return PermissionUtils.j();
      case 7:
        return PermissionUtils.g();
      case 8:
        return PermissionUtils.c();
      case 9:
        return PermissionUtils.l();
      case 10:
        return PermissionUtils.a();
      case 11:
        return PermissionUtils.e();
      case 12:
        return PermissionUtils.k();
      case 13:
        return ReflectionUtils.d();
      case 14:
        return ReflectionUtils.g();
      case 15:
        return ReflectionUtils.f();
      case 16:
        return ReflectionUtils.c();
      case 17:
        return ReflectionUtils.a();
      case 18:
        return StringUtils.a();
      case 19:
        return ValidationUtils.f();
      case 20:
        return ValidationUtils.g();
      case 21:
        return ValidationUtils.d();
      case 22:
        return ValidationUtils.h();
      case 23:
        return ValidationUtils.l();
      case 24:
        return ValidationUtils.j();
      case 25:
        return WebContentUtils.f();
      case 26:
        return WebContentUtils.k();
      case 27:
        return WebContentUtils.d();
      case 28:
        return com.braze.support.c_2.a();
      // Reached by selector 29 and by any value outside 0 to 28.
      default:
        return com.braze.support.d_2.d();
    }
  }
}
