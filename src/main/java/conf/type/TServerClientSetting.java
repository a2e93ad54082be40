/*
 * Maps the four server/user enable states to fixed integer ids (0, 1, 10, 11) and back.
 */
package conf.type;

import com.bratenor.util.lang.xcpt.WfException;

public enum TServerClientSetting {
    SCS_DISABLED_BY_SERVER(0),
    SCS_ENABLED_BY_SERVER( 1),
    SCS_DISABLED_BY_USER(10),
    SCS_ENABLED_BY_USER(11);

    private int mId;
    TServerClientSetting(int id)
    {
        mId = id;
    }

    /**
     * Searches values() in order. Example: 10 yields SCS_DISABLED_BY_USER, while 2 throws
     * WfException with the message "Illegal TServerClientSetting[]: 2", since the message uses the
     * array class's simple name.
     */
    public static TServerClientSetting FromIntToEnum(int value) throws WfException {
        for (TServerClientSetting ec : TServerClientSetting.values()) {
            if (ec.mId == value)
                return ec;
        }
        throw new WfException("Illegal " + TServerClientSetting.values().getClass().getSimpleName() + ": " + value);
    }

    public int FromEnumToInt()
    {
        return mId;
    }
}
