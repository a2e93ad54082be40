package com.bratenor.core.opn;

import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.Map;

/**
 * Keeps which OPN realms have wrong credentials (WfOpnRealmConfig).
 */
public interface WfOpnRealmConfigItf
{
    Map<String, WfUnknownItf> GetWrongCredentialsRealmsList();

    void SetWrongCredentials(String realmId, boolean isWrong) throws WfException;
}
