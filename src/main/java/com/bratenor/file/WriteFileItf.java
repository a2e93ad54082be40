package com.bratenor.file;

import com.bratenor.util.lang.lang.WfUnknownItf;

import java.io.IOException;

/**
* a write file
* abstracts file operation (as opposed to file system operations)
* @see FileMgrItf
*/
public interface WriteFileItf extends  WfUnknownItf
{
	/** close the file */
	public void	Close() throws IOException;
	
	/** open the file for operation
	* @param fPath the path of the file to open for operation
	*/
	public void Open(String fPath) throws IOException ;
	
	/** open the file for operation
	* @param fPath the path of the file to open for operation
	* @param start the position to open at
	*/
	public void OpenEx(String fPath, TOpenPos start) throws IOException;

	
	/** write to the file
	* @param data the buffer to write from
	* @param offset the offset to start writing from
	* @param length the number of bytes to write
	*/
	public void	Write(byte[]data, int offset, int length) throws IOException;

	/**
	 * WfWriteFileBuffer.Replace calls this in place of OpenEx and then empties its buffer, so
	 * bytes still held from an earlier file are not written.
	 */
	void Replace(String fPath) throws IOException;
}
