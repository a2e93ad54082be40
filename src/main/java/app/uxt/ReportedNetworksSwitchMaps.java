/*
 * Builds one int table at class load mapping TReportedNetworksType ordinals to case numbers 1 to
 * 3, so switches branch on the constant rather than its position in the enum.
 */
package app.uxt;

import com.bratenor.behave.TReportedNetworksType;

/**
 * Ordinal lookup table used by switch statements over reported network types.
 */
public abstract class ReportedNetworksSwitchMaps {
    public static final int[] $SwitchMap$com$wefi$behave$TReportedNetworksType;

    static {
        // Slots start at 0 and stay 0 for unlisted or missing constants; each assignment is caught
        // on its own so one missing constant does not block the others.
        int[] reportedTypes = new int[TReportedNetworksType.values().length];
        try {
            reportedTypes[TReportedNetworksType.RNT_ALL_NETWORKS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            reportedTypes[TReportedNetworksType.RNT_CELL_OPN_OPEN_CANDIDATE_HAS_PROFILE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            reportedTypes[TReportedNetworksType.RNT_CANDIDATE_ONLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$wefi$behave$TReportedNetworksType = reportedTypes;
    }
}
