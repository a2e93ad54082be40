/*
 * Thin wrapper over java.util.zip.CRC32, made only through Create: update feeds in a byte range
 * and getValue returns the running checksum.
 */
package com.bratenor.lang.util;

import java.util.zip.CRC32;

public class WfCrc32
{
    private CRC32 mImpl= new CRC32();

    public static WfCrc32 Create()
    {
        return new WfCrc32();
    }

    public long getValue() 
    {
        return mImpl.getValue();
    }
    
    public void update(byte[] b, int off, int len)
    {
        mImpl.update(b, off, len);
    }
    
    private WfCrc32()
    {
    }
}
