package com.bratenor.core.opn;

import app.network.ConfigKeyListImpl;

import com.bratenor.core.CoreFactory;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import app.config.WfConfig;
import app.config.ConfigMarker;
import app.config.ConfigNode;
import app.config.ConfigBranch;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implement interface to read/write config values
 *
 */
public class WfOpnRealmConfig implements WfOpnRealmConfigItf
{
    private static final String module = "OpnRlmCfg";

    /**
     * Created on the first GetInstance call. The constructor also sets the static mConfig, so
     * mConfig stays null until then.
     */
    private static WfOpnRealmConfig mInstance;
    private static ConfigNode mConfig;

    /**
     * Get hold of the singleton
     *
     * @return
     */
    static public WfOpnRealmConfig GetInstance()
    {
        WfOpnRealmConfig oConfig;

        if (mInstance == null)
            mInstance = new WfOpnRealmConfig();

        oConfig = mInstance;
        return oConfig;
    }

    private static Map<String,WfUnknownItf> CreateRealmsHash()
    {
        return BaseUtilExt.createMap();
    }

    /**
     * Closing order is the given branch, then the realms array, then the root key, so inner
     * entries close before their containers.
     */
    private static void Close(ConfigBranch bra, WfOpnRealmConfigKeys keys)
    {
        Close(bra);
        Close(keys);
    }


    /**
     * Close the root key and the realms array.
     */
    private static void Close(WfOpnRealmConfigKeys keys)
    {
        if (keys != null)
            Close(keys.mRootKey, keys.mRealmsArray);
    }


    /**
     * The marker is closed before the branch that holds it.
     */
    private static void Close(ConfigBranch bra, ConfigMarker marker)
    {
        Close(marker);
        Close(bra);

    }


    private static void Close(ConfigBranch bra)
    {
        if (bra != null)
            bra.Close();
    }

    /**
     * Close the config marker.
     *
     * @param marker
     */
    private static void Close(ConfigMarker marker)
    {
        // Only ConfigKeyListImpl markers are accepted here; any other marker type fails the cast.
        if (marker != null)
            ((ConfigKeyListImpl) marker).Close();
    }


    private WfOpnRealmConfig()
    {
        mConfig = CoreFactory.GetConfig();
    }


    /**
     * Returns the index of the first entry whose id matches realmId, ignoring case, or -1 when
     * none match. A matching entry is still open when returned and is closed in the finally block.
     */
    private int FindIndexByRealmId(String realmId, ConfigMarker realmsArray)
            throws WfException
    {
        int i = 0;
        int capacity = 0;
        ConfigBranch realmObj = null;
        String realmIdPresent;

        try {
            // Find the correct jwfk_realm by its id field
            capacity = ((ConfigKeyListImpl) realmsArray)
                    .children.size();
            // Entries are opened one at a time. A non-matching entry is closed and set to null so
            // the finally block does not close it again.
            for (i = 0; i < capacity; ++i) {
                // Create wrapper; marker = abstract contnainer, object = key value of specif
                realmObj = ((ConfigKeyListImpl) realmsArray).getItem(i);
                if (realmObj != null) {
                    realmObj.Open();
                    realmIdPresent = realmObj.GetString("id");
                    if ((realmIdPresent != null) && realmIdPresent.equalsIgnoreCase(realmId)) {
                        return i;
                    }
                    realmObj.Close();
                    realmObj = null;
                }
            }

        }
        finally {
            Close(realmObj);
        }

        return -1;
    }


    private WfOpnRealmConfigKeys OpenKeys(boolean canCreate)
    {
        ConfigBranch bra = null;
        ConfigKeyListImpl arrayKey = null;

        try {

            bra = ((WfConfig) mConfig).getNodeByPath("/wefi/runtime/opn", canCreate);

            if (bra != null)
            {
                bra.Open();
                arrayKey = bra.getList("realms");
                if (arrayKey == null && canCreate)
                    arrayKey = bra.getOrCreateList("realms");
            }

            // They may be null! The code must check!
            if (arrayKey != null)
                arrayKey.Open();
            return WfOpnRealmConfigKeys.Create(bra, arrayKey);
        }

        catch (WfException e) {}

        // Reached only after a WfException. Anything already opened is closed and keys holding
        // null members are returned, so callers see a missing realms array.
        Close(bra, arrayKey);

        return WfOpnRealmConfigKeys.Create(null, null);
    }


    /**
     * Get a list of realms the user entered wrong credentials at.
     *
     * @return list of realm ids, empty list to indicate no realms or null to indicate error.
     */
    public Map<String,WfUnknownItf> GetWrongCredentialsRealmsList()
    {
        WfOpnRealmConfigKeys keys = OpenKeys(false);
        // The map is used as a set of realm ids; every value is null.
        Map<String,WfUnknownItf> rlmList = CreateRealmsHash();
        ConfigBranch realmObj = null;

        try {
            // can array be null??
            ConfigMarker realmsArray = keys.mRealmsArray;
            // A missing array counts as an error, so the method returns null instead of an empty
            // map.
            if (realmsArray == null)
                throw new WfException("realms array missing");

            // Find the correct jwfk_realm by it's id field
            int capacity = ((ConfigKeyListImpl) realmsArray).children.size();
            for (int i = 0; i < capacity; i++) {
                // Create wrapper; marker = abstract contnainer, object = key value of specif
                realmObj = ((ConfigKeyListImpl) realmsArray).getItem(i);
                if (realmObj != null) {
                    realmObj.Open();

                    Integer wrong_creds = realmObj.GetInt32("wrong_creds");
                    if (wrong_creds != null) {
                        // Only the value 1 marks wrong credentials; any other stored value is
                        // logged and skipped.
                        if (wrong_creds == 1) {
                            rlmList.put(realmObj.GetString("id"), null);
                        }

                        else
                            WfLog.Err(module, "GetWrongCredentialsRealmsList: illegal value");
                    }
                    realmObj.Close();
                }
            }

        }
        catch (WfException e)
        {
            WfLog.Err(module, new StringBuilder("GetWrongCredentialsRealmsList: ").append(e.getMessage()));
            return null;
        }
        finally {
            Close(realmObj, keys);
        }

        return rlmList;
    }


    /**
     * Set/Reset wrong credentials flag for specific realm.
     * If set a new ConfigBranch with wrong_creds value is added to the realms arr.
     * realmId must be unique.
     *
     * @param realmId
     * @param isWrong
     * @throws WfException
     */
    public void SetWrongCredentials(String realmId, boolean isWrong)
            throws WfException
    {
        WfOpnRealmConfigKeys keys = OpenKeys(isWrong);
        ConfigMarker realmsArray = keys.mRealmsArray;
        ConfigBranch realmObj = null;

        try {
            // Setting the flag creates the node and the array; clearing it with no array changes
            // nothing.
            if (realmsArray == null) {
                if (isWrong)
                    throw new WfException("realms array missing");
                return;
            }

            // Matching ignores case, so an id that differs only in case updates the existing entry
            // instead of adding a new one.
            int index = FindIndexByRealmId(realmId, realmsArray);

            if (isWrong)
            {
                if (index >= 0 ) {
                    // present, get it and open it
                    realmObj = ((ConfigKeyListImpl) realmsArray).getItem(index);
                    realmObj.Open();
                }
                else {
                    // missing create it and then open it
                    realmObj = ((ConfigKeyListImpl) realmsArray).newItem();
                    realmObj.Open();
                    realmObj.setString("id", realmId);
                }
                realmObj.setInt32(1, "wrong_creds");
            }

            else
                // not wrong, removing the key if present
                {
                // Clearing the flag for a realm that has no entry changes nothing.
                if (index >= 0)
                {
                    ConfigKeyListImpl cfgArrayKey = ((ConfigKeyListImpl) realmsArray);
                    realmObj = cfgArrayKey.getItem(index);
                    realmObj.Open();

                    realmObj.removeValue("wrong_creds");

                    boolean empty;
                    // After the flag is removed, a size of 1 means only the id is left, so the
                    // whole entry is dropped from the array.
                    empty = (realmObj.getEntries().size() == 1);

                    realmObj.Close();
                    if (empty)
                        cfgArrayKey.removeAt(index);
                }
            }



        }
        finally {
            Close(realmObj, keys);
        }

    }

}
