/*
 * Defaults each key accessor to empty strings, null encoded bytes and zero length; WfSecretKeySpec
 * overrides all four.
 */
package com.bratenor.util.infra.enc;

public interface WfSecretKeySpecItf_Util extends WfKeyItf
{

    @Override
    default String GetAlgorithm()
    {
        return "";
    }

    @Override
    default byte[] GetEncoded()
    {
        return null;
    }

    @Override
    default int GetEncodedLength()
    {
        return 0;
    }

    @Override
    default String GetFormat()
    {
        return "";
    }
}
