package com.bratenor.core.net.trfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bratenor.util.lang.xcpt.WfException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Traffic reduction: config paths of the daily limits and intervals map to their types and back. */
@RunWith(RobolectricTestRunner.class)
public class WfTrafficReductionConfigStrTest {

    @Test
    public void limitAndIntervalPathsMapToTheirTypes() throws Exception {
        WfTrafficReductionConfigStr.Init();

        assertEquals("/wefi/runtime/traffic_reduction/limits/packet_limit_cell",
                WfTrafficReductionConfigStr.LimitPath(TTrafficReductionLimits.TRL_PACKET_LIMIT_CELL));
        for (TTrafficReductionLimits type : TTrafficReductionLimits.values()) {
            if (type == TTrafficReductionLimits.TRL_NUMBER_OF_VALUES) continue;
            assertEquals(type, WfTrafficReductionConfigStr.StringToLimitType(WfTrafficReductionConfigStr.CounterPath(type)));
        }
        assertEquals(TTrafficReductionLimits.TRL_NUMBER_OF_VALUES,
                WfTrafficReductionConfigStr.StringToLimitType("/wefi/runtime/traffic_reduction/limits/reset_day"));

        assertEquals(TTrafficReductionIntervals.TRI_SRVR_INTERVAL_MIN_TIME,
                WfTrafficReductionConfigStr.StringToItervalType("/wefi/runtime/traffic_reduction/intervals/srvr_interval_min_time"));
        try {
            WfTrafficReductionConfigStr.StringToItervalType("/wefi/runtime/traffic_reduction/intervals/unknown");
            fail("an unknown interval name must throw");
        } catch (WfException expected) {
        }
    }
}
