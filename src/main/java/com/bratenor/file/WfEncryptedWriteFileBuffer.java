/*
 * Encrypts a whole file in memory and writes it on Close as a 16-byte random IV followed by
 * AES/CBC/PKCS5Padding ciphertext. Create checks the transformation and builds the key spec, the
 * cipher and the IV storage. Replace opens the file: it draws a fresh IV, sets the cipher to
 * encrypt and puts the IV at the start of mBuf. Added data stays in the buffer, because Flush only
 * enlarges it. Close encrypts everything after the IV in place and writes it in one call, and
 * since OpenEx always throws, Replace is the only way to open a file.
 */
package com.bratenor.file;

import app.dotsindicator.StringFormatter;

import com.bratenor.enc.TCipherMode;
import com.bratenor.enc.WfCipherItf;
import com.bratenor.enc.WfEncFactoryItf;
import com.bratenor.enc.WfEncGlobals;
import com.bratenor.enc.WfSecretKeySpecItf;
import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;
import java.security.SecureRandom;

public class WfEncryptedWriteFileBuffer extends WfWriteFileBuffer
{	
	private WfSecretKeySpecItf mSecretKeySpec;
	private WfCipherItf mCipher;
	private int mBlockLen; // = Ivlen
	private int mIvLen;
	private WfByteArray mIv;
	/**
	 * Supplies a new IV for each Replace.
	 */
	private final SecureRandom mRandom = new SecureRandom();
	
	//---------------------------------------------------------------
	private WfEncryptedWriteFileBuffer()
	{
	}
	//---------------------------------------------------------------
	private void AllocateIv()
	{
		mIv = WfByteArray.Create(mIvLen);
	}
	//---------------------------------------------------------------
	private void ConstructMe(FileMgrItf parFileMgr, String transformation, byte[] key, int secretKeyLen) throws WfException
	{
		int idx;
		
		super.Construct(parFileMgr);
		WfEncFactoryItf encFactory = WfEncGlobals.GetFactory();

		// extract algorithm name
		String algorithm;
		
		idx = transformation.indexOf('/');
		if (idx >= 0)
			algorithm = transformation.substring(0, idx);
		else
			algorithm = transformation;

		// currently, we support only the default encryption:
		if (!transformation.equals("AES/CBC/PKCS5Padding"))
		{
			throw new WfException(StringFormatter.format("File transformation \"", transformation, "\" is not yet supported"));
		}

		// Secret Key and Cipher algorithm:
		mBlockLen = 16; // AES block size, independent of the key length
		// The IV is one block long, matching the IV length the read buffer takes from the file
		// start.
		mIvLen = mBlockLen;
		AllocateIv(); 
		mSecretKeySpec = encFactory.CreateSecretKeySpec(key, 0, secretKeyLen, algorithm);
		mCipher = encFactory.CreateCipher(transformation);
	}
	//---------------------------------------------------------------
	private byte[] AllocateNewBuffer(int parSize)
	{
		// The array is one block longer than the size SetBuffer records. This leaves room for
		// PKCS5 padding, which adds up to one block, when Close encrypts in place.
		return new byte[parSize + mBlockLen];
	}
	//---------------------------------------------------------------
	public static WfEncryptedWriteFileBuffer Create(FileMgrItf parFileMgr, String transformation, byte[] key, int secretKeyLen) throws WfException
	{
		WfEncryptedWriteFileBuffer out = new WfEncryptedWriteFileBuffer();
		
		out.ConstructMe(parFileMgr, transformation, key, secretKeyLen);
		
		return out;
	}
	//---------------------------------------------------------------
	private void InitIv()
	{
		byte[] iv = mIv.GetArray();
		byte[] rnd = new byte[mIvLen];

		mRandom.nextBytes(rnd);
		for (int i = 0; i < mIvLen; ++i)
		{
			iv[i] = rnd[i];
		}
	}
	//---------------------------------------------------------------
	private void ReallocateBuffer()
	{
		// Doubles the recorded size, so 1024 becomes 2048 in an array of 2064, and copies the
		// mBytesInBuffer bytes already held, IV included.
		int newSize = mBufSize * 2;
		byte[] newArr = AllocateNewBuffer(newSize);
		for (int i = 0; i < mBytesInBuffer; ++i)
		{
			newArr[i] = mBuf[i];
		}
		SetBuffer(newArr, newSize);
	}
	//---------------------------------------------------------------
	@Override
	public void AllocateBuffer(int parSize)
	{
		byte[] arr = AllocateNewBuffer(parSize);
		SetBuffer(arr, parSize);
	}
	//---------------------------------------------------------------
	/**
	 * Close file (must be done, since a file modification can still be cached in a buffer)
	 */
	@Override
	public void Close() throws IOException
	{
		String strErr = null;
		int encLen = 0;
		
		try
		{
			// The output limit equals the room left in the array: with mBufSize 1024 the array is
			// 1040 long, and output starting at 16 may use (1024 - 16) + 16 = 1024 bytes.
			encLen = mCipher.DoFinal(mBuf, mIvLen, mBytesInBuffer - mIvLen, mBuf, mIvLen, (mBufSize - mIvLen) + mBlockLen);
		} catch (WfException e)
		{
			strErr = e.toString();
		}
		if (strErr == null)
		{
			try
			{
				// The IV and the ciphertext are written together, starting at offset 0.
				mFile.Write(mBuf, 0, mIvLen + encLen);
			} catch (IOException e)
			{
				strErr = e.toString();
			}
		}
		// The file is closed even when encryption or the write failed; the saved error is rethrown
		// only after that.
		mFile.Close();
		if (strErr != null)
			throw new IOException(strErr);
	}
	//---------------------------------------------------------------
	/**
	 * Encrypted data is written only on Close, so the buffer is enlarged instead
	 */
	@Override
	public void Flush()
	{
		if (mBytesInBuffer > 0)
			ReallocateBuffer();
	}
	//---------------------------------------------------------------
	/**
	 * Open file without deleting and without seeking
	 */
	@Override
	public void OpenEx(String parPath, TOpenPos pos) throws IOException
	{
		throw new IOException("Encrypted file cannot be opened without deletion. Use Replace instead");
	}
	//---------------------------------------------------------------
	/**
	 * Deletes any previous file and creates a new one for writing
	 * @param parPath
	 */
	@Override
	public void Replace(String parPath) throws IOException
	{
		InitIv();
		byte[] iv = mIv.GetArray();
		try
		{
			// The cipher is set up before the base Replace runs, so a bad key or IV fails first.
			mCipher.Init(TCipherMode.CRM_ENCRYPT, mSecretKeySpec, iv, mIvLen);
		} catch (WfException e)
		{
			throw new IOException(e.toString());
		}
		super.Replace(parPath);
		// Close writes from offset 0 and expects the IV there, so the IV must be the first bytes
		// added after the file is opened.
		Add(iv, 0, mIvLen);
	}
}
