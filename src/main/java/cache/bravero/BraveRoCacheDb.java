package cache.bravero;

import cache.PartitionUpdate;
import app.wifi.cache.FileStatusHolder;
import app.bravero.search.SearchResultItem;
import app.bravero.search.SearchResultItf;
import sorting.PlaceComparator;
import data.SearchResult;
import fileutil.FileNameUtil;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.sqlite.WfSqliteCursorItf;
import com.bratenor.sqlite.WfSqliteDbItf;
import com.bratenor.sqlite.WfSqliteFactoryItf;
import com.bratenor.sqlite.WfSqliteGlobals;
import com.bratenor.sqlite.WfSqliteValue;
import com.bratenor.time.TimeFactoryItf;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.core.TLanguage;
import com.bratenor.types.hes.TCategory;
import com.bratenor.types.hes.TFileStatus;
import com.bratenor.types.loc.WfVicinity;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import find.TFindWifiResultType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

/**
 * This class represents Find Wi-Fi search cache database file stored in persistent storage.
 */

public final class BraveRoCacheDb extends WifiCacheFile
{
	//Path to which the downloaded FW provider file is copied. The global file entry is loaded from it
	public String globalFilePath;
	//Flag indicating if this is the first time the DB gets opened for update. In that case an existing
	//DB file is checked for compatibility
	public boolean firstRun;
	//PID of the global file in the pids table
	public Integer globalPid;

	//Global file entry, searched together with the database
	public WifiCacheFile localFileEntry;

	//The database file opened through SQLite interface
	public WfSqliteDbItf db;
	//true if the DB file is open for update
	public boolean dbOpened;
	//true once files were merged into the store, so searches and pid-state checks may run
	public volatile boolean ready;

	/**
	 * Create an instance and leave it in unopened state.
	 * @param path DB absolute path
	 */
	public BraveRoCacheDb(String path, boolean firstRun)
	{
		super(path, firstRun);
		this.firstRun = firstRun;
	}

	//Convert place record to a map of name-value pairs
	public static Map placeToValues(CacheItem item, int pid)
	{
		// Column names here must match createTables. The saved_searches table has the same columns
		// as place, so one map can fill either table.
		Map result = BaseUtilExt.createMap();
		WifiPlace place = item.place;
		putTextValue(result, "ssid", item.ssid);
		putIntValue("enc", item.encType.fromEnumToInt(), result);
		putIntValue("category", item.category.fromEnumToInt(), result);
		// Booleans are stored as 1 or 0 in INTEGER columns.
		putIntValue("captive", item.captive ? 1: 0, result);
		putTextValue(result, "name", place.ssid);
		result.put("lat", WfSqliteValue.CreateReal(place.lat));
		result.put("lon", WfSqliteValue.CreateReal(place.lon));
		putIntValue("loctype", place.locType.fromEnumToInt(), result);
		putTextValue(result, "country", place.country);
		putTextValue(result, "state", place.state);
		putTextValue(result, "city", place.city);
		putTextValue(result, "street", place.street);
		putTextValue(result, "zipcode", place.zipcode);
		putIntValue("pid", pid, result);
		result.put("gmt_create_time", WfSqliteValue.CreateInteger(item.gmtCreateTime));

		return result;
	}

	//Put an integer value into a map of name-value pairs
	public static void putIntValue(String name, int value, Map values)
	{
		values.put(name, WfSqliteValue.CreateInteger(value));
	}

	//Put a text value into a map of name-value pairs
	public static void putTextValue(Map values, String name, String value)
	{
		values.put(name, WfSqliteValue.CreateText(value));
	}

	//Create the places table, pids table and searches table
	public static void createTables(WfSqliteDbItf db)
	{
		// The place and saved_searches tables have identical columns so that placeToValues can
		// fill both. A change to one schema means changing the other and placeToValues too.
		String createTableQuery = "CREATE TABLE " + "place" +
				" ( " + "place" + "_id INTEGER PRIMARY KEY," +
				"ssid" + " TEXT NOT NULL," +
				"enc" + " INTEGER NOT NULL," +
				"category" + " INTEGER NOT NULL," +
				"captive" + " INTEGER NOT NULL," +
				"name" + " TEXT NOT NULL," +
				"lat" + " REAL NOT NULL," +
				"lon" + " REAL NOT NULL," +
				"loctype" + " INTEGER NOT NULL," +
				"country" + " TEXT," +
				"state" + " TEXT," +
				"city" + " TEXT," +
				"street" + " TEXT," +
				"zipcode" + " TEXT," +
				"pid" + " INTEGER NOT NULL," +
				"gmt_create_time" + " INTEGER NOT NULL" + ");" ;
		String createFileTableQuery = "CREATE TABLE " + "pids" +
				" ( " + "pid" + " INTEGER PRIMARY KEY," +
				"last_update" + " INTEGER NOT NULL," +
				"updated" + " INTEGER NOT NULL" + ");" ;
		String createSearchTableQuery = "CREATE TABLE " + "saved_searches" +
				" ( " + "saved_searches" + "_id INTEGER PRIMARY KEY," +
				"ssid" + " TEXT NOT NULL," +
				"enc" + " INTEGER NOT NULL," +
				"category" + " INTEGER NOT NULL," +
				"captive" + " INTEGER NOT NULL," +
				"name" + " TEXT NOT NULL," +
				"lat" + " REAL NOT NULL," +
				"lon" + " REAL NOT NULL," +
				"loctype" + " INTEGER NOT NULL," +
				"country" + " TEXT," +
				"state" + " TEXT," +
				"city" + " TEXT," +
				"street" + " TEXT," +
				"zipcode" + " TEXT," +
				"pid" + " INTEGER NOT NULL," +
				"gmt_create_time" + " INTEGER NOT NULL" + ");" ;
		// Plain CREATE TABLE fails when a table already exists. doOpenForUpdate turns that failure
		// into deleting the file, so this is only called on a new or just-deleted file.
		db.ExecSql(createTableQuery);
		db.ExecSql(createFileTableQuery);
		db.ExecSql(createSearchTableQuery);
	}

	//convert value to a row in pids table
	public static Map pidToValues(int pid, long lastUpdate, TFileStatus updated)
	{
		Map result = BaseUtilExt.createMap();
		putIntValue("pid", pid, result);
		result.put("last_update", WfSqliteValue.CreateInteger(lastUpdate));
		putIntValue("updated", updated.FromEnumToInt(), result);

		return result;
	}

	//Add all place entries from input list to the provided map. The key is the place itself - in order
	//to get unique records
	public static void putAllPlaces(Map map, ArrayList places)
	{
		int currentPlaceIndex;

		// A null list is treated as empty.
		int num = places == null? 0: places.size();
		for (currentPlaceIndex = 0; currentPlaceIndex < num; currentPlaceIndex++)
		{
			CacheItem currentCacheItem = (CacheItem) places.get(currentPlaceIndex);
			// Key and value are the same item. When an equal item is already present, its value is
			// replaced, so the last list passed wins.
			map.put(currentCacheItem, currentCacheItem);
		}
	}
	//Extract pid from file name
	public static int parsePidFromPath(String fullPath)
	{
		// Takes the text between the first "_" and the first ".", or to the end when there is no
		// ".". Example: "grid_42.bin" gives 42. Text that is not a number, such as "FW_TWC.bin",
		// gives 0, which checkPidsState skips.
		int fileIdStartIndex = fullPath.indexOf("_");
		int fileIdEndIndex = fullPath.indexOf(".");
		String fileNum = WfStringUtils.NullString();
		if (fileIdEndIndex != -1)
		{
			fileNum = fullPath.substring(fileIdStartIndex + 1, fileIdEndIndex);
		}
		else
		{
			fileNum = fullPath.substring(fileIdStartIndex + 1);
		}
		int result;
		try
		{
			result = Integer.parseInt(fileNum);
		}
		catch (NumberFormatException nfe)
		{
			result = 0;
		}

		return result;
	}

	//Get current time in GMT time zone
	public static long nowGmtTime()
	{
		TimeFactoryItf timeFactory = TimeGlobals.GetFactory();
		long gmtNow = timeFactory.GmtTime();

		return gmtNow;
	}

	//Determine whether the state of the specified PID is fresh based on its file status and last update time
	public static boolean isPidFresh(PidState pids, Integer pid, int maxAgeMinutes, long nowGmtTime)
	{
		TFileStatus status = pids.fileStatus;
		boolean fileExists;
		// Only FST_FILE_UPDATED is judged by age. FST_FILE_NOT_UPDATED is never fresh, and any
		// other status always counts as fresh.
		if(status == TFileStatus.FST_FILE_NOT_UPDATED)
		{
			WfLog.Debug("BraveRo","Pid: " + pid.intValue() +", is not updated");
			fileExists = false;
		}
		else if (status == TFileStatus.FST_FILE_UPDATED)
		{
			long fileLastUpdate = pids.lastUpdate;
			// The age limit is in milliseconds: 60 minutes gives 3,600,000. An age exactly at the
			// limit is not fresh.
			fileExists = (nowGmtTime - fileLastUpdate < maxAgeMinutes * 60 * 1000);
			if (WfLog.mLevel == 4)
			{
				TimeFactoryItf timeFactory = TimeGlobals.GetFactory();
				WfLog.Debug("BraveRo", "Check if PID is updated: " + "gmtTime=" + timeFactory.TimeString(nowGmtTime) + " fileLastUpdate=" + timeFactory.TimeString(fileLastUpdate) + " fileAgeLimitMin=" + maxAgeMinutes);
			}
			if(fileExists == false)
			{
				WfLog.Debug("BraveRo", "Pid: "+ pid.intValue() +", is updated but not fresh");
			}
		}
		else
		{
			fileExists = true;

		}
		return fileExists;
	}

	//Return list size as text, or "Null" for a null list
	public static String listSizeText (ArrayList list)
	{
		String result;

		if (list == null)
		{
			result = "Null";
		}
		else
		{
			result = "" + list.size();
		}

		return result;
	}
	/**
	 * Decide whether the new file is more recent than the old one
	 * @param fileMgr platform-specific file manager to use for this
	 * @param oldFilePath current local file path
	 * @param newFilePath upgrade package file path
	 * @return true if the upgrade package file is more recent
	 */
	public static boolean isNewFileMoreRecent(FileMgrItf fileMgr, String oldFilePath, String newFilePath)
	{
		boolean oldFileExists, newFileExists;
		boolean result;

		oldFileExists = fileMgr.FileExists(oldFilePath);
		newFileExists = fileMgr.FileExists(newFilePath);

		WfLog.Info("BraveRo", "NewFileIsMoreRecent:oldFilePath=" +  oldFilePath + ",newFilePath=" + newFilePath + ",oldExists=" + oldFileExists + ",newExists=" + newFileExists);

		// Equal timestamps count as not more recent, and a missing new file always gives false.
		if (oldFileExists)
		{
			if (newFileExists)
			{
				WifiCacheFile oldFile = new WifiCacheFile(oldFilePath, true);
				oldFile.loadFileInfo(fileMgr);
				long oldCreateTime = oldFile.timestamp;

				WifiCacheFile newFile = new WifiCacheFile(newFilePath, true);
				newFile.loadFileInfo(fileMgr);
				long newCreateTime = newFile.timestamp;

				if (newCreateTime > oldCreateTime)
				{
					result = true;
					WfLog.Info("BraveRo", "FW provider file from upgrade package is more recent than existing one");
				}
				else
				{
					result = false;
					WfLog.Info("BraveRo", "FW provider file from upgrade package is NOT more recent than existing one");
				}
			}
			else
			{
				result = false;
			}
		}
		else
		{
			if (newFileExists)
			{
				result = true;
				WfLog.Info("BraveRo", "There was no FW provider file before. Using the one from installation package");
			}
			else
			{
				WfLog.Warn("BraveRo", "There was no FW provider file before. But package does not contain a new file.");
				result = false;
			}
		}

		return result;
	}

	/**
	 * Open the central database for update, creating its tables when needed.
	 * @param fileMgr file manager for accessing File system
	 * @return false if an outdated database file was deleted and recreated
	 * @throws WfException in case of error
	 * @throws IOException in case of file access error
	 */

	public final boolean openDbForUpdate(FileMgrItf fileMgr) throws WfException, IOException
	{
		boolean result;
		boolean alreadyOpen;
		try
		{
			// An exception while probing the old handle is taken to mean it is closed.
			alreadyOpen = db != null && db.IsOpen();
		}
		catch (final Exception ex)
		{
			alreadyOpen = false;
		}
		if (alreadyOpen)
		{
			throw new IllegalStateException("File already open");
		}
		String dbPath = this.path; // the actual place of db file

		boolean fileAlreadyExisted = fileMgr.FileExists(dbPath);

		WfSqliteDbItf sqlDB;
		WfSqliteFactoryItf factory = WfSqliteGlobals.GetFactory();

		WfLog.Debug("BraveRo", "opening central DB. fileExistedBefore=" + fileAlreadyExisted + ", firstRun=" + firstRun);

		if (factory == null)
		{
			throw new IllegalStateException(BraveRoCacheDb.class.getSimpleName() + ": SQLite factory was not set");
		}
		sqlDB = factory.OpenOrCreateWriteable(dbPath);

		// The compatibility probe runs only on the first open of an existing file. Later opens and
		// brand-new files skip it.
		if (fileAlreadyExisted)
		{
			if (firstRun)
			{
				boolean outOfDate = false;
				// just make sure the file is usable (does not have to be last version of DB):
				String whereClause = WfStringUtils.NullString();
				ArrayList specialColumns = new ArrayList();
				String groupBy = WfStringUtils.NullString();
				String having = WfStringUtils.NullString();
				WfSqliteCursorItf cursor = null;
				try
				{
					// If the query on gmt_create_time in place succeeds, outOfDate becomes true and
					// the file is kept. If it throws, the file is deleted and recreated.
					specialColumns.add("gmt_create_time");
					cursor = sqlDB.Query("place", specialColumns, whereClause, whereClause, groupBy, having);
					WfLog.Debug("BraveRo", "Create time column exists in central db");
					outOfDate = true;
				}
				catch (Exception e)
				{
					WfLog.Debug("BraveRo", "Create time column dosn't exists in central db");
					outOfDate = false;
				}
				finally
				{
					if (cursor != null)
					{
						try
						{
							cursor.Close();
						}
						catch (Exception e)
						{
							//Nothing to do here
						}
					}
				}
				WfLog.Debug("BraveRo", "DbOpenForUpdate: compatibleCentralFile=" + outOfDate);

				if (!outOfDate) // current DB does not have needed fields - delete and re-open to create a full-fledged DB file:
				{
					WfLog.Debug("BraveRo", "DbOpenForUpdate: delete out dated central file and createing a new one");
					result = false; // recreate

					try
					{
						// The handle must be closed before the file is deleted and reopened.
						if (sqlDB != null && sqlDB.IsOpen())
						{
							sqlDB.Close();
						}
					}
					catch (Exception e)
					{
						//Nothing to do here
					}

					fileMgr.DeleteFile(dbPath);
					sqlDB = factory.OpenOrCreateWriteable(dbPath);
					doOpenForUpdate(sqlDB, fileMgr);
					db = sqlDB;
					dbOpened = true;

					firstRun = false;

					// Returns false to tell the caller the file was recreated empty.
					return result;
				}
			}
		}
		else // new file - create the tables:
		{
			doOpenForUpdate(sqlDB, fileMgr);
		}

		// Both return paths store the handle and set dbOpened. firstRun is cleared on both return
		// paths, so the probe is not repeated.
		db = sqlDB;
		result = true;
		dbOpened = true;
		firstRun = false;

		return result;
	}

	public final void doOpenForUpdate(WfSqliteDbItf sqlDB, FileMgrItf fileMgr) throws WfException, IOException
	{
		try
		{
			// Any Throwable, including errors, closes the handle and deletes the file at path so
			// the next open starts from scratch. It is then rethrown as WfException.
			createTables(sqlDB);
		}
		catch (Throwable e) // Catch any exception
		{
			if (sqlDB != null)
			{
				try
				{
					if (sqlDB.IsOpen())
					{
						sqlDB.Close();
					}
				}
				catch (Exception ex)
				{
					//Nothing to do here
				}
			}

			// Cleanup the file

			fileMgr.DeleteFile(path);
			WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "BraveRo", e, ": DoOpenForUpdate");
			throw new WfException(BraveRoCacheDb.class.getSimpleName() + ": Failed to create table: " + e.toString());
		}
	}

	@Override
	public final void Close()
	{
		try
		{
			// Close errors are swallowed. db is nulled either way, so the open checks in other
			// methods throw at once.
			if (db != null && db.IsOpen())
			{
				db.Close();
			}
		}
		catch (Exception ex)
		{
			//Nothing to do here
		}
		db = null;
	}
	/*
	 * Add the records of a server file to central DB and then mark the file as handled.
	 */
	public final void addServerFile(WifiCacheFile wfLocalFile, Map pendingDownloadFiles) throws WfException
	{

		if (db == null || (!db.IsOpen()))
		{
			throw new IllegalStateException(BraveRoCacheDb.class.getSimpleName() + ": Cannot add server file because database is closed");
		}
		// created marks a file already merged. Adding it again would duplicate its place rows.
		if (wfLocalFile.created)
		{
			WfLog.Debug("BraveRo", "File " + FileNameUtil.getFileName(wfLocalFile.path) + " already handled before");

			return;
		}
		ArrayList entries = wfLocalFile.queryPlaces(null);
		int fileId = wfLocalFile.fileId;
		long gmtNow = nowGmtTime();
		int entriesNum = entries.size();
		WfLog.Debug("BraveRo", "Adding records from " + FileNameUtil.getFileName(wfLocalFile.path) + ": num=" + entriesNum);

		// The place rows and the pids row are committed together. The pid is recorded as updated
		// only if every row of the file was inserted.
		db.BeginTransaction();
		try
		{
			int currentPlaceIndex;
			for (currentPlaceIndex = 0; currentPlaceIndex < entriesNum; currentPlaceIndex++)
			{
				CacheItem currentCacheItem = (CacheItem) entries.get(currentPlaceIndex);
				Map values = placeToValues(currentCacheItem, fileId);
				db.Insert("place", values);
			}

			Map values = pidToValues(fileId, gmtNow, TFileStatus.FST_FILE_UPDATED);
			db.Insert("pids", values);
			db.SetTransactionSuccessful();
		}
		finally
		{
			db.EndTransaction();
		}
		// The name leaves the pending set only after the commit. Names still left there are later
		// written as not updated.
		if(pendingDownloadFiles != null)
		{
			pendingDownloadFiles.remove(FileNameUtil.getFileName(wfLocalFile.path));
		}

		try
		{
			// Marking the file handled comes after the commit. A failure here is only reported,
			// and the rows stay.
			wfLocalFile.initStorage();
		}
		catch (Exception ex)
		{
			WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "BraveRo", ex, ": Mark file as handled failed: " + wfLocalFile.path);
		}
	}
	public final void deleteRows(String tableName, String whereClause)
	{
		try
		{
			// Errors are reported, not thrown, so integrateFiles carries on with its next step.
			db.Delete(tableName, whereClause);
		}
		catch (Exception e)
		{
			WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "BraveRo", e, "Failed to remove old entries from Find Wi-Fi DB table " + tableName + ",whereClause=" + whereClause);
		}
	}
	/*
	 * Add places to favorite places table. Provided db must be open
	 */
	public final void addSearchResults(ArrayList results) throws WfException
	{

		if (db == null || (!db.IsOpen()))
		{
			throw new IllegalStateException(BraveRoCacheDb.class.getSimpleName() + ": Cannot add search results because database is closed");
		}
		// make sure limit did not reach:
		WfSqliteDbItf reader = openReader();
		ArrayList oldPlaces;

		try
		{
			oldPlaces = searchPlaces(reader, null, "saved_searches");
		}
		finally
		{
			closeQuietly(reader);
		}
		int cachSize = oldPlaces.size();
		// Only rows already saved are counted, before this batch is added. At 50000 or more
		// nothing is inserted.
		if (cachSize >= 50000)
		{
			throw new WfBraveRoException(TBraveRoExceptionReason.FWR_USER_CACHE_ERROR, "user cache size limit exceded");
		}
		int resultsNum = results.size();
		db.BeginTransaction();
		try
		{
			int currentResultIndex;

			for (currentResultIndex = 0; currentResultIndex < resultsNum; currentResultIndex++)
			{
				SearchResultItf result = (SearchResultItf) results.get(currentResultIndex);
				// Each element must be a SearchResultItem. Any other type fails the cast before
				// SetTransactionSuccessful, so the batch is not committed.
				SearchResultItem resultItem = (SearchResultItem) result;
				CacheItem cacheItem = resultItem.item;
				// Saved searches are stored with pid -1, which no downloaded file uses.
				Map values = placeToValues(cacheItem, -1);
				db.Insert("saved_searches", values);
			}

			db.SetTransactionSuccessful();
		}
		finally
		{
			db.EndTransaction();
		}
	}
	public final void clearUserCache() throws WfBraveRoException
	{
		if (db == null || (!db.IsOpen()))
		{
			throw new IllegalStateException(BraveRoCacheDb.class.getSimpleName() + ": Cannot add search results because database is closed");
		}

		try
		{

			db.Delete("saved_searches", WfStringUtils.NullString());
		}
		catch (Exception e)
		{
			WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "BraveRo", e, "Failed to remove user cache data from Find Wi-Fi DB table " + "saved_searches");
			throw new WfBraveRoException(TBraveRoExceptionReason.FWR_USER_CACHE_ERROR, "Cant clear find wifi user cache talbe err=" + e.getMessage());
		}
	}

	//Search the cache for hotspots. If global file entry exists then files are unified and if needed, sorted and trimmed according to
	//limit parameter
	public final SearchResult search(WifiSearchQuery query, TFindWifiResultType searchableResultType) throws WfException
	{
		// The global file is used only when its entry was loaded and not marked failed.
		boolean canBeGlobal = (localFileEntry != null) && (!localFileEntry.failed);
		final double DEAULT_RADIUS = 100000;
		// A radius above 100000, in the units of WfVicinity, counts as long range. With a usable
		// global file the local place table is then not queried at all.
		boolean isBigRadius = (query != null && query.vicinity != null && query.vicinity.GetRadius() > DEAULT_RADIUS);
		WifiSearchQuery newQuery;

		// A null query is replaced by defaults: indoor, English, ordered by proximity, limit 1000.
		if (query == null)
		{
			String nullString = WfStringUtils.NullString();
			newQuery = WifiSearchQuery.newQuery(nullString, nullString, nullString, nullString, nullString, TCategory.CTG_NONE, false, TLocationType.LCT_INDOOR, false, null ,1000, true, true, null, TOrderBy.ORB_PROXIMITY,null,null,null,TLanguage.ENGLISH,null);
		}
		else
		{
			String country = query.country;
			String state = query.state;
			String city = query.city;
			String street = query.street;
			String zipcode = query.zipcode;
			TCategory category = query.category;
			boolean filterCategory = query.filterCategory;
			TLocationType locType = query.locType;
			boolean filterLocType = query.filterLocType;
			WfVicinity vicinity = query.vicinity;
			int newQueryLimit = query.limit;
			// Limits outside 1..1000 become 1000. For example, both 0 and 5000 give 1000.
			if (newQueryLimit <= 0 || newQueryLimit > 1000)
			{
				newQueryLimit = 1000; // limit number of results.
			}
			boolean anyEncryption = query.anyEncryption;
			boolean allowCaptive = query.allowCaptive;
			ArrayList ssidPatterns = query.ssidPatterns;
			TOrderBy orderBy = query.orderBy;
			Long createdSince = query.createdSince;
			Long createdUntil = query.createdUntil;
			ArrayList keywords= query.keywords;
			TLanguage language = query.language;
			ArrayList excludeSsids = query.excludeSsids;

			newQuery = WifiSearchQuery.newQuery(country, state, city, street, zipcode, category, filterCategory, locType, filterLocType, vicinity, newQueryLimit, anyEncryption, allowCaptive, ssidPatterns, orderBy, createdSince, createdUntil, keywords, language, excludeSsids);


		}
		WfLog.Debug("BraveRo", "Search: longRange=" + isBigRadius + ",global=" + canBeGlobal);

		ArrayList places = (canBeGlobal && isBigRadius) ? null: queryPlaces(newQuery);
		ArrayList globalPlaces = (canBeGlobal) ? localFileEntry.queryPlaces(newQuery): null;
		ArrayList searches;
		WfSqliteDbItf reader = openReader();

		try
		{
			// Saved searches are always included, whatever the radius.
			searches = searchPlaces(reader,newQuery, "saved_searches");
		}
		finally
		{
			closeQuietly(reader);
		}

		WfLog.Debug("BraveRo", "Unifying local results (" + listSizeText(places) + ") and global results (" + listSizeText(globalPlaces) + ")");

		//Create new map with place as a key and the entire object as a value
		Map uniqePlaces = BaseUtilExt.createMap();
		// Order matters: for equal items the global entry replaces the local one, and a saved
		// search replaces both.
		putAllPlaces(uniqePlaces, places);
		putAllPlaces(uniqePlaces, globalPlaces);
		putAllPlaces(uniqePlaces, searches);
		ArrayList result = new ArrayList();
		WfHashMapIterator iter = new WfHashMapIterator(uniqePlaces);
		int counter=0;
		while (iter.hasNext())
		{
			Map.Entry entry = iter.next();
			CacheItem currentCacheItem = (CacheItem) entry.getValue();
			// Multiplying the visit index by 2654435761 modulo 2^32 scatters the keys. Index 0
			// gives 0. Index 1 gives 2654435761, which the int cast turns into -1640531535. Index
			// 2 gives 1013904226. Keys follow map iteration order, not input order.
			long long_idx = (counter*2654435761L)%((long)Math.pow(2, 32));
			currentCacheItem.orderKey = (int)long_idx;
			counter++;
			result.add(currentCacheItem);
		}
	    
		WfLog.Debug("BraveRo", "Unified list size: (" + listSizeText(result) + ")");

		//Sort by distance when a vicinity is given, otherwise spread evenly
		WfVicinity vicinity = query==null?null:query.vicinity;
		// The original query is checked, not newQuery, so a null query is sorted with comparator
		// 7.
		TPlaceSearchOrderBy orderBy = vicinity == null? TPlaceSearchOrderBy.PSO_EVENLY_SPREAD: TPlaceSearchOrderBy.PSO_BY_DISTANCE;
		Comparator compareMethod;
		if(orderBy != TPlaceSearchOrderBy.PSO_BY_DISTANCE)
		{
			compareMethod = new PlaceComparator(7);
		}
		else
		{
			compareMethod = new PlaceComparator(6);
		}
		// Sorting happens before trimming, so the trim keeps the first items of the sorted order.
		Collections.sort(result,compareMethod);
		//Trim results according to max number
		int resultsNum = result.size();
		int maxNewQueryLimit = newQuery.limit;
		// Removing from the tail keeps each ArrayList removal O(1).
		while (resultsNum > maxNewQueryLimit)
		{
			resultsNum--;
			result.remove(resultsNum);
		}
		// The search result holds the sorted items and the caller's result type.
		SearchResult searchResult = new SearchResult(result, searchableResultType);
		TFindWifiResultType origin = TFindWifiResultType.WRT_ONLINE;
		
		WfLog.Debug("BraveRo", "Returning " + listSizeText(result) + " results");
		// The per-item dump runs only at level 5 or above because it formats every result.
		if (WfLog.mLevel >= 5)
		{
			resultsNum = result.size();
			int currentResultIndex;
			for (currentResultIndex = 0; currentResultIndex < resultsNum; currentResultIndex++)
			{
				CacheItem currentCacheItem = (CacheItem) result.get(currentResultIndex);
				String currentItemDescription = currentCacheItem.toString();
				WfLog.Noise("BraveRo", currentItemDescription);
			}
		}
		return searchResult;
	}

	//Integrate downloaded files into the central DB: remove rows of PIDs that no longer exist, update kept PIDs,
	//insert empty PIDs and add the records of new files
	public final void integrateFiles(ArrayList downloadedParams, boolean firstCreation, PartitionUpdate updateInfo)
	{
		int downloadNum;
		int downloadIndex;

		WfLog.Debug("BraveRo", "Integrating " + downloadedParams.size() + " files");
		// Steps below, in order: prune rows of pids outside the handled set, refresh kept pids,
		// insert empty pids, add new files, then mark still-pending files as not updated.
		if (db == null || (!db.IsOpen()))
		{
			throw new IllegalStateException(BraveRoCacheDb.class.getSimpleName() + ": Cannot add server file because database is closed");
		}
		//Delete all rows from database that don't belong to files that were already handled
		if(updateInfo != null)
		{
			// For handled files 5 and 9 this builds "pid<>5 AND pid<>9". The same clause prunes
			// both place and pids.
			StringBuilder existingPidsStringBuilder = new StringBuilder("");
			String whereClause;
			int currentParamIndex;
			downloadNum = downloadedParams.size();

			for (currentParamIndex = 0; currentParamIndex < downloadNum; currentParamIndex++)
			{
				WifiCacheFile cacheFile = (WifiCacheFile) downloadedParams.get(currentParamIndex);
				if (cacheFile.created)
				{
					if (existingPidsStringBuilder.length() > 0)
					{
						existingPidsStringBuilder.append(" AND ");
					}
					existingPidsStringBuilder.append("pid");
					existingPidsStringBuilder.append("<>");
					existingPidsStringBuilder.append(cacheFile.fileId);
				}
			}
			if (existingPidsStringBuilder.length() == 0)
			{
				whereClause = WfStringUtils.NullString();
			}
			else
			{
				whereClause = existingPidsStringBuilder.toString();
			}
			WfLog.Debug("BraveRo", "Removing entries of non-existing PIDS: whereClause=" + whereClause);
			deleteRows("place", whereClause);
			deleteRows("pids", whereClause);

		}
		//Update PIDS that are currently updated and should be kept that way and insert the records for empty pids
		if (db == null || (!db.IsOpen()))
		{
			throw new IllegalStateException(BraveRoCacheDb.class.getSimpleName() + ": Cannot update pids table because database is closed");
		}
		if(updateInfo != null)
		{
			downloadNum = downloadedParams.size();
			Map keepActions =(Map)updateInfo.secondary;
			if(keepActions != null)
			{
				int currentParamIndex;
				db.BeginTransaction();
				try
				{
					for (currentParamIndex = 0; currentParamIndex < downloadNum; currentParamIndex++)
					{
						WifiCacheFile cacheFile = (WifiCacheFile) downloadedParams.get(currentParamIndex);
						// Pending files keep their rows; only last_update and updated are
						// rewritten. A file missing from keepActions gets updated=0.
						if (cacheFile.pending)
						{
							// we need to keep time stamp
							ArrayList selectionArgs = new ArrayList(0);
							selectionArgs.add("" + cacheFile.fileId);
							String whereClause = "pid=?";
							WfLog.Debug("BraveRo", "Updating PIDS entries last update time and updated value: whereClause=" + whereClause);
							String fileName = FileNameUtil.getFileName(cacheFile.path);
							Map values = BaseUtilExt.createMap();
							FileStatusHolder fileStatusHolder = (FileStatusHolder) keepActions.get(fileName);
							int updatedValue = fileStatusHolder != null? fileStatusHolder.status.FromEnumToInt(): 0;
							long pidTimeStamp = nowGmtTime();
							values.put("last_update", WfSqliteValue.CreateInteger(pidTimeStamp));
							putIntValue("updated", updatedValue, values);

							int rowsUpdated;

							try
							{
								// A failed update is reported and the loop goes on. The
								// transaction is still marked successful, so the other rows are
								// committed.
								rowsUpdated = db.DoUpdate("pids", values, whereClause, selectionArgs);
								WfLog.Debug("BraveRo", "Number of updated PIDs:" + rowsUpdated);
							}
							catch (Exception ex)
							{
								WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "BraveRo", ex, ": Failed to update pids last update time and value");
							}
						}
					}
					db.SetTransactionSuccessful();
				}
				finally
				{
					db.EndTransaction();
				}
			}
			else
			{
				WfLog.Debug("BraveRo", "Exiting DoUpdatePidsKeepTime - no keep actions");
			}
			//Get all empty pids and add to pids table
			ArrayList existingPidsList = (ArrayList)updateInfo.primary;
			if(existingPidsList == null)
			{
				WfLog.Debug("BraveRo","No empty pids to insert, returning.");
			}
			int currentPidIndex;
			if(existingPidsList != null)
			{
				int pidsDownloadNum = existingPidsList.size();
				long pidTimeStamp = nowGmtTime();
				int currentPidValue;
				try
				{
					db.BeginTransaction();
					for (currentPidIndex = 0; currentPidIndex < pidsDownloadNum; currentPidIndex++)
					{
						String pidPath = (String)existingPidsList.get(currentPidIndex);
						// Paths that do not parse insert pid 0.
						currentPidValue = parsePidFromPath(pidPath);
						WfLog.Debug("BraveRo", "Inserting empty pid " + currentPidValue);
						Map values = pidToValues(currentPidValue, pidTimeStamp, TFileStatus.FST_FILE_UPDATED);
						db.Insert("pids", values);
					}

					db.SetTransactionSuccessful();
				}
				finally
				{
					db.EndTransaction();
				}
			}
		}
		//Update files, the behaviour for delta files and the global file may be different
		if(!firstCreation)
		{
			// Cleared first so that a failed provider copy leaves no global entry in use.
			localFileEntry = null;
			Map pendingDownloadFileNames;
			if(updateInfo != null)
			{
				pendingDownloadFileNames = (Map)updateInfo.tertiary;
			}
			else
			{
				pendingDownloadFileNames = null;
			}
			downloadNum = downloadedParams.size();
			for(downloadIndex = 0; downloadIndex < downloadNum; downloadIndex++)
			{
				WifiCacheFile currentDownloadedFile = (WifiCacheFile) downloadedParams.get(downloadIndex);
				String currentFileName = FileNameUtil.getFileName(currentDownloadedFile.path);
				// Provider files are recognised by these exact names only. Every other file is
				// merged into the place table.
				boolean isProvider = currentFileName.equals("FW_TWC.bin") || currentFileName.equals("FW_CalteNex.bin");
				String downloadPath = currentDownloadedFile.path;

				if(isProvider)
				{
					String localEntryPath = globalFilePath;
					Throwable failure = null;
					if (currentDownloadedFile.created)
					{
						WfLog.Debug("BraveRo", "File " + FileNameUtil.getFileName(downloadPath) + " already handled before");
					}
					else
					{
						localFileEntry = null;

						try
						{
							FileMgrItf fileMgr = FileGlobals.GetFactory().CreateFileMgr();
							try
							{
								// The file manager is closed even if the copy fails.
								fileMgr.CopyFile(downloadPath, localEntryPath);
							}
							finally
							{
								if (fileMgr != null)
								{
									fileMgr.Close();
								}
							}
							//Update DB
							long pidTimeStamp = nowGmtTime();
							Map values = pidToValues(currentDownloadedFile.fileId, pidTimeStamp, TFileStatus.FST_FILE_UPDATED);
							// This pids insert runs outside any transaction.
							db.Insert("pids", values);
						}
						catch (Throwable th)
						{
							failure = th;
						}
						if (failure != null)
						{
							String fileName = FileNameUtil.getFileName(downloadPath);
							WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to replace FW provider global file " + fileName, failure, "");
                        }
                        else
                        {
							try
							{
								currentDownloadedFile.initStorage();
							}
							catch (Exception ex)
							{
								WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "BraveRo", ex, ": Mark file as handled failed: " + currentDownloadedFile.path);
							}
	                   	}
					}
					// Also reached when the provider file was handled before, so the global entry
					// is reloaded from the copy at globalFilePath.
					if (failure == null)
					{
						WifiCacheFile localEntry = new WifiCacheFile(localEntryPath, false);
						localEntry.loadFileInfo(null);
						localFileEntry = localEntry;
					}
					//Remove from pending file names set
					if(pendingDownloadFileNames!= null)
					{
						String pendingFile = FileNameUtil.getFileName(currentDownloadedFile.path);
						pendingDownloadFileNames.remove(pendingFile);
					}

				}
				else
				{
					try
					{
						addServerFile(currentDownloadedFile, pendingDownloadFileNames);
					}
					catch (Exception e)
					{
						WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "BraveRo", e, ": Failed to add Find Wi-Fi file " + FileNameUtil.getFileName(downloadPath));
					}
				}
			}

			//Mark all files whose download is still pending as not updated
			if(pendingDownloadFileNames != null)
			{
				// Names left here were not merged by addServerFile. Each gets a
				// FST_FILE_NOT_UPDATED row, so isPidFresh never treats it as fresh.
				WfHashMapIterator iter = new WfHashMapIterator(pendingDownloadFileNames);
				long pidTimeStamp = nowGmtTime();
				db.BeginTransaction();
				int currentPid;
				try
				{


					WfLog.Debug("BraveRo", "Inserting an un sussecfull files download request: " + pendingDownloadFileNames.size());
					while(iter.hasNext())
					{
						Map.Entry entry = iter.next();
						String pidPath = (String) entry.getKey();
						currentPid = parsePidFromPath(pidPath);

						Map values = pidToValues(currentPid, pidTimeStamp, TFileStatus.FST_FILE_NOT_UPDATED);
						db.Insert("pids", values);
						WfLog.Debug("BraveRo", "Inserting file pid " + currentPid + " as not updated to pids table since download failed");
					}

					db.SetTransactionSuccessful();
				}
				finally
				{
					db.EndTransaction();
				}
			}
		}

	}
	/*
	 *check the pids table and return appropriate pids state value
	 */
	public final TPidsState checkPidsState(ArrayList parsedPids, int cacheMaxAgeMinutes) throws WfException
	{
		TPidsState result;

		WfLog.Debug("BraveRo", "Checking if search grid is updated");
		//Open the database in order to read pids
		WfSqliteDbItf reader = openReader();
		Map pidStates;

		try
		{
			String whereClause = WfStringUtils.NullString();
			String groupBy = WfStringUtils.NullString();
			String having = WfStringUtils.NullString();
			String orderBy = WfStringUtils.NullString();
			final ArrayList columns = null;

			WfLog.Debug("BraveRo", WifiCacheFile.describeQuery("pids", columns, whereClause, groupBy, having));
			WfSqliteCursorItf cursor = reader.Query("pids", columns, whereClause, groupBy, having, orderBy);
			pidStates = BaseUtilExt.createMap(0);

			try
			{
				readPidStates(cursor, pidStates);
				WfLog.Debug("BraveRo", "Got PIDs state values");
			}
			finally
			{
				cursor.Close();
			}
		}
		finally
		{
			closeQuietly(reader);
		}
		if(pidStates == null)
		{
			WfLog.Debug("BraveRo", "No pids found in pids table");
			result = TPidsState.PDS_NO_FILES;
			return result;
		}

		long gmtNow = nowGmtTime();

		PidState globalPid = (PidState) pidStates.get(this.globalPid);
		boolean globalGrid;

		int numOfPids = parsedPids.size();
		// With no row for the global pid, the global grid counts as not fresh.
		if(globalPid != null)
		{
			globalGrid = isPidFresh(globalPid, this.globalPid, cacheMaxAgeMinutes, gmtNow);
			//With a single requested pid the state of the global pid decides
			if(numOfPids == 1)
			{
				if(globalGrid)
				{
					result = TPidsState.PDS_GLOBAL_FREASH;
				}
				else
				{
					result = TPidsState.PDS_GLOBAL_NOT_FREASH;
				}
				return result;
			}
		}
		else
		{
			globalGrid = false;
		}
		//Local file
		result = TPidsState.PDS_LOCAL_FRESH;
		//Check if the requested PIDS are fresh
		int currentPidIndex;

		for(currentPidIndex = 0; currentPidIndex< numOfPids; currentPidIndex++)
		{
			Integer currentPid =(Integer) parsedPids.get(currentPidIndex);
			// parsePidFromPath returns 0 for names it cannot parse, so pid 0 is skipped.
			if(currentPid != 0)
			{
				//Check if there's a record for that pid
				PidState currentPidState = (PidState) pidStates.get(currentPid);
				if(currentPidState == null)
				{
					WfLog.Debug("BraveRo", "Pid: " + currentPid + ", was not found in pids table");
					//Unknown pid - report the state of the global pid
					result = globalGrid? TPidsState.PDS_GLOBAL_FREASH: TPidsState.PDS_GLOBAL_NOT_FREASH;
					break;
				}
				else
				{
					//There is a record for that PID
					boolean pidIsUpdated = isPidFresh(currentPidState, currentPid, cacheMaxAgeMinutes, gmtNow);
					if(pidIsUpdated == false)
					{
						// A stale pid does not stop the loop, so a later unknown pid can still
						// replace this result.
						result = TPidsState.PDS_LOCAL_NOT_FRESH;
					}
				}
			}
		}
		return result;
	}

};
