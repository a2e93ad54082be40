/*
 * Gives seek, read, write and resize access to one file through a single RandomAccessFile held in
 * m_file, which is null while closed. Open or Replace has to come first: every read, write, seek
 * and size call throws an IOException while m_file is null, and Open refuses to open a second time
 * until Close. Sizes and positions cross the interface as int, so GetSize and GetFilePointer
 * reject values above Integer.MAX_VALUE.
 */
package com.bratenor.cross.factories.file;

import com.bratenor.file.RandomAccessFileItf;
import com.bratenor.file.TOpenMode;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import lombok.SneakyThrows;

/**
 * File access class providing random access to a file
 */
public class WeFiRandomAccessFile implements RandomAccessFileItf {
	/**
	 * JDK mode strings: "r" opens read-only and fails on a missing file, while "rw" creates the
	 * file if needed and keeps its content.
	 */
	private static final String READ_MODE_STR = "r";
	private static final String READ_WRITE_MODE_STR = "rw";

	/**
	 * Open the file in random access mode
	 */
	@Override
	@SneakyThrows
	public void Open(String aFileName, TOpenMode aOpenMode) {
		// @SneakyThrows lets the IOExceptions thrown here leave without a throws clause.
		if (m_file != null)
			throw new IOException("Cannot open File Object, because it is already open");
		final String modeStr;
		switch (aOpenMode) {
		case READ:
			modeStr = READ_MODE_STR;
			break;
		case WRITE:
			// WRITE maps to "rw", so a file opened for writing can also be read and is not
			// truncated; Replace is the way to start from an empty file.
			modeStr = READ_WRITE_MODE_STR;
			break;
		default:
			throw new IOException("Cannot open File Object, illegal open mode");
		}
		m_file = new RandomAccessFile(aFileName,modeStr);
	}

	/**
	 * Close the file
	 */
	@Override
	public void Close() throws IOException
	{
		// Does nothing on a closed object; clearing m_file lets Open run again.
		if (m_file != null)
		{
			m_file.close();
			m_file = null;
		}
	}

	/**
	 * Get the file size
	 */
	@Override
	public int GetSize() throws IOException
	{
		if (m_file == null)
			throw new IOException("GetSize called but file is not open");
		final long size = m_file.length();
		// Example: a 3 GiB file of 3221225472 bytes exceeds 2147483647 and throws, instead of
		// wrapping to a negative int.
		if (size > Integer.MAX_VALUE)
			throw new IOException("File size bigger than MaxInt. This is not supported by RandomAccessFileItf");
		return (int)size;
	}

	/**
	 * Get the file put position
	 */
	 @Override
	public int GetFilePointer() throws IOException {
		if (m_file == null)
			throw new IOException("GetFilePointer called but file is not open");
			long filePointer = m_file.getFilePointer();
			if (filePointer > Integer.MAX_VALUE)
				throw new IOException("File pointer bigger than MaxInt. This is not supported by RandomAccessFileItf");
			return (int)filePointer;
	}

	 /**
	  * Read a buffer from the file
	  */
	@Override
	public int Read(byte[] aBuf, int aOffset, int aLength) throws IOException {
		if (m_file == null)
			throw new IOException("Read called but file is not open");
		// Reads from the current file pointer and moves it forward; returns -1 at end of file.
		return m_file.read(aBuf,aOffset,aLength);
	}

	/**
	 * Replace existing file - open it, delete existing content
	 */
	@Override
	public void Replace(String aFileName) throws IOException {
		if (m_file != null)
			throw new IOException("Replace called when file is already open");
		// The old file is deleted first so that the "rw" open below creates it empty; a folder at
		// the path is refused.
		final File file = new File(aFileName);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else {
				throw new IOException("Cannot replace \"" + aFileName + "\", because it is not a file");
			}
		}
		Open(aFileName, TOpenMode.WRITE);
	}

	/**
	 * Seek file position
	 */
	@Override
	public void Seek(int aPos) throws IOException {
		if (m_file == null)
			throw new IOException("Seek called but file is not open");
		// A position past the end is allowed; the file grows only when data is written there.
		m_file.seek(aPos);
	}

	/**
	 * Set file size
	 */
	@Override
	public void SetSize(int aSize) throws IOException {
		if (m_file == null)
			throw new IOException("SetSize called but file is not open");
		// Truncates or extends the file; a pointer beyond the new length moves to the new end.
		m_file.setLength(aSize);
	}

	/**
	 * Write to file
	 */
	@Override
	public void Write(byte[] aBuf, int aOffset, int aLength) throws IOException {
		if (m_file == null)
			throw new IOException("Write called but file is not open");
		// Writes at the file pointer, overwriting existing bytes, and grows the file when writing
		// past its end.
		m_file.write(aBuf, aOffset,aLength);
	}

	/**
	 * Null while closed; every method tests it to decide whether a file is open.
	 */
	private RandomAccessFile m_file = null;
}
