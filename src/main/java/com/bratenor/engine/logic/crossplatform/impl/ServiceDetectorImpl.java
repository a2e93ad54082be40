/*
 * Receives internet-detection start and result callbacks for an access point and passes each one
 * to the measurements listener on the engine core thread pool, so the caller is never blocked by
 * listener work. For a result, the detector's result is first converted into an internet status.
 * The listener is notified, and then analytics may be recorded: a captive access point is logged,
 * and when the engine context's current connection mode is foreign, an analytics event is tracked.
 * The listener and the engine context are fixed at construction and shared by every submitted
 * task.
 */
package com.bratenor.engine.logic.crossplatform.impl;

import com.bratenor.engine.EngineContext;
import com.bratenor.engine.WeFiMeasurementsLstnr;
import com.bratenor.engine.util.CrossConversion;
import com.bratenor.infra.AnalyticsManager;
import com.bratenor.sdk.common.ZennoViaInternetStatus;
import com.bratenor.sdk.common.WeFiConnectionModeType;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.dtct.TServiceDetectorResult;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import app.detect.AccessPointDetectionListener;

/**
 * Internet detection implementation
 */
public class ServiceDetectorImpl implements AccessPointDetectionListener
{
    private static LoggerWrapper LOG =  LoggerWrapper.getLogger (LogSection.CROSS_IMPL);

    private WeFiMeasurementsLstnr mInetDetectorLstnr = null;
    private EngineContext m_engnCtx = null;
    public ServiceDetectorImpl(WeFiMeasurementsLstnr inetDetectorLstnr, EngineContext engnCtx)
    {
        mInetDetectorLstnr = inetDetectorLstnr;
        m_engnCtx = engnCtx;
    }

    @Override
    public void DetectionResults(final AccessPointItf finalCurrentAp, final TServiceDetectorResult res, final int timeSinceDetectionStart)
    {
        // The conversion runs on the calling thread before the task is queued, so the task only
        // captures the converted status.
        final ZennoViaInternetStatus retInetStatus = CrossConversion.fromTServiceDetectorResult(res);

        // onRun executes later on a pool thread, and DetectionResults returns as soon as the task
        // is queued, so results are handled in pool order rather than in call order.
        final WeFiRunnable runnable = new WeFiRunnable(PoolExecutor.ENGINE_CORE,"InetRes") {
            @Override
            public void onRun() {
                {
                    LOG.d("<ServiceDetectorImpl> executing internet test result ap: ", (finalCurrentAp != null ? finalCurrentAp.GetSsid().toString() : "null"), " result: ",retInetStatus.toString());
                    {
                        // The listener is told before any analytics work, and a null access point
                        // is passed to it unchanged.
                        mInetDetectorLstnr.onInternetTestResults(finalCurrentAp, retInetStatus);

                        // With no access point, the SSID stays the literal text "null", and that
                        // text is what the foreign analytics event carries.
                        String Ssid = "null";
                        boolean isCaptiveEvent = false;
                        BeaconItf BSSID;
                        // The captive flag is read only when an access point is present; without
                        // one it stays false and the captive branch is skipped.
                        if (finalCurrentAp!=null){ BSSID = finalCurrentAp; Ssid = BSSID.GetSsid().toString(); String Bssid = BSSID.GetBssid().toString(); isCaptiveEvent = finalCurrentAp.IsCaptive();}

                        if (isCaptiveEvent)
                        {
                            LOG.d("Captive event");
                            long currentTime = WeFiTimeType.currentTimeMillis();
                            long connectedDeltaTime = m_engnCtx.getLastConnectedTime();
                        }

                        //if the event's for foreign, add that event to the analytics as well.

                        if (m_engnCtx.currConnMode().type()== WeFiConnectionModeType.FOREIGN)
                        {
                            LOG.d("Foreign event");

                            AnalyticsManager an_mgr = AnalyticsManager.getInstance();
                            // The event count is always 1, with the status text and the SSID
                            // attached, so each delivered result in foreign mode produces one
                            // event.
                            an_mgr.trackEvent("ForeignInetTest",1L,retInetStatus.toString(),Ssid);
                        }
                    }
                }
            }
        };
        // Execute the runnable
        runnable.submitOnThreadPool();

    }


    @Override
    public void DetectionStarted (final AccessPointItf finalCurrentAp) {
        // This log is written on the calling thread; the log inside onRun shows when the pool
        // actually runs the task.
        LOG.d("<ServiceDetectorImpl> got DetectionStarted event ap: ", (finalCurrentAp != null ? finalCurrentAp.GetSsid().toString() : "null") );

        final WeFiRunnable runnable = new WeFiRunnable(PoolExecutor.ENGINE_CORE, "InetTestStart") {
            @Override
            public void onRun () {
                LOG.d("<ServiceDetectorImpl> executing DetectionStarted ap: ", (finalCurrentAp != null ? finalCurrentAp.GetSsid().toString() : "null") );
                // Unlike results, start events need no conversion, and the access point is
                // forwarded as-is, even when it is null.
                mInetDetectorLstnr.onInternetTestStart(finalCurrentAp);
            }
        };
        // Execute the runnable
        runnable.submitOnThreadPool();
    }
}
