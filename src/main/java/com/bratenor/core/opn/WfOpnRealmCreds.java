/*
 * Stores a username, password and realm id, plus two flags: whether auto login is allowed and
 * whether the credentials were rejected. The wrong-credentials flag is not a constructor argument.
 * It starts false and is set through SetWrongCredentials, so Clone has to copy it separately after
 * Create. The Wispr accessors return the same username and password as the plain ones.
 */
package com.bratenor.core.opn;

public class WfOpnRealmCreds implements WfOpnRealmCredsItf
{
    private String mUsername;
    private String mPassword;
    private String mRealmId;
    private boolean mAllowAutoLogin;
    private boolean mWrongCredentials;

    public static WfOpnRealmCreds Create(String username,
                                         String password,
                                         String realmId,
                                         boolean autoLogin)
    {
        return new WfOpnRealmCreds(username, password, realmId, autoLogin);
    }

    private WfOpnRealmCreds(String username,
                            String password,
                            String realmId,
                            boolean autoLogin)
    {
        mUsername = username;
        mPassword = password;
        mRealmId = realmId;
        mAllowAutoLogin = autoLogin;
    }


    public boolean AllowAutoLogin()
    {
        return mAllowAutoLogin;
    }

    public WfOpnRealmCredsItf Clone()
    {
        WfOpnRealmCreds copy = WfOpnRealmCreds.Create(mUsername, mPassword, mRealmId, mAllowAutoLogin);
        // Without this step the copy would report the credentials as correct even after a failed
        // login.
        copy.SetWrongCredentials(this.IsWrongCredentials());
        return copy;
    }

    public boolean IsWrongCredentials()
    {
        return mWrongCredentials;
    }

    public String Password()
    {
        return mPassword;
    }

    public String RealmId()
    {
        return mRealmId;
    }

    public void SetWrongCredentials(boolean wc)
    {
        mWrongCredentials = wc;
    }

    public String Username()
    {
        return mUsername;
    }

    public String WisprPassword()
    {
        return mPassword;
    }

    public String WisprUsername()
    {
        return mUsername;
    }

}
