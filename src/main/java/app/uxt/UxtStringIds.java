package app.uxt;

import java.util.HashMap;
import java.util.List;

import welbefen.database.entity.uxt.UxtStringHash;

/**
 * The UXT file's string-id registry: one map per
 * kind of name: appCategoryIds, domainIds and tagIds (installation tags). Each name gets
 * a number the first time it is seen (1, 2, 3... per map), and the same number afterwards.
 */
public final class UxtStringIds {
    private static final UxtStringIds INSTANCE = new UxtStringIds();

    public final HashMap<String, Integer> appCategoryIds = new HashMap<>();
    public final HashMap<String, Integer> domainIds = new HashMap<>();
    public final HashMap<String, Integer> tagIds = new HashMap<>();

    private UxtStringIds() {
    }

    /** The process's registry. */
    public static UxtStringIds getInstance() {
        return INSTANCE;
    }

    /**
     * The number of name in map, given one if new; a new name is also added to names (the file's
     * string table for that kind) when names is not null. A null name counts as "".
     */
    public static int idOf(HashMap<String, Integer> map, String name, List<UxtStringHash> names) {
        String key = name == null ? "" : name;
        synchronized (map) {
            Integer id = map.get(key);
            if (id != null) {
                return id;
            }
            int next = map.size() + 1;
            map.put(key, next);
            if (names != null) {
                names.add(new UxtStringHash(key, next));
            }
            return next;
        }
    }
}
