/*
 * Collects debug data into a storage folder under the root's debugInfo folder and packs it for
 * upload. Concluded measurements are appended to one CSV file per measurement type, and single
 * lines and sent-measure id lines go to text files with a time prefix; log files are copied in
 * beside them. CloseAndSendCollectedDebugInfo zips the storage folder into the zipFiles folder
 * under a time-based name, deletes the storage folder, recreates the folders, reschedules the
 * timer and then posts each zip file over HTTP. Each upload completion deletes its zip and lowers
 * a pending-upload counter. A single static instance is built through Create, and the shared
 * CriticalLocker guards the file paths, the pending sent-id line and that counter.
 */
package com.bratenor.behave.debug;

import com.bratenor.behave.BehaviorFileUploadStatusItf;
import com.bratenor.behave.MsrBase;
import com.bratenor.behave.StorageItemItf;
import com.bratenor.behave.TStorageItemType;
import com.bratenor.behave.meta.WfBehaveMeta;
import com.bratenor.cross.factories.urlc.WfHttpCallback;
import com.bratenor.engine.device.PreferencesController;
import com.bratenor.file.DirEntryElement;
import com.bratenor.file.FileFactoryItf;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.TDirEntryFilter;
import com.bratenor.file.TOpenPos;
import com.bratenor.file.WeFiFileUtils;
import com.bratenor.file.WfTextFileWriter;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.lang.thrd.CriticalLocker;
import com.bratenor.logger.WfLog;
import com.bratenor.net.WfHttpClientItf;
import com.bratenor.net.WfHttpDataSupplierItf;
import com.bratenor.net.WfNetGlobals;
import com.bratenor.net.fgate.TFloodgation;
import com.bratenor.net.util.WfHttpFileSupplier;
import com.bratenor.time.TimeGlobals;
import com.bratenor.time.WfTimerItf;
import com.bratenor.time.WfTimerObserverItf;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.pkg.WfPackageItf;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;
import java.util.ArrayList;

/**
 *         The WfDebugInfoMgr class collects debug info (concluded measure sessions
 *         as CSV files, special log lines, sent measure ids and log files) into a
 *         storage folder. On schedule the storage folder is zipped and the zip
 *         files are uploaded over HTTP.
 */

public class WfDebugInfoMgr implements WfDebugInfoItf, WfTimerObserverItf, BehaviorFileUploadStatusItf
{
    /**
     * Tag passed to every WfLog call in this class.
     */
    static private final String MODULE = "DebugInfo";

    /**
     * Statuses are compared by absolute value (see AbsDebugInfoStatus), so 2 and 4 turn on
     * debug-info collection and 5 and 6 turn on the Cptv log mode. The _WIFI variants 4 and 6 let
     * IssueHttpPost upload only while mHasWiFiIpConnection is true.
     */
    static private final int ABS_STATUS_DEBUG_INFO_ENABLED	      = 2;
	static private final int ABS_STATUS_DEBUG_INFO_ENABLED_WIFI   = 4;
	static private final int ABS_STATUS_CPTV_LOGS_ENABLED 	      = 5;
	static private final int ABS_STATUS_CPTV_LOGS_ENABLED_WIFI    = 6;

	/**
	 * Set once by Create; a second Create call throws instead of replacing it.
	 */
	static private WfDebugInfoMgr mInstance;
	private int             mDebugInfoStatus;		// Interesting values: [ -2 | 2 | 4 | 5 | 6 ]
	private int				mCnc;					// The user set CNC
	private long            mScheduleInterval;	  	// Timer period to run the collected info dump (ms)
	private boolean			mSaveToExtDir;			// Copy zipfiles to the ext dir too
	private String			mTmpExtDir;				// zipfiles will be coppied here too
	private boolean			mHasWiFiIpConnection;

	/**
	 * Per-file timeout handed to issueHttpPost: 120 * 1000 = 120000 ms, two minutes.
	 */
	static private int FILE_UPLOAD_TIMEOUT_MILLI = 120 * 1000;

	/**
	 * Single timer; ScheduleNextDelivery cancels it before each Start, so at most one delivery is
	 * pending.
	 */
	private WfTimerItf  mScheduleTimer;          	// Schedule the collected info dumping to file as well as to the backend
	private String      mStoragePath;				// The path the collected debug info files are saved on
	private String      mZipFilesDirPath;	 		// The path for zip files
	private String      mRootDirPath;
	private String      mWifiSessionsFilePath;      // Contain Wifi sessions info plus headers
	private String      mCellSessionsFilePath;      // Contain Cell sessions info plus headers
	private String      mWimaxSessionsFilePath;     // Contain Wimax sessions info plus headers
	private String      mNoConnSessionsFilePath;	// Contain No connection sessions info plus headers
	private String      mNoRunSessionsFilePath;		// Contain No running info
	private String      mSpecialLogsFile;           // Contain all logs, SpecialLogs.txt
	private String      mSentMeasuresFile;          // Contain the closed sent measure id lines
	/**
	 * Ids collected by AddSentMeasureId since the last CloseSentMeasureIdsLine, kept in memory and
	 * only written when that line is closed.
	 */
	private String      mSentMeasuresLine;          // single line of sent measure ids, not yet written
	private String      mGroupStr;                  // Group string - sent with the uploads

	private WfScheduleSaverItf  mScheduleSaver;
	private WfLogFilesProviderItf mLoggerFilesProvider;

	/**
	 * Number of zip uploads still in flight. IssueHttpPost starts a new batch only when it is
	 * zero, and each BehaviorFileUploadStatus_OnComplete lowers it by one.
	 */
	private int mHttpPostProgressCount;
	/**
	 * Guards the path fields, mSentMeasuresLine and mHttpPostProgressCount against concurrent
	 * callers and against SetEnabled wiping the folders.
	 */
	private CriticalLocker mLocker;

	/**
	 * Second construction step, run by Create after the private constructor has stored the plain
	 * settings.
	 */
	private void Construct(String rootDirPath, long nextScheduleTime, String tmpExtDir, String groups) 
	{
		// Timer and locker are created first because the directory setup below synchronizes on
		// mLocker and schedules on mScheduleTimer.
		mScheduleTimer = TimeGlobals.GetFactory().CreateTimer();
		mLocker = CriticalLocker.Create();

        // Default kept when SetGroups finds the groups string malformed or null.
        mGroupStr = "Unknown";
        SetGroups(groups);

		// With a null tmpExtDir, mTmpExtDir stays null and the zip copy to the external folder is
		// skipped later.
		if (tmpExtDir != null)
		{
			mTmpExtDir = Fullname(tmpExtDir, "debugInfo");		
		}

		// Storage and zipFiles are siblings under the root, so deleting mRootDirPath removes both.
		mRootDirPath = Fullname(rootDirPath, "debugInfo");	
		mStoragePath = Fullname(mRootDirPath, "storage");	
		mZipFilesDirPath =  Fullname(mRootDirPath, "zipFiles");	

		// Checked again under the lock, since SetEnabled may change the status between the two
		// checks.
		if (IsSendingToHttpEnabled())
		{
			synchronized(mLocker) 
			{
				if (IsSendingToHttpEnabled())
					InitDirIfRequired(nextScheduleTime);
			}
		}
	}

	static public WfDebugInfoMgr Create(String storageFullPath, int debugInfoStatus, 
											WfLogFilesProviderItf loggerFilesProvider, WfScheduleSaverItf scheduleSaver, 
											long nextScheduleTime, long cnc, String tmpExtDir,
											long scheduleInterval, boolean saveToExtDir, String groups) throws WfException
	{
		// Construction is performed only once
		if (mInstance != null)
			throw new WfException("Already initialized");

		// Only one instance is allowed; it is stored before Construct runs.
		mInstance = new WfDebugInfoMgr(debugInfoStatus, loggerFilesProvider, scheduleSaver, cnc, scheduleInterval, saveToExtDir);
		mInstance.Construct(storageFullPath, nextScheduleTime, tmpExtDir, groups);

		return mInstance;
	}

	static public WfDebugInfoItf GetInstance() {return mInstance;}
	private WfDebugInfoMgr(int debugInfoStatus, WfLogFilesProviderItf loggerFilesProviderItf,
	                       WfScheduleSaverItf scheduleSaver, long cnc, 
	                       long scheduleInterval, boolean saveToExtDir) 
	{
		mDebugInfoStatus = debugInfoStatus;
		mLoggerFilesProvider = loggerFilesProviderItf;
		mScheduleSaver = scheduleSaver;
		// The long CNC is narrowed to int; values outside the int range are truncated.
		mCnc = (int)cnc;
		mScheduleInterval = scheduleInterval;
		mSaveToExtDir = saveToExtDir;
	}

	/**
	 * Negative statuses act like their positive value, e.g. -2 gives 2 and counts as debug info
	 * enabled.
	 */
	private int AbsDebugInfoStatus()
	{
		return (mDebugInfoStatus < 0) ? (-1 * mDebugInfoStatus) : mDebugInfoStatus; 
	}

	public void SetCnc(long cnc)
	{
		WfLog.Debug(MODULE, "SetCnc: cnc=" + cnc);
		
		// A failure to save to preferences is ignored; the in-memory CNC below is still updated.
		try
		{
			// Save in preferences
			PreferencesController.INSTANCE.setCnc(SingleWeFiApp.getInstance().App(), cnc);
		}
		catch (Throwable xcp)
		{
		}
	
		mCnc = (int)cnc;		
	}
	
	/**
	 * The raw value is compared, so a change from 2 to -2 also resets the folders even though the
	 * mode is the same.
	 */
	public void SetEnabled(int status)
	{
		if (mDebugInfoStatus != status)
		{		
			synchronized(mLocker) 
			{		
				WfLog.Debug(MODULE, "DebugInfoStatus changed from " + mDebugInfoStatus + " to " + status);
				mDebugInfoStatus = status;		

				boolean debugInfoEnabled = IsDebugInfoEnabled();

				// Tells the log provider whether debug-info mode is now on.
				mLoggerFilesProvider.ChangeLoggerProperties(debugInfoEnabled);
				// Any data collected under the old status is discarded with the whole root folder;
				// DeleteDir also clears the paths and saves a zero schedule.
				DeleteDir(mRootDirPath);
				// Folders are rebuilt only when sending is enabled; a schedule of 0 makes the next
				// delivery one full interval from now.
				if (IsSendingToHttpEnabled())
					InitDirIfRequired(0);
			}
		}
	}

	public void SaveToExtDir(boolean saveToExtDir)
	{
		mSaveToExtDir = saveToExtDir;
	}

	private static long Now()
	{
		return TimeGlobals.GetFactory().LocalTime();
	}
	
	private static String NowStr()
	{
		long t = Now();
		return TimeGlobals.GetFactory().TimeString(t);
	}

	/**
	 * Builds a file-name time stamp from NowStr: digits are kept, each of the first five non-digit
	 * characters becomes '_', and the sixth stops the scan. For "11-22-33 44:55:66.777" it yields
	 * "11_22_33_44_55_66".
	 */
	private String FileTimeStr() throws WfException
	{
        String sTime = NowStr();
		StringBuilder sb = new StringBuilder("");
		int count = 0;
		int len = sTime.length();
		for (int i = 0; i < len; i++)
		{
			char ch = sTime.charAt(i);
			if (ch >= '0' && ch <= '9')
				sb.append(ch);
			else
			{
				count++;
				// Each non-digit character counts, so a separator such as ", " uses two of the
				// six.
				if (count == 6)
					break;

				sb.append('_');
			}
		}

		// Fewer than six non-digit characters means the string did not have the expected layout,
		// and the caller gets a WfException.
		if (count != 6)
			throw new WfException("Time string \"" + sb + "\": expected6 elements but found only " + count);

		return sb.toString();
	}

    @Override
    public void CopyFile(String srcFile)
    {
		// Quick check without the lock; it is repeated inside the lock because the status can
		// change in between.
		if (!IsDebugInfoEnabled())
			return;

        // The copy keeps the source file's name inside the storage folder.
        String fileNameStr = WeFiFileUtils.FileNameFromPath(srcFile);

		synchronized(mLocker) 
		{
			if (IsDebugInfoEnabled())	
				CopyFile(srcFile, fileNameStr);
		}
    }	
	
    /**
     * Copies srcFile into the storage folder under fileNameStr, so CopySpecialLog can choose a
     * different name. Errors are logged and not rethrown, and the file manager is always closed.
     */
    private void CopyFile(String srcFile, String fileNameStr)
    {
		FileMgrItf fileMgr = null;
		try 
		{
			fileMgr = FileGlobals.GetFactory().CreateFileMgr();
			fileMgr.Open();

			String dstFile = mStoragePath + "/" + fileNameStr;
			fileMgr.CopyFile(srcFile, dstFile); 
			
			WfLog.Debug(MODULE, "CopyFile: src=" + srcFile + ", dst=" + dstFile);
		} 
		catch (Exception e) 
		{
			WfLog.Err(MODULE, "Failed to copy file. src=" + srcFile + ", error: " + e.toString());
		} 
		finally 
		{
			if(fileMgr!=null)
				fileMgr.Close();
		}
	}

    /**
     * Appends one line to SpecialLogs.txt when debug-info mode is on.
     */
    @Override
    public void AddDebugInfoLine(String line) 
    {
		if (!IsDebugInfoEnabled())
			return;

		synchronized(mLocker) 
		{
			if (IsDebugInfoEnabled())	
			{
				AddLineToFile(line, mSpecialLogsFile);
			}
		}
    }

	/**
	 * Appends the line with a "<time>:: " prefix at the end of the file. It does not take mLocker
	 * itself; every caller here holds it.
	 */
	private static void AddLineToFile(String line, String fileName) 
	{
		WfLog.Debug(MODULE, "AddLineToFile: fileName=" + fileName + ", line=" + line);

		FileMgrItf fileMgr = null;
		WfTextFileWriter textWriter = null;
		try 
		{
			fileMgr = (FileGlobals.GetFactory()).CreateFileMgr();
			fileMgr.Open();
			textWriter = WfTextFileWriter.Create(fileMgr);
			textWriter.OpenEx(fileName, TOpenPos.END);
			textWriter.WriteLine(NowStr() + ":: " + line);
		} 
		catch (Throwable e) 
		{
			WfLog.Err(MODULE, "AddLineToFile: Failed to add line to file. line=" + line + ", fileName=" + fileName + ", error: " + e.toString());
		} 
		finally 
		{
			try 
			{
				if (textWriter != null)
					textWriter.Close();
			} 
			catch (IOException e) 
			{
				WfLog.Err(MODULE, "AddLineToFile: " + "Failed to close text writer. line=" + line + ", fileName=" + fileName + ", error: " + e.toString());
			}

			if (fileMgr != null)
				fileMgr.Close();
		}
	}

    /**
     * Appends one measurement as a CSV row to the file matching its storage item type.
     */
    @Override
    public void AddConcludedMeasure(StorageItemItf storageItem) 
    {
		if (!IsDebugInfoEnabled())
			return;

		synchronized(mLocker) 
		{
			if (IsDebugInfoEnabled())	
			{
			   	// The type selects the target file; types outside the five listed cases keep the
			   	// default fileName and return below.
			   	int storageItemType = storageItem.GetStorageItemType();
			    String fileName = WfStringUtils.NullString();

				switch (TStorageItemType.fromIntToEnum(storageItemType))
				{
					case SIT_WIFI_MEASUREMENT:
					{
						fileName = mWifiSessionsFilePath;
					}
					break;
	
					case SIT_CELL_MEASUREMENT:
					{
						fileName = mCellSessionsFilePath;
					}
					break;
	
					case SIT_WIMAX_MEASUREMENT:
					{
						fileName = mWimaxSessionsFilePath;
					}
					break;
	
					case SIT_NO_CONN_MEASUREMENT:
					{
						fileName = mNoConnSessionsFilePath;
					}
					break;
	
					case SIT_NO_RUNNING_MEASUREMENT:
					{
						fileName = mNoRunSessionsFilePath;
					}
					break;
	
			    	default:
		    			break;
				}
	
				String sStorageItemType = TStorageItemType.fromIntToEnum(storageItemType).name();

				WfLog.Debug(MODULE, "AddConcludedMeasure: storageItemType=" + sStorageItemType + ", fileName=" + fileName);
			    if (fileName == null)
			    	return;
			    
				// The item must be an MsrBase; the cast is outside the try, so any other type
				// throws out of this method.
				MsrBase msr = (MsrBase)storageItem;
			
				FileMgrItf fileMgr = null;
				WfTextFileWriter textWriter = null;
				try 
				{
					fileMgr = (FileGlobals.GetFactory()).CreateFileMgr();
					fileMgr.Open();
					// Existence is checked before OpenEx so the header row is written only once,
					// as the first line of a new file.
					boolean exists = fileMgr.FileExists(fileName);

					textWriter = WfTextFileWriter.Create(fileMgr);
					textWriter.OpenEx(fileName, TOpenPos.END);
					if (!exists)
						textWriter.WriteLine(msr.GetHeadersCsvString());
					
					textWriter.WriteLine(msr.ToCsvString());
				} 
				catch (Throwable e) 
				{
					WfLog.Err(MODULE, "AddConcludedMeasure failed. fileName=" + fileName + ", error: " + e.toString());
				} 
				finally 
				{
					try 
					{
						if (textWriter != null)
							textWriter.Close();
					} 
					catch (IOException e) 
					{
						WfLog.Err(MODULE, "AddConcludedMeasure - close file failed, fileName=" + fileName + ", error: " + e.toString());
					}
					
					if (fileMgr != null)
						fileMgr.Close();
				}
			}
		}

    }

    /**
     * Adds an id to the pending line in memory. With 1389 then 1428 the line becomes "1389;1428".
     */
    @Override
    public void AddSentMeasureId(long lConnId)
    {
		if (!IsDebugInfoEnabled())
			return;

		synchronized(mLocker) 
		{
			if (IsDebugInfoEnabled())	
			{
				// Format: ConnId;ConnId1;ConnId2... For example: 1389;1428;1654
				WfLog.Debug(MODULE, "AddSentMeasureId: " + "connId==" + lConnId);

				// DeleteDir may leave the line unset, so it is restarted as empty.
				if (mSentMeasuresLine == null)
					mSentMeasuresLine = "";
				// No separator is put before the first id.
				String firstSeperator = (mSentMeasuresLine.equals("")) ? "" : ";";			
				mSentMeasuresLine  = mSentMeasuresLine + firstSeperator + lConnId;
			}
		}
    }

	/**
	 * Zips the collected data, starts a fresh collection and uploads the zip files. The zipping
	 * step runs only with a non-zero CNC.
	 */
	@Override
    public void CloseAndSendCollectedDebugInfo()
    {
		if(IsSendingToHttpEnabled())
		{
			WfLog.Debug(MODULE, "CloseAndSendCollectedDebugInfo: cnc=" + mCnc);

			if (mCnc != 0)
			{
				// Log files are copied into storage first so they go into the same zip; this is
				// done only in debug-info mode.
				if (IsDebugInfoEnabled())
				{
					ArrayList<String> files = mLoggerFilesProvider.GetLogFiles();
				
					int len = files == null ? 0 : files.size();
					for (int i = 0; i < len; i++)
					{
						CopyFile(files.get(i));
	         		}
				}
			
				synchronized(mLocker) 
				{
					if (IsSendingToHttpEnabled())
					{
						String dstFile = WfStringUtils.NullString();
						FileMgrItf fileMgr = null;
						try 
						{
							char sep = WeFiFileUtils.Slash();
							// Zip names are the time stamp plus a suffix, e.g.
							// "11_22_33_44_55_66_debugInfo.zip", which keeps successive zips
							// distinct.
							String fileNameStr = FileTimeStr() + "_debugInfo.zip";
							dstFile = mZipFilesDirPath + sep + fileNameStr;
			
							fileMgr = FileGlobals.GetFactory().CreateFileMgr();
							fileMgr.Open();
							// With no storage folder there is nothing to zip and no zip is
							// created.
							if (fileMgr.FolderExists(mStoragePath))
							{
								fileMgr.CreateZip(dstFile, mStoragePath);
								if (fileMgr.FileExists(dstFile))
								{
									WfLog.Debug(MODULE, "CloseAndSendCollectedDebugInfo: zip file created: dstFile=" + dstFile + ", mStoragePath=" + mStoragePath);
									// The optional external copy needs both the flag and a
									// configured external folder; the folder is created on first
									// use.
									if (mSaveToExtDir && mTmpExtDir != null)
									{
										if (!fileMgr.FolderExists(mTmpExtDir))
											fileMgr.MkDir(mTmpExtDir);
										String targetFile = mTmpExtDir + sep + fileNameStr;
										fileMgr.CopyFile(dstFile, targetFile);
										WfLog.Debug(MODULE, "Timer_OnTime: zip file copied: from: " + dstFile + ", to: " + targetFile);
									}
								}
							}
						} 
						catch (Throwable e) 
						{
							WfLog.Err(MODULE, "Timer_OnTime: Failed to zip file. dstFile=" + dstFile + ", mStoragePath=" + mStoragePath + ", error: " + e.toString());
						} 
						finally 
						{
							if(fileMgr != null)
								fileMgr.Close();
						}
					}
				}
				// Storage is removed after zipping even if zipping failed. This also clears the
				// path fields and saves a zero schedule until InitDirIfRequired below restores
				// them.
				DeleteDir(mStoragePath);
			}

			// Recreates the folders, resets the paths and reschedules one interval from now; this
			// also runs when the CNC is 0.
			InitDirIfRequired(0);

			// Uploads every zip waiting in the zipFiles folder, including earlier ones not yet
			// uploaded.
			IssueHttpPost("CloseCollectedDebugInfo");
		}
    }

    /**
     * Writes the pending sent-id line to SentMeasures.txt and starts a new one. With header "H"
     * and ids 1389 and 1428 the written line is "H: 1389;1428".
     */
    @Override
    public void CloseSentMeasureIdsLine(String headerStr)
    {
		if (!IsDebugInfoEnabled())
			return;

		synchronized(mLocker) 
		{
			if (IsDebugInfoEnabled())	
			{
				// An empty line is still written, marked "NONE (only events)", so every closed
				// period leaves a line.
				if (mSentMeasuresLine == null || mSentMeasuresLine.equals(""))
				{
	                mSentMeasuresLine = "NONE (only events)";
				}
				mSentMeasuresLine = headerStr + ": " + mSentMeasuresLine;
				WfLog.Debug(MODULE, "CloseSentMeasureIdsLine: mSentMeasuresLine=" + mSentMeasuresLine);
				AddLineToFile(mSentMeasuresLine, mSentMeasuresFile);

				mSentMeasuresLine = "";
			}
		}
    }

	@Override
	public boolean IsSendingToHttpEnabled() 
	{
		return false;
	}

	/**
	 * True for absolute statuses 2 and 4.
	 */
	private boolean IsDebugInfoEnabled()
	{
		return AbsDebugInfoStatus() == ABS_STATUS_DEBUG_INFO_ENABLED ||
				AbsDebugInfoStatus() == ABS_STATUS_DEBUG_INFO_ENABLED_WIFI;
	}

	/**
	 * True for absolute statuses 5 and 6.
	 */
	private boolean IsCptvLogsEnabled()
	{
		return AbsDebugInfoStatus() == ABS_STATUS_CPTV_LOGS_ENABLED||
				AbsDebugInfoStatus() == ABS_STATUS_CPTV_LOGS_ENABLED_WIFI;
	}

	/**
	 * Sets every file path under mStoragePath, empties the pending sent-id line, creates missing
	 * folders and schedules the next delivery. Any failure is logged, and the schedule is then not
	 * set.
	 */
	private void InitDirIfRequired(long nextScheduleTime) 
	{
		FileFactoryItf factory = FileGlobals.GetFactory();
		FileMgrItf fileMgr = null;
		try 
		{
			fileMgr = factory.CreateFileMgr();
			fileMgr.Open();

			char sep = WeFiFileUtils.Slash();
			mWifiSessionsFilePath = mStoragePath + sep + "WifiSessions.csv";
			mCellSessionsFilePath = mStoragePath + sep + "CellSessions.csv";
			mWimaxSessionsFilePath = mStoragePath + sep + "WimaxSessions.csv";
			mNoConnSessionsFilePath = mStoragePath + sep + "NoConnSessions.csv";
			mNoRunSessionsFilePath = mStoragePath + sep + "NoRunSessions.csv";
			mSpecialLogsFile = mStoragePath + sep + "SpecialLogs.txt";
			mSentMeasuresFile = mStoragePath + sep + "SentMeasures.txt";
			mSentMeasuresLine = "";

			final boolean storagePathExists = fileMgr.FolderExists(mStoragePath);
			final boolean zipFilesPathExists = fileMgr.FolderExists(mZipFilesDirPath);
			WfLog.Debug(MODULE, "InitDirIfRequired: nextSchedule=" + nextScheduleTime + ", storagePathExists=" + storagePathExists + ", zipFilesPathExists=" + zipFilesPathExists);
			WfLog.Debug(MODULE,  "InitDirIfRequired: ** mWifiSessionsFilePath   = " + mWifiSessionsFilePath);
			WfLog.Debug(MODULE,  "InitDirIfRequired: ** mCellSessionsFilePath   = " + mCellSessionsFilePath);
			WfLog.Debug(MODULE,  "InitDirIfRequired: ** mWimaxSessionsFilePath  = " + mWimaxSessionsFilePath);
			WfLog.Debug(MODULE,  "InitDirIfRequired: ** mNoConnSessionsFilePath = " + mNoConnSessionsFilePath);
			WfLog.Debug(MODULE,  "InitDirIfRequired: ** mNoRunSessionsFilePath  = " + mNoRunSessionsFilePath);
			WfLog.Debug(MODULE,  "InitDirIfRequired: ** mSpecialLogsFile        = " + mSpecialLogsFile);
			WfLog.Debug(MODULE,  "InitDirIfRequired: ** mSentMeasuresFile       = " + mSentMeasuresFile);

			if (!storagePathExists)
				fileMgr.MkDir(mStoragePath);

			if (!zipFilesPathExists)
				fileMgr.MkDir(mZipFilesDirPath);

			// Passing nextScheduleTime lets a saved schedule resume after a restart; 0 means one
			// full interval from now.
			ScheduleNextDelivery(nextScheduleTime);
		} 
		catch (Throwable e) 
		{
			WfLog.Err(MODULE, "InitDirIfRequired failed, error: " + e.toString());
		} 
		finally 
		{
			if(fileMgr != null)
				fileMgr.Close();
		}
	}

	/**
	 * Removes the folder and always resets the file paths, the pending sent-id line and the saved
	 * schedule, even when RmDir fails. Only IOException is caught here.
	 */
	private void DeleteDir(String DirToDeletetPath) 
	{
		FileFactoryItf factory = FileGlobals.GetFactory();
		FileMgrItf fileMgr = null;
		try 
		{
			fileMgr = factory.CreateFileMgr();
			fileMgr.Open();
			fileMgr.RmDir(DirToDeletetPath);
			WfLog.Debug(MODULE, "DeleteDir: " + mRootDirPath + " deleted.");
		} catch (IOException e) 
		{
			WfLog.Err(MODULE, "DeleteDir failed due to exception: " + e.getMessage());
		} 
		finally 
		{
			if(fileMgr != null)
				fileMgr.Close();
		}

		mWifiSessionsFilePath = WfStringUtils.NullString();
		mCellSessionsFilePath = WfStringUtils.NullString();
		mWimaxSessionsFilePath = WfStringUtils.NullString();
		mNoConnSessionsFilePath = WfStringUtils.NullString();
		mNoRunSessionsFilePath = WfStringUtils.NullString();
		mSpecialLogsFile = WfStringUtils.NullString();
		mSentMeasuresFile = WfStringUtils.NullString();
		mSentMeasuresLine = WfStringUtils.NullString();

		// A saved 0 means there is no pending delivery.
		mScheduleSaver.SaveNextSchedule(0);
	}
	
	/**
	 * Cancels any pending timer and starts it again, then saves the absolute due time. With now =
	 * 1000000: nextSchedule 0 waits mScheduleInterval; 1090000 waits 90000 and saves 1090000;
	 * 900000 has already passed, so it waits 30000 and saves 1030000.
	 */
	private void ScheduleNextDelivery(long nextSchedule) 
	{
		try 
		{
			mScheduleTimer.Cancel();

			long relativeNextSchedule = mScheduleInterval;
			long currBaseTime = Now();

			if (nextSchedule > 0)
			{
				if (nextSchedule > currBaseTime)
				{
					relativeNextSchedule = nextSchedule - currBaseTime;
				}
				else
				{
					// The scheduled time already passed
					relativeNextSchedule = 30 * 1000;
					nextSchedule = currBaseTime + relativeNextSchedule;
				}
			}

			WfLog.Debug(MODULE, "ScheduleNextDelivery: nextSchedule=" + nextSchedule + ", delay=" + relativeNextSchedule);

			mScheduleTimer.Start(relativeNextSchedule, this, null);
			mScheduleSaver.SaveNextSchedule(currBaseTime + relativeNextSchedule);
		} 
		catch (WfException e) 
		{
			WfLog.Err(MODULE, "ScheduleNextDelivery failed due to a CreateTimer exception: " + e.getMessage());
		}
	}

	/**
	 * Lists the files in the zipFiles folder, or returns null if enumeration throws an
	 * IOException; callers treat null as an empty list.
	 */
	private ArrayList<DirEntryElement> EnumarateFiles()
	{
		ArrayList<DirEntryElement> dirList = null;
		FileMgrItf fileMgr = null;

		try 
		{
			// Iterate folder contents 
			fileMgr = FileGlobals.GetFactory().CreateFileMgr();
			fileMgr.Open();
			WfLog.Debug(MODULE, "Enumerating files in DebugInfoZipFiles folder");
			dirList = fileMgr.EnumFolderContents(this.mZipFilesDirPath, TDirEntryFilter.FILES_ONLY);
		} 
		catch (IOException e) 
		{
			dirList = null;
			WfLog.Warn(MODULE, "Exception during file enumeration: " + e.getMessage());
		}
		finally
		{
			if (fileMgr != null)
				fileMgr.Close();
		}

		return dirList;
	}

	/**
	 * Timer callback; the following delivery is scheduled by InitDirIfRequired inside
	 * CloseAndSendCollectedDebugInfo.
	 */
	@Override
	public void timer_OnTime(Object obj) 
	{
		if(IsSendingToHttpEnabled())
		{
			CloseAndSendCollectedDebugInfo();
		}
	}

	public void SetHasWiFiIpConnection(boolean hasWiFiIpConnection)
	{
		mHasWiFiIpConnection = hasWiFiIpConnection;
	}

	/**
	 * Joins a folder and an entry with the platform separator, adding one only when the folder
	 * does not already end with it: "/data" or "/data/" with "debugInfo" gives "/data/debugInfo".
	 * aDir must be non-empty, or charAt throws.
	 */
	private static String Fullname(String aDir, String anEntry)
	{
		StringBuilder bdr = new StringBuilder(aDir);
		char sep = WeFiFileUtils.Slash();
		if (aDir.charAt(aDir.length() - 1) != sep)
			bdr.append(sep);

		bdr.append(anEntry);
		return bdr.toString();
	}

	/**
	 * An unchanged interval leaves the current timer alone; a new one restarts the timer with the
	 * full new interval from now.
	 */
	public void SetScheduleInterval(long loggerScheduleIntervalMillisec)
	{
		if (loggerScheduleIntervalMillisec != mScheduleInterval)
		{
			mScheduleInterval = loggerScheduleIntervalMillisec;
			// Rescheduling from now on
			ScheduleNextDelivery(0);
		}
	}

	@Override
	public void CopySpecialLog(String filePath, String fileNameStr)
	{
		if (IsSendingToHttpEnabled())	
		{
			synchronized(mLocker) 
			{
				if (IsSendingToHttpEnabled())
				{
					CopyFile(filePath, fileNameStr);
				}
			}
		}
	}

	/**
	 * Keeps the first two parts of the second ';' field when the string has exactly two ';' fields
	 * and that field has exactly three ':' parts. For "a;b:c:d" the group becomes "b:c"; any other
	 * input leaves the previous value.
	 */
	public void SetGroups(String groups) 
	{
        if (groups != null)
        {
            // Expected: two ';' separated parts, the second one made of three ':' separated parts

            ArrayList<String>list = WfStringUtils.Split(groups, ";");
            if (list.size() == 2)
            {
                list = WfStringUtils.Split(list.get(1), ":");

                if (list.size() == 3)
                {
                    mGroupStr = list.get(0) + ":" + list.get(1);
                }
            }
        }
	}

	/**
	 * Posts every zip file as its own HTTP request. Statuses 2 and 5 upload on any connection,
	 * while 4 and 6 need a Wi-Fi IP connection.
	 */
	public void IssueHttpPost(String reason) 
	{
		if (!IsSendingToHttpEnabled())
			return;

		int absStatus = AbsDebugInfoStatus();
		if(mHasWiFiIpConnection || absStatus == ABS_STATUS_DEBUG_INFO_ENABLED || 
				absStatus == ABS_STATUS_CPTV_LOGS_ENABLED)
		{
			String listRepresentation = WfStringUtils.NullString();
			int listSize = 0;
			ArrayList<DirEntryElement> dirList = null;

			synchronized(mLocker) 
			{

				WfLog.Debug(MODULE, "mHttpPostProgressCount, check when equals to " + mHttpPostProgressCount);
				// A non-zero count means an earlier batch is still in flight, so listSize stays 0
				// and nothing is posted this time.
				if (mHttpPostProgressCount == 0)
				{
					dirList = EnumarateFiles();
					listSize = dirList != null ?  dirList.size() : 0; 

					if (listSize > 0)
					{
						// The count is set to the number of files before any post, so completions
						// that arrive early cannot start a second batch.
						mHttpPostProgressCount = listSize;
						WfLog.Debug(MODULE, "mHttpPostProgressCount, set to " + mHttpPostProgressCount);
					}
				}
			}
			
			if (listSize > 0)
			{
				String url = mScheduleSaver.BuildUrl("logs.example", "ctlClient/clientLog.php");

				WfDebugInfoFileUploadResult  notifier = WfDebugInfoFileUploadResult.Create(this);
				StringBuilder listRepresentatione = new StringBuilder();
				WfPackageItf pkg = WfBehaveMeta.GetCurrnetPackage_CALLSBACK();
				String cnc = Integer.toString(mCnc);
				String version  = pkg.WeFiEngineVersion().toString();
				// Debug-info mode reports "DebugInfo"; every other mode reports "CptvLogs".
				String type = (IsDebugInfoEnabled()) ? "DebugInfo" : "CptvLogs";
				String servId = pkg.ServerId();
				String domain = pkg.Domain();
				String group = mGroupStr;

				for (int i = 0; i < listSize; i++)	
				{
					DirEntryElement dirEntry = dirList.get(i);
					if (dirEntry.IsFile())
					{
						// Each file gets its own client, allocated for a Wi-Fi connection.
						WfHttpClientItf client = WfNetGlobals.AllocateHttpClient(TConnType.CNT_WIFI, TFloodgation.FGN_NONE, true);
						String fname = dirEntry.GetName();
		
		            	String fullname = Fullname(mZipFilesDirPath, fname);

		            	// Builds the ';'-separated list of file names used only in the log line
		            	// below.
		            	if (i > 0)
		            		listRepresentatione.append(";");

						listRepresentatione.append(fname);

		            	client.setRequestProperty("Filename", fname);
		            	client.setRequestProperty("Cnc", cnc);
		            	client.setRequestProperty("Version", version);
		            	client.setRequestProperty("Type", type);
		            	client.setRequestProperty("ServerId", servId);
		            	client.setRequestProperty("Domain", domain);
		            	client.setRequestProperty("Group", group);

						WfHttpDataSupplierItf dataSupplier;
						try
						{
							dataSupplier = WfHttpFileSupplier.CreateItf(fullname);
				            int timeoutMillisec = FILE_UPLOAD_TIMEOUT_MILLI;
				            WfHttpCallback callback = new WfHttpCallback()
				            {
				            };
			        		client.issueHttpPost(url, "binary/octet-stream", dataSupplier, 
	                        		notifier, timeoutMillisec, null, null, callback, fname);
		            	}
		            	catch (WfException e)
		            	{
							// A failed start is reported as a completion, so the in-flight count
							// still goes down. The message matches no file, so nothing is deleted.
							BehaviorFileUploadStatus_OnComplete("HttpClient.UploadFile exception: " + e.getMessage());
		            	}
					}
				}

    	        listRepresentation = listRepresentatione.toString();  

				WfLog.Debug(MODULE, "IssueHttpPost called,url=" + url + ", Properties: {"  
						+ "Cnc=" + cnc
						+ ", Version=" + version
						+ ", Type=" + type
						+ ", ServerId=" + servId
						+ ", Domain=" + domain
						+ ", Group=" + group
						+ "}"
						+ ", Reason=" + reason
						+ ", FilesListSize=" + listSize 
						+ "<" + listRepresentation + ">");
			}
		}
		
	}	

	/**
	 * The result message is treated as the uploaded file's name. A matching zip in zipFiles is
	 * deleted; otherwise the message is logged as a failure.
	 */
	@Override
	public void BehaviorFileUploadStatus_OnComplete(String resultMessage) 
	{
		String fileName = resultMessage.trim();
       	String fullname = Fullname(mZipFilesDirPath, fileName);

		FileMgrItf fileMgr = null;
		try 
		{
			fileMgr = FileGlobals.GetFactory().CreateFileMgr();
			fileMgr.Open();
			boolean fileFound = fileMgr.FileExists(fullname);
			if(fileFound)
			{
				fileMgr.DeleteFile(fullname);
				WfLog.Debug(MODULE, "FileUpload_OnComplete file uploaded and deleted: " + fullname);
			}
			else
			{
				WfLog.Err(MODULE, "FileUpload_OnComplete failed, resultMessage: " + resultMessage);
			}

			synchronized(mLocker) 
			{
				// Lowered whether or not the file was found, so failed uploads also let the next
				// IssueHttpPost start a new batch.
				--mHttpPostProgressCount;		
				WfLog.Debug(MODULE, "mHttpPostProgressCount, decrease to " + mHttpPostProgressCount);
			}
		} 
		catch (Throwable e) 
		{
			WfLog.Err(MODULE, "FileUpload_OnComplete failed, error: " + e.toString());
		} 
		finally 
		{
			if(fileMgr != null)
				fileMgr.Close();
		}
	}

}
