/*
 * Stores behavior items in one of two places: a transactional Storage, or numbered files in a
 * closed-files folder for connection measurements that are still waiting for a disconnect reason.
 * Each public operation opens its own file manager, runs, and closes and releases it in a finally
 * block. DoSave chooses the route. A save that carries a reason first flushes every pending file
 * into Storage. A save without one goes to a file whenever files are already pending or its type
 * waits for a reason. SetDisconnectReason later replays the pending files in sorted order, stamps
 * the reason on the matching session, stores them and renumbers the files left behind, while
 * mClosedMeasuresCount tracks the pending files and numbers new ones.
 */
package com.bratenor.behave;

import com.bratenor.behave.debug.WfDebugInfoMgr;
import com.bratenor.file.DirEntryElement;
import com.bratenor.file.FileFactoryItf;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.TDirEntryFilter;
import com.bratenor.file.WeFiFileUtils;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.types.hes.TDisconnectReason;
import com.bratenor.types.util.WfEnumToString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import wefi.cl.ReqBehaviorV10;

public class WfStorageMgr
{
	private Storage mStorage;
	private WfMeasureFileMgr mMeasureFileMgr;
	private FileFactoryItf mFileFactory;
	private String mClosedFilesDir;
	/**
	 * Number of pending closed-measure files. It starts at the index of the last sorted file,
	 * rises on each successful file save and falls on each deletion. It also names the next file:
	 * a count of 2 gives the next file index 3. Renames leave it unchanged.
	 */
	private int mClosedMeasuresCount; 
	
	/**
	 * Log tag passed to every WfLog call here.
	 */
	private static final String module = "BehaviorMgr";
	
	/***********************************************************************************************************************
	 **							Construction																				   *
	 **********************************************************************************************************************/
	public static WfStorageMgr Create(String dirName, String closedFilesDir)
	{
		WfStorageMgr mgr = new WfStorageMgr(closedFilesDir);
		
		// Returns null rather than a half-built manager when Construct reports any nonzero code
		// (-1003 or -1004).
		if(mgr.Construct(dirName) != 0)
			return null;
			
		return mgr;
	}

	private WfStorageMgr(String closedFilesDir)
	{
		super();
		mClosedFilesDir = closedFilesDir;		
	}
	
	/**
	 * Creates Storage and the measure file manager, then seeds the pending count. Returns 0, or
	 * -1003 when either factory returns null, or -1004 when anything throws.
	 */
	private int Construct(String dirName)
	{
		int ret;
		FileMgrItf fileMgr = null;
		
		try
		{
			// The factory must be set before CreateAndOpenFileMgr, which reads it.
			mFileFactory = FileGlobals.GetFactory();
			fileMgr = CreateAndOpenFileMgr();
			
			mStorage = Storage.Create(dirName, fileMgr);
			mMeasureFileMgr = WfMeasureFileMgr.Create();
			
			if((mStorage == null) || (mMeasureFileMgr == null))
			{
				ret = -1003;
			}
			else
			{
				ret = 0;
	            // Listing also creates the closed-files folder if it is missing.
	            ArrayList<DirEntryElement> dirEntries = GetClosedMeasuresList(fileMgr);
	            
				mClosedMeasuresCount = 0;
				// After sorting, the last entry's file index seeds the counter; an empty or null
				// listing leaves it at zero.
				if(dirEntries != null && !dirEntries.isEmpty())
					mClosedMeasuresCount = WfStorageClosedMeasuresComparator.GetFileIndex(dirEntries.get(dirEntries.size()-1));		
			}
		}
		catch(Throwable e)
		{
			ret = -1004;
			WfLog.Err(module, "DisconnectReason: Failed consrtruct, dirName=" + dirName + ", error=" + e.toString());
		}
		finally
		{
			// Runs on success and on failure, so the file manager opened here is closed either
			// way; a null one, left when creation failed, is skipped.
			CloseAndReleaseFileMgr(fileMgr);
		}
			
		return ret;
	}
	
	/**
	 * Every caller must pass the result to CloseAndReleaseFileMgr, normally in a finally block.
	 */
	private FileMgrItf CreateAndOpenFileMgr()
	{
		FileMgrItf fileMgr = mFileFactory.CreateFileMgr();
		fileMgr.Open();
		return fileMgr;
	}
	
	private void CloseAndReleaseFileMgr(FileMgrItf fileMgr)
	{
		// Accepts null so finally blocks can call it even when creation threw; release goes
		// through the global factory.
		if(fileMgr != null)
		{
			fileMgr.Close();
			FileGlobals.GetFactory().ReleaseFileMgr(fileMgr);
		}
	}
	
	/***********************************************************************************************************************
	 **							SAVE																			   *
	 **********************************************************************************************************************/
	private int DoSave(StorageItemDatabaseItf item, int storageItemType, boolean isDisconnectReasonExist)
	{
		int ret;
		FileMgrItf fileMgr = null;
		try
		{
			fileMgr = CreateAndOpenFileMgr();
			
			// A known reason means no earlier session is still waiting, so every pending file is
			// flushed into Storage first and then the item itself goes straight to Storage.
			if(isDisconnectReasonExist) 
			{
				SaveAllListToStorage(GetClosedMeasuresList(fileMgr), fileMgr);
				ret = AddToStorage(item, storageItemType, fileMgr);
			}
			else if(mClosedMeasuresCount != 0 || IsTypeWithDisconnectReason(storageItemType)) 
			{
				// Once any file is pending, every later item is also written as a file, even types
				// that need no reason, so it queues behind the pending ones; connection types
				// without a reason start this queue.
				ret = SaveToClosedMeasureFile(item, storageItemType, fileMgr);
				if(ret == 0)
					mClosedMeasuresCount++;
			}
			else 
				ret = AddToStorage(item, storageItemType, fileMgr);
		
		}
		catch(Exception e)
		{
			// Any exception from the file manager or the listing maps to -4030.
			ret = -4030;
			WfLog.Err(module, "DisconnectReason: Failed to save Item, type=" + storageItemType + ", error=" + e.toString());
		}
		finally
		{
			CloseAndReleaseFileMgr(fileMgr);
		}
		
		// Every nonzero result, including codes passed up from AddToStorage or
		// SaveToClosedMeasureFile, is also recorded in the debug info.
		if(ret != 0)
			WfDebugInfoMgr.GetInstance().AddDebugInfoLine("Cannot save item,type=" + storageItemType + ",err=" + ret);
		return ret;
	}
	
	/**
	 * Adds one item inside a Storage transaction. A failed StartTransaction returns its code
	 * without adding, a failed Add is rolled back, and only success is committed and reported to
	 * the debug info as a concluded measure. Exceptions map to -1041.
	 */
	private int AddToStorage(StorageItemItf item, int storageItemType, FileMgrItf fileMgr)
	{
		LogStorageItemInfo(item, storageItemType, "AddToStorage");
		int ret = 0;
		try
		{
			ret = mStorage.StartTransaction(fileMgr);
			if(ret == 0)
			{
				ret = mStorage.Add(item, storageItemType, fileMgr);
				if(ret == 0)
				{
					mStorage.CommitTransaction(fileMgr);
				}
				else // rollback because of error
				{
					mStorage.Rollback(fileMgr);		
				}
			}
		}
		catch(Throwable e)
		{
			ret = -1041;
			WfLog.Err(module, "DisconnectReason: Failed to add item to storage, type=" + storageItemType + ", error=" + e.toString());	
		}		
		if(ret == 0)
			WfDebugInfoMgr.GetInstance().AddConcludedMeasure(item);
			
		return ret;
	}

	/**
	 * Writes the item through the measure file manager with overwrite on; the name built from
	 * count+1 and the type appears in the log lines. Returns 0, or -4020 after logging and filing
	 * a crash report.
	 */
	private int SaveToClosedMeasureFile(StorageItemDatabaseItf item, int storageItemType,  FileMgrItf fileMgr)
	{
		LogStorageItemInfo(item, storageItemType, "SaveToClosed");
		int ret;
		boolean overwrite = true;
		String fileName = FullName(WfStorageClosedMeasuresComparator.GetFileName(mClosedMeasuresCount + 1, storageItemType));
		
		try
		{
			WfLog.Debug(module, "DisconnectReason: ClosedMeasureFile: Create new file, fileName="+fileName);
			mMeasureFileMgr.Store(item, overwrite);
			ret = 0;
		}
		catch(Exception e)
		{
			ret = -4020;
			WfLog.Warn(module, mMeasureFileMgr.FILE_MSG("Failed to save closed measurement: " + e.toString(), fileName));
			WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to save closed measurement", e, "");
		}
		return ret;
	}
	
	/**
	 * True for WiFi, cell and no-running measurement types, the ones DoSave holds back as files
	 * until a reason arrives.
	 */
	private boolean IsTypeWithDisconnectReason(int storageItemType)
	{
		return ((storageItemType == TStorageItemType.SIT_WIFI_MEASUREMENT.getValue()) ||
				(storageItemType == TStorageItemType.SIT_CELL_MEASUREMENT.getValue()) ||
				(storageItemType == TStorageItemType.SIT_NO_RUNNING_MEASUREMENT.getValue())) ? true: false;
	}
	/***********************************************************************************************************************
	 **							SET DISCONNECT REASON																			   *
	 **********************************************************************************************************************/
	public int SetDisconnectReason(WfDisconnectReason disconnectReason)
	{
		// Returns 0 even when single files fail inside the loops, which only log; -1061 comes back
		// only when an exception escapes, such as from the listing.
		int ret = 0;
		FileMgrItf fileMgr = null;
		try
		{
			fileMgr = CreateAndOpenFileMgr();
			
			ArrayList<DirEntryElement> dirEntries = GetClosedMeasuresList(fileMgr);
			int length = dirEntries.size();
			// Files up to and including the first one whose session matches are moved into Storage
			// and deleted; the matched file's index comes back.
			int lastIndex = IterateUntilRequiredItem(disconnectReason, dirEntries, length, fileMgr);
			
			// rename files
			if (lastIndex > 0 && lastIndex < length)
				IterateAfterRequiredItem(lastIndex, dirEntries, length, fileMgr);
			
		}
		catch(Exception e)
		{
			ret = -1061;
			WfLog.Err(module, "DisconnectReason: Failed to set disconnect reason, disconnectReason=" + disconnectReason.toString() + ", error=" + e.toString());
		}
		finally
		{
			CloseAndReleaseFileMgr(fileMgr);
		}
		return ret;
	}
	
	/**
	 * Returns the files of the closed-files folder sorted by the closed-measures comparator,
	 * creating the folder first if needed. If the enumeration yields null, null is returned
	 * unsorted.
	 */
	private ArrayList<DirEntryElement> GetClosedMeasuresList(FileMgrItf fileMgr) throws IOException
	{
		ArrayList<DirEntryElement> dirEntries = null;
		// create folder only if it does not exist
		if(!fileMgr.FolderExists(mClosedFilesDir))
			fileMgr.MkDir(mClosedFilesDir);
			
		// enumerate the files of the folder
		dirEntries = fileMgr.EnumFolderContents(mClosedFilesDir, TDirEntryFilter.FILES_ONLY);
		
		// sort entries with the closed measures comparator
		WfStorageClosedMeasuresComparator closedMeasuresComparator = WfStorageClosedMeasuresComparator.Create();
		if(dirEntries != null)
			Collections.sort(dirEntries,closedMeasuresComparator);
		
		return dirEntries;
	}
	
	/**
	 * Walks the sorted files from the start. Each file whose type GetStorageItem knows is loaded,
	 * offered the reason and added to Storage, then deleted even if loading or adding threw, so a
	 * bad file is dropped rather than retried. Stops after the first file whose session matched
	 * and returns its index; otherwise returns the last processed index, or 0 if none was
	 * processed.
	 */
	private int IterateUntilRequiredItem(WfDisconnectReason disconnectReason, ArrayList<DirEntryElement> dirEntries, int length, FileMgrItf fileMgr) throws IOException
	{
		int lastIndex = 0;
		boolean isDisconnectReasonSet;
		for(int i=0; i<length; i++)
		{
			DirEntryElement elementInList = dirEntries.get(i);
			int currentStorageItemType = WfStorageClosedMeasuresComparator.GetStorageItemType(elementInList);
			int currentClosedFileIndex = WfStorageClosedMeasuresComparator.GetFileIndex(elementInList);
			StorageItemItf currentStorageItem = GetStorageItem(currentStorageItemType);
			// Types without a factory, such as no-running measurements, come back null here, and
			// their files stay in the folder untouched.
			if(currentStorageItem != null)
			{
				String fullName = FullName(elementInList.GetName());
				isDisconnectReasonSet = false;
				try
				{
					mMeasureFileMgr.LoadMeasurement(fullName, currentStorageItem, fileMgr, true);
					isDisconnectReasonSet = SetDisconnectReason(currentStorageItem, disconnectReason, currentStorageItemType, fullName);
					
					AddToStorage(currentStorageItem,currentStorageItemType,fileMgr);
				}
				catch(Exception e)
				{
					WfLog.Err(module, "Failed to add element to storage, fullName=" + fullName);
				}
				DeleteFileAndDecreaseCounter(fullName, fileMgr);
				lastIndex = currentClosedFileIndex;
				if(isDisconnectReasonSet)
					return lastIndex;
			}
		}
		
		return lastIndex;
	}
	
	/**
	 * Handles files numbered above lastIndex. Types that need no reason are stored and deleted,
	 * and on success lastIndex moves up to their index. Connection types are renamed, by copy then
	 * delete, to their index minus the current lastIndex. Example: with lastIndex 3, an event at 4
	 * is stored and lastIndex becomes 4, then a WiFi file at 6 is renamed to index 2.
	 */
	private void IterateAfterRequiredItem(int lastIndex, ArrayList<DirEntryElement> dirEntries, int length, FileMgrItf fileMgr) throws IOException
	{
		for(int i=0; i<length; i++)
		{
			DirEntryElement elementInList = dirEntries.get(i);
			int currentClosedFileIndex = WfStorageClosedMeasuresComparator.GetFileIndex(elementInList);
			if(currentClosedFileIndex > lastIndex)
			{
				int currentStorageItemType = WfStorageClosedMeasuresComparator.GetStorageItemType(elementInList);
				
				boolean isTypeWithDisconnectReason = IsTypeWithDisconnectReason(currentStorageItemType);
				String oldFileFullName = FullName(elementInList.GetName());
				
				if(!isTypeWithDisconnectReason)
				{
					StorageItemItf storageItemToSave = GetStorageItem(currentStorageItemType);
					int ret = -1;
					try
					{
						mMeasureFileMgr.LoadMeasurement(oldFileFullName, storageItemToSave, fileMgr, true);
						ret = AddToStorage(storageItemToSave,currentStorageItemType,fileMgr);
					}
					catch(Exception e)
					{
						WfLog.Err(module, "Failed to add element to storage, fullName=" + oldFileFullName);
					}
					// A failed load or add leaves the file in place and lastIndex unchanged, so
					// later renames subtract less.
					if(ret == 0)
					{
						DeleteFileAndDecreaseCounter(oldFileFullName, fileMgr);
						lastIndex = currentClosedFileIndex;
					}
				}
				else
				{
					int indexToSet = currentClosedFileIndex - lastIndex;
					String newfileFullName = FullName(WfStorageClosedMeasuresComparator.GetFileName(indexToSet, currentStorageItemType));
					WfLog.Debug(module, "DisconnectReason: ClosedMeasureFile: Rename file name, oldFileName="+oldFileFullName+", newFileName="+newfileFullName);
					// Copy comes before delete, so an exception between them leaves both names on
					// disk rather than losing the measurement.
					fileMgr.CopyFile(oldFileFullName, newfileFullName);
					fileMgr.DeleteFile(oldFileFullName);
				}			
			}
		}		
	}
	
	/**
	 * Moves every pending file of a known type into Storage and deletes it, even when loading or
	 * adding failed; returns the last processed file index.
	 */
	private int SaveAllListToStorage(ArrayList<DirEntryElement> dirEntries, FileMgrItf fileMgr) throws IOException
	{
		int lastIndex =0;
		int length = dirEntries.size();
		for(int i=0; i<length; i++)
		{
			DirEntryElement elementInList = dirEntries.get(i);
			int currentStorageItemType = WfStorageClosedMeasuresComparator.GetStorageItemType(elementInList);
			int currentClosedFileIndex = WfStorageClosedMeasuresComparator.GetFileIndex(elementInList);
			StorageItemItf currentStorageItem = GetStorageItem(currentStorageItemType);
			if(currentStorageItem != null)
			{
				String fullName = FullName(elementInList.GetName());
				try
				{
					mMeasureFileMgr.LoadMeasurement(fullName, currentStorageItem, fileMgr, true);
					AddToStorage(currentStorageItem,currentStorageItemType,fileMgr);
				}
				catch(Exception e)
				{
					WfLog.Err(module, "Failed to add element to storage, fullName=" + fullName);
				}
				DeleteFileAndDecreaseCounter(fullName, fileMgr);
				lastIndex = currentClosedFileIndex;
			}
		}
		return lastIndex;
	}
	
	/**
	 * Maps a type code to a fresh empty item that a file can be loaded into. WiFi, cell,
	 * no-connection, event and device-tag codes are covered; any other code yields null.
	 */
	private StorageItemItf GetStorageItem(int storageItemType)
	{
		StorageItemItf storageItem = null;
		if(storageItemType == TStorageItemType.SIT_WIFI_MEASUREMENT.getValue())
			storageItem = WifiMeasurement.Create();
		
		else if(storageItemType == TStorageItemType.SIT_CELL_MEASUREMENT.getValue())
			storageItem = CellMeasurement.Create();
			
		else if(storageItemType == TStorageItemType.SIT_NO_CONN_MEASUREMENT.getValue())
			storageItem = NoConnMeasurement.Create();
			
		else if(storageItemType == TStorageItemType.SIT_EVENT.getValue())
			storageItem =  Event.Create();
			
		else if(storageItemType == TStorageItemType.SIT_DEVICE_TAG.getValue())
			storageItem = DeviceTagReport.Create();
			
		return storageItem;
	}
	
	/**
	 * A file matches when its type equals the event's and its session end, creation local time
	 * plus duration, equals the event's local connection end. For example, crTmLcl 1000 and
	 * duration 250 match only an end of 1250. An end of exactly -1 never matches.
	 */
	private boolean IsMatchSession(ConnMeasurement connMeasure, WfDisconnectReason disconnectReason)
	{
		int storageItemType = connMeasure.GetStorageItemType();
		int storageItemTypeFromEvent = disconnectReason.GetStorageItemType();
		long connMeasureSessionEndTime = connMeasure.crTmLcl + connMeasure.duration;
		long eventSessionEndTime = disconnectReason.GetLocalTmConnEnd();
		
		return (storageItemType == storageItemTypeFromEvent && 
							connMeasureSessionEndTime != -1 && 
							connMeasureSessionEndTime == eventSessionEndTime);
	}
	
	/**
	 * Stamps the reason byte on a connection measurement whose session matches and returns true;
	 * other types return false untouched. The cast expects items of reason-waiting types to be
	 * ConnMeasurement; otherwise it throws to the caller's catch.
	 */
	private boolean SetDisconnectReason(StorageItemItf currentStorageItem, WfDisconnectReason disconnectReason, int storageItemType, String fullName)
	{
		boolean isDisconnectReasonSet = false;
		if(IsTypeWithDisconnectReason(storageItemType))
		{
			ConnMeasurement connMeasure = (ConnMeasurement)currentStorageItem;
			if(IsMatchSession(connMeasure, disconnectReason))		
			{
				// SET REASON
				TDisconnectReason disReason = disconnectReason.GetDisconnectReason();
				connMeasure.disconnectReason = (byte) disReason.FromEnumToInt();
				isDisconnectReasonSet = true;
				String reasonLog = TStorageItemType.fromIntToEnum(storageItemType).name();
				String disconnectReasonStr = WfEnumToString.DisconnectReasonStr(disReason);
				WfLog.Debug(module, "SetDisconnectReason: StorageItemType="+reasonLog+", disconnectReason="+disconnectReasonStr);
			}
			else
			{
				WfLog.Debug(module, "SetDisconnectReason: Found ConnMeasure without disconnectReason, fileName:" + fullName);
			}
		}
		return isDisconnectReasonSet;
	}
	
	/**
	 * If DeleteFile throws, the counter is not decremented.
	 */
	private void DeleteFileAndDecreaseCounter(String fullName, FileMgrItf fileMgr) throws IOException
	{
		WfLog.Debug(module, "DisconnectReason: ClosedMeasureFile: Delete file, fileName="+fullName);
		fileMgr.DeleteFile(fullName);
		mClosedMeasuresCount--;
	}

	/**
	 * Joins the closed-files folder and a file name with one WeFiFileUtils.Slash() separator,
	 * added only when the folder does not already end with it. The folder name must be non-empty,
	 * since its last character is read.
	 */
	private String FullName(String fileName)
	{
		StringBuilder fullNameBuilder = new StringBuilder(mClosedFilesDir);		
		if(mClosedFilesDir.charAt(mClosedFilesDir.length()-1) != WeFiFileUtils.Slash())
			fullNameBuilder.append(WeFiFileUtils.Slash());
			
		fullNameBuilder.append(fileName);
		return fullNameBuilder.toString();
	}
	
	/**
	 * Builds the log line only at level 4 or above. WiFi and cell items show their reason and
	 * session end; other types show -1 for both.
	 */
	private void LogStorageItemInfo(StorageItemItf storageItemToSave, int storageItemType, String modeName)
	{
		if(WfLog.mLevel >= 4)
		{
			long time = -1;
			byte reason = -1;
			if(storageItemType == TStorageItemType.SIT_WIFI_MEASUREMENT.getValue() || 
							storageItemType == TStorageItemType.SIT_CELL_MEASUREMENT.getValue())
			{
				reason = ((ConnMeasurement)storageItemToSave).disconnectReason;
				time = ((ConnMeasurement)storageItemToSave).crTmLcl + ((ConnMeasurement)storageItemToSave).duration;
			}
			WfLog.Debug(module, "DisconnectReason: "+ modeName +": StorageItem = [" +
					"type=" + TStorageItemType.fromIntToEnum(storageItemType) + 
					",reason=" + reason + 
					",time=" +time+"]");
			
		}
	}
	
	/***********************************************************************************************************************
	 **							END OF SET DISCONNECT REASON																			   *
	 **********************************************************************************************************************/
	
	
	/***********************************************************************************************************************
	 * Interface
	 **********************************************************************************************************************/	
	public void PurgeData()
	{
		// Unlike the other operations, exceptions are not caught here; they propagate after the
		// file manager is closed.
		FileMgrItf fileMgr = null;
		try
		{
			fileMgr = CreateAndOpenFileMgr();
			mStorage.PurgeData(fileMgr);
		}
		finally
		{
			CloseAndReleaseFileMgr(fileMgr);
		}
	}
	
	/**
	 * DSR_NO_REASON is the only value treated as absent. Any other reason is written into the
	 * measurement before DoSave flushes the pending files.
	 */
	public int SaveMeasure(WifiMeasurement measurement, TDisconnectReason disconnectReason)
	{
		boolean isDisconnectReasonExist = (disconnectReason != TDisconnectReason.DSR_NO_REASON)? true: false;
		if(isDisconnectReasonExist) // set disconnectReason
			measurement.disconnectReason = (byte) disconnectReason.FromEnumToInt();
		
		return DoSave(measurement, TStorageItemType.SIT_WIFI_MEASUREMENT.getValue(), isDisconnectReasonExist);

	}

	/**
	 * Cell counterpart of the WiFi overload: a real reason is written into the measurement and
	 * sends it down the flush path.
	 */
	public int SaveMeasure(CellMeasurement measurement, TDisconnectReason disconnectReason)
	{
		boolean isDisconnectReasonExist = (disconnectReason != TDisconnectReason.DSR_NO_REASON)? true: false;
		if(isDisconnectReasonExist) // set disconnectReason
			measurement.disconnectReason = (byte) disconnectReason.FromEnumToInt();
		
		return DoSave(measurement, TStorageItemType.SIT_CELL_MEASUREMENT.getValue(), isDisconnectReasonExist);
	}

	/**
	 * Never carries a reason, so it goes to a file whenever any file is pending and to Storage
	 * otherwise.
	 */
	public int SaveMeasure(NoConnMeasurement measurement)
	{
		return DoSave(measurement, TStorageItemType.SIT_NO_CONN_MEASUREMENT.getValue(), false);
	}

	/**
	 * WiMAX measurements always take the reason path, so each save flushes all pending files first
	 * and stores the measurement directly.
	 */
	public int SaveMeasure(WimaxMeasurement measurement)
	{
		return DoSave(measurement, TStorageItemType.SIT_WIMAX_MEASUREMENT.getValue(), true);
	}

	public int SaveMeasure(Event event)
	{
		return DoSave(event, TStorageItemType.SIT_EVENT.getValue(), false);
	}
	
	/**
	 * First and last set times get the same value. DoSave's result is dropped, so failures show
	 * only in the log and the debug info.
	 */
	public void SaveTag(String tag, long when)
	{
		DeviceTagReport tagReport = DeviceTagReport.Create();
		
		tagReport.tag = tag;
		tagReport.lastSet = when;
		tagReport.firstSet = when;
		DoSave(tagReport, TStorageItemType.SIT_DEVICE_TAG.getValue(), false);
	}
	
	/**
	 * Delegates to Storage with a fresh file manager and returns its code, or -1081 on exception.
	 */
	public int GetData(ReqBehaviorV10 req, long now, SessionAdjuster sessionAdjuster)
	{
		int ret;
		FileMgrItf fileMgr = null;
		
		try
		{
			fileMgr = CreateAndOpenFileMgr();
			ret = mStorage.GetData(req, now, sessionAdjuster, fileMgr);
		}
		catch(Exception e)
		{
			ret = -1081;
			WfLog.Err(module, "DisconnectReason: Failed to get data, error=" + e.toString());
		}
		finally
		{
			CloseAndReleaseFileMgr(fileMgr);
		}
		
		return ret;
	}
	/***********************************************************************************************************************
	 * Inside Usage
	 **********************************************************************************************************************/	
	
	public int StorageNumItems()
	{
		return mStorage.NumItems();
	}
	/**
	 * Counts Storage items plus pending closed files, while StorageNumItems counts Storage alone.
	 */
	public int NumItems()
	{
		return StorageNumItems() + mClosedMeasuresCount;
	}
}
