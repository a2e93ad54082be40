/*
 * Builds three lookup tables that turn enum ordinals into 1-based case numbers for switch
 * statements over TCellTech, TPidFileType and TPartitionAction. Each table is sized by
 * values().length, so an ordinal with no entry maps to 0, the default case. Each store has its own
 * NoSuchFieldError catch, so a missing constant leaves only its own slot unset while the rest of
 * the table is still filled.
 */
package app.wifi.cache;

import cache.type.TPidFileType;

import com.bratenor.types.hes.TCellTech;
import com.bratenor.types.hes.TPartitionAction;

public abstract class CellTechSwitchMap {
    /**
     * CTC_CDMA is 1 and CTC_GSM is 2; every other cell technology reads 0.
     */
    public static final int[] $SwitchMap$com$wefi$types$hes$TCellTech = new int[TCellTech.values().length];
    public static final int[] $SwitchMap$cache$type$TPidFileType;
    public static final int[] $SwitchMap$com$wefi$types$hes$TPartitionAction;

    static {
        try {
            $SwitchMap$com$wefi$types$hes$TCellTech[TCellTech.CTC_CDMA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wefi$types$hes$TCellTech[TCellTech.CTC_GSM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // PFT_UNKNOWN gets its own case, 6, so it is told apart from an unlisted constant, which
        // reads 0.
        $SwitchMap$cache$type$TPidFileType = new int[TPidFileType.values().length];
        try {
            $SwitchMap$cache$type$TPidFileType[TPidFileType.PFT_PROVISIONING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cache$type$TPidFileType[TPidFileType.PFT_PUBLIC_ENCRYPTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cache$type$TPidFileType[TPidFileType.PFT_QUALITY_ENCRYPTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cache$type$TPidFileType[TPidFileType.PFT_OPN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cache$type$TPidFileType[TPidFileType.PFT_FIND_WIFI.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cache$type$TPidFileType[TPidFileType.PFT_UNKNOWN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        // The four partition actions get cases 1 to 4; any other constant reads 0.
        $SwitchMap$com$wefi$types$hes$TPartitionAction = new int[TPartitionAction.values().length];
        try {
            $SwitchMap$com$wefi$types$hes$TPartitionAction[TPartitionAction.PTA_DOWNLOAD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wefi$types$hes$TPartitionAction[TPartitionAction.PTA_KEEP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wefi$types$hes$TPartitionAction[TPartitionAction.PTA_REMOVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wefi$types$hes$TPartitionAction[TPartitionAction.PTA_EMPTY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
