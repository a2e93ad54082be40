/*
 * Read-only view of realm credentials: the wrong-credentials flag can only be read here, and Clone
 * gives callers their own object to hold.
 */
package com.bratenor.core.opn;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfOpnRealmCredsItf extends WfUnknownItf
{
    public WfOpnRealmCredsItf Clone();

    public String Username();
    public String Password();
    public String RealmId();
    public String WisprUsername();
    public String WisprPassword();
    public boolean AllowAutoLogin();
    public boolean IsWrongCredentials();
}
