/*
 * Whether a file is opened for reading or for writing.
 */
package com.bratenor.file;

public enum TOpenMode
{
	READ,
	WRITE
}
