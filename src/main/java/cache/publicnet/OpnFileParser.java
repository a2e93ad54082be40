package cache.publicnet;

import app.bravero.search.SearchResultItem;

import com.bratenor.core.MutableAccessPointItf;
import com.bratenor.net.canon.WfCanonicalNameItf;
import com.bratenor.types.Bssid;
import com.bratenor.util.types.Ssid;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Finds the OPN record of a Wi-Fi network among an OPN file's Wi-Fi records
 * ("/WLAN/<ssid>/<hessid>/<bssid>" canonical names, SSID and BSSID each given or a wildcard).
 * SSIDs are matched without regard to case: both sides are lowercased here.
 */
public final class OpnFileParser
{
    /** Records naming an SSID, by lowercased SSID; each with its BSSID (null for a wildcard). */
    private final HashMap<String, ArrayList<Object[]>> bySsid = new HashMap<String, ArrayList<Object[]>>();
    /** Records naming only a BSSID (any SSID). */
    private final HashMap<Bssid, OpnRecord> byBssid = new HashMap<Bssid, OpnRecord>();

    /** Adds a Wi-Fi record by its parsed canonical name; the first record of a name stays. */
    public void add(WfCanonicalNameItf name, OpnRecord record)
    {
        Ssid ssid = name.GetSsid();
        Bssid bssid = name.GetBssid();
        if (ssid == null)
        {
            if (bssid != null && !byBssid.containsKey(bssid))
                byBssid.put(bssid, record);
            return;
        }
        String key = ssid.toString().toLowerCase();
        ArrayList<Object[]> list = bySsid.get(key);
        if (list == null)
        {
            list = new ArrayList<Object[]>();
            bySsid.put(key, list);
        }
        list.add(new Object[] {bssid, record});
    }

    /**
     * The record of this access point: one naming its SSID and BSSID first, then one naming its
     * SSID for any BSSID, then one naming its BSSID for any SSID. Null when none matches.
     */
    public OpnRecord findByAccessPoint(MutableAccessPointItf ap)
    {
        Bssid bssid = ap.GetBssid();
        Ssid ssid = ap.GetSsid();
        OpnRecord anyBssid = null;
        ArrayList<Object[]> list = ssid == null ? null : bySsid.get(ssid.toString().toLowerCase());
        if (list != null)
        {
            for (int i = 0, n = list.size(); i < n; i++)
            {
                Object[] entry = list.get(i);
                if (entry[0] == null)
                {
                    if (anyBssid == null)
                        anyBssid = (OpnRecord) entry[1];
                }
                else if (bssid != null && entry[0].equals(bssid))
                {
                    return (OpnRecord) entry[1];
                }
            }
        }
        if (anyBssid != null)
            return anyBssid;
        return bssid == null ? null : byBssid.get(bssid);
    }

    /**
     * The record of a hot spot found by a search, which knows its SSID only: one naming that SSID
     * for any BSSID. Null when none matches.
     */
    public OpnRecord findBySearchItem(SearchResultItem item)
    {
        String ssid = item.item == null ? null : item.item.ssid;
        ArrayList<Object[]> list = ssid == null ? null : bySsid.get(ssid.toLowerCase());
        if (list != null)
        {
            for (int i = 0, n = list.size(); i < n; i++)
            {
                Object[] entry = list.get(i);
                if (entry[0] == null)
                    return (OpnRecord) entry[1];
            }
        }
        return null;
    }
}
