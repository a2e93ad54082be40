package com.bratenor.core.impl;

import com.bratenor.file.FileFactoryItf;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WeFiFileUtils;
import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.logger.WfLog;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.loc.WfCoordinates;
import com.bratenor.types.loc.WfEarthUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps the locations where the user cleared a notification and tells whether a location is inside such a quiet zone.
 * The locations are persisted in a binary file.
 */
public class WfNotifControl
{
	/**
	 * Tag passed to WfLog for every message from this class.
	 */
	private final static String module = "NotifCtrl";
	/**
	 * Stored first in the file. A file with any other value is ignored and the list stays empty.
	 */
	private final static int FILE_VERSION = 101;
	/**
	 * Coordinates are stored as whole ten-thousandths of a degree. For example, 32.12345 is
	 * written as 321234 and read back as 32.1234.
	 */
	private final static int ACCURACY_FACTOR = 10000;
	
	private static WfNotifControl mTheInstance = null;
	
	private String mFileName;
	private int mClearMeters;
	private long mClearMilli;
	
	/**
	 * This array contains all the locations where a user cleared the notification bar. The last element in the array is the
	 * newest entry. The first entry is the oldest. Entries older than the clear time are removed when checked.
	 */
	private ArrayList<WfNotifSuspend> mSuspended = null;
	
	/**
	 * Creates the only instance of this class.
	 * 
	 * @param filesPath - The path where the persistent file will be stored
	 * @param clearMeters - Distance in meters from a cleared notification location that is still suspended
	 * @param clearMinutes - Time in minutes after a cleared notification during which its location is suspended
	 */
	static public void Create (String filesPath, int clearMeters, int clearMinutes)
	{
		// Only the first call builds the instance, and the parameters of later calls are ignored.
		// The instance is published only after Construct has loaded the file. GetInstance returns
		// null until Create has run.
		if (mTheInstance == null)
		{
			WfNotifControl lInstance = new WfNotifControl (filesPath, clearMeters, clearMinutes);
			lInstance.Construct ();
			mTheInstance = lInstance;
		}
	}
	
	/**
	 * Returns the only instance of this class.
	 */
	static public WfNotifControl GetInstance ()
	{
		return mTheInstance;
	}
	
	/**
	 * Distance in meters from a cleared notification location that is still suspended
	 */
	public int GetClearMeters ()
	{
		return mClearMeters;
	}
	
	/**
	 * Time in minutes after a cleared notification during which its location is suspended
	 */
	public int GetClearMinutes ()
	{
		// Integer division truncates. For example, 90000 ms reports as 1 minute.
		return (int)(mClearMilli / 60000L);
	}
	
	/**
	 * Check if we are near a notification clear location. In that case suspend pop up display on location change.
	 */
	public boolean IsSuspendedLocation (WfCoordinates aLocation)
	{
		// NOTE: mSuspended list is sorted by time. The newest element is at the end and we start checking in reverse order.
		int lCount = mSuspended.size();
		// An empty list needs no clock read and no file write.
		if (lCount == 0)
			return false;

		long lNow = Now();
		// Scanning backwards lets remove(i) run without shifting the entries still to be visited.
		for (int i = lCount - 1; i >= 0; i--)
		{
			WfNotifSuspend lAnchor = mSuspended.get (i);
			long lAge = lNow - lAnchor.GetTimestamp();
			// An age exactly equal to mClearMilli still counts as active.
			if (lAge > mClearMilli) // that anchor is too old, delete and check the next one
			{
				mSuspended.remove (i);
				WfLog.Debug (module, new StringBuilder ("Removing suspended location: ").append (lAnchor.LogString ()));
			}
			else // check the location
			{
				double lDist = WfEarthUtils.DistanceInMeters (aLocation, lAnchor.GetCoordinates ());
				// Strictly less than, so a point exactly mClearMeters away is not suspended.
				if (lDist < mClearMeters)
				{
					// Returning here skips the older entries and the file write, so expired
					// entries removed so far stay only in memory until a later call writes the
					// file.
					return true; // found near location under that time so don't allow pop
				}
			}
		}
		
		// The file is rewritten only when at least one expired entry was removed.
		if (lCount != mSuspended.size()) // was changed by removal
			WriteFile ();
		
		return false;
	}
	
	/**
	 * Called when a notification has been cleared. Used to manage a quiet area
	 * where we shouldn't pop to the user for more pop ups.
	 */
	public void OnNotificationCleared (WfCoordinates aLocation)
	{
		long lTimestamp = Now();
		WfNotifSuspend lSuspend = WfNotifSuspend.Create (aLocation.GetLatitude(), aLocation.GetLongitude(), lTimestamp);
		WfLog.Debug (module, new StringBuilder ("Add suspended location: ").append (lSuspend.LogString ()));
		// Appending keeps the newest entry last, which the reverse scan in IsSuspendedLocation
		// relies on.
		mSuspended.add (lSuspend);
		WriteFile ();
	}
	
	/**
	 * Set and get the current parameters for quiet zone.
	 */
	public void SetClearMeters (int aMeters)
	{
		mClearMeters = aMeters;
	}
	
	public void SetClearMinutes (int aMinutes)
	{
		mClearMilli = aMinutes * 60000;
	}
	
	private WfNotifControl (String filesPath, int clearMeters, int clearMinutes)
	{
		mClearMeters = clearMeters;
		mClearMilli = clearMinutes * 60000;
		StringBuilder lSb = new StringBuilder (filesPath);
		// filesPath must be non-empty, because charAt(-1) throws. A separator is added only when
		// missing.
		if (filesPath.charAt (filesPath.length() - 1) != WeFiFileUtils.Slash()) lSb.append (WeFiFileUtils.Slash());
		mFileName = lSb.append ("notif.bin").toString ();
	}
	
	private void Construct ()
	{
		// The list exists before the read, so a missing or unreadable file leaves an empty list,
		// never null.
		mSuspended = CreateNotifList ();
		ReadFile ();
	}
	
	private static double ReadCoordinateDim (WfBinFileReader aFile) throws IOException
	{
		int lValue = aFile.ReadInt32 ();
		// Reverses WriteCoordinateDim.
		return (double)lValue / ACCURACY_FACTOR;
	}
	
	private static void WriteCoordinateDim (WfBinFileWriter aFile, double aValue) throws IOException
	{
		// The cast truncates toward zero, for example -32.12349 becomes -321234. At ±180 degrees
		// the value is ±1,800,000, well inside int range.
		aFile.WriteInt32 ((int)(aValue * ACCURACY_FACTOR));
	}
	
	private static long Now ()
	{
		return TimeGlobals.GetFactory().LocalTime();
	}
	
	/**
	 * The reader is closed before its file manager. A failing close is ignored so the manager is
	 * still closed.
	 */
	private static void Close (FileMgrItf aFileMgr, WfBinFileReader aReader)
	{
		if (aReader != null)
			try
			{
				aReader.Close ();
			}
			catch (IOException e)
			{}
		if (aFileMgr != null)
			aFileMgr.Close ();
	}
	
	private static void Close (FileMgrItf aFileMgr, WfBinFileWriter aWriter)
	{
		if (aWriter != null)
			try
			{
				aWriter.Close ();
			}
			catch (IOException e)
			{}
		if (aFileMgr != null)
			aFileMgr.Close ();
	}
	
	private static ArrayList<WfNotifSuspend> CreateNotifList ()
	{
		return new ArrayList<WfNotifSuspend>(0);
	}

	private void DoReadFile (WfBinFileReader aFile) throws IOException
	{
		int lVersion = aFile.ReadInt32 ();
		if (lVersion != FILE_VERSION)
			return;
		ArrayList<WfNotifSuspend> lArray = CreateNotifList ();
		// Layout is int32 version, int32 count, then per entry int64 timestamp, int32 latitude and
		// int32 longitude. This must match DoWriteFile.
		int lCount = aFile.ReadInt32 ();
		for (int i = 0; i < lCount; i++)
		{
			long lTimestamp = aFile.ReadInt64 ();
			double lLat = ReadCoordinateDim (aFile);
			double lLong = ReadCoordinateDim (aFile);
			WfNotifSuspend lSuspend = WfNotifSuspend.Create (lLat, lLong, lTimestamp);
			WfLog.Debug (module, new StringBuilder ("Suspended location read: ").append (lSuspend.LogString ()));
			lArray.add (lSuspend);
		}
		// Replaced only after every record was read, so a truncated file throws before this line
		// and the earlier list is kept.
		mSuspended = lArray;
	}
	
	private void ReadFile ()
	{
		FileFactoryItf lFactory = FileGlobals.GetFactory ();
		FileMgrItf lFileMgr = lFactory.CreateFileMgr ();
		WfBinFileReader lReader = null;
		try
		{
			lFileMgr.Open ();
			if (lFileMgr.FileExists (mFileName))
			{
				lReader = WfBinFileReader.Create (lFileMgr);
				lReader.Open (mFileName);
				DoReadFile (lReader);
			}
		}
		catch (Throwable e)
		{
			// Failed. Ignore.
			WfLog.Warn (module, new StringBuilder ("Failed to read notif control file: ").append (e.toString ()));
		}
		finally
		{
			// Runs on success and failure alike, before the manager is released.
			Close (lFileMgr, lReader);
		}
		lFactory.ReleaseFileMgr (lFileMgr);
	}
	
	private void DoWriteFile (WfBinFileWriter aFile) throws IOException
	{
		// Field order must stay identical to DoReadFile: 8 bytes of header, then 16 bytes per
		// entry.
		aFile.WriteInt32 (FILE_VERSION);
		int lCount = mSuspended.size ();
		aFile.WriteInt32 (lCount);
		for (int i = 0; i < lCount; i++)
		{
			WfNotifSuspend lSuspend = mSuspended.get (i);
			aFile.WriteInt64 (lSuspend.GetTimestamp ());
			WfCoordinates lCoord = lSuspend.GetCoordinates ();
			WriteCoordinateDim (aFile, lCoord.GetLatitude ());
			WriteCoordinateDim (aFile, lCoord.GetLongitude ());
		}
	}
	
	private void WriteFile ()
	{
		// Create file mgr
		FileFactoryItf lFactory = FileGlobals.GetFactory ();
		FileMgrItf lFileMgr = lFactory.CreateFileMgr ();
		WfBinFileWriter lWriter = null;
		try
		{
			lFileMgr.Open ();
			lWriter = WfBinFileWriter.Create (lFileMgr);
			// The whole file is rewritten on every save.
			lWriter.Replace (mFileName);
			DoWriteFile (lWriter);
		}
		catch (Throwable e)
		{
			// Failed. Ignore.
			WfLog.Warn (module, new StringBuilder ("Failed to write notif control file: ").append (e.toString ()));
		}
		finally
		{
			Close (lFileMgr, lWriter);
		}
		lFactory.ReleaseFileMgr (lFileMgr);
	}
}
