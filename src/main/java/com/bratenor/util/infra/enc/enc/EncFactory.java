/*
 * Implements the encryption factory interface by passing each request unchanged to a static
 * creator: key specs to WfSecretKeySpec, digests to WfFactoryMessageDigest and ciphers to
 * WfCipher. Encryption installs an instance of it in WfEncGlobals when none is set.
 */
package com.bratenor.util.infra.enc.enc;

import com.bratenor.util.infra.enc.WfCipherItf;
import com.bratenor.util.infra.enc.WfEncFactoryItf;
import com.bratenor.util.infra.enc.WfMessageDigestItf;
import com.bratenor.util.infra.enc.WfSecretKeySpecItf_Util;
import com.bratenor.util.lang.xcpt.WfException;

public class EncFactory implements WfEncFactoryItf
{

    @Override
    public WfSecretKeySpecItf_Util CreateSecretKeySpec(byte[] key, int offset, int length, String algorithm)
    {
        return WfSecretKeySpec.getInstance(key, offset, length, algorithm);
    }

    @Override
    public WfMessageDigestItf CreateMessageDigest(String algorithm)
    {
        return WfFactoryMessageDigest.createInstance(algorithm);
    }

    @Override
    public WfCipherItf CreateCipher(String transformation) throws WfException
    {
        return WfCipher.getInstance(transformation);
    }
}
