/*
 * Adds one query, DelayReselection, to the shared unknown interface.
 */
package com.bratenor.core.opa;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfOpaMgrItf extends WfUnknownItf
{
    boolean DelayReselection();
}
