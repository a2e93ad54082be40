package com.bratenor.util.infra.enc.enc;

import com.bratenor.util.infra.enc.TCipherMode;
import com.bratenor.util.infra.enc.WfCipherItf;
import com.bratenor.util.infra.enc.WfSecretKeySpecItf_Util;
import com.bratenor.util.lang.xcpt.WfException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Thin adapter over javax.crypto.Cipher that turns its checked exceptions into WfException.
 */
public class WfCipher implements WfCipherItf
{

    private Cipher mCipher;

    @Override
    public int DoFinal(byte[] data, int dataOffset, int dataLen, byte[] out, int outOffset, int outLen)
            throws WfException
    {
        try
        {
            // outLen is not passed on; the JDK checks for room in out itself and throws
            // ShortBufferException, which is wrapped here.
            return mCipher.doFinal(data, dataOffset, dataLen, out, outOffset);
        }
        catch (Exception e)
        {
            throw new WfException(e.toString());
        }
    }

    @Override
    public byte[] DoFinal(byte[] data) throws WfException, IllegalBlockSizeException
    {
        try
        {
            // BadPaddingException is wrapped, and IllegalBlockSizeException propagates as
            // declared. An uninitialized cipher throws IllegalStateException, which is not caught.
            return mCipher.doFinal(data);
        }
        catch (BadPaddingException e)
        {
            throw new WfException(e.toString());
        }
    }

    /**Utility constructor that should normallu only be used by a class instance factory.*/
    private WfCipher(Cipher fromCipher)
    {
        mCipher = fromCipher;
    }

    /**Create an instance that implements the given transformation.
     * @param alg the name of the algorithm 
     * @return a new Cipher 
     * @see "javax.crypto.Cipher.getInstance(String)" */
    public static WfCipher getInstance(String alg) throws WfException
    {
        Cipher c;
        try
        {
            // Catches Throwable, so unknown transformations and padding names both surface as
            // WfException.
            c = Cipher.getInstance(alg);
        }
        catch (Throwable t)
        {
            throw new WfException(t.toString());
        }
        return new WfCipher(c);
    }

    /**@see javax.crypto.Cipher.getIV()*/
    @Override
    public int GetIv(byte[] out, int outptOffset, int iVLen)
    {
        // Result: 0 when the cipher has no IV, -1 when the IV is longer than iVLen, otherwise the
        // IV length. Only in the last case is out written, from outptOffset onward.
        int retVal = 0;
        //Get the iv.
        byte[] iv = mCipher.getIV();

        //Is there an iv?
        if (iv != null)
        {
            //Is there room to store it?
            if (iv.length <= iVLen)
            {
                //Copy the iv into the 'out' array.
                for (int i = 0; i < iv.length; ++i)
                    out[outptOffset + i] = iv[i];

                //Prepare for the likely normal return-value.
                retVal = iv.length;
            }
            else
            {
                //Prepare for an error return-value.
                retVal = -1;
            }
        }
        return retVal;
    }

    /**@see javax.crypto.Cipher.getOutputSize(int)*/
    @Override
    public int GetOutputSize(int inputLen)
    {
        return mCipher.getOutputSize(inputLen);
    }

    /**@see javax.crypto.Cipher.init()*/
    @Override
    public void Init(TCipherMode cipherMode, WfSecretKeySpecItf_Util key, byte[] iV, int iVLen) throws WfException
    {
        // Key algorithm is the part of the transformation before the first '/'
        String algo = mCipher.getAlgorithm();
        // For example, "AES/CBC/PKCS5Padding" yields the key algorithm "AES". A bare name such as
        // "AES" is used as is.
        int slash_index = algo.indexOf('/');
        if (slash_index >= 0)
            algo = algo.substring(0, slash_index);

        // Built outside the try block, so a null or empty encoded key fails here with the JDK's
        // IllegalArgumentException rather than a WfException.
        SecretKeySpec realKey = new SecretKeySpec(key.GetEncoded(), algo);
        int opmode = 0;
        // A null cipherMode throws NullPointerException at the switch. The default branch only
        // matters if TCipherMode gains a value.
        switch (cipherMode)
        {
        case CRM_ENCRYPT:
            opmode = Cipher.ENCRYPT_MODE;
            break;

        case CRM_DECRYPT:
            opmode = Cipher.DECRYPT_MODE;
            break;

        default:
            throw new WfException("Unsupported cipher mode: " + cipherMode);
        }

        try
        {
            if (iV != null)
            {
                // This WfException is caught by the catch below and rewrapped, so callers see its
                // toString() as the message.
                if (iV.length != iVLen)
                    throw new WfException("iv.length != ivLength");
                IvParameterSpec ivSpec = new IvParameterSpec(iV);
                mCipher.init(opmode, realKey, ivSpec);
            }
            else
            {
                // Without an IV, the provider may generate one for encryption; GetIv can read it
                // back afterwards.
                mCipher.init(opmode, realKey);
            }
        }
        catch (Exception e)
        {
            throw new WfException(e.toString());
        }
    }

    /**@see javax.crypto.Cipher.update(byte[] data, int offset, int len, byte[] out, int outOffset)*/
    @Override
    public int Update(byte[] data, int dataOffset, int dataLen, byte[] out, int outOffset, int outLen)
            throws WfException
    {
        try
        {
            // Only ShortBufferException is wrapped. IllegalStateException from an uninitialized
            // cipher propagates unchanged.
            return mCipher.update(data, dataOffset, dataLen, out, outOffset);
        }
        catch (ShortBufferException e)
        {
            throw new WfException(e.toString());
        }
    }

}
