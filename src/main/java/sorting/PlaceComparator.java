package sorting;

import cache.bravero.CacheItem;

import java.util.Comparator;

/**
 * Orders the Wi-Fi search store's results (CacheItem): kind 6 by the distance of their place,
 * nearest first; kind 7 by the scattered order key the search gave each item, which spreads the
 * places evenly.
 */
public final class PlaceComparator implements Comparator {
    public final int kind;

    public PlaceComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object o1, Object o2) {
        CacheItem first = (CacheItem) o1;
        CacheItem second = (CacheItem) o2;
        if (kind == 6) {
            return Double.compare(first.place.distance, second.place.distance);
        }
        return Integer.compare(first.orderKey, second.orderKey);
    }
}
