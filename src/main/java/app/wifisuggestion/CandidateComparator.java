package app.wifisuggestion;

import app.config.ConfigBranch;
import app.dorrilix.DeviceItem;
import app.wifi.cache.CacheMeta;

import java.util.Comparator;

/**
 * One comparator class for several orderings; kind selects the ordering. Kind 4 orders cache file
 * candidates newest first, by timestamp. Kind 12 orders config
 * branches by path, so that a tree's root (a prefix of every other path) comes first and each
 * branch comes before its children. Kind 16 orders the devices for sale by price, cheapest first.
 */
public final class CandidateComparator implements Comparator<Object> {
    public final int kind;

    public CandidateComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 4:
                return Long.compare(((CacheMeta) second).timestamp, ((CacheMeta) first).timestamp);
            case 16:
                return Float.compare(((DeviceItem) first).price, ((DeviceItem) second).price);
            case 12:
            default:
                return ((ConfigBranch) first).getPath().compareTo(((ConfigBranch) second).getPath());
        }
    }
}
