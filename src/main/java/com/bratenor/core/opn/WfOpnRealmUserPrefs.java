/*
 * Holds one realm's auto-login preference and converts it to and from a two-field CSV record: the
 * realm ID, then "1" or "0". CreateFromStringValues parses a record read from file, while Create
 * plus SetAutoLogin builds a new entry that ToCsvRecord later writes out.
 */
package com.bratenor.core.opn;

import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.ArrayList;

public class WfOpnRealmUserPrefs implements WfOpnRealmUserPrefsItf
{
    private String						                mRealmId;
    private boolean						                mAutoLogin;

    /**
     * Exact text stored for auto-login; parsing accepts only these two strings, so "true" or " 1"
     * is rejected.
     */
    final private static String							VALUE_TRUE = "1";
    final private static String							VALUE_FALSE = "0";

    /**
     * Field positions shared by parsing and writing; USER_PREFS_COUNT must match the number of
     * indexes the switch handles.
     */
    final private static int USER_PREFS_COUNT = 2;
    final private static int USER_PREFS_INDEX_REALM_ID = 0;
    final private static int USER_PREFS_INDEX_AUTO_LOGIN = 1;


    private
    WfOpnRealmUserPrefs(
            String realmId)
    {
        mRealmId = realmId;
    }

    // Create
    public static WfOpnRealmUserPrefs
    Create(
            String realmId)
    {
        return new WfOpnRealmUserPrefs(realmId);
    }

    // Create
    public static WfOpnRealmUserPrefs
    CreateFromStringValues(
            ArrayList<String> record)
        throws WfException
    {
        WfOpnRealmUserPrefs ret;

        // The null-string ID is a placeholder that FromCsvRecord replaces from field 0, or the
        // call throws.
        ret = Create(WfStringUtils.NullString());
        ret.FromCsvRecord(record);

        return ret;
    }

    private void
    FromCsvRecord(
            ArrayList<String> record)
        throws WfException
    {
        String attr;
        // A record must have exactly two fields; for example, three fields throw even when the
        // first two are valid.
        int count = record.size();

        // Check count
        if (count != USER_PREFS_COUNT) {
            throw new WfException("Realm user prefs: expected " + USER_PREFS_COUNT + " values but only" + count + " supplied");
        }

        for (int i = 0; i < USER_PREFS_COUNT; i++) {
            attr = record.get(i);
            switch (i) {

                case USER_PREFS_INDEX_REALM_ID:
                    mRealmId = attr;
                    break;

                case USER_PREFS_INDEX_AUTO_LOGIN:
                    if (attr.equals(VALUE_FALSE)) {
                        mAutoLogin = false;
                    }
                    else if (attr.equals(VALUE_TRUE)) {
                        mAutoLogin = true;
                    }
                    else {
                        throw new WfException("Realm user prefs: unknown auto-login value: " + attr);
                    }
                    break;

                // Reached only if USER_PREFS_COUNT grows without a matching case.
                default:
                    throw new WfException("Realm user prefs: missing handling of index " + i);
            } // switch (i)
        } // for
    }

    // WfOpnRealmUserPrefsItf
    @Override
    public boolean
    AutoLogin()
    {
        return mAutoLogin;
    }

    public String
    RealmId()
    {
        return mRealmId;
    }

    public void
    SetAutoLogin(
            boolean autoLogin)
    {
        mAutoLogin = autoLogin;
    }

    public ArrayList<String>
    ToCsvRecord()
    {
        ArrayList<String> ret = new ArrayList<String>();

        // add(index, value) on an empty list works only when indexes are added in ascending order,
        // 0 then 1; swapping these lines would throw IndexOutOfBoundsException.
        ret.add(USER_PREFS_INDEX_REALM_ID, mRealmId);
        ret.add(USER_PREFS_INDEX_AUTO_LOGIN, (mAutoLogin ? VALUE_TRUE : VALUE_FALSE));

        return ret;
    }

} // class WfOpnRealmUserPrefs
