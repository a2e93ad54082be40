/*
 * Pairs an int with an untyped payload and, on invoke, either hands both to a helper or removes an
 * entry from a connection's y collection. The payload's real type depends on the selector and is
 * checked only by the cast in invoke. Construction performs no work.
 */
package app.deferred2;

import android.app.Activity;

import com.braze.enums.inappmessage.Orientation;
import com.braze.support.BrazeImageUtils;
import com.braze.support.JsonUtils;
import com.braze.ui.support.ViewUtils;

import java.net.URL;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.ErrorCode;

import org.json.JSONArray;

/**
 * Deferred call that passes an int and a captured object to one of several helpers, chosen by {@code selector}.
 */
public final class DeferredMultiCall implements Function0<Object> {
  public final int selector;
  public final int intArg;
  /**
   * Cast in invoke to URL, JSONArray, O8.m_2, Activity or Orientation depending on selector. A
   * mismatched type surfaces as a ClassCastException only when invoke runs.
   */
  public final Object payload;

  public DeferredMultiCall(int intArg, int selector, Object payload) {
    this.selector = selector;
    this.intArg = intArg;
    this.payload = payload;
  }

  /**
   * Fixes selector at 2, so invoke runs the removal branch using connection and id.
   */
  public DeferredMultiCall(O8.m_2 connection, int id, ErrorCode errorCode) {
    this.selector = 2;
    this.payload = connection;
    this.intArg = id;
  }

  @Override
  public final Object invoke() {
    switch (selector) {
      case 0:
        return BrazeImageUtils.d(this.intArg, (URL) this.payload);
      case 1:
        return JsonUtils.c(this.intArg, (JSONArray) this.payload);
      case 2: {
        O8.m_2 connection = (O8.m_2) this.payload;
        int id = this.intArg;
        // Dereferencing k means a null k throws NullPointerException before the lock is taken.
        connection.k.getClass();
        // drop the pending push request for this stream
        synchronized (connection) {
          connection.y.remove(id);
        }
        return Unit.INSTANCE;
      }
      case 3:
        return ViewUtils.b(this.intArg, (Activity) this.payload);
      default:
        // Selector 4 and every unlisted value land here with an Orientation payload.
        return ViewUtils.a(this.intArg, (Orientation) this.payload);
    }
  }
}
