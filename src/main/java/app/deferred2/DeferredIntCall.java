/*
 * Holds an int and a selector, and on invoke passes the int to one of 24 helper methods, returning
 * that helper's result unchanged as an Object. Constructing the object calls nothing. Each invoke
 * makes the chosen call again, so its side effects and results are never cached here.
 */
package app.deferred2;

import com.braze.enums.Month;
import com.braze.models.inappmessage.InAppMessageBase;
import com.braze.push.BrazeNotificationUtils;
import com.braze.push.BrazePushReceiver;
import com.braze.support.BrazeLogger;
import com.braze.support.PermissionUtils;
import com.braze.support.ValidationUtils;
import com.braze.ui.contentcards.adapters.ContentCardAdapter;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;
import com.braze.ui.inappmessage.views.InAppMessageHtmlBaseView;
import com.braze.ui.inappmessage.views.InAppMessageImmersiveBaseView;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call that passes an int value to one of several helpers, chosen by {@code selector}.
 */
public final class DeferredIntCall implements Function0<Object> {
  /**
   * Cases 0 through 22 each map to one helper; any other value, including negatives and anything
   * above 22, falls through to InAppMessageBase.d.
   */
  public final int selector;
  /**
   * Every branch receives this same value unmodified, so the selector alone decides which helper
   * sees it.
   */
  public final int value;

  /**
   * Arguments come as value first, then selector. Swapping two ints here still compiles but routes
   * the call to a different helper.
   */
  public DeferredIntCall(int value, int selector) {
    this.selector = selector;
    this.value = value;
  }

  @Override
  public final Object invoke() {
    // For example, selector 12 with value 5 calls BrazeNotificationUtils.a(5), while selector 23
    // or -1 with value 5 both call InAppMessageBase.d(5).
    switch (selector) {
      case 0:
        return BrazeLogger.f(this.value);
      case 1:
        return PermissionUtils.d(this.value);
      case 2:
        return PermissionUtils.b(this.value);
      case 3:
        return PermissionUtils.f(this.value);
      case 4:
        return ValidationUtils.b(this.value);
      case 5:
        return ValidationUtils.c(this.value);
      case 6:
        return com.braze.support.k_2.a(this.value);
      case 7:
        return com.braze.triggers.managers.c_2.a(this.value);
      case 8:
        return ContentCardAdapter.i(this.value);
      case 9:
        return ContentCardAdapter.j(this.value);
      case 10:
        return InAppMessageHtmlBaseView.d(this.value);
      case 11:
        return InAppMessageImmersiveBaseView.a(this.value);
      case 12:
        return BrazeNotificationUtils.a(this.value);
      case 13:
        return BrazeNotificationUtils.E(this.value);
      case 14:
        return BrazeNotificationUtils.p(this.value);
      case 15:
        return BrazeNotificationUtils.y(this.value);
      case 16:
        return BrazePushReceiver.Companion.h(this.value);
      case 17:
        return DefaultInAppMessageViewWrapper.r(this.value);
      case 18:
        return DefaultInAppMessageViewWrapper.k(this.value);
      case 19:
        return Month.Companion.a(this.value);
      case 20:
        return com.braze.managers.i.a(this.value);
      case 21:
        return com.braze.managers.i.b(this.value);
      case 22:
        return InAppMessageBase.a(this.value);
      // Catch-all branch: any selector not listed above ends here.
      default:
        return InAppMessageBase.d(this.value);
    }
  }
}
