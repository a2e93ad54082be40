/*
 * Defines event identifiers with fixed integer ids from 1 to 4 that convert in both directions.
 */
package uxt;

import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.util.lang.xcpt.WfException;

public enum TUxtEventId {
    UEV_PROFILE_REMOVED_BY_EXTERNAL(1),
    APPLICATION_INSTALL(2),
    APPLICATION_UNINSTALL(3),
    APPLICATION_UPGRADE(4);
    
    private int mId;

    TUxtEventId(int i) {
        this.mId = i;
    }

    public int FromEnumToInt() {
        return this.mId;
    }

    /**
     * Searches values() in order. For example, 3 returns APPLICATION_UNINSTALL, while 0 or 5 throw
     * WfException with a message built from the id.
     */
    public static TUxtEventId FromIntToEnum(int id) throws WfException {
        for (TUxtEventId p : values()) {
            if (p.mId == id) {
                return p;
            }
        }
        throw new WfException(HashCombiner.combine(id, "Illegal TUxtEventId: "));
    }
}
