package com.bratenor.file;

import com.bratenor.util.lang.lang.WfStringUtils;

import java.io.EOFException;
import java.io.IOException;

/* This is a replacement to WfRandomAccessFile. It provides buffered input from the file,
 * which is actually a generalized input supplied by the file manager.
 */
public class WfRandomAccessFileReadBuffer
{
	/**
	 * Reads ahead into a 1024-byte buffer that grows to fit larger requests. Typed values are decoded directly from mBuf at
	 * the index ExtractBytes returns.
	 */
	private WfRandomAccessFile mFile;
	private byte[] mBuf;
	private int mCurr;			// current read location in buffer
	private int mBytesInBuffer;	// amount of bytes that were read into the buffer
	private boolean mEof;
	private int mBufSize;
	private static final int DEFAULT_BUF_SIZE = 1024;
	
	//---------------------------------------------------------------
	private WfRandomAccessFileReadBuffer(WfRandomAccessFile parFile)
	{
		mFile = parFile;
		mCurr = 0;
		mBytesInBuffer = 0;
		mEof = false;
		mBufSize = 0;
		mBuf = null;
	}
	//---------------------------------------------------------------
	private byte[] AllocateBuffer()
	{
		mBufSize = DEFAULT_BUF_SIZE;
		return new byte[mBufSize];
	}
	//---------------------------------------------------------------
	private void Construct()
	{
		mBuf = AllocateBuffer();
	}
	//---------------------------------------------------------------
	public static WfRandomAccessFileReadBuffer Create(WfRandomAccessFile parFile)
	{
		WfRandomAccessFileReadBuffer out = new WfRandomAccessFileReadBuffer(parFile);
		out.Construct();
		return out;
	}
	//---------------------------------------------------------------
	private int ExtractBytes(int parLen) throws IOException
	{
		// The buffer grows when a request exceeds its size, so only a true end of data ends in
		// EOFException.
		if (parLen > mBufSize)
		{
			byte[] grown = new byte[parLen];
			System.arraycopy(mBuf, 0, grown, 0, mBytesInBuffer);
			mBuf = grown;
			mBufSize = parLen;
		}
		int len = ReadAtLeast(parLen);
		if (len < parLen)
			throw new EOFException();
		int loc = mCurr;
		mCurr += parLen; // guaranteed to be low enough than max buf index
		return loc;
	}
	//---------------------------------------------------------------
	/**
	 * Read a minimum number of bytes. The bytes are available after return from this method
	 * It is guaranteed that mCurr + parLen <= mBytesInBuffer
	 * @return Number of bytes available (including non-requested ones). If fewer bytes than requested, the method returns Eof
	 * @throws IOException
	 */
	private int ReadAtLeast(int parBytesReq) throws IOException
	{
		int i;
		int unread = mBytesInBuffer - mCurr;
		
		// Bytes already available?
		if (unread >= parBytesReq)
		{
			return unread;
		}
		// some bytes are left in the buffer and some are to be read:
		for (i = 0; i < unread; ++i)
			mBuf[i] = mBuf[mCurr + i];			// copy fract to buffer begin
		mCurr = 0;
		mBytesInBuffer = unread;
		do
		{
			// Keeps reading until the source returns nothing, filling as much of the buffer as it
			// can rather than just parBytesReq.
			int rdLen = mFile.Read(mBuf, mBytesInBuffer, mBufSize - mBytesInBuffer);
			if (rdLen <= 0)
			{
				// mEof is set only when no bytes at all remain; a partial remainder is returned
				// without it.
				if (mBytesInBuffer == 0)
					mEof = true;
				return mBytesInBuffer; // return available bytes (or Eof), depending how we reached here
			}
			mBytesInBuffer += rdLen;
		} while (true); 
	}
	//---------------------------------------------------------------
	// returns true if more data available.
	public boolean MakeInt8AvailableIfPossible() throws IOException
	{
		int bytesReq = 1;
		return ReadAtLeast(bytesReq) >= bytesReq;
	}
	//---------------------------------------------------------------
	public int Read(byte[] parArr, int parOffset, int parLen) throws IOException
	{
		// Returns -1 only when nothing is available, even for parLen 0 on an empty buffer.
		// Otherwise it returns up to parLen bytes, possibly fewer.
		int bytesAvaliable = ReadAtLeast(parLen);
		if (bytesAvaliable <= 0)
			return -1;
		int min = parLen;
		if (bytesAvaliable <= parLen)
			min = bytesAvaliable;
		int loc = parOffset;
		for (int i = 0; i < min; ++i)
		{
			parArr[loc++] = mBuf[mCurr++];
		}
		return min;
	}
	//---------------------------------------------------------------
	public boolean ReadBoolean() throws IOException
	{
		int loc = ExtractBytes(1);
		return WfFileFormat.DeserializeBoolean(mBuf, loc);
	}
	//---------------------------------------------------------------
	// a presence flag, followed by the value if the flag is set
	public Double ReadDouble() throws IOException
	{
		// One flag byte, then 8 value bytes only if the flag is nonzero. A zero flag consumes one
		// byte and yields null.
		int loc = ExtractBytes(1);
		if (WfFileFormat.DeserializeBoolean(mBuf, loc))
		{
			int valueLoc = ExtractBytes(8);
			return WfFileFormat.DeserializeDouble(mBuf, valueLoc);
		}
		return null;
	}
	//---------------------------------------------------------------
	// a presence flag, followed by the value if the flag is set
	public Float ReadFloat() throws IOException
	{
		int loc = ExtractBytes(1);
		if (WfFileFormat.DeserializeBoolean(mBuf, loc))
		{
			int valueLoc = ExtractBytes(4);
			return WfFileFormat.DeserializeFloat(mBuf, valueLoc);
		}
		return null;
	}
	//---------------------------------------------------------------
	// read as big endian, independent of system's memory format 
	private short ReadInt16() throws IOException
	{
		int loc = ExtractBytes(2);
		return WfFileFormat.DeserializeInt16(mBuf, loc);
	}

	// read as big endian, independent of system's memory format 
	public int ReadInt32() throws IOException
	{
		int loc = ExtractBytes(4);
		return WfFileFormat.DeserializeInt32(mBuf, loc);
	}

	// read as big endian, independent of system's memory format 
	public long ReadInt64() throws IOException
	{
		int loc = ExtractBytes(8);
		return WfFileFormat.DeserializeInt64(mBuf, loc);
	}

	public byte ReadInt8() throws IOException
	{
		int loc = ExtractBytes(1);
		return WfFileFormat.DeserializeInt8(mBuf, loc);
	}

	public String ReadUTF8() throws IOException
	{
		short strLen = ReadInt16();
		// A length of -1 marks a null string; any other negative length means corrupt data.
		if (strLen == -1)
			return WfStringUtils.NullString(); // Nulled string
		if (strLen < 0)
			throw new IOException("File corrupted: Negative string length");
		int pos = ExtractBytes(strLen);
		return WfFileFormat.DeserializeUTF8(mBuf, pos, strLen);
	}
	
	/**
	 * Buffered bytes belong to the old position, so they are dropped.
	 */
	public void Seek(int parPos) throws IOException
	{
		mFile.Seek(parPos);
		Reset();
	}

	/**
	 * These bytes are already taken from the file, so the file pointer is ahead of the logical
	 * read position by this count.
	 */
	public int UnreadBytesInBuffer()
	{
		return mBytesInBuffer - mCurr;
	}
	
	private void Reset()
	{
		mCurr = 0;
		mBytesInBuffer = 0;
		mEof = false;
	}
}
