/*
 * Base for buffered writers: it passes open, positioned open, replace and close to the write
 * buffer, which subclasses fill directly through mFileBuffer.
 */
package com.bratenor.file;

import java.io.IOException;

abstract class WfBufferedWriteFile
{
	WfWriteFileBuffer mFileBuffer;
	
	public WfBufferedWriteFile (WfWriteFileBuffer pFileBuffer)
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
	}

	public void OpenEx (String exePath,TOpenPos crOpenPos) throws IOException
	{
		mFileBuffer.OpenEx (exePath,crOpenPos);
	}
	
	public void Replace (String path) throws IOException
	{
		mFileBuffer.Replace(path);
	}

}
