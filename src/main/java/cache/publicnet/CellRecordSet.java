package cache.publicnet;

import com.bratenor.net.canon.WfCanonicalNameItf;
import com.bratenor.types.WfCellItf;

import java.util.ArrayList;

/**
 * The OPN records of one cell technology: GSM ("/3GPP/plmn/lac/cid") or CDMA
 * ("/3GPP2/sid/nid/bsid") canonical names, each part a number or the wildcard "*".
 */
public final class CellRecordSet
{
    private final boolean gsm;
    /** Per record its three name parts (null for a wildcard) and the record. */
    private final ArrayList<Integer[]> keys = new ArrayList<Integer[]>();
    private final ArrayList<OpnRecord> records = new ArrayList<OpnRecord>();

    public CellRecordSet(boolean gsm)
    {
        this.gsm = gsm;
    }

    /** Adds a record by its parsed canonical name, of this set's technology. */
    public void add(WfCanonicalNameItf name, OpnRecord record)
    {
        Integer[] key = gsm
                ? new Integer[] {name.GetGsmPlmn(), name.GetGsmLac(), name.GetGsmCid()}
                : new Integer[] {name.GetCdmaSid(), name.GetCdmaNid(), name.GetCdmaBsid()};
        keys.add(key);
        records.add(record);
    }

    public int size()
    {
        return records.size();
    }

    /**
     * The record whose name matches the cell (each part equal or a wildcard), the one naming
     * the most parts winning; of equally specific ones the first in the file. Null when none.
     */
    public OpnRecord getRecord(WfCellItf cell)
    {
        int[] cellKey = gsm
                ? new int[] {cell.GetGsmPlmn(), cell.GetGsmLac(), cell.GetGsmCid()}
                : new int[] {cell.GetCdmaSid(), cell.GetCdmaNid(), cell.GetCdmaBsid()};
        OpnRecord best = null;
        int bestParts = -1;
        for (int i = 0, n = records.size(); i < n; i++)
        {
            Integer[] key = keys.get(i);
            int parts = 0;
            boolean match = true;
            for (int k = 0; k < 3 && match; k++)
            {
                if (key[k] != null)
                {
                    match = key[k].intValue() == cellKey[k];
                    parts++;
                }
            }
            if (match && parts > bestParts)
            {
                best = records.get(i);
                bestParts = parts;
            }
        }
        return best;
    }
}
