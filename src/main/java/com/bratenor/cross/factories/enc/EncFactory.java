/*
 * Hands out the crypto wrappers of this package behind the WfEncFactoryItf interfaces. Each method
 * passes its arguments to the static creator of WfCipher, WfSecretKeySpec or
 * WfFactoryMessageDigest and returns the new object, so callers never handle javax.crypto or
 * java.security types directly.
 */
package com.bratenor.cross.factories.enc;

import com.bratenor.enc.WfCipherItf;
import com.bratenor.enc.WfEncFactoryItf;
import com.bratenor.enc.WfMessageDigestItf;
import com.bratenor.enc.WfSecretKeySpecItf;
import com.bratenor.util.lang.xcpt.WfException;

/**
 * A factory class for crypto classes
 */
public class EncFactory implements WfEncFactoryItf{

    @Override
    public WfCipherItf CreateCipher(String aTransformation) throws WfException{
        return WfCipher.getInstance(aTransformation);
    }

    @Override
    public WfSecretKeySpecItf CreateSecretKeySpec(byte[] key, int offset, int len, String algorithm) {
        return WfSecretKeySpec.getInstance( key, offset, len, algorithm);
    }

    @Override
    public WfMessageDigestItf CreateMessageDigest(String aAlgorithm) {
        return WfFactoryMessageDigest.createInstance(aAlgorithm);
    }
}
