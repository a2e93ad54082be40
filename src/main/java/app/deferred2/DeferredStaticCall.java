/*
 * Stores a selector and, on invoke, calls one of 30 parameterless static helpers, returning their
 * result as an Object. The helpers are spread across support, trigger action, trigger config,
 * trigger manager, trigger utility and newsfeed action classes. Constructing an instance calls
 * nothing, and invoke re-runs the chosen helper every time.
 */
package app.deferred2;

import com.braze.support.n_2;
import com.braze.support.s_2;
import com.braze.triggers.actions.f_2;
import com.braze.triggers.managers.g_2;
import com.braze.ui.actions.NewsfeedAction;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call to one of several parameterless static helpers, chosen by {@code selector}.
 */
public final class DeferredStaticCall implements Function0<Object> {
  /**
   * Values 0 through 28 select explicit branches; anything else, negative or larger, selects
   * NewsfeedAction.a.
   */
  public final int selector;

  public DeferredStaticCall(int selector) {
    this.selector = selector;
  }

  /**
   * Each invocation calls the helper afresh; results are neither stored nor reused across calls.
   */
  @Override
  public final Object invoke() {
    // For example, selector 16 calls com.braze.triggers.managers.f_2.m(), selector 17 calls
    // f_2.c(), and selector 30 falls through to NewsfeedAction.a().
    switch (selector) {
      case 0:
        return com.braze.support.d_2.c();
      case 1:
        return com.braze.support.d_2.b();
      case 2:
        return com.braze.support.d_2.a();
      case 3:
        return com.braze.support.j.a();
      case 4:
        return com.braze.support.k_2.c();
      case 5:
        return com.braze.support.k_2.b();
      case 6:
        return n_2.a();
      case 7:
        return s_2.a();
      case 8:
        return com.braze.triggers.actions.c_2.b();
      case 9:
        return com.braze.triggers.actions.c_2.c();
      case 10:
        return com.braze.triggers.actions.c_2.d();
      case 11:
        return f_2.b();
      case 12:
        return com.braze.triggers.config.b_2.b();
      case 13:
        return com.braze.triggers.config.c_2.b();
      case 14:
        return com.braze.triggers.managers.a.a();
      case 15:
        return com.braze.triggers.managers.c_2.a();
      case 16:
        return com.braze.triggers.managers.f_2.m();
      case 17:
        return com.braze.triggers.managers.f_2.c();
      case 18:
        return com.braze.triggers.managers.f_2.d();
      case 19:
        return com.braze.triggers.managers.f_2.e();
      case 20:
        return com.braze.triggers.managers.f_2.f();
      case 21:
        return com.braze.triggers.managers.f_2.i();
      case 22:
        return com.braze.triggers.managers.f_2.j();
      case 23:
        return com.braze.triggers.managers.f_2.h();
      case 24:
        return com.braze.triggers.managers.f_2.l();
      case 25:
        return g_2.b();
      case 26:
        return com.braze.triggers.utils.c_2.c();
      case 27:
        return com.braze.triggers.utils.c_2.a();
      case 28:
        return com.braze.triggers.utils.c_2.b();
      // Catch-all for every selector not matched above.
      default:
        return NewsfeedAction.a();
    }
  }
}
