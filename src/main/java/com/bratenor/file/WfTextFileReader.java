package com.bratenor.file;

import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;

/**
 * Line reader over a WfReadFileBuffer. A line must be shorter than bufSize bytes.
 */
public class WfTextFileReader extends WfBufferedReadFile  {

	private static final int bufSize = 100 * 1024;
	
	private byte mLastByte;
	
	private byte[]mUtf8Line =  new byte[bufSize];
	
	private WfTextFileReader(WfReadFileBuffer FileBuf) 
	{
		super(FileBuf);
	}

	/**
	* gets called by create functions of WfTextFileReader
	*/
	private static WfTextFileReader DoCreate(WfReadFileBuffer FileBuf)
	{
		return new WfTextFileReader(FileBuf);
	}

	public static WfTextFileReader Create(FileMgrItf FileMgr)
	{
		return DoCreate(WfReadFileBuffer.Create(FileMgr));
	}

	public static WfTextFileReader CreateEncrypted(FileMgrItf FileMgr) throws WfException 
	{
		return DoCreate(WfEncryptedReadFileBuffer.Create(FileMgr, WeFiFileUtils.FileTransformation(), WeFiFileUtils.SecretKey(), WeFiFileUtils.SECRET_KEY_LENGTH));
	}
	
	/**
	 * Reads mBuf and mCurr of the buffer directly, which is only valid right after
	 * MakeInt8AvailableIfPossible returned true.
	 */
	private boolean ReadByte() throws IOException
	{
		if (!mFileBuffer.MakeInt8AvailableIfPossible())
			return false;
		
		mLastByte = mFileBuffer.mBuf[mFileBuffer.mCurr++];
		return true;
	}

	public String ReadLine() throws IOException
	{
		String ret;
		
		int i=0;
		while (i < bufSize)
		{
			if (ReadByte() == false)
				break;
			
			if (mLastByte == '\r')
			{
				// A \r is ignored; the byte after it is taken instead.
				if (ReadByte() == false)
					break;
			}
			
			if (mLastByte == '\n')
			{
				break;
			}
			mUtf8Line[i++] = mLastByte;
		}
		
		// Exactly bufSize bytes fills the loop, so this throws even if the next byte would have
		// been a newline.
		if (i == bufSize)
		{
			throw new IOException("Line is too long");
		}
		else if (i == 0)
		{
			// Nothing was read. If the file has not reached end, the code below turns this into
			// "".
			ret = WfStringUtils.NullString();
		}
		else
		{
			ret = WfStringUtils.BytesToString(mUtf8Line,0,i,"UTF-8");
		}
		
		// Return empty line (a string of length 0) instead of
		// a nul-string if we are not at EOF and the line was empty
		if (i == 0 && mFileBuffer.mEof == false)
		{
			ret = "";
		}
		
		return ret;
	}
}
