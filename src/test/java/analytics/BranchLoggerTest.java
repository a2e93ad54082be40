/*
 * Checks the Branch logger's filtering by counting entries under the BranchSDK tag in
 * Robolectric's ShadowLog: nothing is written while it is disabled, the WARN level drops debug and
 * verbose, and VERBOSE lets them through.
 */
package analytics;

import static org.junit.Assert.assertEquals;

import io.branch.referral.BranchLogger.BranchLogLevel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BranchLoggerTest {

    private static int logged() {
        return ShadowLog.getLogsForTag("BranchSDK").size();
    }

    @Test
    public void logsOnlyWhenEnabledAndWithinTheLevel() {
        BranchLogger logger = BranchLogger.INSTANCE;
        logger.setEnabled(false);
        logger.logError("off");
        assertEquals(0, logged());

        logger.setEnabled(true);
        logger.setLogLevel(BranchLogLevel.WARN);
        logger.logDebug("too detailed");
        logger.logVerbose("too detailed");
        assertEquals(0, logged());
        logger.logWarn("warn");
        logger.logError("error");
        assertEquals(2, logged());

        logger.setLogLevel(BranchLogLevel.VERBOSE);
        logger.logVerbose("verbose");
        logger.logDebug(null);
        logger.logDebug("");
        // The total goes from 2 to 3, so exactly one of these three calls may leave an entry.
        assertEquals(3, logged());
    }
}
