/*
 * Builds one shared pool of RunningAppProcessInfo objects when the class loads and hands it out
 * through a static getter.
 */
package com.bratenor.infra.pool;

import android.app.ActivityManager;

public class ObjectPoolMgr {

    private static final WfSingleThreadedObjectPoolImpl<ActivityManager.RunningAppProcessInfo> sPool = 
    		
	    		getAppProcInfoObjPool();
     
    private ObjectPoolMgr() {
	}
    
    private static WfSingleThreadedObjectPoolImpl<ActivityManager.RunningAppProcessInfo> 
    											getAppProcInfoObjPool() {
    	
    	try {
    		
	   		return new WfSingleThreadedObjectPoolImpl<ActivityManager.RunningAppProcessInfo>(new RunningAppProcessInfoFactory());    		
    	}
    	catch (Throwable th) {

    		// If construction throws, the pool stays null for the life of the process, so callers
    		// must check for null.
    		return null;
    	}
     }

    
    public static WfSingleThreadedObjectPoolImpl<ActivityManager.RunningAppProcessInfo> getRunAppPrcObjectPool() {

		return sPool;
	}
}
