/*
 * Declares a source of WiMAX connection data and its quality value.
 */
package com.bratenor.types;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfWimaxDataSupplierItf extends WfUnknownItf
{
    public WfWimaxItf GetWimaxData();

    public int GetWimaxQuality();

}
