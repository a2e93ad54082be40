package com.bratenor.core.opn;

import app.config.ConfigMarker;
import app.config.ConfigBranch;

/**
 * IConfigKey wrappers for access to config opn entries
 *
 */
public class WfOpnRealmConfigKeys
{
    /**
     * Root folder
     */
    public ConfigBranch mRootKey;
    /**
     * Key from which we read record from:
     */
    public ConfigMarker mRealmsArray;



    /**
     * Ctor
     *
     * @param root
     * @param arr
     */
    private WfOpnRealmConfigKeys(ConfigBranch root, ConfigMarker arr)

    {
        mRootKey = root;
        mRealmsArray = arr;
    }

    /**
     * Either field may be null when the config node or the realms array is missing; the Close
     * helpers skip nulls.
     */
    public static WfOpnRealmConfigKeys Create(ConfigBranch root, ConfigMarker arr)
    {
        return new WfOpnRealmConfigKeys(root, arr);
    }
}
