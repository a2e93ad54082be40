/*
 * Low-priority pool task that saves one ScanDetails through GsonConvert to the scan file picked
 * for that scan's location.
 */
package com.bratenor.engine;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.sdk.common.GsonConvert;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class ScanFileCreator extends WeFiRunnable
{
    private ScanDetails m_scanDtls;
    
    public ScanFileCreator(ScanDetails scanDetails)
    {
        super(PoolExecutor.LOW_PRIORITY, "ScanFileCreator");
        m_scanDtls = scanDetails;
    }

    @Override
    public void onRun()
    {
        // The scan's location picks the target file; m_scanDtls must be non-null here or the task
        // throws.
        GsonConvert.saveObjectToFile(SingleWeFiApp.getInstance().getScanFile(m_scanDtls.m_loc) , m_scanDtls);
    }
}
