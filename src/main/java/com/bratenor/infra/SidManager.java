package com.bratenor.infra;

import android.telephony.cdma.CdmaCellLocation;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * The home CDMA system ids (SIDs) of each operator, read from "<operator essence>.txt" in the SIDs
 * folder: numbers separated by commas, spaces or new lines. An operator with no file has no known
 * SIDs (null).
 */
public class SidManager {
    private static final String TAG = "SidManager";
    private final File m_folder;
    private final HashMap<String, HashSet<Integer>> m_cache = new HashMap<>();

    public SidManager(File folder) {
        m_folder = folder;
    }

    /**
     * The operator name lower-cased, with everything but letters and digits removed:
     * "Virgin Mobile" gives "virginmobile". Null stays null.
     */
    public static String getOperatorNameEssence(String operatorName) {
        if (operatorName == null)
            return null;
        return operatorName.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
    }

    public synchronized HashSet<Integer> getSidSetBy(String operatorName, CdmaCellLocation cdmaLoc, String country) {
        String essence = getOperatorNameEssence(operatorName);
        if (essence == null || essence.isEmpty())
            return null;
        if (m_cache.containsKey(essence))
            return m_cache.get(essence);
        HashSet<Integer> sids = null;
        File file = new File(m_folder, essence + ".txt");
        if (file.isFile()) {
            sids = new HashSet<>();
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    for (String token : line.split("[,\\s]+")) {
                        if (!token.isEmpty())
                            sids.add(Integer.parseInt(token));
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "getSidSetBy: cannot read " + file + ": " + e);
                sids = null;
            }
        }
        m_cache.put(essence, sids);
        return sids;
    }
}
