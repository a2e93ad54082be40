/*
 * Computes the MD5 hash of a byte range into a caller-supplied buffer, creating a new
 * MessageDigest on each call so instances share no state.
 */
package com.bratenor.enc.md5;

import com.bratenor.util.lang.xcpt.WfException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WfMD5
{
    private WfMD5() {}
    
    public static WfMD5 Create()
    {
        return new WfMD5();
    }
    
    public void calcMD5(byte[] input, int inOffset, int inLen, byte[] output, int outOffset) throws WfException
    {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new WfException(e.toString());
        }
        md.update(input, inOffset, inLen);
        byte[] temp = md.digest();
        // MD5 digests are 16 bytes long, so output needs 16 slots starting at outOffset or
        // arraycopy throws.
        System.arraycopy(temp, 0, output, outOffset, 16);
    }
}
