/*
 * Groups file-system operations behind one interface: existence checks, directory create and
 * remove with result codes, delete, zip, copy, folder listing and modification time. It also
 * allocates the random-access, read and write file objects.
 */
package com.bratenor.file;

import com.bratenor.util.lang.lang.WfUnknownItf;

import java.io.IOException;
import java.util.ArrayList;

public interface FileMgrItf extends WfUnknownItf 
{
	public void Open ();

	public void Close ();
	
	public boolean FileExists (String path);
	
	public boolean FolderExists (String path);	

	public TCreateResult MkParentDir (String path) throws IOException;
	
	public TCreateResult MkDir (String path) throws IOException;
	
	public TRemoveResult RmParentDir (String path) throws IOException;
	
	public TRemoveResult RmDir (String path) throws IOException;
	
	public void DeleteFile (String path) throws IOException;

	public void CreateZip (String zipPath,String folderPath) throws IOException;

	public void CopyFile (String inFile, String outFile);

	public RandomAccessFileItf AllocateRandomAccessFile (); 

	public ReadFileItf AllocateReadFile (); 

	public WriteFileItf AllocateWriteFile (); 

	/**
	 * Returns the entries under path that pass filter, as DirEntryElement objects.
	 */
	public ArrayList<DirEntryElement> EnumFolderContents (String path,TDirEntryFilter filter) throws IOException;

	public long GetLastModificationTimeInMillisSince1970UTC (String path);
}
