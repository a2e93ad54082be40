/*
 * Wraps a javax.crypto SecretKeySpec built from a slice of a byte array and exposes it through the
 * key accessors; WfCipher.Init reads GetEncoded to build its own SecretKeySpec.
 */
package com.bratenor.util.infra.enc.enc;

import com.bratenor.util.infra.enc.WfSecretKeySpecItf_Util;

import javax.crypto.spec.SecretKeySpec;

public class WfSecretKeySpec implements WfSecretKeySpecItf_Util
{

    private SecretKeySpec mKeySpec;

    private WfSecretKeySpec(SecretKeySpec keySpec)
    {
        mKeySpec = keySpec;
    }

    public static WfSecretKeySpec getInstance(byte[] key, int offset, int len, String algorithm)
    {
        // The len key bytes starting at offset are copied, so later changes to the caller's array
        // do not affect this key.
        SecretKeySpec spec = new SecretKeySpec(key, offset, len, algorithm);
        return new WfSecretKeySpec(spec);
    }

    @Override
    public String GetAlgorithm()
    {
        return mKeySpec.getAlgorithm();
    }

    @Override
    public byte[] GetEncoded()
    {
        return mKeySpec.getEncoded();
    }

    @Override
    public int GetEncodedLength()
    {
        return GetEncoded().length;
    }

    @Override
    public String GetFormat()
    {
        return mKeySpec.getFormat();
    }
}
