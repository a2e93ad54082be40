/*
 * Reads a file sequentially through one DataInputStream at a time. Open stores the stream and the
 * file name, Read fills caller buffers from the stream, GetSize asks the file system for the
 * length under the stored name, and Close drops the stream so Open can be called again.
 */
package com.bratenor.cross.factories.file;

import com.bratenor.file.ReadFileItf;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ReadFile implements ReadFileItf {

    private String m_fileName = null;
    private DataInputStream m_inputStream = null;

	@Override
	public void Close() throws IOException {
		if (m_inputStream != null) {
			m_inputStream.close();
			m_inputStream = null;
		}
	}

	@Override
	public int GetSize() throws IOException {
		if (m_inputStream == null)
			throw new IOException("File was not opened");
		// The size comes from the path, not from the open stream, so it reflects the file as it is
		// at the time of the call.
		final File file = new File(m_fileName);
		final long size = file.length();
		return (int) size;
	}

	@Override
	public void Open(String aFileName) throws IOException {
		if (m_inputStream != null)
			throw new IOException("Cannot open Write File object, because it is already open");
		m_fileName = aFileName;
		// If opening fails, the stream stays null and the object stays closed, so Open can be
		// retried.
		m_inputStream = new DataInputStream(new FileInputStream(aFileName));
	}

	@Override
	public int Read(byte[] aBuf, int aOffset, int aLength) throws IOException {
		if (m_inputStream == null)
			throw new IOException("Read called but file is not open");
		// Returns the number of bytes read, which can be fewer than aLength, or -1 at end of file.
		return m_inputStream.read(aBuf,aOffset,aLength);
	}
}
