package com.bratenor.behave;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Behaviour measurement: a session's peak and byte-weighted average throughput from traffic samples. */
@RunWith(RobolectricTestRunner.class)
public class ThroughputCalculatorTest {

    @Test
    public void peakAndWeightedAverageOfReceivedTraffic() {
        ThroughputCalculator calc = ThroughputCalculator.Create("test");
        calc.SetThroughput(2000, 1000, 0, 1000, 0, 0);    // 1000 bytes in 1 s: 8000 bit/s
        calc.SetThroughput(4000, 4000, 0, 2000, 1000, 0); // 3000 bytes in 2 s: 12000 bit/s
        calc.SetThroughput(5000, 3500, 0, 4000, 4000, 0); // counter went back: ignored

        assertEquals(12000, calc.MaxRxThrpt());
        assertEquals((8000L * 1000 + 12000L * 3000) / 4000, calc.WAvgRxThrpt());
        assertEquals(0, calc.WAvgTxThrpt());
    }
}
