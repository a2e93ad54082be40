package srvr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The ids that the server talk stores for its triggers and setup flags read back as the same constants. */
public class ServerTalkIdsTest {

    @Test
    public void idsReadBackAsTheirConstants() throws Exception {
        assertEquals(TSrvrTalkReqTrigger.CONNECTION_CHANGE, TSrvrTalkReqTrigger.FromIntToEnum(4));
        assertEquals(TSetupFlag.RGF_CONNECTIVITY_FILTER_OPN, TSetupFlag.FromIntToEnum(17));
    }
}
