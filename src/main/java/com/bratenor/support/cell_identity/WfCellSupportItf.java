/*
 * Pulls single GSM or LTE radio measurements out of a list of CellInfo entries, each returned as
 * an int.
 */
package com.bratenor.support.cell_identity;

import android.telephony.CellInfo;

import java.util.List;

public interface WfCellSupportItf {
    int getArfcn(List<CellInfo> cellInfo);
    int getBsic(List<CellInfo> cellInfo);
    int getEarfcn(List<CellInfo> cellInfo);
    int getRssnr(List<CellInfo> cellInfo);
    int getRsrq(List<CellInfo> cellInfo);
    int getRsrp(List<CellInfo> cellInfo);
}
