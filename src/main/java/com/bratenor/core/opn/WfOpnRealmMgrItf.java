package com.bratenor.core.opn;

import com.bratenor.types.opn.WfOpnWifiItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.ArrayList;

/**
 * The OPN realms known from the community cache, with the user's credentials and auto-login
 * choice per realm (WfOpnRealmMgr).
 */
public interface WfOpnRealmMgrItf
{
    ArrayList<WfOpnWifiItf> GetOpnWifisForRealmId(String realmId);

    WfOpnRealmItf GetRealm(String realmId);

    ArrayList<WfOpnRealmItf> GetRealms();

    void SetIsAutoLogin(String realmId, boolean isAutoLogin) throws WfException;

    void SetRealmCredentials(String realmId, String user, String pwd, boolean isAutoLogin) throws WfException;
}
