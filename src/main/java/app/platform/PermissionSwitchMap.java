/*
 * Maps each PermissionState ordinal to a 1-based switch case number: GRANTED is 1, NOT_GRANTED is
 * 2 and NOT_GRANTED_NEVER_ASK is 3, while any other state stays 0. A NoSuchFieldError from a
 * missing constant leaves only that slot at 0.
 */
package app.platform;

import presentation.core.PermissionState;

public abstract class PermissionSwitchMap {
    public static final int[] $SwitchMap$presentation$core$PermissionState;

    static {
        int[] map = new int[PermissionState.values().length];
        try {
            map[PermissionState.GRANTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PermissionState.NOT_GRANTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[PermissionState.NOT_GRANTED_NEVER_ASK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$presentation$core$PermissionState = map;
    }
}
