package com.bratenor.util.infra.enc;

import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import javax.crypto.IllegalBlockSizeException;

/**
 * Init must succeed before DoFinal, Update or GetIv are used. Cipher failures are reported as
 * WfException, except that the single-array DoFinal passes IllegalBlockSizeException through
 * unchanged.
 */
public interface WfCipherItf extends WfUnknownItf
{

    /**@see javax.crypto.Cipher.doFinal(byte[] data, int offset, int len, byte[] out, int outOffset)*/
    int DoFinal(byte[] data, int dataOffset, int dataLen, byte[] out, int outOffset, int outLen) throws WfException;

    /**@see javax.crypto.Cipher.doFinal(byte[] data)*/
    byte[] DoFinal(byte[] data) throws WfException, IllegalBlockSizeException;

    /**Obtain the iv value used by 'this'.
     * @param out array to receive the iv value
     * @param outptOffset the offset for storing th iv value in 'out'
     * @param iVLen the number of iv octets to be copied..
     * @return the bytenum of the iv or '-1' if there is isufficient room to store it.*/
    int GetIv(byte[] out, int outptOffset, int iVLen);

    /**@see javax.crypto.Cipher*/
    int GetOutputSize(int inputLen);

    /**A WefiCipher must be initialized for decryption or for encryption prior to being used.
     * @param cipherMode enum the intended use of 'this'.
     * @param key use for enryption or decryption.
     * @param iV null or the iv to be used (initial chaining vector -if not null must have 'iVLen' octets.
     * @param iVLen the size of an iv that is suitable for 'this'.*/
    void Init(TCipherMode cipherMode, WfSecretKeySpecItf_Util key, byte[] iV, int iVLen) throws WfException;
    
    /**@see javax.crypto.Cipher.update(byte[] data, int offset, int len, byte[] out, int outOffset)*/
    int Update(byte[] data, int dataOffset, int dataLen, byte[] out, int outOffset, int outLen) throws WfException;
}
