/*
 * Builds the Rx and Tx counter file paths for one interface as base location, interface name and a
 * per-direction suffix, all supplied by a subclass, and keeps them for toString. The constructor
 * calls the abstract getters, so subclass implementations must not rely on subclass instance
 * fields.
 */
package com.bratenor.engine.statistics;

import app.dotsindicator.StringFormatter;

import com.bratenor.ext.util.base.BaseUtilExt;

abstract class TrafficFilesPath
{
    // Aux reasonably predict length of necessary String Builders.
    private static int s_reasonableLocationLength = 0;
    private String m_rxFilePath;
    private String m_txFilePath;
    private String m_conName;

    public TrafficFilesPath(String conName)
    {
        // Capacity estimate shared by all instances and overwritten on each construction; e.g. a
        // 10-character base plus 20 plus a 9-character Rx suffix gives 39.
        s_reasonableLocationLength = getBaseLocation().length() + MAX_IFACE_NAME_LENGTH + getRxBytesPath().length();

        setParams(conName);
    }

    abstract public String getBaseLocation();
    abstract public String getRxBytesPath();
    abstract public String getTxBytesPath();

    private String getInterfaceDataFilePath(String conName, TrafficType trafficType)
    {
        String trafficFileLoc = null;

        switch (trafficType) {
            case RX:
                trafficFileLoc = getRxBytesPath();
                break;
            case TX:
                trafficFileLoc = getTxBytesPath();
                break;
        }

        StringBuilder filePath = new StringBuilder(s_reasonableLocationLength);

        // The parts are joined with no separator added, so any slashes must come from the base or
        // the suffixes.
        return StringFormatter.appendAndBuild(filePath, getBaseLocation(), conName, trafficFileLoc);
    }

    private void setParams(String conName)
    {
        m_conName = conName;
        m_rxFilePath = getInterfaceDataFilePath(conName, TrafficType.RX);
        m_txFilePath = getInterfaceDataFilePath(conName, TrafficType.TX);
    }

    @Override
    public String toString()
    {
        return BaseUtilExt.buildStr("rxFilePath=", m_rxFilePath, ", txFilePath=", m_txFilePath);
    }

    // maximal length of interface name as used in name of file representing the interface,
    // should be available from Android somehow?
    private static final int MAX_IFACE_NAME_LENGTH = 20;
}
