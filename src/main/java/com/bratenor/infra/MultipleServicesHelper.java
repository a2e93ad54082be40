package com.bratenor.infra;

import android.content.Context;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.sdk.common.WeFiAppMasterType;
import com.bratenor.sdk.common.WeFiEngineAppInfo;

/**
 * Finds, among the apps that embed the SDK and told this engine about themselves, the one marked
 * as master, whose engine service the others start instead of their own.
 */
public class MultipleServicesHelper {
    private static final MultipleServicesHelper s_instance = new MultipleServicesHelper();

    public static MultipleServicesHelper getInstance() {
        return s_instance;
    }

    /** The master app's info, or null when no known app is the master. */
    public WeFiEngineAppInfo getMasterEngineAppInfo(Context context) {
        SingleWeFiApp app = SingleWeFiApp.getInstanceOrNull();
        if (!(app instanceof SingleServiceContext))
            return null;
        for (WeFiEngineAppInfo info : ((SingleServiceContext) app).getAppInfLst().values()) {
            if (info.getMasterType() == WeFiAppMasterType.MASTER)
                return info;
        }
        return null;
    }
}
