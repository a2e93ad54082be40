/*
 * Holds key material as a javax.crypto SecretKeySpec behind WfSecretKeySpecItf, taking aKeyLength
 * bytes of aKey from aOffset under the given algorithm name; every getter reads straight from that
 * spec.
 */
package com.bratenor.cross.factories.enc;

import com.bratenor.enc.WfSecretKeySpecItf;

import javax.crypto.spec.SecretKeySpec;

/**
 * A WeFi wrapper for javax.crypto.spec.SecretKeySpec
 */
public class WfSecretKeySpec implements WfSecretKeySpecItf {

    private SecretKeySpec mKeySpec;

    private WfSecretKeySpec(SecretKeySpec aKeySpec) {
        mKeySpec = aKeySpec;
    }

    public static WfSecretKeySpec getInstance(byte[] aKey, int aOffset, int aKeyLength, String aKeyType) {
        // SecretKeySpec rejects a null or empty key, or an offset and length range that does not
        // fit inside aKey, with an unchecked exception.
        final SecretKeySpec keySpec = new SecretKeySpec(aKey, aOffset, aKeyLength, aKeyType);
        return  new WfSecretKeySpec(keySpec);
    }

    @Override
    public String GetAlgorithm() {
        return mKeySpec.getAlgorithm();
    }

    @Override
    public byte[] GetEncoded() {
        return mKeySpec.getEncoded();
    }

    @Override
    public int GetEncodedLength() {
        // Builds the encoded array only to read its length, which equals the aKeyLength given at
        // creation.
        return GetEncoded().length;
    }

    @Override
    public String GetFormat() {
        return mKeySpec.getFormat();
    }
}
