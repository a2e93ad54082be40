/*
 * Builds one int table at class load that maps each TOsCode constant's ordinal to a case number
 * from 1 to 9. The platforms follow the order written below: Android, then the Apple device kinds,
 * then PC and Windows Mobile kinds. A switch reads the number for a value's ordinal, so the chosen
 * branch does not depend on the enum's declaration order.
 */
package app.uxt;

import com.bratenor.types.hes.TOsCode;

/**
 * Ordinal lookup table used by switch statements over OS codes.
 */
public abstract class OsCodeSwitchMaps {
    /**
     * The array is sized from the enum at load time, so every ordinal indexes it safely. Any
     * constant not listed keeps 0.
     */
    public static final int[] $SwitchMap$com$wefi$types$hes$TOsCode = new int[TOsCode.values().length];

    static {
        // Each assignment is guarded separately, so a missing constant throws NoSuchFieldError
        // that is caught; it then leaves its slot at 0 without stopping the rest, e.g. OSC_IPAD
        // still gets 3.
        try {
            $SwitchMap$com$wefi$types$hes$TOsCode[TOsCode.OSC_ANDROID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wefi$types$hes$TOsCode[TOsCode.OSC_IPHONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wefi$types$hes$TOsCode[TOsCode.OSC_IPAD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wefi$types$hes$TOsCode[TOsCode.OSC_IPOD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wefi$types$hes$TOsCode[TOsCode.OSC_UNKNOWN_APPLE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wefi$types$hes$TOsCode[TOsCode.OSC_PC_LAPTOP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wefi$types$hes$TOsCode[TOsCode.OSC_PC_NETBOOK.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wefi$types$hes$TOsCode[TOsCode.OSC_WM_PPC.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wefi$types$hes$TOsCode[TOsCode.OSC_WM_SMART_PHONE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
