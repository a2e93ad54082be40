/*
 * Reads a file through a byte buffer, giving out both raw byte runs and fixed-size binary values
 * decoded by WfFileFormat. Create gets the file object through Construct; Open then opens the file
 * and allocates a 1024-byte buffer. Every read goes through ReadAtLeast, which moves unread bytes
 * to the front and refills from mFile. ExtractBytes hands typed reads an offset in mBuf and
 * advances mCurr. mBuf, mCurr and mEof are also read directly by WfTextFileReader.
 */
package com.bratenor.file;

import com.bratenor.util.lang.lang.WfStringUtils;

import java.io.EOFException;
import java.io.IOException;

class WfReadFileBuffer
{
	public  WfReadFileBuffer() 
	{
	}
	
	private static final int DEFAULT_BUF_SIZE	= (1024);

	
	public static WfReadFileBuffer Create(FileMgrItf FileMgr)
	{
		WfReadFileBuffer ret = new WfReadFileBuffer();
		ret.Construct(FileMgr);
		return ret;
	}
	
	/**
	 * Holds the result of the last mFile.Read call; it is only reported in the EOFException
	 * message.
	 */
	private int mLastReadResponse;
	
	ReadFileItf mFile = null;
	int mCurr = 0; // current position
	int mBytesInBuffer = 0;
	public void Construct(FileMgrItf FileMgr)
	{
		mFile = FileMgr.AllocateReadFile();
	}	
	/**
	 * Set when ReadAtLeast finds no unread bytes at all after reading to the end.
	 */
	boolean mEof = false;
	int mBufSize = 0;
	byte[]mBuf = null;
	
	public byte[] AllocateBuffer()
	{
		byte[]ret = new byte[DEFAULT_BUF_SIZE];
		mBufSize = DEFAULT_BUF_SIZE;
		return ret;
	}
	
	/**
	 * Returns the offset in mBuf where numBytes bytes begin and consumes them. That offset is
	 * valid only until the next ReadAtLeast, which moves data to the front of the buffer. A
	 * request larger than mBufSize grows mBuf first.
	 */
	private int ExtractBytes(int numBytes) throws IOException 
	{
		int ret = 0;
		// Growing keeps only the unread bytes, e.g. a 3000-byte string with 10 bytes unread gets a
		// 3000-byte array holding those 10 at index 0.
		if (numBytes > mBufSize)
		{
			byte[] bigger = new byte[numBytes];
			System.arraycopy(mBuf, mCurr, bigger, 0, mBytesInBuffer - mCurr);
			mBytesInBuffer -= mCurr;
			mCurr = 0;
			mBuf = bigger;
			mBufSize = numBytes;
		}
		// Example: ReadInt32 with mCurr 1022 and mBytesInBuffer 1024 moves 2 bytes to index 0,
		// refills, returns offset 0 and leaves mCurr at 4.
		int actualAvailable = ReadAtLeast(numBytes);
		
		if (actualAvailable < numBytes)
		{
			String msg = "actualAvailable: " + actualAvailable + " numBytes:" + numBytes + " mBufSize:" + mBufSize + " file size:" + mFile.GetSize() + " mEof:"+ mEof + " mLastReadResponse:" + mLastReadResponse;
			throw new EOFException(msg);
		} 
		else 
		{
			ret = mCurr;
			mCurr += numBytes;
		}
		
		return ret;
	}
	
	public void Close() throws IOException
	{
		mFile.Close();
	}

	public boolean MakeInt8AvailableIfPossible() throws IOException
	{
		boolean ret = false;
		int testSize = ReadAtLeast(1);
		if (testSize >= 1)
			ret = true;
		return ret;
	}
	
	public void Open(String fileName) throws IOException {
		this.fileName = fileName;
		mFile.Open(fileName);
		// A buffer grown by ExtractBytes is kept on reopen.
		if (mBuf == null)
			mBuf = AllocateBuffer();
	}
	
	public int Read(byte[] buffer, int offset, int length) throws IOException
	{
		int ret = -1;

		// May return more than length because it fills the whole buffer; the copy is clamped, and
		// -1 means nothing is left.
		int actualAvailable = ReadAtLeast(length);
		
		if (actualAvailable > 0) 
		{
			if (actualAvailable > length)
				actualAvailable = length;
			
			for (int i=0;i < actualAvailable;i++)
			{
				buffer[offset + i] = mBuf[mCurr++];
			}
			
			ret = actualAvailable;
		} 
		else 
		{
			ret = -1; // eof
		}
		return ret;
	}
	public int ReadAtLeast(int numBytes) throws IOException 
	{
		int ret = mBytesInBuffer - mCurr;
		if (ret >= numBytes) 
			return ret; // we have the bytes we need in the buffer already
		
		// copy what is available:
		if (ret > 0)
		{
			 System.arraycopy(mBuf, mCurr, mBuf, 0, ret);
		}
		mCurr = 0; // now we are at the buffer start
		mBytesInBuffer = ret; // the bytes that are now there
		
		while (true)
		{
			// Reads into the free space until the file returns zero or less, so the result can
			// exceed numBytes or fall short at the end of the file.
			mLastReadResponse = mFile.Read(mBuf, mBytesInBuffer, mBufSize - mBytesInBuffer);
			if (mLastReadResponse <= 0)
			{
				ret = mBytesInBuffer;
				if (ret == 0)
					mEof = true;
				break;
			}
			else
			{
				mBytesInBuffer += mLastReadResponse;
			}
		}		
		return ret;
	}
	
	public byte ReadInt8() throws IOException
	{
		int ret = ExtractBytes(1);
		return WfFileFormat.DeserializeInt8(mBuf,ret);		
	}
	
	public int ReadInt32() throws IOException 
	{
		int ret = ExtractBytes(4);
		return WfFileFormat.DeserializeInt32(mBuf,ret);
	}
	public double ReadDouble() throws IOException {
		int ret = ExtractBytes(8);
		return Double.longBitsToDouble(WfFileFormat.DeserializeInt64(mBuf,ret));
	}
	public float ReadFloat() throws IOException 
	{
		int ret = ExtractBytes(4);
		return Float.intBitsToFloat(WfFileFormat.DeserializeInt32(mBuf,ret));
	}
	
	public long ReadInt64() throws IOException 
	{
		int ret = ExtractBytes(8);
		return WfFileFormat.DeserializeInt64(mBuf,ret);
	}
	public short ReadInt16() throws IOException 
	{
		int ret = ExtractBytes(2);
		return WfFileFormat.DeserializeInt16(mBuf,ret);
	}
	public boolean ReadBoolean() throws IOException 
	{
		int ret = ExtractBytes(1);
		return WfFileFormat.DeserializeBoolean(mBuf,ret);
	}

	public String ReadUTF8() throws IOException 
	{
		String ret;

		// A 16-bit length prefix: -1 marks a null string, as AddUTF8 writes it, and other negative
		// values mean corrupt data.
		short len = ReadInt16();
		
		if (len == -1)
		{
			ret = WfStringUtils.NullString();
		}
		else if (len < 0)
		{
			throw new IOException("File corrupted: Negative string length");
		}
		else
		{
			int index = ExtractBytes(len);
			ret = WfFileFormat.DeserializeUTF8(mBuf, index, len);
		}
		
		return ret;
	}
	
	public String fileName;
}
