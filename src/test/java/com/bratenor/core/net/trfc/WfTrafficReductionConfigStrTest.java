/*
 * Checks the traffic-reduction config names in both directions. It also checks that the day's
 * limit counters survive rebuilding the counters object from the same config. The first test runs
 * Init before the static lookups. The second starts the engine so that the core's config and
 * behaviour manager exist before the counters are created twice.
 */
package com.bratenor.core.net.trfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.core.CoreFactory;
import com.bratenor.sdk.client.EngineConnection;
import com.bratenor.util.lang.xcpt.WfException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import presentation.App;

/**
 * Traffic reduction: config paths of the daily limits and intervals map to their types and back;
 * the day's counters that the config keeps still count after a restart on the same day.
 */
@RunWith(RobolectricTestRunner.class)
public class WfTrafficReductionConfigStrTest {

    @Test
    public void limitAndIntervalPathsMapToTheirTypes() throws Exception {
        // Init must run before the path and type lookups below.
        WfTrafficReductionConfigStr.Init();

        assertEquals("/wefi/runtime/traffic_reduction/limits/packet_limit_cell",
                WfTrafficReductionConfigStr.LimitPath(TTrafficReductionLimits.TRL_PACKET_LIMIT_CELL));
        // Every limit type except the end marker must map its counter path back to itself.
        for (TTrafficReductionLimits type : TTrafficReductionLimits.values()) {
            if (type == TTrafficReductionLimits.TRL_NUMBER_OF_VALUES) continue;
            assertEquals(type, WfTrafficReductionConfigStr.StringToLimitType(WfTrafficReductionConfigStr.CounterPath(type)));
        }
        // A path under limits with no matching type yields the end marker rather than an
        // exception, unlike the interval lookup further down.
        assertEquals(TTrafficReductionLimits.TRL_NUMBER_OF_VALUES,
                WfTrafficReductionConfigStr.StringToLimitType("/wefi/runtime/traffic_reduction/limits/reset_day"));

        assertEquals(TTrafficReductionIntervals.TRI_SRVR_INTERVAL_MIN_TIME,
                WfTrafficReductionConfigStr.StringToItervalType("/wefi/runtime/traffic_reduction/intervals/srvr_interval_min_time"));
        // An unknown interval name must throw WfException; fail catches the case where the lookup
        // returns normally instead.
        try {
            WfTrafficReductionConfigStr.StringToItervalType("/wefi/runtime/traffic_reduction/intervals/unknown");
            fail("an unknown interval name must throw");
        } catch (WfException expected) {
        }
    }

    @Test
    public void theDaysCountersStillCountAfterARestartOnTheSameDay() throws Exception {
        BehaviorMgrItf behaviour = EngineConnection.startWithPermissions((App) RuntimeEnvironment.getApplication()).cpBridge().behaviorMgr();
        // The talker only receives settings, and its empty methods drop them, because the test
        // reads nothing from it.
        WfDravaNoLimitsAndCountersItf talker = new WfDravaNoLimitsAndCountersItf() {
            public void SetDravaNoLimitsItf(WfDravaNoLimitsItf limits) {}
            public void SetMaxDstSinceLastTalkMeters(int meters) {}
            public void SetMaxTimeSinceLastTalkCellMins(int minutes) {}
            public void SetMaxTimeSinceLastTalkWifiMins(int minutes) {}
            public void SetMinTimeSinceLastTalkMins(int minutes) {}
        };
        WfTrafficReductionLimitsAndCounters counters = WfTrafficReductionLimitsAndCounters.Create(CoreFactory.GetConfig(), behaviour, talker);
        // Ten increments reach the default daily limit of ten Wi-Fi cache files.
        for (int i = 0; i < 10; i++) // the default Wi-Fi cache-file limit is 10 a day
            counters.IncrementCounter(TTrafficReductionLimits.TRL_CACHE_FILE_LIMIT_WIFI);

        // A second object built from the same config models a restart. It must load the counts the
        // first one stored, or the limit would read as not reached.
        WfTrafficReductionLimitsAndCounters restarted = WfTrafficReductionLimitsAndCounters.Create(CoreFactory.GetConfig(), behaviour, talker);

        assertTrue(restarted.IsLimitReached(TTrafficReductionLimits.TRL_CACHE_FILE_LIMIT_WIFI));
    }
}
