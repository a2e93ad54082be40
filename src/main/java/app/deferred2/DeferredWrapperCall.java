package app.deferred2;

import com.braze.support.BrazeLogger;
import com.braze.t_2;
import com.braze.v_2;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

/**
 * Deferred call that hands another {@link Function0} to one of several helpers, chosen by {@code selector}.
 */
public final class DeferredWrapperCall implements Function0<Object> {
  /**
   * 0, 1 and 2 pick a branch; any other value goes to v_2.
   */
  public final int selector;
  public final Function0 source;

  public DeferredWrapperCall(Function0 source, int selector) {
    this.selector = selector;
    this.source = source;
  }

  @Override
  public final Object invoke() {
    switch (selector) {
      case 0:
        return BrazeLogger.b(this.source);
      case 1: {
        Function0 source = this.source;
        List list;
        try {
          // The cast is unchecked. A non-List result throws ClassCastException, which is rethrown,
          // and a null result is returned as null.
          list = (List) source.invoke();
        } catch (Exception e) {
          // an unverified peer yields an empty list; anything else is rethrown
          if (!(e instanceof SSLPeerUnverifiedException)) {
            throw e;
          }
          list = EmptyList.INSTANCE;
        }
        return list;
      }
      case 2:
        return t_2.a(this.source);
      default:
        return v_2.a(this.source);
    }
  }
}
