package app.background;

import app.config.ConfigBranch;
import com.bratenor.util.lang.xcpt.WfException;

public final class ConfigValues {
    private ConfigValues() {
    }

    /** The branch's key as a boolean (a non-zero number), or defaultValue when it is not set. */
    public static boolean readBoolean(ConfigBranch branch, String key, boolean defaultValue) throws WfException {
        if (!branch.hasValue(key)) {
            return defaultValue;
        }
        Integer value = branch.GetInt32(key);
        return value == null ? defaultValue : value != 0;
    }
}
