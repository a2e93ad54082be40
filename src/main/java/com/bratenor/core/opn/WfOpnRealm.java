/*
 * Holds one realm's id, display name, type, prompt, auto-login flag and optional credentials.
 * Credentials are cloned when stored and again when returned, so the realm keeps its own copy made
 * by the credentials' Clone. Clone builds a new realm from the same fields and passes the
 * credentials through SetCredentials, which copies them once more.
 */
package com.bratenor.core.opn;

public class WfOpnRealm implements WfOpnRealmItf
{
    private String mId;
    private TOpnRealmType mType;
    private String mDisplayName = "";
    private String mPrompt;
    private WfOpnRealmCredsItf mCreds;
    private boolean mAutoLogin;

    public static WfOpnRealm Create(String id, String displayName, TOpnRealmType type, boolean autoLogin, String prompt)
    {
        return new WfOpnRealm(id, displayName, type, autoLogin, prompt);
    }

    /**
     * Throws ClassCastException when the interface is implemented by another class.
     */
    public static WfOpnRealm UpCast(WfOpnRealmItf itf)
    {
        return (WfOpnRealm)itf;
    }

    private WfOpnRealm(String id, String displayName, TOpnRealmType type, boolean autoLogin, String prompt)
    {
        mId = id;
        mDisplayName = displayName;
        mType = type;
        mAutoLogin = autoLogin;
        mPrompt = prompt;
    }

    public WfOpnRealmItf Clone()
    {
        WfOpnRealm inst = WfOpnRealm.Create(mId, mDisplayName, mType, mAutoLogin, mPrompt);
        inst.SetCredentials(mCreds);
        return inst;
    }


    public void SetAutoLogin(boolean aut)
    {
        mAutoLogin = aut;
    }

    public void SetCredentials(WfOpnRealmCredsItf itf)
    {
        // A null argument clears the stored credentials.
        if (itf == null)
            mCreds = null;
        else
            mCreds = itf.Clone();
    }

    public WfOpnRealmCredsItf GetCredentials()
    {
        return (mCreds == null) ? null : mCreds.Clone();
    }

    public String GetDisplayName()
    {
        return mDisplayName;
    }

    public String GetId()
    {
        return mId;
    }

    public String GetPrompt()
    {
        return mPrompt;
    }

    public TOpnRealmType GetType()
    {
        return mType;
    }

    public boolean HasCredentials()
    {
        return mCreds != null;
    }

    public boolean IsAutoLogin()
    {
        return mAutoLogin;
    }

    public boolean IsWrongCredentials()
    {
        // A realm with no credentials counts as not having wrong credentials.
        return (mCreds != null) && mCreds.IsWrongCredentials();
    }
}
