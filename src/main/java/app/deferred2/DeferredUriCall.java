/*
 * Holds a Uri and a selector, and on invoke passes the Uri to one of ten helpers, returning the
 * result as an Object. The call is made fresh on each invoke.
 */
package app.deferred2;

import android.net.Uri;

import com.braze.images.DefaultBrazeImageLoader;
import com.braze.support.BrazeImageUtils;
import com.braze.ui.BrazeWebViewClient;
import com.braze.ui.actions.UriAction;
import com.braze.ui.actions.brazeactions.BrazeActionParser;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call that passes a {@link Uri} to one of several helpers, chosen by {@code selector}.
 */
public final class DeferredUriCall implements Function0<Object> {
  /**
   * Cases 0 through 8 are explicit; any other value goes to DefaultBrazeImageLoader.g.
   */
  public final int selector;
  public final Uri uri;

  public DeferredUriCall(Uri uri, int selector) {
    this.selector = selector;
    this.uri = uri;
  }

  @Override
  public final Object invoke() {
    switch (selector) {
      case 0:
        return BrazeImageUtils.k(this.uri);
      case 1:
        return BrazeImageUtils.c(this.uri);
      case 2:
        return BrazeImageUtils.i(this.uri);
      case 3:
        return UriAction.i(this.uri);
      case 4:
        return BrazeActionParser.g(this.uri);
      case 5:
        return BrazeActionParser.f(this.uri);
      case 6:
        return BrazeActionParser.i(this.uri);
      case 7:
        return BrazeWebViewClient.b(this.uri);
      case 8:
        return BrazeWebViewClient.g(this.uri);
      // Selector 9 and every value outside 0 to 8 land here.
      default:
        return DefaultBrazeImageLoader.g(this.uri);
    }
  }
}
