/*
 * Writes typed binary values by handing each one to a WfWriteFileBuffer created for the given file
 * manager. WfBinFileReader must read them back in the same order and with the same types. Open,
 * OpenEx, Replace and Close come from the base class.
 */
package com.bratenor.file;

import java.io.IOException;

public class WfBinFileWriter extends WfBufferedWriteFile
{
//ctor
	private WfBinFileWriter (WfWriteFileBuffer crFileBuffer)
	{
		super (crFileBuffer);
	}
	
	public static WfBinFileWriter Create (FileMgrItf pFileMgr)
	{
		WfBinFileWriter pNew;
		WfWriteFileBuffer pBuffer;
		
		pBuffer = WfWriteFileBuffer.Create(pFileMgr);
		
		pNew = new WfBinFileWriter(pBuffer);
		
		/* done */
		return pNew;
	}

	/*** write function group ***/

	public void Write (byte[] pSrc,int srcSize,int count)  throws IOException
	{
		mFileBuffer.Add(pSrc,srcSize,count);
	}

	public void WriteBase64(String data)throws IOException{
		mFileBuffer.addBase64(data);
	}

	public void WriteBoolean (boolean b)  throws IOException
	{
		mFileBuffer.AddBoolean (b);
	}

	public void WriteDouble (double d)  throws IOException
	{
		mFileBuffer.AddDouble (d);
	}

	public void WriteFloat (float f)  throws IOException
	{
		mFileBuffer.AddFloat (f);
	}

	public void WriteInt16 (short n16)  throws IOException
	{
		mFileBuffer.AddInt16 (n16);
	}

	public void WriteInt32 (int n32)  throws IOException
	{
		mFileBuffer.AddInt32 (n32);
	}

	public void WriteInt64 (long n64)  throws IOException
	{
		mFileBuffer.AddInt64 (n64);
	}

	public void WriteInt8 (byte n8)  throws IOException
	{
		mFileBuffer.AddInt8 (n8);
	}

	public void WriteIntArr (int [] pArr)  throws IOException
	{
		int len;
		
		// A null array is written as a count of 0, so it reads back as an empty array, not as
		// null.
		if (pArr==null)
		{
			WriteInt32 (0);
			
			return;
		}
		/*else*/
		
		len = pArr.length;
		
		// The count goes first and then each element, so {7, 9} is written as 2, 7, 9.
		WriteInt32 (len);
		
		for (int i=0;i<len;i++)
		{
			WriteInt32 (pArr [i]);
		}
	}

	public void WriteUTF8 (String str)  throws IOException
	{
		mFileBuffer.AddUTF8 (str);
	}
	
	/*** end of write function group ***/
	
	
}
