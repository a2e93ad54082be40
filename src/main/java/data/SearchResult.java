package data;

import java.util.ArrayList;

import find.TFindWifiResultType;

/**
 * What a hot-spot cache search returns: the items found, in the order the search sorted them, and
 * the kind of result the caller asked for.
 */
public final class SearchResult {
    public final ArrayList results;
    public final TFindWifiResultType type;

    public SearchResult(ArrayList results, TFindWifiResultType type) {
        this.results = results;
        this.type = type;
    }
}
