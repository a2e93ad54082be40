package stringtable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The string table of a public-network cache file: each distinct string is kept once and known
 * by its index (0, 1, 2... in the order first added); records store the index in its place.
 */
public final class StringTable {
    private final ArrayList<String> strings;
    private final HashMap<String, Integer> indices;

    private StringTable(int capacity) {
        strings = new ArrayList<>(capacity);
        indices = new HashMap<>(capacity);
    }

    public static StringTable create(int capacity) {
        return new StringTable(capacity);
    }

    /** Adds the string unless held already; returns its index. */
    public int add(String str) {
        Integer index = indices.get(str);
        if (index == null) {
            index = strings.size();
            strings.add(str);
            indices.put(str, index);
        }
        return index;
    }

    /** The string at this index, or null when the table has none there. */
    public String get(int index) {
        return index >= 0 && index < strings.size() ? strings.get(index) : null;
    }
}
