/*
 * Base for buffered readers: it holds the read buffer that subclasses use directly and passes Open
 * and Close to it.
 */
package com.bratenor.file;

import java.io.IOException;

abstract class WfBufferedReadFile
{
	String fileName;
	WfReadFileBuffer mFileBuffer;
	
	public WfBufferedReadFile (WfReadFileBuffer pFileBuffer)
	{
		mFileBuffer = pFileBuffer;
	}
	
	public void Close () throws IOException
	{
		mFileBuffer.Close();
	}
	
	public void Open (String exePath) throws IOException
	{
		mFileBuffer.Open(exePath);
		// Set only after the buffer opened without throwing.
		fileName = exePath;
	}
	

}
