/*
 * Round-trips one public-network record: it is written into a byte array with its strings placed
 * in a string table, then read back from the same bytes and table.
 */
package cache.publicnet;

import static org.junit.Assert.assertEquals;


import com.bratenor.types.enc.TWpaAuthType;
import com.bratenor.types.opn.TAutoSignInProtocol;
import com.bratenor.types.opn.TOpnOperatorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stringtable.StringTable;

/** A public-network record written into a cache file's bytes and string table reads back as written. */
@RunWith(RobolectricTestRunner.class)
public class OpnRecordTest {

    @Test
    public void writesAndReadsBackThroughTheStringTable() throws Exception {
        // The name has an uppercase letter but reads back in lowercase, so the canonical name is
        // lowercased on write or on read.
        OpnRecord rec = OpnRecord.create("/wlan/Spot/*/*", 3, TAutoSignInProtocol.SIP_WISPR, true, "realm-1",
                TOpnOperatorType.OPN_PARTNER, 7, false, TWpaAuthType.WAT_DONT_CONNECT,
                TWpaAuthType.WAT_DONT_CONNECT, true, 1.5f, 2.5f, "");
        StringTable table = StringTable.create(16);
        byte[] bytes = new byte[512];
        rec.write(bytes, table);

        // 42 is not among the values given to create; read takes it as its first argument, and it
        // comes back as networkId.
        OpnRecord back = OpnRecord.read(42, bytes, table);
        assertEquals("/wlan/spot/*/*", back.canonicalName);
        assertEquals("realm-1", back.realmId);
        assertEquals(3, back.priority);
        assertEquals(TOpnOperatorType.OPN_PARTNER, back.operatorType);
        assertEquals(42, back.networkId);
        // The 2.5f is the second float passed to create, and the zero delta makes this an exact
        // comparison.
        assertEquals(2.5f, back.capex, 0f);
    }
}
