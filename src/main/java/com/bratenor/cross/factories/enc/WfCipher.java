/*
 * Wraps one javax.crypto.Cipher behind WfCipherItf and turns JCA exceptions into WfException
 * carrying the original text. An instance comes only from getInstance, which asks the JCA for the
 * transformation. Init then sets the mode, key and optional IV on the shared mCipher, and Update
 * and DoFinal need that prior Init because the underlying Cipher rejects them until it is
 * initialised. Init rebuilds the key under the algorithm name taken from the transformation, so
 * the key spec's own algorithm label plays no part.
 */
package com.bratenor.cross.factories.enc;

import com.bratenor.enc.TCipherMode;
import com.bratenor.enc.WfCipherItf;
import com.bratenor.enc.WfSecretKeySpecItf;
import com.bratenor.util.lang.xcpt.WfException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A WeFi wrapper for javax.crypto.Cipher
 */
@SuppressWarnings("unused")
public class WfCipher implements WfCipherItf {
    /**
     * The JCA cipher set once by the constructor; its mode, key and IV change with every Init.
     */
    private Cipher mCipher;

    // <editor-fold defaultstate="collapsed" desc="Implement WfCipherItf">
    @Override
    public int DoFinal(byte[] aInput, int aInputOffset, int aInputLen, byte[] aOutput, int aOutputOffset, int aOutputLen) throws WfException {
        // Writes into aOutput from aOutputOffset and returns the number of bytes stored; any
        // failure, such as a short output buffer or bad padding, becomes a WfException with the
        // original exception's text.
        try {
            return mCipher.doFinal(aInput, aInputOffset, aInputLen, aOutput, aOutputOffset);
        } catch (Exception e) {
            throw new WfException(e.toString());
        }
    }

    /**
     * Returns a fresh array with the processed bytes, and the JCA resets the cipher for reuse
     * under the same key; only BadPaddingException is wrapped, while IllegalBlockSizeException
     * reaches the caller as declared.
     */
    @Override
    public byte[] DoFinal(byte[] buff) throws WfException, IllegalBlockSizeException {
        try {
            return mCipher.doFinal(buff);
        } catch (BadPaddingException e) {
            throw new WfException(e.toString());
        }
    }

    @Override
    public int GetIv(byte[] aBuf, int aBufOffset, int aMaxIvLen) {
        final byte[] iv = mCipher.getIV();
        if (iv == null)
            return 0;
        if (iv.length > aMaxIvLen)
            return -1;
        for (int i = 0; i < iv.length; i++) {
            aBuf[aBufOffset+i] = iv[i];
        }
        return iv.length;
    }

    @Override
    public int GetOutputSize(int aLen) {
        // The cipher's upper bound on the output of the next Update or DoFinal for aLen more input
        // bytes, counting buffered input and padding, suitable for sizing aOutput.
        return mCipher.getOutputSize(aLen);
    }

    @Override
    public void Init(TCipherMode aMode, WfSecretKeySpecItf aKey, byte[] aIv, int aIvLen) throws WfException {
        // Takes the algorithm part of the transformation for the key: "AES/CBC/PKCS5Padding" has
        // '/' at index 3 and gives cipherName "AES", while a bare "AES" has no '/' and is used
        // whole.
        final String algorithm = mCipher.getAlgorithm();
        final int index = algorithm.indexOf('/');
        final String cipherName;
        if (index < 0) {
            cipherName = algorithm;
        } else {
            cipherName = algorithm.substring(0, index);
        }

        // The key bytes are re-wrapped under cipherName, so a key spec built with another
        // algorithm label still initialises this cipher.
        final SecretKeySpec secretKeySpec = new SecretKeySpec(aKey.GetEncoded(), cipherName);
        final int mode;
        // Only the encrypt and decrypt modes are mapped; any other TCipherMode is rejected before
        // the cipher is touched.
        switch (aMode) {
            case CRM_ENCRYPT:
                mode = Cipher.ENCRYPT_MODE;
                break;
            case CRM_DECRYPT:
                mode = Cipher.DECRYPT_MODE;
                break;
            default:
                throw new WfException ("Unsupported cipher mode: "+ aMode);
        }
        try {
            // With an IV, its array length must equal aIvLen; without one the provider may
            // generate an IV itself when encrypting, which GetIv can then read.
            if (aIv != null) {
                if (aIv.length != aIvLen)
                    throw new WfException("iv.length != ivLength");
                final IvParameterSpec ivParameterSpec = new IvParameterSpec(aIv);
                mCipher.init(mode, secretKeySpec, ivParameterSpec);
            } else
                mCipher.init(mode, secretKeySpec);
        } catch (Exception e) {
            // Key, IV and parameter errors from the JCA, and the length mismatch above, all leave
            // as a WfException with the exception's text.
            throw new WfException(e.toString());
        }
    }

    @Override
    public int Update(byte[] aInput, int aInputOffset, int aInputLen, byte[] aOutput, int aOutputOffset, int aOutputLen) throws WfException {
        // Returns the number of bytes written to aOutput, which can be 0 while a block cipher
        // buffers partial input; only a too-small output buffer is converted to WfException.
        try {
            return mCipher.update(aInput, aInputOffset, aInputLen, aOutput, aOutputOffset);
        } catch (ShortBufferException e) {
            throw new WfException(e.toString());
        }
    }
    // </editor-fold>

    private WfCipher(Cipher aCipher) {
        // Private, so wrappers come only from getInstance and mCipher is never null.
        mCipher = aCipher;
    }
   /**
    * Create a Cipher for the given transformation.
    * 
    * @param aTransformation One of the transform string keywords
    * @return A wrapper around an instance of Cipher
    * @throws com.bratenor.util.lang.xcpt.WfException 
    */
    public static WfCipher getInstance(String aTransformation) throws WfException {
        final Cipher cipher;
        // Any Throwable from the lookup, such as an unknown algorithm or padding name, is reported
        // as a WfException with its text.
        try {
            cipher = Cipher.getInstance(aTransformation);
        } catch (Throwable t) {
            throw new WfException(t.toString()); 
        }
        return new WfCipher(cipher);
    }
}
