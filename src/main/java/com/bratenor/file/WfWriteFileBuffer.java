package com.bratenor.file;

import com.bratenor.base.Base64;
import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.lang.WfStringUtils;

import java.io.IOException;

/**
 * WfWriteFileBuffer
 *
 * Utility class for writing into buffered files
 *
 */
class WfWriteFileBuffer
{
	private static final int DEFAULT_BUF_SIZE	= (1024);

	public WfWriteFileBuffer()
	{
	}

	public static WfWriteFileBuffer Create(FileMgrItf FileMgr)
	{
		WfWriteFileBuffer ret = new WfWriteFileBuffer();
		ret.Construct(FileMgr);
		return ret;
	}
	
	
	/**
	 * mBuf stays null until Open, OpenEx or Replace, so any Add call before that fails.
	 */
	public void	Construct(FileMgrItf FileMgr)
	{
		mFile = FileMgr.AllocateWriteFile();
	}
	
	WriteFileItf		mFile = null;
	int	mBytesInBuffer = 0; // how much we have in the buffer now
	int	mBufSize = 0; // the size of the buffer
	byte[]mBuf = null; // the buffer itself


	/**
	 * The array is not stored, yet mBufSize is changed; the caller must assign the result to mBuf.
	 */
	public byte[] AllocateBuffer()
	{
		byte[]ret = new byte[DEFAULT_BUF_SIZE];
		mBufSize = DEFAULT_BUF_SIZE;
		return ret;
	}
	
	public void AllocateBuffer(int size)
	{
		byte[]buf = new byte[size];
		SetBuffer(buf, size);
	}
	
	/**
	 * size must not exceed buf.length, because Add and Flush index up to size.
	 */
	public void SetBuffer(byte[]buf, int size)
	{
		mBuf = buf;
		mBufSize = size;
	}

	/**
	 * Copies in chunks, flushing whenever the buffer is full. A count of 0 or less writes nothing.
	 * Example: 1000 of 1024 used with count 50 copies 24, flushes, then copies 26.
	 */
	public void	Add	(byte[]buf, int offset, int count) throws IOException 
	{		
		while (count > 0)
		{
			if (mBytesInBuffer >= mBufSize)
				// lets flush so we have room for sure
				Flush();
			
			int now = count;
			
			// do not exceed the buffer size!
			if (mBytesInBuffer + now > mBufSize)
			{
				now = mBufSize - mBytesInBuffer;
			}
			
			for (int i=0;i< now;i++)
				mBuf[mBytesInBuffer+i] = buf[offset + i];
			
			count -= now;
			offset += now;
			mBytesInBuffer += now;
		}
	}
	
	/**
	* add a byte to the buffered file
	* @param value the byte to add
	*/
	public void			AddInt8	(byte value) throws IOException
	{
		// Every fixed-size Add flushes first when the value does not fit, so a value is never
		// split across two writes. mBufSize must be at least the value size.
		if (mBufSize - mBytesInBuffer < 1)
			Flush();
		
		WfFileFormat.SerializeInt8(value,mBuf,mBytesInBuffer);
			
		mBytesInBuffer++;
	}
	
	/**
	* add a 4-byte word to the buffered file
	* @param value the word to add
	*/
	public void			AddInt32(int value) throws IOException
	{
		if (mBufSize - mBytesInBuffer < 4)
			Flush();
		
		WfFileFormat.SerializeInt32(value,mBuf,mBytesInBuffer);
			
		mBytesInBuffer+=4;
	}
	/**
	* add a double (as 8 bytes) to the buffered file
	* @param value the double to add
	*/
	public void			AddDouble(double value) throws IOException
	{
		if (mBufSize - mBytesInBuffer < 8)
			Flush();
		
		WfFileFormat.SerializeInt64(Double.doubleToLongBits(value),mBuf,mBytesInBuffer);
			
		mBytesInBuffer+=8;
	}

	/**
	* add a float (as 4 bytes) to the buffered file
	* @param value the float to add
	*/
	public void			AddFloat(float value) throws IOException
	{
		if (mBufSize - mBytesInBuffer < 4)
			Flush();
		
		WfFileFormat.SerializeInt32(Float.floatToIntBits(value),mBuf,mBytesInBuffer);
			
		mBytesInBuffer+=4;
	}
	
	/**
	* add an 8-byte word to the buffered file
	* @param value the word to add
	*/
	public void			AddInt64(long value) throws IOException
	{
		if (mBufSize - mBytesInBuffer < 8)
			Flush();
		
		WfFileFormat.SerializeInt64(value,mBuf,mBytesInBuffer);
			
		mBytesInBuffer+=8;
	}
	
	
	/**
	* add a 2-byte word to the buffered file
	* @param value the word to add
	*/
	public void			AddInt16(short value) throws IOException
	{
		if (mBufSize - mBytesInBuffer < 2)
			Flush();
		
		WfFileFormat.SerializeInt16(value,mBuf,mBytesInBuffer);
			
		mBytesInBuffer+=2;
	}
	/**
	* add a boolean to the buffered file
	* @param value the boolean to add
	*/
	public void			AddBoolean(boolean value) throws IOException
	{
		if (mBufSize - mBytesInBuffer < 1)
			Flush();
		
		WfFileFormat.SerializeBoolean(value,mBuf,mBytesInBuffer);
			
		mBytesInBuffer+=1;
	}
	
	/**
	 * Format is a 16-bit length followed by the UTF-8 bytes; null is written as -1. The 0x7FFF
	 * limit keeps the length a non-negative short.
	 */
	public void AddUTF8(String s) throws IOException
	{
		if (s == null)
		{
			AddInt16((short)-1);
		}
		else
		{
			WfByteArray bytes = WfStringUtils.GetBytes(s, "UTF8");

			byte[]ba = bytes.GetArray();
			int len = bytes.GetLength();
			
			if (len > 0x7FFF)
				throw new IOException("Cannot save to file: String too long");
					
			AddInt16((short)len);
			Add(ba,0,len);
		}
	}
	
	/**
	 * Writes the decoded bytes raw, with no length prefix.
	 */
	public void addBase64(String s) throws IOException
	{
		byte []a = Base64.decodeToByteArr(s);
		Add(a, 0, a.length);
	}


	public void Flush() throws IOException 
	{
		if (mBytesInBuffer > 0)
		{
			mFile.Write(mBuf, 0, mBytesInBuffer);
			mBytesInBuffer = 0;
		}
	}
 
	public void Open(String fPath) throws IOException 
	{
		OpenEx(fPath, TOpenPos.START);		
	}

	/**
	 * Resetting mBytesInBuffer drops bytes not yet flushed, so Close the previous file before
	 * opening another.
	 */
	public void OpenEx(String fPath, TOpenPos start) throws IOException 
	{
		mFile.OpenEx(fPath, start);
		if (mBuf == null)
			AllocateBuffer(DEFAULT_BUF_SIZE);
		mBytesInBuffer = 0;
	}
	
	public void Replace(String fPath) throws IOException 
	{
		mFile.Replace(fPath);
		if (mBuf == null)
			AllocateBuffer(DEFAULT_BUF_SIZE);
		mBytesInBuffer = 0;		
	}


	/**
	 * Flush has to come before mFile.Close, or the buffered tail is lost.
	 */
	public void Close() throws IOException
	{
		Flush();
		mFile.Close();
	}
};
