package com.bratenor.file;

/**
 * Which entries FileMgrItf.EnumFolderContents lists.
 */
public enum TDirEntryFilter
{
	ALLITEMS,
	FILES_ONLY,
	DIRECTORIES_ONLY
}
