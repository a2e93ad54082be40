package com.bratenor.support.cell_identity;

import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthLte;

import java.util.List;

/**
 * Every getter scans the list in order and returns the first usable value from a matching cell
 * type; -1 means the list was null or empty, or no entry qualified.
 */
public class WfCellSupportImpl implements WfCellSupportItf {
    @Override
    public int getArfcn(List<CellInfo> cellInfo) {
        // If we do not have a valid list of CellInfo objects to return an ARFCN for, return -1 as error
        if (cellInfo == null || cellInfo.isEmpty()) {
            return -1;
        }

        for (CellInfo itinfo : cellInfo) {
            // Only GSM entries carry an ARFCN; LTE and other entries are skipped.
            if (itinfo instanceof CellInfoGsm) {
                CellIdentityGsm id = ((CellInfoGsm) itinfo).getCellIdentity();
                // Integer.MAX_VALUE is Android's marker for an unavailable field, so such cells
                // are passed over rather than returned.
                if (id != null && id.getArfcn() != Integer.MAX_VALUE) {
                    return id.getArfcn();
                }
            }
        }
        return -1;
    }

    @Override
    public int getBsic(List<CellInfo> cellInfo) {
        // If we do not have a valid list of CellInfo objects to return an BSIC for, return -1 as error
        if (cellInfo == null || cellInfo.isEmpty()) {
            return -1;
        }

        for (CellInfo itinfo : cellInfo) {
            // BSIC is also GSM-only and follows the same skip rules as the ARFCN.
            if (itinfo instanceof android.telephony.CellInfoGsm) {
                android.telephony.CellIdentityGsm id = ((android.telephony.CellInfoGsm) itinfo).getCellIdentity();
                if (id != null && id.getBsic() != Integer.MAX_VALUE) {
                    return id.getBsic();
                }
            }
        }
        return -1;
    }

    @Override
    public int getEarfcn(List<CellInfo> cellInfo) {
        // If we do not have a valid list of CellInfo objects to return an EARFCN for, return -1 as error
        if (cellInfo == null || cellInfo.isEmpty()) {
            return -1;
        }
        for (CellInfo itinfo : cellInfo) {
            // EARFCN comes only from LTE entries.
            if (itinfo instanceof CellInfoLte) {
                CellIdentityLte id = ((CellInfoLte) itinfo).getCellIdentity();
                if (id != null && id.getEarfcn() != Integer.MAX_VALUE) {
                    return id.getEarfcn();
                }
            }
        }
        return -1;
    }

    @Override
    public int getRssnr(List<CellInfo> cellInfo) {
        if (cellInfo == null || cellInfo.isEmpty()) {
            return -1;
        }

        for (CellInfo itinfo : cellInfo) {
            // The signal getters below read LTE signal strength only; GSM entries never
            // contribute.
            if (itinfo instanceof CellInfoLte) {
                CellSignalStrengthLte dbm = ((CellInfoLte) itinfo).getCellSignalStrength();
                if (dbm != null && dbm.getRssnr() != Integer.MAX_VALUE)
                    return dbm.getRssnr();
            }
        }
        return -1;
    }

    /*
        Reference Signal Received Quality (RSRQ)
        Returns the value in db.
     */
    @Override
    public int getRsrq(List<CellInfo> cellInfo) {
        if (cellInfo == null || cellInfo.isEmpty()) {
            return -1;
        }

        // RSRQ is reported in dB and is normally negative.
        for (CellInfo itinfo : cellInfo) {
            if (itinfo instanceof CellInfoLte) {
                CellSignalStrengthLte dbm = ((CellInfoLte) itinfo).getCellSignalStrength();
                if (dbm != null && dbm.getRsrq() != Integer.MAX_VALUE)
                    return dbm.getRsrq();
            }
        }
        return -1;
    }
    /*
        Returns the value in dBm available from 4G
     */
    @Override
    public int getRsrp(List<CellInfo> cellInfo) {
        if (cellInfo == null || cellInfo.isEmpty()) {
            return -1;
        }

        for (CellInfo itinfo : cellInfo) {
            // RSRP is reported in dBm and is normally negative.
            if (itinfo instanceof CellInfoLte) {
                CellSignalStrengthLte dbm = ((CellInfoLte) itinfo).getCellSignalStrength();
                if (dbm != null && dbm.getRsrp() != Integer.MAX_VALUE)
                    return dbm.getRsrp();
            }
        }
        return -1;
    }
}
