/*
 * Fills a connection sample from a cellular cell, copying its signal level, operator type and a
 * network display value into the inherited fields. A null cell only clears hasData, and the other
 * fields keep whatever values they had before.
 */
package app.uxt;

import android.util.Log;

import com.bratenor.engine.cell.OverrideNetworkTypeFetcher;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.opn.TOpnOperatorType;
import com.bratenor.types.opn.WfOpnBaseItf;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public final class CellSample extends ConnectionSample {
    public static final LoggerWrapper log = LoggerWrapper.getLogger(LogSection.APP_FLOW);
    public WfCellItf cell;

    public void setCellData(WfCellItf cell) {
        boolean isSet;
        // Logs whether a cell was already stored, so it must run before the assignment below
        // replaces it.
        log.ds(new Object[]{"WfUxtCell SetCellData ", Boolean.valueOf(this.cell != null)});
        this.cell = cell;
        if (cell != null) {
            isSet = true;
        } else {
            isSet = false;
        }
        // hasData mirrors whether a cell was given; the fields below are filled only when it is
        // true.
        this.hasData = isSet;
        if (isSet) {
            // The dBm value is narrowed to a byte, so a reading outside -128..127 wraps, e.g. -130
            // becomes 126.
            this.rssi = (byte) cell.GetRssi_dBm();
            this.connectionData.update(cell);
            WfOpnBaseItf opn = cell.GetOpn();
            // A cell with no operator object is recorded as OPN_NONE.
            TOpnOperatorType opnOperatorType = TOpnOperatorType.OPN_NONE;
            if (opn != null) {
                opnOperatorType = opn.GetOperatorType();
            }
            // This value comes from the OverrideNetworkTypeFetcher singleton, not from the cell
            // argument, and is also narrowed to a byte.
            this.netProp6 = (byte) OverrideNetworkTypeFetcher.getInstance().getTelephonyDisplayInfo();
            Log.d("WfUxtCell", "setting mNetProp6 to " + ((int) this.netProp6));
            this.operatorType = (byte) opnOperatorType.FromEnumToInt();
            this.reserved = 0;
        }
    }

    public CellSample(TConnType connType) {
        super(connType);
    }
}
