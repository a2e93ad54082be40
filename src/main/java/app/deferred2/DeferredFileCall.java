package app.deferred2;

import com.braze.support.BrazeFileUtils;
import com.braze.support.BrazeImageUtils;

import java.io.File;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call that passes a {@link File} to one of several helpers, chosen by {@code selector}.
 */
public final class DeferredFileCall implements Function0<Object> {
  /**
   * Any selector other than 0 or 1, including negatives, takes the default branch.
   */
  public final int selector;
  public final File file;

  public DeferredFileCall(File file, int selector) {
    this.selector = selector;
    this.file = file;
  }

  /**
   * Runs the chosen helper on every call; no result is cached.
   */
  @Override
  public final Object invoke() {
    switch (selector) {
      case 0:
        return BrazeFileUtils.g(this.file);
      case 1:
        return BrazeImageUtils.f(this.file);
      default:
        return com.braze.triggers.managers.a.b(this.file);
    }
  }
}
