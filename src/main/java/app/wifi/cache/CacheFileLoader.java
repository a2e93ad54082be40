/*
 * Loads one kind of cache file, picked by cacheType: 0 selects provisioning files and any other
 * value selects OPA files. The two factory methods build a loader that keeps one file and create
 * its good-files list through the SyncCommCache initializer, because the initFiles override here
 * throws NullPointerException for both cases. While scanning, CommFileCache calls isCacheFileName
 * to pick names and loadFile to parse each candidate. loadFile sends OPA files to an SQLite
 * reader, and sends provisioning files to a text parser that then copies settings into the global
 * config and the WfApQuality statics. getOpaPartitions copies the records of the first loaded OPA
 * file.
 */
package app.wifi.cache;

import cache.CommCacheManager;
import cache.type.TPidFileType;

import app.config.ConfigNode;
import app.config.WfConfig;

import com.bratenor.core.CoreFactory;
import com.bratenor.core.qual.WfApQuality;
import com.bratenor.file.FileMgrItf;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.sqlite.WfSqliteDbItf;
import com.bratenor.sqlite.WfSqliteFactoryItf;
import com.bratenor.sqlite.WfSqliteGlobals;
import com.bratenor.types.hes.TConnFilter;
import com.bratenor.util.lang.xcpt.WfException;

import filter.ConnFilterNames;

import java.util.ArrayList;

import opa.OpaFile;
import opa.OpaRecord;

import fileutil.FileNameUtil;

public final class CacheFileLoader extends SyncCommCache
{
	/**
	 * Fixed at construction and tested by every switch below; only 0 means provisioning, so a
	 * value such as 7 behaves like 1.
	 */
	public final int cacheType;

	public CacheFileLoader(int maxFiles, CommCacheManager listener, int cacheType)
	{
		super(maxFiles, listener);
		this.cacheType = cacheType;
	}

	public static CacheFileLoader createProvisioningLoader(CommCacheManager listener)
	{
		// A maxFiles of 1 makes loadCandidates keep only the first good file in sorted order and
		// mark the rest for deletion.
		CacheFileLoader res = new CacheFileLoader(1, listener, 0);
		// Must run before searchFolder, which calls goodFiles.size() and would otherwise
		// dereference null.
		res.initFilesFromSuper();
		return res;
	}

	public static CacheFileLoader createOpaLoader(CommCacheManager listener)
	{
		CacheFileLoader res = new CacheFileLoader(1, listener, 1);
		res.initFilesFromSuper();
		return res;
	}

	@Override
	public final boolean isCacheFileName(String fileName)
	{
		TPidFileType type;

		// The decision rests on FileNameUtil's reading of the name, not on file contents; a
		// provisioning loader rejects OPA names and the reverse.
		switch(cacheType)
		{
			case 0:
				type = FileNameUtil.fileType(fileName);
				return type == TPidFileType.PFT_PROVISIONING;

			case 1:
			default:
				type = FileNameUtil.fileType(fileName);
				return type == TPidFileType.PFT_OPA;
		}
	}

	@Override
	public final String getTypeName()
	{
		switch(cacheType)
		{
			case 0:
				return FileNameUtil.typeName(TPidFileType.PFT_PROVISIONING);
			case 1:
			default:
				return FileNameUtil.typeName(TPidFileType.PFT_OPA);
		}
	}

	@Override
	public final void initFiles()
	{
		switch(cacheType)
		{
			case 0:
				throw new NullPointerException();
			case 1:
			default:
				throw new NullPointerException();
		}
	}

	/**
	 * Returns true in both cases, so the validity pass in loadCandidates never removes a file held
	 * by this loader.
	 */
	@Override
	public final boolean isValid(CacheFileHandle fileObj, int index)
	{
		switch(cacheType)
		{
			case 0:
				return true;
			case 1:
			default:
				return true;
		}
	}

	@Override
	public final CacheFileHandle loadFile(FileMgrItf fileMgr, int fileIndex, String fileName) throws WfException
	{
		switch(cacheType)
		{
			case 0:
				return loadProvisioning(fileMgr, fileIndex, fileName);
			case 1:
			default:
				return loadOpaFile(fileMgr, fileIndex, fileName);
		}
	}

	/**
	 * Catches every Throwable, files a crash report and returns the handle with invalid set, so
	 * loadCandidates puts an unreadable OPA file in badFiles rather than seeing a null.
	 */
	private CacheFileHandle loadOpaFile(FileMgrItf fileMgr, int fileIndex, String fileName) throws WfException
	{
		OpaFile opaFile = new OpaFile();
		opaFile.fileName = fileName;

		try
		{
			// The returned time is discarded; if the call throws, the catch below marks the file
			// invalid before any database is opened.
			fileMgr.GetLastModificationTimeInMillisSince1970UTC(fileName);

			// got the file, open as SQLite database
			WfSqliteFactoryItf factory = WfSqliteGlobals.GetFactory();
			if (factory == null)
				throw new WfException("SQLite factory not set");
			WfSqliteDbItf dbConn = factory.OpenReadOnly(fileName);

			try
			{
				opaFile.readMetadata(dbConn);
				opaFile.readRecords(dbConn);

			} finally
			{
				// Errors from Close are swallowed so they neither replace an exception from
				// reading nor mark an otherwise good file invalid.
				if (dbConn != null)
				{
					// we're done with the database. Close the connection.
					try
					{
						dbConn.Close();
					} catch (Exception e)
					{
					}
				}
			}
		} catch (Throwable t)
		{
			WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "OpaFile", t, ": Error loading " + FileNameUtil.getFileName(fileName));
			opaFile.invalid = true;
		}
		return opaFile;
	}

	/**
	 * Any exception from open or parseFile is rethrown as a WfException prefixed with the file
	 * name, so loadCandidates gets a null handle and marks the file for deletion. A file that
	 * parses but sets invalid is still returned, and loadCandidates then treats it as bad.
	 */
	private CacheFileHandle loadProvisioning(FileMgrItf fileMgr, int fileIndex, String fileName) throws WfException
	{
		ProvisioningFile prov = new ProvisioningFile();
		// default properties
		prov.connFilter = TConnFilter.CFR_WESPOT;
		// Default that stays in place when no line of the file is parsed.
		prov.scoreRatioThreshold = 25;
		prov.fileName = fileName;
		prov.tags = new ArrayList(0);
		// Each addTag call also appends to tags, and parseFile marks the file invalid if any entry
		// in tags never gets a value; that makes CollectEncrypted required even though its handle
		// is not kept.
		prov.timestampTag = prov.addTag("Timestamp");
		prov.idTag = prov.addTag("Id");
		prov.connectionModeTag = prov.addTag("ConnectionMode");
		prov.turnWiFiOnTag = prov.addTag("TurnWiFiOn");
		prov.showOpenTag = prov.addTag("ShowOpenNotifications");
		prov.showCaptiveTag = prov.addTag("ShowCaptiveNotifications");
		prov.showOpnTag = prov.addTag("ShowOpnNotifications");
		prov.scoreRatioTag = prov.addTag("ScoreRatioThreshold");
		prov.groupIdTag = prov.addTag("GroupId");
		prov.rxThresholdTag = prov.addTag("RxThreshold");
		prov.latencyTag = prov.addTag("LatencyThreshold");
		prov.latencyTimeTag = prov.addTag("LatencyThresholdTime");
		prov.enableAdvertisingIdTag = prov.addTag("EnableAdvertisingId");
		prov.addTag("CollectEncrypted");
		try
		{
			fileMgr.GetLastModificationTimeInMillisSince1970UTC(fileName);
			prov.open(fileMgr);
			prov.parseFile();
		} catch (Exception e)
		{
			StringBuilder sb = new StringBuilder(fileName).append(": ").append(e.toString());
			throw new WfException(sb.toString());

		} finally
		{
			// Runs on both success and failure; Close does nothing when no reader is open.
			prov.Close();
		}
		String connFilterStr;
		connFilterStr = ConnFilterNames.toName(prov.connFilter);
		final String prefix = "/wefi/runtime/";
		final String confConnFilter = prefix + "conn_filter";
		final String confServer = "server";
		final String confPolicy = prefix + "policy";
		final String confId = "id";
		final String confGroup = prefix + "group";

		ConfigNode config = CoreFactory.GetConfig();
		WfConfig wfconfig = (WfConfig) config;
		// The WfConfig setters take the value first, then the node path, then the key; for
		// example, the file id goes to key "id" under the policy node.
		wfconfig.setString(confConnFilter, confServer, connFilterStr);
		wfconfig.setInt32(prov.fileId, confPolicy, confId);
		wfconfig.setInt32(prov.groupId, confGroup, confId);
		// Clamped to 5..100 before it reaches the static: 3 becomes 5, 150 becomes 100, and 25 is
		// unchanged.
		int th = prov.scoreRatioThreshold;
		if (th < 5)
			th = 5;
		else if (th > 100)
			th = 100;
		WfApQuality.mReselectionPercent = th;
		// Multiplied by 1000 to fill a field named in bps, so a file value of 500 becomes 500000.
		WfApQuality.mRxThresholdBps = prov.rxThreshold*1000;
		WfApQuality.mLatencyThresholdMili = prov.latencyThreshold;
		WfApQuality.mLatencyThresholdTimeMili = prov.latencyThresholdTime;
		return prov;
	}

	/**
	 * Reads only the first good file; with maxFiles 1 there is at most one after loading. The cast
	 * requires an OPA loader, so on a provisioning loader that holds a file it throws
	 * ClassCastException. Each record is rebuilt as a new OpaRecord, so callers get separate
	 * objects.
	 */
	public ArrayList getOpaPartitions()
	{
		ArrayList res = new ArrayList();

		if (goodFiles == null)
			return res;

		int size = goodFiles.size();
		if (size == 0)
			return res;
		if (size > 1)
		{
			WfLog.Warn("CommCache","Opa File Manager does not yet support more than one file. Results will be partial.");
		}

		OpaFile fileObj = (OpaFile) goodFiles.get(0);
		ArrayList recordList = fileObj.records;
		int count = recordList == null ? 0 : recordList.size();
		for (int i = 0; i < count; ++i)
		{
			OpaRecord rec = (OpaRecord) recordList.get(i);
			OpaRecord copy = new OpaRecord(rec.type, rec.name, rec.latitude, rec.longitude, rec.signal, rec.frequency, rec.connectionType, rec.timestamp, rec.durationInSeconds);
			res.add(copy);
		}

		return res;
	}

	// calls the base implementation, bypassing this class's override
	private void initFilesFromSuper()
	{
		super.initFiles();
	}
}
