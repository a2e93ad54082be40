package filter;

import com.bratenor.types.hes.TConnFilter;

/**
 * The names under which the connection filter that the server provisions is kept in the config
 * ("/wefi/runtime/conn_filter", value "server"): the constant's name without its CFR_ prefix, in
 * lower case ("none", "wespot", "opn", "favorite").
 */
public final class ConnFilterNames {
    private static final String PREFIX = "CFR_";

    private ConnFilterNames() {
    }

    public static String toName(TConnFilter filter) {
        return filter.name().substring(PREFIX.length()).toLowerCase(java.util.Locale.US);
    }

    /** An empty or unknown name gives CFR_WESPOT, the filter that holds until the server names one. */
    public static TConnFilter fromName(String name) {
        for (TConnFilter filter : TConnFilter.values()) {
            if (toName(filter).equals(name)) {
                return filter;
            }
        }
        return TConnFilter.CFR_WESPOT;
    }
}
