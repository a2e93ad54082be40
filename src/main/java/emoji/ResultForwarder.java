/*
 * Receives the outcome of a metadata load for a StateHolder whose dispatcher is a
 * ConscryptAdapterFactory. A failure goes to the factory's onLoadFailed. A result is stored in the
 * holder and wrapped in a new SettingsStore, built with the factory's config and timer. The
 * factory's pending listeners are then taken over under its write lock and notified on its main
 * handler.
 */
package emoji;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

import app.core.SettingsStore;
import callback.ViewDataBindingBase;
import dispatch.ListenerNotifier;
import util.NavigationUtils;

public final class ResultForwarder extends ViewDataBindingBase {
    public final StateHolder state;

    public ResultForwarder(StateHolder stateHolder) {
        this.state = stateHolder;
    }

    @Override
    public final void onError(Throwable th) {
        ((ConscryptAdapterFactory) this.state.dispatcher).onLoadFailed(th);
    }

    @Override
    public final void onNext(holder.QuadHolder messageBuffer) {
        StateHolder stateHolder = this.state;
        // The message and processor are written before the state becomes 1, so code that reads the
        // state under the lock finds both already set.
        stateHolder.message = messageBuffer;
        ConscryptAdapterFactory conscryptAdapterFactory;
        // API 34 and later take the codepoint sets through EmptyCodepointSets, and earlier
        // versions take them straight from NavigationUtils.
        stateHolder.processor = new SettingsStore((holder.QuadHolder) stateHolder.message,
                (conscryptAdapterFactory = (ConscryptAdapterFactory) stateHolder.dispatcher).config,
                conscryptAdapterFactory.timer,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? EmptyCodepointSets.emptySet() : NavigationUtils.codepointSets());
        ConscryptAdapterFactory conscryptAdapterFactory2 = (ConscryptAdapterFactory) stateHolder.dispatcher;
        // Take over the pending listeners and notify them on the main handler
        ArrayList arrayList = new ArrayList<>();
        ((ReadWriteLock) conscryptAdapterFactory2.lock).writeLock().lock();
        // The state change and the removal of the pending listeners happen in one locked step.
        try {
            conscryptAdapterFactory2.state = 1;
            arrayList.addAll(conscryptAdapterFactory2.pending);
            conscryptAdapterFactory2.pending.clear();
        } finally {
            ((ReadWriteLock) conscryptAdapterFactory2.lock).writeLock().unlock();
        }
        // The post happens after the unlock, so listeners never run while the lock is held.
        conscryptAdapterFactory2.mainHandler.post(new ListenerNotifier(arrayList, conscryptAdapterFactory2.state, null));
    }
}
