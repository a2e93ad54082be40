/*
 * Receives realm manager notices: a reload of all realms, or a change to one realm.
 */
package com.bratenor.core.opn;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfOpnRealmMgrObserverItf extends WfUnknownItf
{

    void
    OpnRealmMgr_OnReload();

    void
    OpnRealmMgr_OnOneRealmChange(
            WfOpnRealmItf realm);

} // WfOpnRealmMgrObserverItf
