/*
 * Decrypts a file stored as a 16-byte IV followed by AES/CBC/PKCS5Padding ciphertext. Create
 * checks the transformation and builds the key spec and cipher. Open must come next: it reads the
 * IV from the file start and sets the cipher to decrypt. The first ReadAtLeast lets the base class
 * fill mBuf, then decrypts that buffer in place and sets mBytesInBuffer to the plaintext length.
 * Later calls only report what is left in that buffer.
 */
package com.bratenor.file;

import app.dotsindicator.StringFormatter;

import com.bratenor.enc.TCipherMode;
import com.bratenor.enc.WfCipherItf;
import com.bratenor.enc.WfEncFactoryItf;
import com.bratenor.enc.WfEncGlobals;
import com.bratenor.enc.WfSecretKeySpecItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;

public class WfEncryptedReadFileBuffer extends WfReadFileBuffer
{	
	private WfSecretKeySpecItf mSecretKeySpec;
	private WfCipherItf mCipher;
	private int mBlockLen; // = Ivlen

	//---------------------------------------------------------------
	private WfEncryptedReadFileBuffer()
	{
	}
	//---------------------------------------------------------------
	private void ConstructMe(FileMgrItf parFileMgr, String transformation, byte[] key, int secretKeyLen) throws WfException
	{
		int idx;
		
		super.Construct(parFileMgr);
		WfEncFactoryItf encFactory = WfEncGlobals.GetFactory();

		// extract algorithm name
		String algorithm;
		
		// The algorithm is the text before the first '/', so "AES/CBC/PKCS5Padding" gives "AES".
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
		// Only the first secretKeyLen bytes of key form the key.
		mSecretKeySpec = encFactory.CreateSecretKeySpec(key, 0, secretKeyLen, algorithm);
		mCipher = encFactory.CreateCipher(transformation);
	}
	//---------------------------------------------------------------
	public static WfEncryptedReadFileBuffer Create(FileMgrItf parFileMgr, String transformation, byte[] key, int secretKeyLen) throws WfException
	{
		WfEncryptedReadFileBuffer out = new WfEncryptedReadFileBuffer();
		
		out.ConstructMe(parFileMgr, transformation, key, secretKeyLen);
		
		return out;
	}
	//---------------------------------------------------------------
	@Override
	public byte[] AllocateBuffer()
	{
		int fileSize;
		int extraSize;
		byte[] buf;
		
		try
		{
			fileSize = mFile.GetSize();
			// The buffer is the file size plus the key's encoded length. On IOException the method
			// returns null and mBufSize keeps its old value.
			extraSize = mSecretKeySpec.GetEncodedLength();			
			int bufSize = fileSize + extraSize;
			buf = new byte[bufSize];
			mBufSize = bufSize;
		}
		catch (IOException e)
		{
			buf = null;
		}
		return buf;
	}
	//---------------------------------------------------------------
	@Override
	public void Open(String fileName) throws IOException
	{
		super.Open(fileName);
		// The IV is one AES block, matching the IV that the write buffer puts at the file start.
		int ivLen = mBlockLen;
		byte[] iv = new byte[ivLen];
		
		// A short read means the file is too small to hold an IV. Reading the IV here also moves
		// the file position past it before the base reads begin.
		if (ivLen != mFile.Read(iv, 0, ivLen))
		{
			throw new IOException("Failed to read IV from file");
		}
		try
		{
			mCipher.Init(TCipherMode.CRM_DECRYPT, mSecretKeySpec, iv, ivLen);
		} catch (WfException e)
		{
			throw new IOException(e.toString());
		}		
	}
	//---------------------------------------------------------------
	@Override
	public int ReadAtLeast(int parBytesReq) throws IOException
	{
		int unread = mBytesInBuffer - mCurr;
		int tobeRead;
		
		if (unread >= parBytesReq)
		{
			return unread;
		}
		if (mBytesInBuffer <= 0)	// first read
		{
			// align to block length:
			tobeRead = parBytesReq + mBlockLen - parBytesReq % mBlockLen;
			
			super.ReadAtLeast(tobeRead);
			
			try
			{
				// Decrypts in place over the bytes just read. With the padding removed, decLen is
				// the plaintext length and becomes the new buffer fill.
				int decLen = mCipher.DoFinal(mBuf, 0, mBytesInBuffer, mBuf, 0, mBufSize);
				mBytesInBuffer = decLen;
				return decLen;
			} catch (WfException e)
			{
				throw new IOException(e.toString());
			}
		}
		// After the first read nothing more is fetched, so a larger request is answered with what
		// remains, and an empty rest marks end of file.
		if (parBytesReq <= 0)
			return unread;
		if (unread == 0)
			mEof = true;
		return unread;
	}
	//---------------------------------------------------------------
}
