/*
 * Holds the name of one directory entry together with a file-or-folder flag. Instances are built
 * through Create and read through the DirEntryElementItf getters.
 */
package com.bratenor.file;

public class DirEntryElement implements DirEntryElementItf
{
	private String mName;			
	private boolean mIsFile;		
//ctor
	private DirEntryElement (String name,boolean isFile)
	{
		mName = name;
		mIsFile = isFile;
	}

	public static DirEntryElement Create (String name,boolean isFile)
	{
		DirEntryElement pNew;
	
		pNew = new DirEntryElement (name,isFile);
		
		return pNew;
	}
	
	@Override
	public String GetName() 
	{
		return mName;
	}

	@Override
	public boolean IsFile() 
	{
		return mIsFile;
	}

	@Override
	public boolean IsFolder() 
	{
		// Derived from the same flag, so every entry is exactly one of file or folder.
		return !IsFile();
	}

	public String toString ()
	{
		StringBuilder sb;
		
		sb = new StringBuilder(); 
		// For example, a file named a.txt prints "name: a.txt is file: true".
		sb.append("name: ");
		sb.append(mName);
		sb.append(" is file: ");
		sb.append(mIsFile);
		
		return sb.toString();
	}
}
