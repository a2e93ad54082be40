/*
 * Reads typed binary values by forwarding each call to a WfReadFileBuffer created for the given
 * file manager. The caller opens a path through the inherited Open, which also records the name
 * for getFileName. Values must then be read in the order they were written, and the file closed
 * with Close.
 */
package com.bratenor.file;

import java.io.IOException;

public class WfBinFileReader extends WfBufferedReadFile
{
//ctor
	private WfBinFileReader (WfReadFileBuffer crFileBuffer)
	{
		super (crFileBuffer);
	}
	
	public static WfBinFileReader Create (FileMgrItf pFileMgr)
	{
		WfBinFileReader pNew;
		WfReadFileBuffer pBuffer;
		
		pBuffer = WfReadFileBuffer.Create(pFileMgr);
		
		pNew = new WfBinFileReader(pBuffer);
		
		/* done */
		return pNew;
	}

	/**
	 * Null until Open has succeeded at least once.
	 */
	public String getFileName() {
        return fileName;
    }
	
	public int Read(byte[] pDest, int destSize, int count) throws IOException
	{
		return mFileBuffer.Read (pDest,destSize,count);
	}
	
	/*** read function group ***/

	public boolean ReadBoolean () throws IOException
	{
		return mFileBuffer.ReadBoolean ();
	}

	public double ReadDouble () throws IOException
	{
		return mFileBuffer.ReadDouble ();
	}

	public float ReadFloat () throws IOException
	{
		return mFileBuffer.ReadFloat ();
	}

	public short ReadInt16 () throws IOException
	{
		return mFileBuffer.ReadInt16 ();
	}

	public int ReadInt32 () throws IOException
	{
		return mFileBuffer.ReadInt32 ();
	}

	public long ReadInt64 () throws IOException
	{
		return mFileBuffer.ReadInt64 ();
	}

	public byte ReadInt8 () throws IOException
	{
		return mFileBuffer.ReadInt8 ();
	}

	public int [] ReadIntArr ()  throws IOException
	{
		int len;
		int [] pArr;
		
		// The count comes first, as WfBinFileWriter.WriteIntArr writes it, and that many values
		// follow; {7, 9} is read back as 2, 7, 9. A negative count makes the allocation throw
		// NegativeArraySizeException.
		len = ReadInt32 ();
		
		pArr = new int [len];
		
		for (int i=0;i<len;i++)
		{
			pArr [i] = ReadInt32();
		}
		
		return pArr;
	}

	public String ReadUTF8 ()	 throws IOException
	{
		return mFileBuffer.ReadUTF8 ();
	}

	/*** end of read function group ***/

	
}
