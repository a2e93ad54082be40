/*
 * Writes text lines through a WfWriteFileBuffer, plain or encrypted depending on the factory used.
 * The buffer handles opening, flushing and closing the file.
 */
package com.bratenor.file;

import com.bratenor.util.lang.lang.WfByteArray;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;

public class WfTextFileWriter extends WfBufferedWriteFile
{
	private WfTextFileWriter(WfWriteFileBuffer FileBuf) 
	{
		super(FileBuf);
	}

	/**
	* gets called by create functions of WfTextFileWriter
	*/
	private static WfTextFileWriter DoCreate(WfWriteFileBuffer FileBuf)
	{
		return new WfTextFileWriter(FileBuf);
	}

	public static WfTextFileWriter Create(FileMgrItf FileMgr)
	{
		return DoCreate(WfWriteFileBuffer.Create(FileMgr));
	}
	
	public static WfTextFileWriter CreateEncrypted(FileMgrItf FileMgr) throws WfException 
	{
		return DoCreate( WfEncryptedWriteFileBuffer.Create( FileMgr,WeFiFileUtils.FileTransformation(), WeFiFileUtils.SecretKey(), WeFiFileUtils.SECRET_KEY_LENGTH ));
	}
	
	public void WriteLine(String str) throws IOException {
		WfByteArray bytes = WfStringUtils.GetBytes(str, "UTF8");
		
		byte[]ba = bytes.GetArray();
		int len = bytes.GetLength();

		// Each line is its UTF-8 bytes followed by a single '\n' with no '\r'. Both go through the
		// same buffer, so they reach the file only when the buffer flushes.
		mFileBuffer.Add(ba, 0, len);
		mFileBuffer.AddInt8((byte)'\n');
	}
}
