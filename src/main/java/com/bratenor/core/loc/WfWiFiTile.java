package com.bratenor.core.loc;

import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.time.TimeFactoryItf;
import com.bratenor.time.TimeGlobals;
import com.bratenor.util.lang.lang.WfStringUtils;

import java.io.IOException;

/**
 * A grid cell addressed by integer latitude and longitude indices. With scale factor N, one degree
 * spans N indices. Example: N = 10 gives latitude up to ±850 and longitude up to ±1800.
 */
public class WfWiFiTile {
    private int mIndexLat;
    private int mIndexLon;
    private long  mTimestamp;
    private boolean mPredefined; // true for predefined tiles

    private WfWiFiTile(int tileIndexLat, int tileIndexLon, long timestamp, boolean predefined) {
        mIndexLat = tileIndexLat;
        mIndexLon = tileIndexLon;
        mTimestamp = timestamp;
        mPredefined = predefined;
    }

    /**
     * Create tile
     * @param indexLat latitude index from equator
     * @param indexLon longitude index from initial meridian
     * @param scaleFactor scale factor
     * @param timestamp when tile was updated
     * @param predefined whether the tile is predefined
     * @return new tile object
     */
    public static WfWiFiTile Create(int indexLat, int indexLon, int scaleFactor, long timestamp, boolean predefined) {
        String ve = ValidationError(indexLat, indexLon, scaleFactor);
        if (ve != null)
            throw new IllegalArgumentException(ve);
        return new WfWiFiTile(indexLat, indexLon, timestamp, predefined);
    }

    /**
     * Reads the layout Serialize writes: two 32-bit indices, then a 64-bit timestamp. Out-of-range
     * indices become an IOException. The predefined flag is not stored, so these tiles are never
     * predefined.
     */
    public static WfWiFiTile Deserialize(WfBinFileReader fileIn, int scaleFactor) throws IOException {
        int ilat = fileIn.ReadInt32();
        int ilon = fileIn.ReadInt32();
        long tstamp = fileIn.ReadInt64();
        String ve = ValidationError(ilat, ilon, scaleFactor);
        if (ve != null)
            throw new IOException("Bad tile data in buffer: " + ve);
        return new WfWiFiTile(ilat, ilon, tstamp, false); // serialized always not predefined
    }

    /**
     * Returns the message for the first failed check. Bounds are inclusive and scale with
     * scaleFactor.
     */
    private static String ValidationError(int indexLat, int indexLon, int scaleFactor) {
        int MAX_INDEX_LAT = 90*scaleFactor;
        if (indexLat < -MAX_INDEX_LAT || indexLat > MAX_INDEX_LAT) {
            return "Bad latitude: " + indexLat;
        }
        int MAX_INDEX_LON = 180*scaleFactor;
        if (indexLon < -MAX_INDEX_LON || indexLon > MAX_INDEX_LON) {
            return "Bad longitude: " + indexLon;
        }
        // Need to make sure we do not go too dangerously close to the poles
        int MAX_INDEX_LAT_REALISTIC = 85*scaleFactor;
        // This limit is tighter than the 90-degree check. With scale factor 10, index 851 is
        // rejected even though it is under 900.
        if (indexLat < -MAX_INDEX_LAT_REALISTIC || indexLat > MAX_INDEX_LAT_REALISTIC) {
            return "WeFi no longer works in the poles. Latitude " + indexLat + " cannot be handled";
        }
        // Valid
        return WfStringUtils.NullString();
    }

    public long GetTimestamp() {
        return mTimestamp;
    }

    public boolean IsPredefined() {
        return mPredefined;
    }

    /**
     * The predefined flag is not written, so it does not survive a round trip.
     */
    public void Serialize(WfBinFileWriter fileOut) throws IOException {
        fileOut.WriteInt32(mIndexLat);
        fileOut.WriteInt32(mIndexLon);
        fileOut.WriteInt64(mTimestamp);
    }

    public void SetIndices(int indexLat, int indexLon) {
        mIndexLat = indexLat;
        mIndexLon = indexLon;
    }

    public void SetIsPredefined(boolean predef) {
        mPredefined = predef;
    }

    public void SetTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    /**
     * Equals - proper implementation assumed in Hash map!
     */
    @Override
    public boolean equals(Object other) {
        // Only the two indices decide equality, and hashCode uses the same two. Keep the two
        // methods in step.
        WfWiFiTile otherObj = (WfWiFiTile) other;
        if (mIndexLat != otherObj.mIndexLat) {
            return false;
        }
        if (mIndexLon != otherObj.mIndexLon) {
            return false;
        }
        return true; // the same tile is the same tile, regardless of timestamp/predefined etc
    }

    /**
     * Produces hash code - better to be unique
     * to avoid performance degradation in HashMap/HashSet
     */
    @Override
    public int hashCode() {
        // Example: indices (1, 2) give 31 * (31 * 1 + 1) + 2 = 994.
        final int prime = 31;
        int hash = 1;
        hash = 	prime * hash + mIndexLat;
        hash = 	prime * hash + mIndexLon;
        return hash;
    }

    /**
     * Utility - for debugging
     * @return tile args for string display
     */
    @Override
    public String toString() {
        String predefString = mPredefined ? ",predefined" : "";
        StringBuilder res = new StringBuilder("");
        TimeFactoryItf timeFct = TimeGlobals.GetFactory();
        res.append(mIndexLat).append(",").append(mIndexLon).append(",").
                append(mTimestamp).append("(").append(timeFct.TimeString(mTimestamp)).append(")").append(predefString);
        return res.toString();
    }
}
