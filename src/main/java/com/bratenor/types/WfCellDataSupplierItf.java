/*
 * Declares a source of cellular state: cell data, connected cell, a quality value, and connection,
 * stay and packet-data flags.
 */
package com.bratenor.types;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfCellDataSupplierItf extends WfUnknownItf
{
    public WfCellItf GetCellData();

    public int GetCellQuality();

    public WfCellItf GetConnectedCell();

    public boolean IsCellConnected();

    public boolean IsDecidedToStayConnected();

    public boolean IsPacketDataAvailable();
}
