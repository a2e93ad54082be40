package cache.publicnet;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * A public-network cache record holds a value this SDK does not know for one of its enums; the
 * message names the enum type and the decoding error.
 */
public class WfOpnNotSupported extends WfException {
    static final long serialVersionUID = 0L;

    public WfOpnNotSupported(String typeName, String message) {
        super("Unsupported " + typeName + ": " + message);
    }
}
