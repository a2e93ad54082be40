/*
 * Read-only view of one directory entry: its name and its kind.
 */
package com.bratenor.file;

import com.bratenor.util.lang.lang.WfUnknownItf;

interface DirEntryElementItf extends WfUnknownItf
{
	public String GetName(); 

	public boolean IsFile();

	public boolean IsFolder();
}
