package com.bratenor.file;

import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.lang.WfStringUtils;

import java.io.EOFException;
import java.io.IOException;

/* This is a replacement to Java's RandomAccessFile. It provides the same possibilities, but
 * the read and write access can be replaced externally (and get dummy data instead of accessing a file)
 */
public class WfRandomAccessFile
{
	/**
	 * The 1024-byte mBuf is scratch space shared by every typed read and write, so calls on one
	 * instance must not overlap.
	 */
	private RandomAccessFileItf mFile;
	private static final int mBufSize = 1024;
	private byte[] mBuf;

	private WfRandomAccessFile(RandomAccessFileItf parFile)
	{
		mFile = parFile;
		mBuf = new byte[mBufSize];
	}

	/**
	 * The manager supplies the underlying file, so reads and writes can be redirected away from a
	 * real file.
	 */
	public static WfRandomAccessFile Create(FileMgrItf parFileMgr)
	{
		RandomAccessFileItf file = parFileMgr.AllocateRandomAccessFile();
		return new WfRandomAccessFile(file);
	}
	
	private void Write(byte[] parArr, int parOffset, int parLen) throws IOException
	{
		mFile.Write(parArr, parOffset, parLen);
	}
	
	private void WriteInt16(short parValue) throws IOException
	{
		WfFileFormat.SerializeInt16(parValue, mBuf, 0);
		Write(mBuf, 0, 2);
	}
	
	public void Close() throws IOException
	{
		mFile.Close();
	}

	public int GetFilePointer() throws IOException
	{
		return mFile.GetFilePointer();
	}

	public int GetSize() throws IOException
	{
		return mFile.GetSize();
	}

	/**
	 * Open a file for read/write access.
	 * @param parFileName file to be used
	 */
	public void Open(String parFileName, TOpenMode mode)
	{
		mFile.Open(parFileName, mode);
	}

	// read/write a block of bytes from offset and for a given length:
	public int Read(byte[] parArr, int parOffset, int parLen) throws IOException
	{
		return mFile.Read(parArr, parOffset, parLen);
	}

	public boolean ReadBoolean() throws IOException
	{
		int len = Read(mBuf, 0, 1);
		// A read shorter than requested is treated as end of file; there is no retry for partial
		// reads.
		if (len < 1)
			throw new EOFException();
		return (mBuf[0] != 0) ? true : false;
	}
	
	// read as big endian, independent of system's memory format 
	public short ReadInt16() throws IOException
	{
		int len = Read(mBuf, 0, 2);
		if (len < 2)
			throw new EOFException();
		return WfFileFormat.DeserializeInt16(mBuf, 0);
	}

	// read as big endian, independent of system's memory format 
	public int ReadInt32() throws IOException
	{
		int len = Read(mBuf, 0, 4);
		if (len < 4)
			throw new EOFException();
		return WfFileFormat.DeserializeInt32(mBuf, 0);
	}

	// read as big endian, independent of system's memory format 
	public long ReadInt64() throws IOException
	{
		int len = Read(mBuf, 0, 8);
		if (len < 8)
			throw new EOFException();
		return WfFileFormat.DeserializeInt64(mBuf, 0);
	}

	public byte ReadInt8() throws IOException
	{
		int len = Read(mBuf, 0, 1);
		if (len < 1)
			throw new EOFException();
		return WfFileFormat.DeserializeInt8(mBuf, 0);
	}

	public String ReadUTF8() throws IOException
	{
		// string length:
		int len = Read(mBuf, 0, 2);
		if (len < 2)
			throw new EOFException();
		short strLen = WfFileFormat.DeserializeInt16(mBuf, 0);
		// Strings longer than the scratch buffer are read into a buffer of their own.
		byte[] strBuf = mBuf;
		if (strLen > mBufSize)
			strBuf = new byte[strLen];
		len = Read(strBuf, 0, strLen);
		if (len < strLen)
			throw new IOException("Corrupted file: Not enough bytes for string");
		return WfFileFormat.DeserializeUTF8(strBuf, 0, strLen);
	}

	public void Replace(String parFileName) throws IOException
	{
		mFile.Replace(parFileName);
	}

	public void Seek(int parPos) throws IOException
	{
		mFile.Seek(parPos);
	}

	public void SetSize(int parSize) throws IOException
	{
		mFile.SetSize(parSize);
	}

	public void WriteBoolean(boolean parValue) throws IOException
	{
		WfFileFormat.SerializeBoolean(parValue, mBuf, 0);
		Write(mBuf, 0, 1);
	}
	
	// write as big endian, independent of system's memory format 
	public void WriteInt32(int parValue) throws IOException
	{
		WfFileFormat.SerializeInt32(parValue, mBuf, 0);
		Write(mBuf, 0, 4);
	}

	// write as big endian, independent of system's memory format 
	public void WriteInt64(long parValue) throws IOException
	{
		WfFileFormat.SerializeInt64(parValue, mBuf, 0);
		Write(mBuf, 0, 8);
	}
	
	public void WriteInt8(byte parValue) throws IOException
	{
		WfFileFormat.SerializeInt8(parValue, mBuf, 0);
		Write(mBuf, 0, 1);
	}
	
	// writes a big endian 16-bit length followed by the UTF-8 bytes
	public void WriteUTF8(String parValue) throws IOException
	{
		WfByteArray strbuf = WfStringUtils.GetBytes(parValue, "UTF8");
		byte buf[] = strbuf.GetArray();
		int len = strbuf.GetLength();
		// The byte length must fit the signed 16-bit prefix, at most 32767 bytes.
		if (len > Short.MAX_VALUE)
			throw new IOException("Cannot save to file: String too long");
		// The 2-byte length goes before the bytes, the layout ReadUTF8 reads back.
		WriteInt16((short)len);
		Write(buf, 0, len);
	}
	
}
