/*
 * Writes a file sequentially through one DataOutputStream held in m_outputStream, which is null
 * while closed. OpenEx either truncates or appends, Open is OpenEx at the start, Replace deletes
 * an existing file before opening, and Close clears the stream so that another open can follow.
 */
package com.bratenor.cross.factories.file;

import com.bratenor.file.TOpenPos;
import com.bratenor.file.WriteFileItf;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WriteFile implements WriteFileItf {

    private DataOutputStream m_outputStream;

	@Override
	public void Close() throws IOException {
		if (m_outputStream != null) {
			m_outputStream.close();
			m_outputStream = null;
		}
	}

	@Override
	public void Open(String aFileName) throws IOException {
		OpenEx(aFileName, TOpenPos.START);
	}

	@Override
	public void OpenEx(String aFileName, TOpenPos aOpenPos) throws IOException {
		if (m_outputStream != null)
			throw new IOException("Cannot open Write File object, because it is already open");
		// Only END appends; START and any other TOpenPos truncate the file to empty, and so does
		// Open.
		final boolean append = (aOpenPos == TOpenPos.END);
		m_outputStream = new DataOutputStream(new FileOutputStream(aFileName,append));
	}

	@Override
	public void Replace(String aFileName) throws IOException {
		if (m_outputStream != null)
			throw new IOException("Cannot replace Write File object, because it is already open");
		final File file = new File(aFileName);
		// A folder at the path is refused, while an existing file is deleted so that OpenEx
		// creates it fresh.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else {
				throw new IOException("Cannot replace \"" + aFileName + "\", because it is not a file");
			}
		}
		OpenEx(aFileName, TOpenPos.START);
	}

	@Override
	public void Write(byte[] aBuf, int aOffset, int aLength) throws IOException {
		if (m_outputStream == null)
			throw new IOException("Write called but file is not open");
		// DataOutputStream adds no buffering here, so bytes go to the FileOutputStream in call
		// order.
		m_outputStream.write(aBuf, aOffset, aLength);
	}
}
