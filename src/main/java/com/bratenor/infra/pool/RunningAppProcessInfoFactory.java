/*
 * Creates, resets and vets RunningAppProcessInfo objects for the pool. validateObject decides
 * whether a returned object may be parked again, and it rejects both null and the FB_SCANNER_UID
 * uid.
 */
package com.bratenor.infra.pool;

import android.app.ActivityManager;

/**
 * A factory for creating RunningAppProcessInfo objects.
 * */
public class RunningAppProcessInfoFactory implements PooledObjectFactory<ActivityManager.RunningAppProcessInfo> {
    
    /**
     * Objects with this uid are not accepted back into the pool
     * */
    static final int FB_SCANNER_UID = 1013;

    @Override
    public void initObject(ActivityManager.RunningAppProcessInfo obj) {
        // Null is ignored; otherwise the fields are overwritten in place (numbers zeroed,
        // references nulled, importance set to 500), so nothing from a prior use survives.
        if (null != obj) {
            // Initialize according to defaults
            obj.pid = 0;
            obj.uid = 0;
            obj.lru = 0;
            obj.processName = null;
            obj.pkgList = null;
            obj.importance = 500;
            obj.importanceReasonComponent = null;
            obj.importanceReasonCode = 0;
            obj.importanceReasonPid = 0;
        }
    }

    @Override
    public ActivityManager.RunningAppProcessInfo makeObject() {
        return (new ActivityManager.RunningAppProcessInfo());
    }

    @Override
    public boolean validateObject(ActivityManager.RunningAppProcessInfo obj) {
        return null != obj && obj.uid != FB_SCANNER_UID;
    }
}
