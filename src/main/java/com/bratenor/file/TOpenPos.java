package com.bratenor.file;

/**
 * Where a file opened for writing is written: from its start (truncated) or at its end.
 */
public enum TOpenPos
{
	START,
	END
}
