package com.bratenor.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.core.CoreFactory;
import com.bratenor.sdk.client.EngineConnection;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TRecType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import presentation.App;
import wefi.cl.EventReq;
import wefi.cl.ReqBehaviorV10;

/**
 * The core's network helpers: the floodgate that the core sets up counts the core's own traffic
 * (as the server talk's Hessian client reports it); Wi-Fi traffic that reaches 95% of the day's
 * limit becomes a behaviour event, which the behaviour report carries with its code and limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratenor.core.net") // a process of its own: see EngineConnection
public class CoreTrafficLimitTest {

    @Test
    public void wifiTrafficNearTheDailyLimitIsInTheBehaviourReport() throws Exception {
        BehaviorMgrItf behaviour = EngineConnection.startWithPermissions((App) RuntimeEnvironment.getApplication()).cpBridge().behaviorMgr();

        CoreFactory.OnWefiCoreTraffic(TConnType.CNT_WIFI, 102_000_000L, 0); // the default day limit is 104000 KB

        ReqBehaviorV10 report = new ReqBehaviorV10(EngineConnection.sdk()); // what the server talk sends
        behaviour.BehaviorReport(report);
        EventReq limit = null;
        for (EventReq event : report.getEventList())
            if (event.getRecType() == TRecType.RTP_APPROACH_FLOODGATE_LIMIT.FromEnumToInt())
                limit = event;
        assertNotNull(limit);
        assertEquals(TFloodgateEventCode.FEC_WIFI_APPROACH_MAX_DAILY.FromEnumToInt(), limit.getIntParam1());
        assertEquals(104000, limit.getFailReason());
    }
}
