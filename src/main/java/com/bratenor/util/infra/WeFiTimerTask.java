/*
 * Base for tasks run by WeFiThreadPool's scheduler: with no executor, run skips pool naming and
 * tracking, and onRun names the thread "WT_" plus its id before it calls onTimerRun.
 */
package com.bratenor.util.infra;

import java.io.IOException;

public abstract class WeFiTimerTask extends WeFiRunnable
{
    public WeFiTimerTask(String i_actionName) {
        super(null, i_actionName);
    }

    public WeFiTimerTask(String i_actionName, boolean doLog) {
        super(null, i_actionName, doLog);
    }

    @Override
    public void onRun() throws IOException
    {
        if (!Thread.currentThread().getName().startsWith("WT_"))
        {
            long threadId = Thread.currentThread().getId();
            Thread.currentThread().setName("WT_"+threadId);
        }
        onTimerRun();
    }

    public abstract void onTimerRun() throws IOException;
}
