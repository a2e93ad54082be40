/*
 * Result of a create call: the item was made by this call, or it was already there.
 */
package com.bratenor.file;

public enum TCreateResult
{
	CREATED_NOW,
	ALREADY_EXISTED
}
