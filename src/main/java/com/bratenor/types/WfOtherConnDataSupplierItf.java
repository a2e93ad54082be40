/*
 * Declares a source of data about another connection, plus its quality value.
 */
package com.bratenor.types;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfOtherConnDataSupplierItf extends WfUnknownItf
{
    public WfOtherConnItf GetOtherConnData();

    public int GetOtherConnQuality();

}
