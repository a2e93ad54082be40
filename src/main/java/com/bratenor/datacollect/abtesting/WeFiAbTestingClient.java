/*
 * Static entry point over one shared AbTestingModule. init must run first; after that,
 * getDataCenterVariant and setDataCenterVariant read and write the stored variant.
 */
package com.bratenor.datacollect.abtesting;

import android.content.Context;

public class WeFiAbTestingClient extends AbTestingModule {
    private static WeFiAbTestingClient mInstance;

    private WeFiAbTestingClient(Context context) {
        super(context);
    }

    /**
     * The double check under the class lock means concurrent first calls build only one instance.
     * Later calls change nothing, whatever context they pass.
     */
    public static void init(Context context) {
        if (mInstance == null) {
            synchronized (WeFiAbTestingClient.class) {
                if (mInstance == null) {
                    mInstance = new WeFiAbTestingClient(context);
                }
            }
        }
    }

    /**
     * Throws UnsupportedOperationException if init has not run yet.
     */
    private static WeFiAbTestingClient instance() {
        if (mInstance != null) {
            return mInstance;
        }
        throw new UnsupportedOperationException("WeFiDatabase is not initialized");
    }

    public static int getDataCenterVariant() {
        return instance().getDataCenterVariantFromDB();
    }

    public static void setDataCenterVariant(int dataCenterVariant) {
        instance().insertOrUpdateDataCenterVariant(dataCenterVariant);
    }
}
