/*
 * Reads a saved measurement from a binary file into a StorageItemItf tree and hands items to their
 * own database writer. LoadMeasurement checks that the file exists, reads a leading version int,
 * lets the root read itself from the stream, then reads a trailing check int. It returns true only
 * when both markers match. Store logs the item and calls toDatabase, printing any exception rather
 * than passing it on.
 */
package com.bratenor.behave;

import android.util.Log;

import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WfBinFileReader;
import com.bratenor.logger.WfLog;

import java.io.IOException;

public class WfMeasureFileMgr 
{
	private static final String module = "WfMeasureFileMgr";
	/**
	 * Read right after the payload; a different value means the root's read did not stop where the
	 * writer put this marker.
	 */
	private static final int VALIDITY_VERIFIER = 0x01020304; // make sure the file is valid reading
	
	private WfMeasureFileMgr()
	{
	}
	
	public static WfMeasureFileMgr Create()
	{
		return new WfMeasureFileMgr();
	}

	String FILE_MSG(String txt, String filename)
	{
		return txt + " Filename: " + filename;
	}
	
	public String FILE_MSG(StringBuilder b, String filename)
	{
		return FILE_MSG(b.toString(), filename);
	}
		
	/**
	 * Returns false when the file is missing or either marker differs; an IOException from opening
	 * or reading propagates after the reader is closed.
	 */
	public boolean LoadMeasurement(String filename, StorageItemItf storageItemRoot, FileMgrItf fm, boolean closed) throws IOException
	{
		boolean isSuccessfullyLoaded = false;
		WfBinFileReader fr = null;
		String title = (closed ? "closed" : "incomplete");
		try
		{
			fm.Open();
			if (fm.FileExists(filename)) 
			{
				fr = WfBinFileReader.Create(fm);
				fr.Open(filename);
				int version = fr.ReadInt32();
				// file format version marker
				if (version == -1412628430) 
				{
					// load the measurement
					storageItemRoot.FromFile(fr, 0L);
					// storageItemRoot has already been filled by this point, so it stays changed
					// even when this check fails and false is returned.
					int check = fr.ReadInt32();
					if (check == VALIDITY_VERIFIER) 
					{
						WfLog.Debug(module, FILE_MSG("Loaded an " + title + " measurement.", filename));
						isSuccessfullyLoaded = true;
					} 
					else 
					{
						WfLog.Warn(module, FILE_MSG(title + " measurement file is invalid. Ignoring measurement.", filename));
					}
				} 
				else 
				{
					WfLog.Warn(module, FILE_MSG(title + " measurement file is from an older version. Ignoring.", filename));
				}
			}
		} 
		finally 
		{
			// Close errors are dropped so they cannot replace the result or an exception already
			// in flight.
			if (fr != null) 
			{
				try 
				{
					fr.Close();
				} 
				catch (IOException e) 
				{
					// ignored
				}
			}
		}
		return isSuccessfullyLoaded;
	}

	public void Store(StorageItemDatabaseItf item, boolean closedCommited)
	{
		Log.d("WfMeasureFileMgr", "Start store. type: " + item.getStorageItemType() + " isClosed: " + closedCommited);

		try {
			// Any failure is printed and swallowed, so the caller cannot tell whether the store
			// succeeded.
			item.toDatabase(closedCommited);
		}
		catch (Exception e){
			e.printStackTrace();
		}

	}
}
