/*
 * Pairs a byte array with a logical length, built either by allocating a fresh array or by
 * wrapping one the caller passes in. equals and hashCode read only the first mLength bytes. Two
 * instances with the same leading bytes therefore compare equal and hash alike even when their
 * arrays differ past that length.
 */
package com.bratenor.util.lang.lang;

// Representation of byte array.
// Design pattern: Factory
public class WfByteArray
{
	private byte [] mArray;
	private int mLength;

	private WfByteArray()
	{
	}

	private WfByteArray(byte [] byteArray, int byteLength)
	{
		mArray = byteArray;
		mLength = byteLength;
	}

	private void Allocate(int byteLength)
	{
		mArray = new byte[byteLength];
		mLength = byteLength;
	}

	// Creates byte array object from byte array allocation.
	public static WfByteArray Create(int byteLength)
	{
		WfByteArray wba = new WfByteArray();
		wba.Allocate(byteLength);
		return wba;
	}
	
	// Create byte array object from external allocation.
	public static WfByteArray CreateFromExternal(byte [] byteArray, int byteLength)
	{
		return new WfByteArray(byteArray, byteLength);
	}

	public byte [] GetArray()
	{
		return mArray;
	}

	public int GetLength()
	{
		return mLength;
	}

	public boolean equals(Object obj)
	{
		if (mLength != (((WfByteArray)obj).mLength))
		{
			return false;
		}

		for (int i = 0; i < mLength; i++)
		{
			if (mArray[i] != (((WfByteArray)obj).mArray[i]))
			{
				return false;
			}
		}

		return true;
	}

	public int hashCode()
	{
		int h = 1;
		for (int i = 0; i < mLength; i++)
		{
			// For example, the bytes {1, 2} give (31*1+1)*31+2 = 994.
			h = 31 * h + (int)mArray[i];
		}

		return h;
	}
}
