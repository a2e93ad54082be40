/*
 * Base class for the set of cache files of one type that are kept in a folder. searchFolder is the
 * entry point: it closes and clears the files loaded before, then scanFolder collects the matching
 * names as sorted CacheMeta candidates. The subclass's getLoadMode then decides when
 * loadCandidates runs. loadCandidates parses each candidate through the subclass's loadFile and
 * sorts the handles into goodFiles and badFiles. It then drops invalid handles and those ranked at
 * or past maxFiles, deletes every file marked on the way, and clears candidates. collectPartitions
 * reports the good and bad files as ReqPartition entries, and subclasses must create goodFiles
 * before the first search.
 */
package app.wifi.cache;

import cache.CommCacheManager;
import cache.type.TCacheLoadMode;

import com.bratenor.file.DirEntryElement;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.TDirEntryFilter;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import app.wifisuggestion.CandidateComparator;

import wefi.cl.ReqPartition;

public abstract class CommFileCache implements WfUnknownItf
{
	/**
	 * Number of good files kept; a file whose index in goodFiles is maxFiles or higher is closed
	 * and deleted.
	 */
	public final int maxFiles;
	public ArrayList goodFiles;
	public ArrayList filesToDelete;
	public ArrayList candidates;
	public ArrayList badFiles;
	public FileMgrItf fileMgr;
	/**
	 * Only ever raised, by scanFolder, to the newest modification time seen in any scan.
	 */
	public long latestModified;
	/** When set, the cache manager applies none of this manager's files to access points. */
	public boolean disabled;
	public final CommCacheManager listener;

	public CommFileCache(int maxFiles,CommCacheManager listener)
	{
		this.maxFiles = maxFiles;
		this.listener = listener;
	}

	/**
	 * A failed handle is reported with error indication 1 and timestamp 0; for example, a failed
	 * file stamped 1234 becomes (name, 0, 1). A null list adds nothing.
	 */
	public static void appendPartitions(ArrayList data, ArrayList input)
	{
		int count = input == null ? 0 : input.size();
		for (int n = 0; n < count; ++n)
		{
			CacheFileHandle rec = (CacheFileHandle) input.get(n);
			String name = rec.getPath();
			long timeStamp = rec.getTimestamp();
			boolean foundErrIndication = rec.isFailed();

			int errIndicationInt = 0;
			if (foundErrIndication)
			{
				errIndicationInt = 1;
				timeStamp = 0;
			}

			ReqPartition res = new ReqPartition();
			res.setPidName(name);
			res.setTimeStamp(timeStamp);
			res.setErrIndication(errIndicationInt);
			data.add(res);
		}
	}

	public final void collectPartitions(ArrayList data)
	{
		WfLog.Debug("CommCache", getTypeName() + ": " + (goodFiles == null?0:goodFiles.size()) + " good files, " + (badFiles == null?0:badFiles.size()) + " bad files");

		appendPartitions(data, goodFiles);
		appendPartitions(data, badFiles);
	}

	public abstract CacheFileHandle loadFile(FileMgrItf fileMgr, int index, String fileName) throws WfException;

	public abstract boolean isCacheFileName(String fileName);

	/**
	 * The candidate path is folderName plus the entry name with nothing in between, so folderName
	 * must end with a separator, for example "dir/" + "a.db".
	 */
	public final void scanFolder(String folderName, Map existing) throws IOException 
	{
		this.candidates = new ArrayList(0);

		ArrayList files = fileMgr.EnumFolderContents(folderName, TDirEntryFilter.FILES_ONLY);
		int count = files.size();

		for (int i = 0; i < count; ++i)
		{
			DirEntryElement file = (DirEntryElement) files.get(i);
			String name = file.GetName();
			if (isCacheFileName(name))
			{
				WfLog.Info("CommCache", "Adding " + getTypeName() + " file candidate: " + name);
				String candidate = folderName + name;

				// Stale means the caller's map already holds this name; loadCandidates calls
				// setValid(true) on such handles.
				boolean isStale = existing == null ? false : existing.containsKey(name);
				long timestamp = 0;
				try
				{
					// A failure to read the time leaves 0, which still takes part in the sort.
					timestamp = fileMgr.GetLastModificationTimeInMillisSince1970UTC(candidate);

				} catch (Exception e)
				{
				}
				if (timestamp > latestModified)
					latestModified = timestamp;

				CacheMeta meta = new CacheMeta();
				meta.fileName = candidate;
				meta.timestamp = timestamp;
				meta.stale = isStale;
				candidates.add(meta);
			}
		}

		// sort the candidates, newest first
		Comparator comp = new CandidateComparator(4);
		Collections.sort(candidates, comp);
		return;
	}

	/**
	 * Must follow scanFolder: it reads candidates and ends by setting it to null.
	 */
	public final void loadCandidates()
	{
		// load the files, starting from the newest one.
		int candidateCount = candidates.size();
		for (int fileIndex = 0; fileIndex < candidateCount; ++fileIndex)
		{
			CacheMeta candidate = (CacheMeta) candidates.get(fileIndex);
			String fileName = candidate.fileName;

			CacheFileHandle fileObj = null;
			try
			{
				// parse the file
				fileObj = loadFile(fileMgr, fileIndex, fileName);
				WfLog.Info("CommCache", "Loaded \"" + fileObj.getPath() + "\"");

			} catch (Throwable t)
			{
				t.printStackTrace();
				WfLog.Warn("CommCache", "Failed to load \"" + fileName + "\": " + t.toString());
				WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to load a community cache file", t, fileName);
			}

			// A null handle means loadFile threw. The file is deleted but not added to badFiles,
			// so collectPartitions does not report it.
			if (fileObj == null)
			{
				// mark the file for deletion
				markForDeletion(fileName);
				continue;
			}

			// A handle that loaded but reports failure is closed, listed in badFiles and deleted.
			if (fileObj.isFailed())
			{
				WfLog.Warn("CommCache", "File has error: " + fileName);
				fileObj.Close();
				if (badFiles == null)
					badFiles = new ArrayList();
				badFiles.add(fileObj);
				markForDeletion(fileName);
				continue;
			}

			if (candidate.stale)
			{
				fileObj.setValid(true);
			}

			goodFiles.add(fileObj);
		}

		// check all files for "still valid" state:
		for (int n = 0; n < goodFiles.size();)
		{
			CacheFileHandle fileObj = (CacheFileHandle) goodFiles.get(n);
			boolean isValid = isValid(fileObj, n);
			if (!isValid)
			{
				WfLog.Info("CommCache", "File " + fileObj.getPath() + " is not (or no longer) valid. Removing it.");
				String fileName = fileObj.getName();
				fileObj.Close();
				goodFiles.remove(n);
				markForDeletion(fileName);
			} else
			{
				++n;
			}
		}

		// files that are too old (i.e. rank >= maxFiles) should be removed
		for (int n = goodFiles.size() - 1; n >= maxFiles; --n)
		{
			CacheFileHandle fileObj = (CacheFileHandle) goodFiles.get(n);
			WfLog.Info("CommCache", "File " + fileObj.getPath() + " removed, because there are newer files");
			String fileName = fileObj.getName();
			fileObj.Close();
			goodFiles.remove(n);
			markForDeletion(fileName);
		}

		if (filesToDelete != null)
		{
			// A failed delete is only logged; the list is dropped regardless, so that file is not
			// retried by this call.
			for (int n = filesToDelete.size() - 1; n >= 0; --n)
			{
				String fileName = (String) filesToDelete.get(n);
				WfLog.Info("CommCache", "Deleting comm cache file: " + fileName);

				try
				{
					fileMgr.DeleteFile(fileName);
				} catch (IOException e)
				{
					WfLog.Warn("CommCache", "Failed to delete \"" + fileName + "\": " + e.toString());
				}
			}
			filesToDelete = null;
		}

		candidates = null;
		return;
	}

	public final void markForDeletion(String file)
	{
		if (filesToDelete == null)
			filesToDelete = new ArrayList();
		filesToDelete.add(file);
	}

	public abstract boolean isValid(CacheFileHandle fileObj, int index);

	public abstract String getTypeName();

	/**
	 * Previously loaded handles are closed and badFiles is discarded before the new scan; an
	 * IOException from the scan is rethrown as WfException, and the return value comes from the
	 * subclass's getLoadMode.
	 */
	public TCacheLoadMode searchFolder(FileMgrItf fileMgr, String folderName, Map existing) throws WfException
	{
		this.fileMgr = fileMgr;
		WfLog.Debug("CommCache", "Searching for " + getTypeName() + " files in : " + folderName);

		int count = goodFiles.size();
		for (int n = 0; n < count; ++n)
		{
			CacheFileHandle item = (CacheFileHandle) goodFiles.get(n);
			item.Close();
		}
		goodFiles.clear();
		if (badFiles != null)
		{
			badFiles.clear();
			badFiles = null;
		}

		try
		{
			scanFolder(folderName, existing);

		} catch (IOException e)
		{
			throw new WfException(e.toString());
		}
		return getLoadMode();
	}

	public abstract TCacheLoadMode getLoadMode();
}
