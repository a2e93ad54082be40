/*
 * Builds two int tables at class load, indexed by enum ordinal, that turn TConnType and
 * TCounterOperation constants into small case numbers starting at 1. A switch reads
 * table[value.ordinal()] and branches on that number, so the branch chosen depends on which
 * constant it is, not on where the constant sits in its enum.
 */
package app.uxt;

import com.bratenor.behave.notif.TCounterOperation;
import com.bratenor.types.hes.TConnType;

/**
 * Ordinal lookup tables used by switch statements over connection types and counter operations.
 */
public abstract class ConnTypeSwitchMaps {
    public static final int[] $SwitchMap$com$wefi$types$hes$TConnType;
    public static final int[] $SwitchMap$com$wefi$behave$notif$TCounterOperation;

    static {
        // Each array is sized to the current enum, so every ordinal is a valid index. Unlisted
        // constants keep 0, distinct from the assigned 1 to 3. For example,
        // connTypes[CNT_CELL.ordinal()] is 2, while a constant not named here yields 0.
        int[] connTypes = new int[TConnType.values().length];
        // If a named constant does not exist at run time, the access throws NoSuchFieldError;
        // catching it leaves that slot at 0 and lets the remaining entries still be filled.
        try {
            connTypes[TConnType.CNT_WIFI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            connTypes[TConnType.CNT_CELL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            connTypes[TConnType.CNT_NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$wefi$types$hes$TConnType = connTypes;
        int[] counterOperations = new int[TCounterOperation.values().length];
        try {
            counterOperations[TCounterOperation.CCO_INCREASE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            counterOperations[TCounterOperation.CCO_DECREASE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            counterOperations[TCounterOperation.CCO_SET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$wefi$behave$notif$TCounterOperation = counterOperations;
    }
}
