/*
 * Byte-level file access with seek, size and replace. Offsets, lengths and sizes are all int, so
 * positions are bounded by the int range.
 */
package com.bratenor.file;

import com.bratenor.util.lang.lang.WfUnknownItf;

import java.io.IOException;

public interface RandomAccessFileItf extends WfUnknownItf
{
	void SetSize(int fileSize)
			throws IOException;

	/**
	 * Declares no IOException, unlike the other operations here.
	 */
	void Open(String path,
				 TOpenMode mode);

	int Read(byte[] Buf,
				int offset,
				int length)
			throws IOException;

	void Close()
			throws IOException;

	void Write(byte[] buf,
				   int offset,
				   int length)
			throws IOException;

	void Replace(String targetPath)
			throws IOException;

	void Seek(int offset)
			throws IOException;

	int	GetSize ()
			throws IOException;

	int	GetFilePointer ()
			throws IOException;
}
