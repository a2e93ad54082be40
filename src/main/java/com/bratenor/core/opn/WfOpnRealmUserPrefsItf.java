/*
 * Read-only view of one realm's saved auto-login setting.
 */
package com.bratenor.core.opn;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfOpnRealmUserPrefsItf extends WfUnknownItf
{

    boolean
    AutoLogin();

} // WfOpnRealmUserPrefsItf
