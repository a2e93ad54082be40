/*
 * Computes an MD5 digest of a slice of one array and writes the 16-byte result into another at a
 * given offset, using a MessageDigest obtained on each call.
 */
package com.bratenor.util.infra.enc.md5;

import com.bratenor.util.lang.xcpt.WfException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WfMD5
{
    private WfMD5()
    {
    }

    public static WfMD5 Create()
    {
        return new WfMD5();
    }

    public void calcMD5(byte[] src, int start_index, int len, byte[] dest, int dest_offset) throws WfException
    {
        MessageDigest md5 = null;
        try
        {
            md5 = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new WfException(e.toString());
        }

        md5.update(src, start_index, len);
        byte[] raw = md5.digest();
        // dest needs 16 bytes free from dest_offset; otherwise arraycopy throws
        // IndexOutOfBoundsException after hashing.
        System.arraycopy(raw, 0, dest, dest_offset, 16);
    }
}
