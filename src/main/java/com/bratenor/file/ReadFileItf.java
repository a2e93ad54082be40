/*
 * Sequential read access to a file by path: open it, read into a range of a byte array, query its
 * size and close it.
 */
package com.bratenor.file;

import com.bratenor.util.lang.lang.WfUnknownItf;

import java.io.IOException;

public interface ReadFileItf extends WfUnknownItf
{
	void Open(String filePath)
			throws IOException;

	void Close()
			throws IOException;

	int Read(byte[] Buf,
				int offset,
				int length)
			throws IOException;

	int	GetSize ()
			throws IOException;
}
