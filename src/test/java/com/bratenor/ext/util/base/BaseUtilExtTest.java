package com.bratenor.ext.util.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The SDK's byte helpers read their bytes big-endian. */
public class BaseUtilExtTest {

    @Test
    public void bytesAreReadBigEndian() throws Exception {
        byte[] bytes = {0x01, 0x02, 0x03, (byte) 0xF4};
        assertEquals(0x010203F4, BaseUtilExt.byteArrToInt(bytes));
        assertEquals(0x010203F4L, BaseUtilExt.byteArrToLong(bytes));
        assertEquals(0x0102030405060708L, BaseUtilExt.byteArrToLong(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
    }
}
