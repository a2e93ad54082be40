package app.deferred2;

import android.widget.ImageView;

import com.braze.support.BrazeImageUtils;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call that passes an {@link ImageView} to one of several helpers, chosen by {@code selector}.
 */
public final class DeferredImageViewCall implements Function0<Object> {
  /**
   * 0 calls l; every other value, including negatives, calls q.
   */
  public final int selector;
  public final ImageView imageView;

  public DeferredImageViewCall(ImageView imageView, int selector) {
    this.selector = selector;
    this.imageView = imageView;
  }

  /**
   * Runs on the caller's thread, passing the view as stored.
   */
  @Override
  public final Object invoke() {
    switch (selector) {
      case 0:
        return BrazeImageUtils.l(this.imageView);
      default:
        return BrazeImageUtils.q(this.imageView);
    }
  }
}
