/*
 * Chooses a subchannel for each pick by rotating through a fixed list, with optional key affinity.
 * When a SettingsStore is given and the request metadata carries a string under its AttributeKey,
 * the ChannelHolder stored for that string in the store's concurrent map is reused while
 * ReadyPicker.isReady accepts its subchannel. Otherwise the next subchannel in turn is stored
 * there. A shared queue records the order in which keys were added so the map can drop its oldest
 * keys. The volatile index g is shared by concurrent picks and is advanced only through
 * indexUpdater.
 */
package balancer;

import ui.buttons.PickOutcome;
import ui.buttons.ConnectivityState;
import ui.buttons.AttributeKey;

import app.util.Subchannel;
import app.util.PickArgs;

import app.core.SettingsStore;

import com.google.common.base.j;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class RoundRobinPicker extends PickerBase {
    public final SettingsStore cache;
    public final ArrayList subchannels;

    // Updated through indexUpdater, which looks this field up by its name.
    public volatile int g;
    public static final AtomicIntegerFieldUpdater indexUpdater =
            AtomicIntegerFieldUpdater.newUpdater(RoundRobinPicker.class, "g");

    public RoundRobinPicker(ArrayList subchannels, int startIndex, SettingsStore cache) {
        j.e("empty list", !subchannels.isEmpty());
        this.subchannels = subchannels;
        this.cache = cache;
        // Stored one below the start so the first incrementAndGet yields startIndex; with
        // startIndex 0, g becomes -1 and the first pick takes index 0.
        this.g = startIndex - 1;
    }

    @Override
    public final boolean isEquivalentTo(PickerBase picker) {
        if (!(picker instanceof RoundRobinPicker)) {
            return false;
        }

        RoundRobinPicker other = (RoundRobinPicker) picker;
        if (other != this) {
            SettingsStore tcache = other.cache;
            ArrayList tlist = other.subchannels;
            // The store is compared by identity, so pickers with separate stores never match even
            // when their contents agree.
            if (cache != tcache) {
                return false;
            }

            // Equal size plus set containment ignores order, so [A, B] matches [B, A].
            if (subchannels.size() != tlist.size()
                    || !new HashSet(subchannels).containsAll(tlist)) {
                return false;
            }

            return true;
        }
        return true;
    }

    @Override
    public final PickOutcome pick(PickArgs args) {
        Subchannel subch = null;
        if (cache != null) {
            ConcurrentHashMap map = (ConcurrentHashMap) cache.secondary;
            AttributeKey key = (AttributeKey) cache.primary;

            String key2 = (String) args.metadata.get(key);

            if (key2 != null) {
                // Reuse the subchannel remembered for this key while it is ready;
                // otherwise take the next one in turn and remember it.
                ChannelHolder holder = (ChannelHolder) map.get(key2);
                subch = (Subchannel) (holder == null ? null : holder.value);
                if (subch == null || !ReadyPicker.isReady(subch)) {
                    ArrayList list = subchannels;
                    int s = list.size();
                    // Past the end, the counter is folded back with a compare-and-set; with size 3
                    // and counter 3 the index becomes 0. If another thread moved the counter
                    // first, the CAS fails, but this call still uses the folded index.
                    int i = indexUpdater.incrementAndGet(this);
                    if (i >= s) {
                        int i2 = i % s;
                        indexUpdater.compareAndSet(this, i, i2);
                        i = i2;
                    }
                    subch = (Subchannel) list.get(i);
                    holder = (ChannelHolder)
                            subch.attributes.data.get(ReadyPicker.HOLDER_KEY);

                    // Retries until the key maps to a holder. Each pass either inserts this
                    // holder, adopts a holder another thread stored whose subchannel is ready, or
                    // swaps out a stale holder atomically. A failed replace means the entry
                    // changed in the meantime, so the entry is read again.
                    while (true) {
                        ChannelHolder existingHolder = (ChannelHolder) map.putIfAbsent(key2, holder);
                        if (existingHolder == null) {
                            ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue) cache.tertiary;

                            // Keep the map below 1000 entries, dropping the oldest keys first.
                            while (true) {
                                // Eviction runs after the insert, so the new key counts toward the
                                // limit but is not yet queued and cannot evict itself. An empty
                                // queue stops eviction early.
                                if (map.size() < 1000) {
                                    break;
                                }

                                String removeKey = (String) queue.poll();

                                if (removeKey == null) {
                                    break;
                                }

                                map.remove(removeKey);
                            }

                            queue.add(key2);
                            break;
                        }

                        Subchannel existingSubchannel = (Subchannel) existingHolder.value;
                        if (existingSubchannel != null && ReadyPicker.isReady(existingSubchannel)) {
                            subch = existingSubchannel;
                            break;
                        }
                        if (map.replace(key2, existingHolder, holder)) {
                            break;
                        }
                    }
                }
            }
        }
        // Reached when there is no store or the metadata lacks the key, giving plain rotation with
        // the same wraparound as the affinity path.
        if (subch == null) {
            ArrayList list = subchannels;
            int s = list.size();
            int i = indexUpdater.incrementAndGet(this);
            if (i >= s) {
                int i2 = i % s;
                indexUpdater.compareAndSet(this, i, i2);
                i = i2;
            }
            subch = (Subchannel) list.get(i);
        }

        j.g(subch, "subchannel");
        return new PickOutcome(subch, ConnectivityState.OK, false);
    }
}
