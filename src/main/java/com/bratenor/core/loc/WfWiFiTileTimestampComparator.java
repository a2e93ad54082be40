package com.bratenor.core.loc;

/**
 * Orders predefined tiles first, and within each group the newest first. Different tiles with the
 * same flag and timestamp compare as 0.
 */
public class WfWiFiTileTimestampComparator implements WfWiFiTileComparator {
    /**
     * @param tile1 - first object to compare
     * @param tile2 - second object to compare
     * @return -1 if tile1 comes first, 1 if tile2 comes first, 0 if equal.
     * 	Predefined tiles always come before non-predefined ones,
     * 	then newer timestamps come first
     */
    @Override
    public int compare(WfWiFiTile tile1, WfWiFiTile tile2) {
        // First compare predefinition state
        boolean predef1 = tile1.IsPredefined();
        boolean predef2 = tile2.IsPredefined();
        if (predef1) {
            if (!predef2) {
                // Predefinited before non predefined
                return -1;  // -1 means tile1 comes first
            }
        }
        else if (predef2) {
            return 1;
        }
        // Fine - same predefinition. Now compare timestamps
        long timeDiff = tile1.GetTimestamp() - tile2.GetTimestamp();
        if (timeDiff > 0) {
            // Make the youngest first
            return -1;
        } else if (timeDiff < 0) {
            return 1;
        } else {
            return 0;  // same timestamps
        }
    }

    /**
     * Private to force creation using the factory method
     */
    private WfWiFiTileTimestampComparator() { }

    /**
     * Creates a Timestamp comparator between 2 tiles
     * @return new timestamp comparator
     */
    public static WfWiFiTileTimestampComparator Create() {
        return new WfWiFiTileTimestampComparator();
    }
}
