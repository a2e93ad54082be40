package com.bratenor.cpb;

import android.os.Handler;
import android.os.Looper;

/** After a delay, asks the service on the main thread to check for a timeout, unless stopped before
 *
 */
public class TimeoutChecker implements Runnable
{
    private static final int DELAY_TIME_MS = 1000;

    private BackService mSrvc;

    /**
     * One shared instance, so a later start replaces the service seen by any post still pending.
     */
    private static final TimeoutChecker sInst = new TimeoutChecker();

    public TimeoutChecker(){
    }

    public static void start(BackService srvc)
    {
        start(srvc, DELAY_TIME_MS);
    }

    /**
     * Each call posts another run. stop only clears the service, so pending runs still fire but do
     * nothing.
     */
    public static void start(BackService srvc, int delayTimeMs) {
        CpbLog.d("Timer start called");
        if(srvc == null){
            CpbLog.w("Got null service in TimeoutChecker.start");
            return;
        }
        sInst.mSrvc = srvc;
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(sInst, delayTimeMs);
    }

    public static void stop(){
        CpbLog.d("Timer stop called");
        sInst.mSrvc = null;
    }


    /**
     * Called on the main thread after the start delay.
     */
    @Override
    public void run() {
        // Read once, so a stop between the check and the call cannot null it.
        BackService srvc = mSrvc;
        if(srvc == null) {
            return;
        }
        srvc.checkTimeOut();
    }
}
