/*
 * Three plain unit tests of SDK helpers: big-endian byte decoding, zero distance between identical
 * coordinates, and equality of a copied empty Ssid.
 */
package com.bratenor.ext.util.base;

import static org.junit.Assert.assertEquals;

import com.bratenor.types.loc.WfEarthUtils;
import com.bratenor.util.types.Ssid;

import org.junit.Test;

/** SDK base helpers: bytes are read big-endian, distances and SSID copies hold on plain input. */
public class BaseUtilExtTest {

    @Test
    public void bytesAreReadBigEndian() throws Exception {
        // 0xF4 is negative as a Java byte. Expecting 0x...F4 rather than a sign-extended value
        // shows each byte is masked before shifting.
        byte[] bytes = {0x01, 0x02, 0x03, (byte) 0xF4};
        assertEquals(0x010203F4, BaseUtilExt.byteArrToInt(bytes));
        assertEquals(0x010203F4L, BaseUtilExt.byteArrToLong(bytes));
        // All eight bytes fill the long, with the first byte as the most significant.
        assertEquals(0x0102030405060708L, BaseUtilExt.byteArrToLong(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
    }

    @Test
    public void aPointIsNoDistanceFromItself() {
        assertEquals(0.0, WfEarthUtils.DistanceInMeters(32.4, 34.8, 32.4, 34.8), 0.001);
    }

    @Test
    public void anEmptySsidCanBeCopied() {
        Ssid hidden = new Ssid();
        assertEquals(hidden, new Ssid(hidden));
    }
}
