/*
 * Wraps one SQLite file of places. loadFileInfo reads the file's modification times and its
 * globals row, initStorage seeds a zeroed globals row and drops the place table, and queryPlaces
 * turns a WifiSearchQuery into where, order-by and limit text, then converts the matching rows
 * into CacheItem objects. Each database handle is opened for one operation and closed in a finally
 * block, so between calls the object keeps only its path, flags and globals values. The column
 * list built in searchPlaces and the indices read in readPlaces must stay in step, and the static
 * language field set by readPlaces drives pickLocalized.
 */
package cache.bravero;

import app.wifi.cache.CacheFileHandle;

import fileutil.FileNameUtil;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.FileMgrItf;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.sqlite.WfSqliteCursorItf;
import com.bratenor.sqlite.WfSqliteDbItf;
import com.bratenor.sqlite.WfSqliteFactoryItf;
import com.bratenor.sqlite.WfSqliteGlobals;
import com.bratenor.sqlite.WfSqliteValue;
import com.bratenor.types.core.TLanguage;
import com.bratenor.types.hes.TCategory;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TFileStatus;
import com.bratenor.types.loc.WfCoordinates;
import com.bratenor.types.loc.WfEarthUtils;
import com.bratenor.types.loc.WfVicinity;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.ArrayList;
import java.util.Map;

public class WifiCacheFile implements CacheFileHandle {

	/**
	 * Name of the table that holds place rows. queryPlaces searches it, initStorage drops it, and
	 * the evenly spread ordering builds the id column name place_id from it.
	 */
	private static final String	DBCONST_PLACE = "place"; 

	/**
	 * Path handed to the SQLite factory on every open; getName returns it unchanged.
	 */
	public final String				path;
	/**
	 * When false, loadFileInfo does nothing, and the timestamps and globals fields keep their
	 * defaults.
	 */
	public final boolean 				loadOnOpen;
	/**
	 * created makes initStorage skip seeding and clearing. It is set when a newer .handled sibling
	 * exists, when globals holds more than one row, or after initStorage inserts its row. failed
	 * is set only by loadFileInfo on an error, and pending is written only by setValid.
	 */
	public boolean 					pending, created, failed;
	/**
	 * Filled from the globals pid column by readGlobals and returned by GetFileId.
	 */
	public int 						fileId;
	/**
	 * timestamp comes from the globals table; lastModified is the file's own modification time in
	 * milliseconds since 1970 UTC.
	 */
	public long 						timestamp, lastModified;
	/**
	 * Static, so one value is shared by every instance; readPlaces sets it for each row before
	 * pickLocalized reads it.
	 */
	public static TLanguage language;

	public WifiCacheFile(String filePath, boolean load){
		path = filePath;
		loadOnOpen = load;
	}

	/**
	 * Runs only when loadOnOpen is set. It records the file's modification time, marks the file
	 * created if the .handled file is newer, then reads globals through a read-only handle that is
	 * closed in finally. Any Throwable, including a missing SQLite factory, is logged as a crash
	 * report and becomes failed = true instead of propagating.
	 */
	public final void loadFileInfo(FileMgrItf fileMgr){
		final String filePath = path;
		if (loadOnOpen){
			try {
				lastModified = fileMgr.GetLastModificationTimeInMillisSince1970UTC(filePath);
				// A .handled file modified after the database marks the storage as already set up,
				// so initStorage will leave it alone.
				if (fileMgr.GetLastModificationTimeInMillisSince1970UTC(filePath + ".handled") > lastModified)
					created = true;
				WfSqliteDbItf db = openReader();
				try {
					readGlobals(db);
				} finally {
					closeQuietly(db);
				}
			} catch (Throwable e) {
				WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "BraveRo", e, ": Error loading " + FileNameUtil.displayName(filePath));
				failed = true;
			}
		}
	}
	
	/**
	 * Does nothing once created is true. Otherwise it inserts a globals row with db_ver, pid and
	 * timestamp all set to 0. Then, through a second handle, it drops the place table and runs
	 * VACUUM to shrink the file. An error in the insert propagates and leaves created false;
	 * errors in the drop or compact step are only logged.
	 */
	public final void initStorage(){
		if (!created){
			{
				final WfSqliteFactoryItf factory = WfSqliteGlobals.GetFactory();
				final String filePath = path;
				final WfSqliteDbItf db = factory.OpenOrCreateWriteable(filePath);
				try {
					final Map<String,WfSqliteValue> vals = BaseUtilExt.createMap();
					vals.put("db_ver", WfSqliteValue.CreateInteger(0L));
					vals.put("pid", WfSqliteValue.CreateInteger(0L));
					vals.put("timestamp", WfSqliteValue.CreateInteger(0L));
					db.Insert("globals", vals);
				} finally {
					closeQuietly(db);
				}
				// Set only after the insert returns, so a failed insert leaves the file eligible
				// for a later attempt.
				created = true;
			}
			/*
			 * Drop all place content and compact the file
			 */
			{
				WfSqliteDbItf db = null;
				try {
					db = WfSqliteGlobals.GetFactory().OpenOrCreateWriteable(path);
					db.ExecSql("DROP TABLE IF EXISTS " + DBCONST_PLACE + ";");
					// VACUUM has its own catch, so a compaction failure is reported on its own and
					// does not turn a completed drop into a delete failure.
					try {
						db.ExecSql("VACUUM;");
					} catch (Exception e) {
						WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "BraveRo", e, ": Failed to compact content from " + path);
					}
				} catch (Exception e) {
					WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "BraveRo", e, ": Failed to delete content from " + path);
				} finally {
					if (db != null)
						closeQuietly(db);
				}
			}
		}
	}
	
	/**
	 * Opens a read-only handle, runs searchPlaces against the place table, and closes the handle
	 * even when the search throws.
	 */
	public final ArrayList queryPlaces(WifiSearchQuery wsq) throws WfException {
		WfSqliteDbItf db = openReader();
		try {
			return searchPlaces(db, wsq, DBCONST_PLACE);
		} finally {
			closeQuietly(db); 
		}
	}
	
	/**
	 * Throws WfException when WfSqliteGlobals has no factory; the caller owns the returned handle
	 * and must close it.
	 */
	public final WfSqliteDbItf openReader() throws WfException {
		WfSqliteFactoryItf factory = WfSqliteGlobals.GetFactory();
		if (factory == null)
			throw new WfException("SQLite factory not set");
		return factory.OpenReadOnly(path);
	}

	/**
	 * Queries db_ver, pid and timestamp from globals with no filter. An empty table throws, the
	 * first row fills fileId and timestamp, and a second row only sets created. The cursor is
	 * closed here; the db handle is left to the caller.
	 */
	public final void readGlobals(WfSqliteDbItf db) throws WfException {
		int db_ver;
		ArrayList<String> cols = new ArrayList<String>();
		cols.add("db_ver");
		cols.add("pid");
		cols.add("timestamp");
		String where = WfStringUtils.NullString();
		String grpby = WfStringUtils.NullString();
		String orderby = WfStringUtils.NullString();
		String limit = WfStringUtils.NullString();
		WfSqliteCursorItf cursor = db.Query("globals", cols, where, grpby, orderby, limit);
		try {
			boolean first = cursor.MoveToNext();
			if (!first)
				throw new WfException("Globals table should contain a single row, but contains none");
			// Indices 0 to 2 follow the order in which cols was filled above.
			db_ver = cursor.GetInt32(0);
			fileId = cursor.GetInt32(1);
			timestamp = cursor.GetInt64(2);
			// A second row marks the storage as created; its values are not read.
			if (cursor.MoveToNext()){
				created = true;
			}
		} finally {
			cursor.Close();
		}
	}
	
	/**
	 * Ignores null and swallows any exception from Close, so it can sit in finally blocks without
	 * replacing the exception already in flight.
	 */
	public static void closeQuietly(WfSqliteDbItf db){
		if (db != null)
			try {
				db.Close();
			} catch (Exception e) {}
	}
	/**
	 * Wraps text in LIKE wildcards for a substring match, so cafe becomes %cafe%. Quotes are not
	 * escaped here; appendLikeClause doubles them later.
	 */
	public static String likePattern(String txt){
		return "%" + txt + "%"; 
	}
	/**
	 * Appends a space, then colName, comp and val with no spaces between them, prefixed by AND
	 * when sb already holds text. Example: on an empty builder, appendCompare(0, captive, =, sb)
	 * gives " captive=0", and a following appendCompare(5, loctype, =, sb) adds " AND loctype=5".
	 */
	public static void appendCompare(long val, String colName, String comp, StringBuilder sb){
		if (sb.length() > 0){
			sb.append(" AND");
		}
		sb	.append(' ')
			.append(colName)
			.append(comp)
			.append(val);
	}
	// Appends "(colName-val)", written as "(colName+|val|)" when val is negative
	public static void appendOffset(StringBuilder sb, String colName, double val){
		// Example: colName lat with 40.7 gives (lat-40.7), and colName lon with -73.5 gives
		// (lon+73.5).
		sb.append('(');
		sb.append(colName);
		if (val < 0.0){
			sb.append('+');
			sb.append(-val);
		} else {
			sb.append('-');
			sb.append(val);
		}
		sb.append(')');
	}
	/**
	 * Appends lower(lvalue) like 'pattern', prefixed by a space and conj when sb is not empty.
	 * Example: appendLikeClause(sb, OR, ssid, %Joe's%) on an empty builder yields lower(ssid) like
	 * '%joe''s%'. No wildcards are added here, so callers must supply them.
	 */
	public static void appendLikeClause(StringBuilder sb, String conj, String lvalue, String rvalue_with_wildcards){
		if (sb.length() > 0){
			sb.append(' ').append(conj);
		}
		// The pattern is lowercased to match the lower() applied to the column, which makes the
		// comparison case-insensitive.
		rvalue_with_wildcards = rvalue_with_wildcards.toLowerCase();
		// Escape quotes
		rvalue_with_wildcards = rvalue_with_wildcards.replace("'", "''");
		sb.append(" lower(");
		sb			.append(lvalue)
					.append(')')
					.append(" like ")
					.append('\'')
					.append(rvalue_with_wildcards)
					.append('\'');
	}
	/**
	 * Checks how the query's address parts nest, then builds the column list, a where clause that
	 * joins every active filter with AND, an order-by and a limit. It runs one query on tableName
	 * and converts the rows with readPlaces. A null query selects every row with no limit, ordered
	 * by id modulo 500. The cursor is closed in finally; the db handle is left to the caller.
	 */
	public final ArrayList searchPlaces(WfSqliteDbItf db, WifiSearchQuery query, String tableName) throws WfException {
		{
			String Qcountry = null, Qstate = null, Qcity = null;
			if (query != null){
				Qcountry = query.country;
				Qstate = query.state;
				Qcity = query.city;
				// Address parts must nest: a street needs a city, a city needs a country, a state
				// needs a country, and a city in country US (any case) also needs a state. Each
				// violation throws FWR_ILLEGAL_SERACH before any SQL is built.
				if (query.street != null && Qcity == null){
					throw new WfBraveRoException(TBraveRoExceptionReason.FWR_ILLEGAL_SERACH, "A street specified without specifying a city");
				}
				if (Qcity != null){
					if (Qcountry == null)
						throw new WfBraveRoException(TBraveRoExceptionReason.FWR_ILLEGAL_SERACH, "A city specified without specifying a country");
					else if (Qcountry.equalsIgnoreCase("US") && Qstate == null)
						throw new WfBraveRoException(TBraveRoExceptionReason.FWR_ILLEGAL_SERACH, "A city in " + Qcountry + " specified without specifying a state");
				}
				if (Qstate != null && Qcountry == null){
					throw new WfBraveRoException(TBraveRoExceptionReason.FWR_ILLEGAL_SERACH, "A state specified without specifying a country");
				}
			}
		}
		// readPlaces reads these columns by position 0 through 13, so their order here is a
		// contract; the optional distance expression becomes index 14.
		ArrayList cols = new ArrayList();
		cols.add("ssid");
		cols.add("enc");
		cols.add("category");
		cols.add("captive");
		cols.add("name");
		cols.add("lat");
		cols.add("lon");
		cols.add("loctype");
		cols.add("country");
		cols.add("state");
		cols.add("city");
		cols.add("street");
		cols.add("zipcode");
		cols.add("gmt_create_time");
		// With a vicinity, adds a computed column holding the squared planar distance from the
		// centre. Degree differences are scaled by the per-degree factors, and the longitude
		// factor depends on the centre latitude. The squared factors are truncated to long before
		// they enter the SQL text.
		if (query != null && query.vicinity != null){
			StringBuilder SsqrDist = new StringBuilder("");
			{
				final WfCoordinates cen = query.vicinity.GetCenter();
				final double lat = cen.GetLatitude();
				final double lon = cen.GetLongitude();
				final double mPerLat = WfEarthUtils.metersPerLatitude();
				final double mPerLon = WfEarthUtils.metersPerLongitude(lat);
				// Selecting (as distance) the result of
				// ((mPerLat * (latPoint - lat)))^2 + ((mPerLon * (lonPoint - lon)))^2
				SsqrDist.append((long)(mPerLat * mPerLat)).append('*');
				// With a centre at lat 40.7, lon -73.5, the text reads
				// K1*(lat-40.7)*(lat-40.7)+K2*(lon+73.5)*(lon+73.5) as distance_square, where K1
				// and K2 are the truncated squared factors.
				appendOffset(SsqrDist, "lat", lat);
				SsqrDist.append('*');
				appendOffset(SsqrDist, "lat", lat);
				SsqrDist.append('+');
				SsqrDist.append((long)(mPerLon * mPerLon)).append('*');
				appendOffset(SsqrDist, "lon", lon);
				SsqrDist.append('*');
				appendOffset(SsqrDist, "lon", lon);
				SsqrDist.append(" as ").append("distance_square");
			}
			cols.add(SsqrDist.toString());
		}
		
		String where;
		Long createmin = null, createmax = null;
		// With no query there is no where clause, so every row of the table qualifies.
		if (query == null){
			where = WfStringUtils.NullString();
		} else {
			StringBuilder sb = new StringBuilder();
			// State and city are filtered only when a country is given, and street only when a
			// city is given too; zipcode is filtered on its own. Each filter is a case-insensitive
			// substring LIKE.
			if (true){
				String Qcountry = query.country;
				String Qcountry_like = likePattern(Qcountry);
				String Qstate = query.state;
				String Qstate_like = likePattern(Qstate);
				String Qcity = query.city;
				String Qcity_like = likePattern(Qcity);
				String Qstreet = query.street;
				String Qstreet_like = likePattern(Qstreet);
				String Qzip = query.zipcode;
				String Qzip_like = likePattern(Qzip);
				if (Qcountry != null){
					appendLikeClause(sb, "AND", "country", Qcountry_like);
					if (Qstate != null){
						appendLikeClause(sb, "AND", "state", Qstate_like);
					}
					if (Qcity != null){
						appendLikeClause(sb, "AND", "city", Qcity_like);
						if (Qstreet != null){
							appendLikeClause(sb, "AND", "street", Qstreet_like);
						}
					}
				}
				if (Qzip != null){
					appendLikeClause(sb, "AND", "zipcode", Qzip_like);
				}
			}
			WfVicinity vicinity = query.vicinity;
			if (vicinity != null){
				final WfCoordinates cen = vicinity.GetCenter();
				final double rad = vicinity.GetRadius();
				// The radius is squared and truncated so it can be compared with distance_square
				// without a square root; a radius of 150 gives distance_square<22500. A negative
				// radius adds no bound.
				if (cen != null && !(rad < 0.0)) {
					// Compare to radius_square
					appendCompare((long)(rad * rad), "distance_square", "<", sb);
				}	
			}
			// Category and location type are compared only when their filter flag is set, using
			// the enum's integer code.
			if (query.filterLocType){
				appendCompare(query.locType.fromEnumToInt(), "loctype", "=", sb);
			}
			if (query.filterCategory){
				appendCompare(query.category.fromEnumToInt(), "category", "=", sb);
			}
			// Unless any encryption is allowed, only rows whose enc equals the ENC_NONE code pass;
			// unless captive networks are allowed, only captive=0 rows pass.
			if (!query.anyEncryption){
				appendCompare(TEncMode.ENC_NONE.fromEnumToInt(), "enc", "=", sb);
			}
			if (!query.allowCaptive){
				appendCompare(0, "captive", "=", sb);
			}
			// A list of SSIDs, at least one of which must be matched
			ArrayList ssidMatches = query.ssidPatterns;
			// The SSID patterns form one parenthesised OR group that is ANDed with the other
			// filters, so a row must match at least one pattern; a null or empty pattern throws.
			if (ssidMatches != null && ssidMatches.size() != 0){
				if (sb.length() > 0){
					sb.append(" AND");
				}
				sb.append(" ( ");
				StringBuilder ssidWhere = new StringBuilder("");
				int mustN = ssidMatches.size();
				if (mustN == 0) // Does not imply ssidMatches == null
					throw new WfBraveRoException(TBraveRoExceptionReason.FWR_ILLEGAL_SERACH, "SSID match list is not null, and yet it is empty");
				for (int mustI = 0; mustI < mustN; ++mustI){
					final String pattern = (String)ssidMatches.get(mustI);
					if (pattern == null)
						throw new WfBraveRoException(TBraveRoExceptionReason.FWR_ILLEGAL_SERACH, "SSID match list contains a null pattern");
					if (pattern.length() == 0)
						throw new WfBraveRoException(TBraveRoExceptionReason.FWR_ILLEGAL_SERACH, "SSID match list contains an empty pattern");
					// Patterns are lowercased and quote-escaped but get no added wildcards, so a
					// pattern without % must match the whole SSID.
					appendLikeClause(ssidWhere, "OR", "ssid", pattern);
				}
				sb.append(ssidWhere);
				sb.append(" )");
			}
			ArrayList keywords = query.keywords;
			// Each keyword adds its own parenthesised OR group over ssid, name, country, state,
			// city and street, and the groups are ANDed. With keywords cafe and park, some field
			// must contain cafe and some field, possibly a different one, must contain park.
			if (keywords != null){
				int nKeywords = keywords.size();
				for(int keyword_I = 0; keyword_I < nKeywords; ++keyword_I){
					// A keyword must match a field, not necessarily all keywords in the same field.
					String keyword = (String)keywords.get(keyword_I);
					if (sb.length() > 0){
						sb.append(" AND");
					}
					sb.append(" ( ");
					StringBuilder with_key_sb = new StringBuilder("");
					String like = likePattern(keyword);
					appendLikeClause(with_key_sb, "OR", "ssid", like);
					appendLikeClause(with_key_sb, "OR", "name", like);
					appendLikeClause(with_key_sb, "OR", "country", like);
					appendLikeClause(with_key_sb, "OR", "state", like);
					appendLikeClause(with_key_sb, "OR", "city", like);
					appendLikeClause(with_key_sb, "OR", "street", like);
					sb.append(with_key_sb);
					sb.append(" )");
				}
			}
			createmin = query.createdSince;
			createmax = query.createdUntil;
			// Both bounds are inclusive and either may be absent; when both are given, the upper
			// bound is appended before the lower one.
			if (createmin != null || createmax != null){
				if (createmin == null && createmax != null){
					appendCompare(createmax.longValue(), "gmt_create_time", "<=", sb);
				}
				if (createmin != null && createmax == null){
					appendCompare(createmin.longValue(), "gmt_create_time", ">=", sb);
				}
				if (createmin != null && createmax != null){
					appendCompare(createmax.longValue(), "gmt_create_time", "<=", sb);
					appendCompare(createmin.longValue(), "gmt_create_time", ">=", sb);
				}
			}
			ArrayList excludeSSIDs = query.excludeSsids;
			// Exclusions become NOT ( ... ) around an OR of SSID patterns, so a row that matches
			// any one of them is dropped. As with ssidPatterns, wildcards must be in the patterns,
			// and null or empty entries throw.
			if (excludeSSIDs != null && excludeSSIDs.size() != 0){
				if (sb.length() > 0){
					sb.append(" AND NOT");
				} else {
					sb.append(" NOT");
				}
				sb.append(" ( ");
				StringBuilder excludeSSIDs_sb = new StringBuilder("");
				int mustN = excludeSSIDs.size();
				if (mustN == 0)
					throw new WfBraveRoException(TBraveRoExceptionReason.FWR_ILLEGAL_SERACH, "Exclude SSIDs list is not null, and yet it is empty");
				for (int mustI = 0; mustI < mustN; ++mustI){
					final String pattern = (String)excludeSSIDs.get(mustI);
					if (pattern == null)
						throw new WfBraveRoException(TBraveRoExceptionReason.FWR_ILLEGAL_SERACH, "Exclude SSIDs list contains a null pattern");
					if (pattern.length() == 0)
						throw new WfBraveRoException(TBraveRoExceptionReason.FWR_ILLEGAL_SERACH, "Exclude SSIDs list contains an empty pattern");
					appendLikeClause(excludeSSIDs_sb, "OR", "ssid", pattern);
				}
				sb.append(excludeSSIDs_sb);
				sb.append(" )");
			}
			
			// An empty builder yields WfStringUtils.NullString() rather than the builder's empty
			// text.
			if (sb.length() == 0)
				where = WfStringUtils.NullString();
			else 
				where = sb.toString();
		}

		// Start with an empty string, then append order by.
		String orderby;
		{
			StringBuilder dist_orderby = new StringBuilder("");
			// With a vicinity, rows come nearest first by distance_square; otherwise they are
			// ordered by row id modulo 500.
			TPlaceSearchOrderBy ob = ((query == null ? null : query.vicinity) == null ? TPlaceSearchOrderBy.PSO_EVENLY_SPREAD : TPlaceSearchOrderBy.PSO_BY_DISTANCE);
			if (ob == TPlaceSearchOrderBy.PSO_BY_DISTANCE){
				dist_orderby.append("distance_square");
			} else {
				dist_orderby.append(tableName).append("_id");
				// Ordering by id%500 interleaves the table: ids 1, 501 and 2 sort as 1 and 501
				// (key 1) before 2 (key 2). A limited result therefore draws rows from across the
				// whole id range.
				dist_orderby.append("%500");
			}
			orderby = dist_orderby.toString();
		}
		
		final String groupby = WfStringUtils.NullString();
		String limitClause;
		if (query == null){
			limitClause = WfStringUtils.NullString();
		} else {
			// A limit of 0 or less leaves the query unbounded; otherwise the number is passed as
			// text, so 25 becomes 25.
			int maxResults = query.limit;
			if (maxResults <= 0){
				limitClause = WfStringUtils.NullString();
			} else {
				limitClause = "" + maxResults;
			}
		}
		
		WfLog.Debug("BraveRo", describeQuery(tableName, cols, where, orderby, limitClause));
		WfSqliteCursorItf cursor = db.Query(tableName, cols, where, groupby, orderby, limitClause);
		{
			String fileName = FileNameUtil.displayName(path);
			WfLog.Debug("BraveRo", new StringBuilder("Got ").append(cursor.GetCount()).append(" results from ").append(fileName).append(". Converting..."));
		}
		ArrayList places;
		try {
			places = readPlaces(cursor, query);
			WfLog.Debug("BraveRo", "results converted");
		} finally {
			cursor.Close();
		}
		return places;
	}
	

	/**
	 * Walks the cursor and turns each row into a CacheItem holding the SSID, encryption mode,
	 * category, captive flag, a WifiPlace and the creation time. Column positions match the list
	 * built in searchPlaces. An unknown category code is logged and mapped to CTG_OTHER instead of
	 * failing the read; other conversion errors propagate.
	 */
	public static ArrayList readPlaces(WfSqliteCursorItf cursor, WifiSearchQuery query) throws WfException {
		ArrayList ret = new ArrayList(0);
		while (cursor.MoveToNext()) {
			// The shared static language is set for each row, to English without a query and to
			// the query's language otherwise, before pickLocalized reads it below.
			language = TLanguage.ENGLISH;
			if (query != null)
				language = query.language;
			String item_ssid = cursor.GetString(0);
			TEncMode encMode = TEncMode.FromIntToEnum(cursor.GetInt32(1));
			int categ_num = cursor.GetInt32(2);
			TCategory category;
			try {
				category = TCategory.FromIntToEnum(categ_num);
			} catch (WfException e){
				WfLog.Warn("BraveRo", new StringBuilder("Got unknown category code: ").append(categ_num).append(". Assuming category \"Other\""));
				category = TCategory.CTG_OTHER;
			}
			boolean captive = cursor.GetInt32(3) != 0;
			String item_name = cursor.GetString(4);
			double item_lat = cursor.GetFloat64(5);
			double item_lon = cursor.GetFloat64(6);
			
			double distance = 0; // Distance from the center of the requested vicinity
			// distance_square sits at index 14 only when searchPlaces added it for a vicinity. Its
			// square root is the distance, so 22500 gives 150; without a vicinity the distance
			// stays 0.
			if (query == null ? false : query.vicinity != null){
				double sqr_dist = cursor.GetFloat64(14);
				distance = Math.sqrt(sqr_dist);
			}
			
			TLocationType locType = TLocationType.FromIntToEnum(cursor.GetInt32(7));
			String country =		cursor.GetString(8);
			String state = 			cursor.GetString(9);
			String city = 			cursor.GetString(10);
			String street = 		cursor.GetString(11);
			String zipcode = 		cursor.GetString(12);
			long gmt_create_time =	cursor.GetInt64(13);
			
			// Text columns are reduced to one language variant only when a query is present;
			// pickLocalized also turns null into an empty string.
			if (query != null){
				item_ssid = pickLocalized(item_ssid);
				item_name = pickLocalized(item_name);
				country = pickLocalized(country);
				state = pickLocalized(state);
				city = pickLocalized(city);
				street = pickLocalized(street);
				zipcode = pickLocalized(zipcode);
			}
			
			// A place with no name falls back to its SSID.
			if (item_name.length() == 0)
				item_name = item_ssid;
			
			// The display name fills WifiPlace's first field; create trims the address parts and
			// may clear nested ones.
			WifiPlace item = WifiPlace.create(item_name, item_lat, item_lon,
											country, state, city,
											street, zipcode,
											locType);
			item.distance = distance;
			ret.add(CacheItem.create(item_ssid,
									encMode,
									category, 
									captive, 
									item, 
									gmt_create_time));
		}
		return ret;
	}

	/**
	 * Reads rows of pid, last update and file status by positions 0 to 2 into PidState entries
	 * keyed by pid, then logs all of them in one debug line. A repeated pid replaces the earlier
	 * entry in the map. The cursor is not closed here.
	 */
	public static void readPidStates(WfSqliteCursorItf cursor, Map map) throws WfException {
		StringBuilder sb = new StringBuilder();
		while (cursor.MoveToNext()) {
			int pid = cursor.GetInt32(0);
			long lastUpdate = cursor.GetInt64(1);
			TFileStatus fileStatus = TFileStatus.FromIntToEnum(cursor.GetInt32(2));
			Integer key = pid;
			PidState state = new PidState();
			state.pid = key;
			state.lastUpdate = lastUpdate;
			state.fileStatus = fileStatus;
			sb.append(state.toString());
			sb.append(", ");
			map.put(key, state);
		}
		WfLog.Debug("BraveRo", new StringBuilder("Pids state: ").append(sb.toString()));
	}

	/**
	 * Splits the text on " ~ " and picks variant 1 when language is THAI, variant 0 otherwise.
	 * Example: if Split returns [Cafe, Kafe], THAI gets Kafe and other languages get Cafe; a
	 * single-element [Cafe] gives Cafe for both, through the fallback in listItemOrEmpty. Null
	 * input gives an empty string.
	 */
	public static String pickLocalized(String old) {
		if (old != null){
			final String sep = " ~ ";
			ArrayList<String> variants = WfStringUtils.Split(old, sep);
			int index = -1;
			switch (language){
			case THAI: index = 1; break; 
			default: index = 0;
			}
			return listItemOrEmpty(variants, index);
		} else {
			return "";
		}
	}
	
	/**
	 * Returns list[index] when it is present and non-empty. An index past the end, or a null entry
	 * at a nonzero index, falls back to list[0]. A null or empty list, or a null or empty final
	 * value, yields an empty string; for example, [a] with index 1 returns a.
	 */
	public static String listItemOrEmpty(ArrayList list, int index){
		int size = (list == null ? 0 : list.size());
		if (size > 0){
			String final_ = (index < size ? (String)list.get(index) : null);
			if (final_ == null && index != 0){
				final_ = (String)list.get(0);
			}
			if (final_ != null && !final_.equals("")){
				return final_;
			}
		}
		return "";
	}
	
	/**
	 * Builds the debug text naming the table, the comma-separated columns, the selection, the
	 * order and the limit. A null column list is written as the library's null string.
	 */
	public static String describeQuery(String tableName, ArrayList cols, String where, String orderBy, String limitClause){
		StringBuilder sb = new StringBuilder("Asking query: table=");
		sb.append(tableName).append(",cols=");
		if (cols == null)
			sb.append(WfStringUtils.NullString());
		else {
			sb.append('(');
			int nCols = cols.size();
			for (int colI = 0; colI < nCols; ++colI){
				if (colI > 0)
					sb.append(',');
				sb.append((String)cols.get(colI));
			}
		}
		sb.append(",selection=").append(where);
		sb.append(",orderBy=").append(orderBy);
		sb.append(",limit=").append(limitClause);
		return sb.toString();
	}
	
	/**
	 * Nothing to release: every method opens and closes its own database handle.
	 */
	@Override
	public void Close() {
	}

	@Override
	public final int GetFileId() {
		return fileId;
	}

	@Override
	public final long getTimestamp() {
		return timestamp;
	}

	@Override
	public final String getPath() {
		// Returns the display form of the path, while getName returns the raw path.
		return FileNameUtil.displayName(path);
	}

	@Override
	public final String getName() {
		return path;
	}

	@Override
	public final boolean isFailed() {
		return failed;
	}

	@Override
	public final void setValid(boolean val) {
		// The flag is only stored in pending.
		pending = val;
	}

}
