/*
 * Declares a cipher contract in the style of javax.crypto.Cipher, with Init taking a mode, key and
 * IV, buffer-based Update and DoFinal calls bounded by offsets and lengths, and a byte-array
 * DoFinal.
 */
package com.bratenor.enc;

import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import javax.crypto.IllegalBlockSizeException;

public interface WfCipherItf
    extends WfUnknownItf
	{

    void Init(
    		TCipherMode cipherMode, 
    		WfSecretKeySpecItf secretKeySpec, 
    		byte[] iv, 
    		int offset) 
    	throws 
    		WfException;
    
	byte[] DoFinal(
			byte[] data) 
		throws WfException, IllegalBlockSizeException;

	public int DoFinal(
			byte[] input, 
			int inOff, 
			int inLen, 
			byte[] output, 
			int outOff, 
			int outLen)
		throws 
			WfException;

	public int Update(
			byte[] input, 
			int inOff, 
			int inLen, 
			byte[] output, 
			int outOff, 
			int outLen)
		throws 
			WfException;
		
	/**
	 * GetOutputSize maps an input length to an output length, and GetIv copies the IV into a
	 * caller buffer limited by outLen.
	 */
	public int GetOutputSize(int inLen);
	public int GetIv(
			byte[] output, 
			int outOff, 
			int outLen);
}
