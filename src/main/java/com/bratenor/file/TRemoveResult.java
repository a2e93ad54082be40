/*
 * Result of a remove call: the item was removed now, or it was not there.
 */
package com.bratenor.file;

public enum TRemoveResult
{
	REMOVED,
	DID_NOT_EXIST
}
