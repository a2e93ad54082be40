/*
 * Keeps a persistent set of small latitude/longitude grid tiles, each 1/TILES_PER_DEGREE of a
 * degree on a side, where Wi-Fi with Internet access was found, and answers whether a location
 * lies near such a tile. Create loads configuration, derives tile sizes, reads the tile file and
 * optionally seeds predefined places. A small state machine ties marking to connectivity:
 * SetWiFiInternetVerified asks for a location, the next accurate enough OnLocationReportReceived
 * marks the tiles around it and rewrites the file, and SetWiFiDisconnected returns to idle.
 * IsWiFiPotential scans tiles around a query point and reuses its last answer while queries stay
 * in one tile.
 */
package com.bratenor.core.loc;

import suggestion.SuggestionFinisher;

import android.util.Log;

import cache.bravero.CacheItem;
import cache.bravero.TLocationType;
import cache.bravero.WifiPlace;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.FileFactoryItf;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.logger.WfLog;
import com.bratenor.time.TimeFactoryItf;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.hes.TCategory;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.loc.TLocationSource;
import com.bratenor.types.loc.WfCoordinates;
import com.bratenor.types.loc.WfEarthUtils;
import com.bratenor.util.lang.xcpt.WfException;

import app.config.ConfigBranch;
import app.config.WfConfig;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * <p>
 * This class performs two tasks:
 * 
 * 1. As early as possible it determines if WiFi potential is there for a
 * specific location, before the WiFi connection is attempted
 * 
 * 2. Right after a WiFi connection is established and Internet connectivity is
 * determined, this location is marked potential for future.
 * 
 */
public class WfWiFiTileLocalCache
{
    /**
     * Chooses the lookup radius: LUM_STATIC uses the configured mLookupRadius, LUM_ACCURACY uses
     * the accuracy passed to IsWiFiPotential; LookupRadius floors both at mMinLookupRadius.
     */
    public static enum TLookupMode
    {
	LUM_STATIC, LUM_ACCURACY
    };

    /**
     * SetWiFiInternetVerified moves IDLE to WIFI_REQUIRES_LOCATION, the first report accurate to
     * mWorseMarkAccuracyMeters moves it to WIFI_HAS_LOCATION, and only SetWiFiDisconnected goes
     * back to IDLE, so tiles are marked at most once per cycle.
     */
    public static enum TWftState
    {
	WFT_IDLE, WFT_WIFI_REQUIRES_LOCATION, WFT_WIFI_HAS_LOCATION
    };

    // We store object on file in this version. Version number helps us ignore old files in case of serialization
	// change.
	private static final int CURRENT_FILE_VERSION = 11141123;
    /**
     * Tile count above which LimitCacheSize trims the map; IsWiFiPotential also uses this value as
     * the upper clamp for accuracy.
     */
    private static final int CACHE_SIZE_MAX = 1000;
    /**
     * Share of CACHE_SIZE_MAX kept after trimming: 1000 * 75 / 100 = 750, stored in
     * mReducedCacheSize.
     */
    private static final int CACHE_SIZE_REDUCTION_PERCENTAGE = 75;
    /**
     * Construct raises 10 to this power, giving mDecimalAccuracyFactor = 1000; also written to and
     * checked in the file header.
     */
    private static final int NUM_DECIMAL_DIGITS = 3;
    /**
     * With 1000 a tile is 0.001 degree wide. Must be positive and divide mDecimalAccuracyFactor
     * exactly, or Construct throws; a file written with another value is rejected by ReadFile.
     */
    private static final int TILES_PER_DEGREE = 1000;
    private static final String module = "WfWiFiTileLocalCache";

    /**
     * Ignores the reader's IOException so the file manager is still closed and released; Load
     * calls this from finally, where either object may be null.
     */
    private static void Close(FileFactoryItf fileFactory, FileMgrItf fileMgr,
	    WfBinFileReader reader)
    {
	if (reader != null)
	{
	    try
	    {
		reader.Close();
	    }
	    catch (IOException x)
	    {
	    }
	}
	Close(fileFactory, fileMgr);
    }

    /**
     * Writer counterpart used by Sync; a failing writer close is ignored so the file manager is
     * still released.
     */
    private static void Close(FileFactoryItf fileFactory, FileMgrItf fileMgr,
	    WfBinFileWriter writer)
    {
	if (writer != null)
	{
	    try
	    {
		writer.Close();
	    }
	    catch (IOException x)
	    {
	    }
	}
	Close(fileFactory, fileMgr);
    }

    /**
     * Closes the file manager and returns it to the factory that created it; a null manager means
     * creation failed and there is nothing to release.
     */
    private static void Close(FileFactoryItf fileFactory, FileMgrItf fileMgr)
    {
	if (fileMgr != null)
	{
	    fileMgr.Close();
	    fileFactory.ReleaseFileMgr(fileMgr);
	}
    }

    /**
     * Null-tolerant close, needed because LoadConfiguration's finally runs even when the node
     * lookup returned null or threw.
     */
    private static void Close(ConfigBranch branch)
    {
	if (branch != null)
	{
	    branch.Close();
	}
    }

    private static String WifiControlPath()
    {
	return "/wefi/preferences/wifi_control";
    }

    /**
     * Reflects a latitude that ran past a pole back into range, e.g. 90.4 becomes 89.6 and -90.4
     * becomes -89.6.
     */
    private static double ValidLatitude(double dimension)
    {
	if (dimension > 90.0)
	{
	    dimension = 180.0 - dimension;
	}
	if (dimension < -90.0)
	{
	    dimension = -180.0 - dimension;
	}
	return dimension;
    }

    /**
     * Wraps a longitude past the antimeridian once, e.g. 180.002 becomes -179.998 and -180.002
     * becomes 179.998.
     */
    private static double ValidLongitude(double dimension)
    {
	if (dimension > 180.0)
	{
	    dimension -= 360.0;
	}
	if (dimension < -180.0)
	{
	    dimension += 360.0;
	}
	return dimension;
    }

    /**
     * Each tile is stored as both key and value, so a stored tile can be fetched, updated or
     * removed through the reusable probe mTileKey after setting its indices.
     */
    private Map<WfWiFiTile, WfWiFiTile> mTheMap;
    /**
     * Path of the binary tile file; read once by Load and replaced by each Sync.
     */
    private String mFilename;
    /**
     * Probe whose indices are overwritten before each lookup; every use in this class runs while
     * holding this object's lock, which keeps concurrent lookups from overwriting each other's
     * indices.
     */
    private WfWiFiTile mTileKey;
    /**
     * Supplies the GMT time stamped on tiles marked in one pass; set in Construct.
     */
    private TimeFactoryItf mTimeFactory;
    // Prevents marking (and writing to file) again around a location that
    // was marked recently
    private WfCoordinates mLastCached; // the coordinates of the last time the
				       // adjacentTiles were cached
    // Configurable:
    private int mMarkingRadiusMeters = 100; // tiles close enough to this would
					    // be marked potential
    private int mWorseLookupAccuracyMeters = 1000; // better than this we shall
						   // conduct a lookup
    private int mWorseMarkAccuracyMeters = 300; // better than this we shall
						// conduct a marking
    private boolean mSupportPredefined = false;

    private TLookupMode mLookupMode = TLookupMode.LUM_STATIC;
    /**
     * Lookup radius in meters for LUM_STATIC; overridable by lookup_radius_meters.
     */
    private int mLookupRadius = 400;

    // Derived params
    private int mLastTileIndexLat, mLastTileIndexLon;
    /**
     * Answer of the previous IsWiFiPotential scan, returned again while queries stay in the same
     * tile with a similar accuracy.
     */
    private boolean mLastResponse;
    /**
     * Starts at 1 and is later set only from a clamped accuracy of at least 1, so SimilarAccuracy
     * never divides by zero.
     */
    private int mLastAccuracy;
    /**
     * Set in the constructor, afterwards changed by the public methods only under this object's
     * lock.
     */
    private TWftState mState;

    /**
     * 85% of mTileHeight, truncated; keeps a tiny accuracy or configured radius from shrinking the
     * lookup below most of a tile.
     */
    private int mMinLookupRadius;
    /**
     * Tiles seeded from the predefined places, kept so ResetPredefined can drop placeholders or
     * clear their flag; null when predefined support never ran.
     */
    private ArrayList<WfWiFiTile> mPredefined;
    /**
     * 1 / TILES_PER_DEGREE = 0.001; the scans step by this amount in both axes.
     */
    private double mDegreePerTile;
    /**
     * mDecimalAccuracyFactor / TILES_PER_DEGREE = 1000 / 1000 = 1, passed to
     * WfEarthUtils.TileDimIndex.
     */
    private int mDigitsPerTile;
    private int mReducedCacheSize;
    private double mTileHeight;
    /**
     * Converts tile indices back to degrees and is handed to every tile created or deserialized.
     */
    private int mDecimalAccuracyFactor;

    private WfWiFiTileLocalCache(String filename)
    {
	// Sentinel; while it differs from the query's index, IsWiFiPotential recomputes instead of
	// reusing mLastResponse. DoMarkAdjacentTiles sets it again after marking.
	mLastTileIndexLat = 999999999;
	mLastTileIndexLon = 999999999;
	mLastResponse = false;
	mLastAccuracy = 1;
	mState = TWftState.WFT_IDLE;
	mFilename = filename;
    }

    /**
     * A missing tile is added as a placeholder with timestamp 0, which WriteFile skips; an
     * existing tile is only flagged. A tile already flagged is left alone, so two places in one
     * tile yield a single mPredefined entry.
     */
    private void AddPredefined(WfCoordinates predefined)
    {
	// changing the timestamp to zero
	final int latIndex = TileDimIndex(predefined.GetLatitude());
	final int lonIndex = TileDimIndex(predefined.GetLongitude());

	synchronized (this)
	{
	    mTileKey.SetIndices(latIndex, lonIndex);
	    WfWiFiTile tile = mTheMap.get(mTileKey);
	    if (null == tile)
	    {
		// Adding a temporary tile, just so we have it in the hash map
		tile = WfWiFiTile.Create(latIndex, lonIndex,
			mDecimalAccuracyFactor, 0, true);
		mTheMap.put(tile, tile);
		mPredefined.add(tile); // marking where it is in the
				       // predefined list
	    }
	    else if (!tile.IsPredefined()) // if not already in the predefined
					   // list
	    {
		tile.SetIsPredefined(true);
		mPredefined.add(tile);
	    }
	}
    }

    // Adding predefined records, we only do it the first time we prioritise
    // them
    private void AddPredefinedRecords()
    {
    	// Builds the place list once and stores it in the static SuggestionFinisher.instance;
    	// later calls reuse that list instead of rebuilding it.
    	if(SuggestionFinisher.instance==null){
    		SuggestionFinisher suggestion=new SuggestionFinisher();
    		suggestion.places = new	ArrayList<CacheItem>();

				suggestion.addPlace("Comcentre Lobby", 1.299364, 103.838481, "SG", "Singapore", "",
						"239732", TLocationType.LCT_OUTDOOR, "SingTel WIFI", TEncMode.ENC_WPA2_ENTERPRISE,
						TCategory.CTG_OTHER);
				suggestion.addPlace("NCS Canteen", 1.387928, 103.844052, "SG", "Singapore", "", "569141",
						TLocationType.LCT_OUTDOOR, "SingTel WIFI",TEncMode.ENC_WPA2_ENTERPRISE, TCategory.CTG_OTHER);
				suggestion.addPlace("Toa Payoh Hub", 1.331948, 103.849886, "SG", "Singapore", "", "310460",
						TLocationType.LCT_OUTDOOR, "SingTel WIFI",TEncMode.ENC_WPA2_ENTERPRISE, TCategory.CTG_OTHER);
				suggestion.addPlace("Serangoon North Level 3", 1.372507, 103.868183, "SG", "Singapore", "",
						"554915", TLocationType.LCT_OUTDOOR, "SingTel WIFI",	TEncMode.ENC_WPA2_ENTERPRISE, TCategory.CTG_OTHER);
				suggestion.addPlace("Comcentre Canteen", 1.298930, 103.838544, "SG", "Singapore", "",
						"239732", TLocationType.LCT_OUTDOOR, "SingTel WIFI",TEncMode.ENC_WPA2_ENTERPRISE, TCategory.CTG_OTHER);


				suggestion.addPlace("Azrieli Mall", 32.099750, 34.827011, "IL", "Ramat Gan", "Aba Hillel 301",
						"5259408", TLocationType.LCT_INDOOR, "Azrieli_Ayalon_WIFI",	TEncMode.ENC_NONE, TCategory.CTG_OTHER);
				suggestion.addPlace("Coffee Inn, Grand Mall", 32.093212, 34.865947, "IL", "Petach Tikva",
						"Jabotinsky 72", "4968101", TLocationType.LCT_INDOOR,
						"coffeeein", TEncMode.ENC_NONE, TCategory.CTG_OTHER);
				suggestion.addPlace("Spagettim, Shikun Dan", 32.114640, 34.825670, "IL", "Tel Aviv",
						"Pinchas Rosen 72", "4968101", TLocationType.LCT_INDOOR,
						"spagettim", TEncMode.ENC_NONE, TCategory.CTG_OTHER);
				suggestion.addPlace("TAU Engineering Bld.", 32.110997, 34.806621, "IL", "Tel Aviv",
						"Haim Levanon 55", "6997801", TLocationType.LCT_OUTDOOR, "Free-TAU",TEncMode.ENC_NONE,
						TCategory.CTG_OTHER);

			SuggestionFinisher.instance = suggestion;
    	}
    
    	ArrayList<CacheItem> items = SuggestionFinisher.instance.places;
    
	final int size = items.size();
	// Sized to the place count; it may end up shorter, since places sharing a tile or tiles
	// already flagged add nothing.
	mPredefined = new ArrayList<WfWiFiTile>(size);
	

	// One coordinate object reused for every place; AddPredefined turns it into indices before the
	// next Set overwrites it.
	WfCoordinates temp = WfCoordinates.Create(0.0, 0.0);

	for (int i = 0; i < size; i++)
	{
		WifiPlace place=items.get(i).place;
	    temp.Set(place.lat, place.lon);

	    AddPredefined(temp);
	}
    }

    /**
     * Scans a (2*lonDiff+1) by (2*latDiff+1) window of tile offsets around coords and returns true
     * at the first marked tile whose centre lies closer than nonSquarenessRadius meters. The
     * distance test trims the square window to a disc, so marked corner tiles outside the radius
     * do not count.
     */
    private boolean AnyNearByTileMarked(WfCoordinates coords, int lonDiff,
	    int latDiff, int nonSquarenessRadius)
    {
	final double latitude = coords.GetLatitude();
	final double longitude = coords.GetLongitude();
	WfCoordinates varyingCoordinates = WfCoordinates.Create(0, 0);

	for (int i = -lonDiff; i <= lonDiff; i++)
	{
	    final double currentLongitude = ValidLongitude(longitude + i
		    * mDegreePerTile);
	    varyingCoordinates.SetLongitude(currentLongitude);

	    for (int j = -latDiff; j <= latDiff; j++)
	    {
		final double currentLatitude = ValidLatitude(latitude
			+ j * mDegreePerTile);
		varyingCoordinates.SetLatitude(currentLatitude);

		// Distance is measured to the tile's centre, not to its nearest edge.
		final WfCoordinates tileMiddle = MiddleOfTile(varyingCoordinates);
		final double distance = WfEarthUtils.DistanceInMeters(coords,
			tileMiddle);
		if (distance < nonSquarenessRadius)
		{
		    // Re-indexing the centre makes the lookup hit the tile containing the stepped point.
		    if (IsTileMarked(TileDimIndex(tileMiddle.GetLatitude()),
			    TileDimIndex(tileMiddle.GetLongitude())))
		    {
			return true; // At least one tile is close enough and is
				     // marked potential wifi
		    }
		}
	    }
	}
	return false;
    }

    /**
     * One-line summary of the derived tile parameters, logged by Construct.
     */
    private String ConfigurationLog()
    {
	return "Favorite tiles: degree=" + mDegreePerTile + ",height="
		+ mTileHeight + ",minLook=" + mMinLookupRadius
		+ ",markingRadius=" + mMarkingRadiusMeters
		+ ",worseLookupAccuracy=" + mWorseLookupAccuracyMeters
		+ ",worseMarkAccuracy=" + mWorseMarkAccuracyMeters + ",max="
		+ CACHE_SIZE_MAX;
    }

    /**
     * Order matters: configuration first so mSupportPredefined is known when Load runs, and
     * mTheMap, mTileKey and mDecimalAccuracyFactor before Load, because reading tiles and adding
     * predefined ones use all three.
     */
    private void Construct() throws WfException
    {
	LoadConfiguration();
	mTheMap = BaseUtilExt.createMap();
	mTileKey = WfWiFiTile.Create(0, 0, 0, 0, false);
	mDecimalAccuracyFactor = 1;

	// 10 * 10 * 10 = 1000 for three digits.
	for (int i = NUM_DECIMAL_DIGITS; i > 0; i--)
	{
	    mDecimalAccuracyFactor *= 10;
	}
	mDigitsPerTile = mDecimalAccuracyFactor / TILES_PER_DEGREE;

	// Multiplying before dividing keeps integer division from losing the percentage: 75000 / 100 =
	// 750.
	mReducedCacheSize = CACHE_SIZE_MAX * CACHE_SIZE_REDUCTION_PERCENTAGE
		/ 100;
	// With 1000 tiles per degree and a factor of 1000, all three tests are false and construction
	// continues.
	if ((1 > TILES_PER_DEGREE)
		|| (TILES_PER_DEGREE > mDecimalAccuracyFactor)
		|| (0 != (mDecimalAccuracyFactor % TILES_PER_DEGREE)))
	{
	    throw new WfException("Illegal tilesPerDegree: " + TILES_PER_DEGREE
		    + ". Value must be positive, no more than "
		    + mDecimalAccuracyFactor + " and it must divide "
		    + mDecimalAccuracyFactor + " without a remainder");
	}
	mDegreePerTile = 1.0 / (double) TILES_PER_DEGREE;
	mTimeFactory = TimeGlobals.GetFactory();
	mTileHeight = TileHeight();
	mMinLookupRadius = (int) (mTileHeight * 0.85);
	WfLog.Debug(module, ConfigurationLog());
	// Runs after every derived value is set; the tile list is then logged at noise level.
	Load();
	WfLog.Noise(module, TilesListLog());
    }

    /**
     * @param dataFilename
     *            The location of the file that contains serialized tiles, saved
     *            from a previous execution
     * @return an instance of this object
     * @throws WfException
     */
    public static WfWiFiTileLocalCache Create(String dataFilename)
	    throws WfException
    {
	final WfWiFiTileLocalCache instance = new WfWiFiTileLocalCache(
		dataFilename);

	// May throw WfException from the tiles-per-degree check; file and configuration errors are
	// absorbed inside Construct.
	instance.Construct();
	return instance;
    }

    private WfHashMapIterator<WfWiFiTile, WfWiFiTile> CreateIterator()
    {
	return new WfHashMapIterator<WfWiFiTile, WfWiFiTile>(mTheMap);
    }

    // a generic mark adjacent method
    private void DoMarkAdjacentTiles(WfCoordinates coords, int lonDiff,
	    int latDiff)
    {
	final double latitude = coords.GetLatitude();
	final double longitude = coords.GetLongitude();
	WfCoordinates varyingCoordinates = WfCoordinates.Create(0, 0);
	// One clock read, so every tile marked in this pass shares a timestamp.
	final long time = mTimeFactory.GmtTime();
	boolean tileMarked = false; // at least one tile was marked

	for (int i = -lonDiff; i <= lonDiff; i++)
	{
	    final double currentLongitude = ValidLongitude(longitude + i
		    * mDegreePerTile);
	    varyingCoordinates.SetLongitude(currentLongitude);

	    for (int j = -latDiff; j <= latDiff; j++)
	    {
		final double currentLatitude = ValidLatitude(latitude
			+ j * mDegreePerTile);
		varyingCoordinates.SetLatitude(currentLatitude);
		// The non-short-circuit |= keeps every close tile marked after the first hit.
		tileMarked |= MarkTileIfCloseEnough(coords, varyingCoordinates,
			time);
	    }

	}
	if (tileMarked)
	{
	    // Trimming first means the file written below reflects the trimmed map.
	    LimitCacheSize();
	    try
	    {
		Sync();
		WfLog.Debug(module, "Tiles synched");
	    }
	    catch (WfException x)
	    {
		WfLog.Warn(
			module,
			"Failed to sync. Recent changes would no survive restart, unless sync succeeds later");
	    }
	    // Invalidates IsWiFiPotential's cached answer so the next query rescans and sees the new
	    // marks.
	    mLastTileIndexLat = 999999999; // forcing re-read estimation
	}
	else
	{
	    // Reached when every tile centre in the window is at or beyond mMarkingRadiusMeters.
	    WfLog.Warn(module,
		    "Strangely, no tiles were found to be close enough");
	}
    }

    /**
     * Rejects latitudes beyond 85 degrees and accuracy worse than mWorseLookupAccuracyMeters, then
     * turns the lookup radius into tile counts per axis. metersPerLatitude and metersPerLongitude
     * divided by 1000 serve as one tile's size per axis; the longitude one depends on latitude.
     * Example: if a tile spans 110 m and the radius is 400 m, 400 / 110 truncates to 3, plus 1
     * gives 4 tiles each side.
     */
    private boolean IsMarkedNearBy(WfCoordinates coords, int accuracy)
    {
	final double latitude = coords.GetLatitude();

	if (latitude < -85.0 || latitude > 85.0)
	{
	    // Latitudes beyond 85 degrees are not supported
	    return false;
	}

	if (accuracy > mWorseLookupAccuracyMeters)
	{
	    return false; // we consider the accuracy too crude
	}
	final double latFactor = WfEarthUtils.metersPerLatitude() / 1000.0;
	final double longFactor = WfEarthUtils
		.metersPerLongitude(latitude) / 1000.0;

	final int lookupRadius = LookupRadius(accuracy);

	// The +1 adds a tile of margin that truncation would otherwise drop.
	final int lonDiff = (int) ((double) lookupRadius / longFactor) + 1;
	final int latDiff = (int) ((double) lookupRadius / latFactor) + 1;

	return AnyNearByTileMarked(coords, lonDiff, latDiff, lookupRadius);
    }

    /**
     * Being in the map is enough, so predefined placeholders with timestamp 0 also count as
     * marked.
     */
    private boolean IsTileMarked(int latIndex, int lonIndex)
    {
	mTileKey.SetIndices(latIndex, lonIndex);
	return (mTheMap.get(mTileKey) != null); // only the key is inspected,
						// timestamp is irrelevant
    }

    /**
     * Acts only once the map exceeds CACHE_SIZE_MAX; the sorted list is never empty then, but both
     * checks guard the removal anyway.
     */
    private void LimitCacheSize()
    {
	final int size = mTheMap.size();
	if (size > CACHE_SIZE_MAX)
	{
	    WfLog.Debug(module, "LimitCacheSize: size=" + size + ",limit="
		    + CACHE_SIZE_MAX);
	    final ArrayList<WfWiFiTile> tilesSorted = TilesSortedByTimestamps();
	    if (tilesSorted != null)
	    {
		if (tilesSorted.size() != 0)
		{
		    RemoveTilesBeyondReducedCacheSize(tilesSorted);
		}
	    }
	}
    }

    /**
     * A missing file is normal and leaves the map empty; any other error, including a header
     * mismatch in ReadFile, logs a warning and clears whatever was partly read, and the next Sync
     * rewrites the file.
     */
    private void Load()
    {
	final FileFactoryItf fileFactory = FileGlobals.GetFactory();
	WfBinFileReader binReader = null;
	FileMgrItf fileMgr = null;

	try
	{
	    fileMgr = fileFactory.CreateFileMgr();
	    fileMgr.Open();

	    binReader = WfBinFileReader.Create(fileMgr);
	    binReader.Open(mFilename);
	    ReadFile(binReader);
	}
	catch (FileNotFoundException notExist)
	{
	    // It's OK, the file may not exist
	}
	catch (Throwable x)
	{
	    WfLog.Warn(module, "Failed to read file\"" + mFilename + "\": "
		    + x.toString());
	    // It's OK, the file may be corrupted, we shall write it later (upon
	    // synch)
	    mTheMap.clear(); // Something went wrong, let's start from scratch
	}
	finally
	{
	    Close(fileFactory, fileMgr, binReader);
	}
	// Predefined tiles are merged after the file, so tiles loaded from disk get flagged rather
	// than duplicated.
	if (mSupportPredefined)
	{
	    AddPredefinedRecords();
	}
    }

    /**
     * If the node is missing the field defaults stay; if reading throws partway, values read
     * before the failure are kept and the rest keep their defaults.
     */
    private void LoadConfiguration()
    {
	final WfConfig wfConfig = WfConfig.getInstance();
	final String CONFIG_WIFI_CONTROL_KEY = WifiControlPath();
	ConfigBranch config = null;
	try
	{
	    config = wfConfig.getNodeByPath(CONFIG_WIFI_CONTROL_KEY, false);
	    if (config != null)
	    {
		config.Open();
		mMarkingRadiusMeters = wfConfig.getInt32FromNode(config,
			"marking_radius_meters", mMarkingRadiusMeters);
		mWorseLookupAccuracyMeters = wfConfig.getInt32FromNode(config,
			"worse_lookup_accuracy_meters",
			mWorseLookupAccuracyMeters);
		mWorseMarkAccuracyMeters = wfConfig.getInt32FromNode(config,
			"worse_mark_accuracy_meters", mWorseMarkAccuracyMeters);
		mLookupRadius = wfConfig.getInt32FromNode(config,
			"lookup_radius_meters", mLookupRadius);
		// Stored as an integer; any non-zero value enables predefined places.
		mSupportPredefined = wfConfig.getInt32FromNode(config,
			"support_predefined", mSupportPredefined ? 1 : 0) != 0;
		final String mode = wfConfig.getLookupRadiusMode(config);

		// Only the exact string "static" selects static mode; any other value, null included,
		// selects accuracy mode.
		if ("static".equals(mode))
		{
		    mLookupMode = TLookupMode.LUM_STATIC;
		}
		else
		{
		    mLookupMode = TLookupMode.LUM_ACCURACY;
		}
	    }
	    else
	    {
		WfLog
			.Warn(module,
				"Wi-Fi control config key does not exist (using defaults)");
	    }
	}
	catch (Throwable x)
	{
	    WfLog.Warn(module, "Failed to load config params: " + x.toString());
	}
	finally
	{
	    Close(config);
	}
    }

    /**
     * Picks the radius by mode and floors it at mMinLookupRadius. Example: in accuracy mode with a
     * floor of 94, accuracy 30 yields 94; in static mode the argument is ignored and mLookupRadius
     * (400 by default) is used unless below the floor.
     */
    private int LookupRadius(int accuracy)
    {
	if (mLookupMode == TLookupMode.LUM_STATIC)
	{
	    accuracy = mLookupRadius;
	}

	if (accuracy < mMinLookupRadius)// critical radius
	{
	    accuracy = mMinLookupRadius;
	}
	return accuracy;
    }

    /**
     * Marks tiles around a location reported after Internet over Wi-Fi was verified. Skips
     * latitudes beyond 85 degrees and points within 100 m of the last marked location, which
     * avoids rewriting the file for nearly the same spot.
     */
    private void MarkAdjacentTiles(WfCoordinates coordinates, int accuracy)
    {
	final double latitude = coordinates.GetLatitude();
	final double longitude = coordinates.GetLongitude();

	WfLog.Debug(module, "MarkAdjacentTiles: " + latitude + ","
		+ longitude);

	if (latitude < -85.0 || latitude > 85.0)
	{
	    // Latitudes beyond 85 degrees are not supported
	    return;
	}

	if (mLastCached != null
		&& WfEarthUtils.DistanceInMeters(mLastCached, coordinates) < 100.0)
	{ // 100 meters, we allow some accuracy error
	    WfLog.Debug(module, "Tiles around here already marked (recently)");
	    return;
	}

	final double latFactor = WfEarthUtils.metersPerLatitude() / 1000.0;
	final double longFactor = WfEarthUtils
		.metersPerLongitude(latitude) / 1000.0;

	// Recorded before marking, so even a pass that marks nothing blocks another attempt within 100
	// m.
	mLastCached = coordinates.Clone(); // a coordinates object for further
					   // inspection at a later stage

	double usedRadius = mMarkingRadiusMeters;
	// The window is sized from the smaller of accuracy and mMarkingRadiusMeters, e.g. 40 m for
	// accuracy 40 with the default 100, while MarkTileIfCloseEnough still admits any tile centre
	// within mMarkingRadiusMeters.
	if (accuracy <= mMarkingRadiusMeters)
	{
	    usedRadius = accuracy;
	}

	final int lonDiff = (int) (usedRadius / longFactor) + 1;
	final int latDiff = (int) (usedRadius / latFactor) + 1;

	DoMarkAdjacentTiles(coordinates, lonDiff, latDiff);
    }

    /**
     * Creates the containing tile with the given timestamp, or refreshes an existing one.
     * Refreshing a predefined placeholder gives it a non-zero timestamp, so WriteFile persists it
     * and ResetPredefined keeps it.
     */
    private void MarkContainingTile(WfCoordinates coords, double distance,
	    long timestamp)
    {
	final double latitude = coords.GetLatitude();
	final double longitude = coords.GetLongitude();

	final int latIndex = TileDimIndex(latitude);
	final int lonIndex = TileDimIndex(longitude);

	WfLog.Debug(module, "  distance " + distance
		+ ". Marking tile: " + latIndex + "," + lonIndex
		+ " (containining point " + latitude + "," + longitude + ")");
	mTileKey.SetIndices(latIndex, lonIndex);
	WfWiFiTile tile = mTheMap.get(mTileKey);
	if (null == tile)
	{
	    tile = WfWiFiTile.Create(latIndex, lonIndex, mDecimalAccuracyFactor,
		    timestamp, false);
	    mTheMap.put(tile, tile);
	}
	else
	{
	    tile.SetTimestamp(timestamp); // we shall store the timestamp of
					  // the most recent report
	}

    }

    /**
     * Returns whether the tile containing the stepped point was marked, which happens when its
     * centre lies closer than mMarkingRadiusMeters to the reported location.
     */
    private boolean MarkTileIfCloseEnough(WfCoordinates coords,
	    WfCoordinates varyingCoordinates, long currentTime)
    {
	final WfCoordinates tileMiddle = MiddleOfTile(varyingCoordinates);
	final double distance = WfEarthUtils.DistanceInMeters(coords,
		tileMiddle);

	if (distance < mMarkingRadiusMeters) // step 2: Let's mark the current
					     // tile, if close enough
	{
	    MarkContainingTile(varyingCoordinates, distance, currentTime);
	    return true;
	}
	WfLog.Debug(module, "  distance " + distance + ". To far...");
	return false;
    }

    /**
     * Corner plus half a tile on each axis, e.g. corner 1.234, 5.678 gives centre 1.2345, 5.6785.
     */
    private WfCoordinates MiddleOfTile(WfCoordinates coordinates)
    {
	final WfCoordinates leastTile = TileCorner(coordinates);
	final double radiusOfTile = mDegreePerTile / 2.0;
	leastTile.AddLatitude(radiusOfTile);
	leastTile.AddLongitude(radiusOfTile);
	return leastTile;
    }

    private String ProximityTileLog(WfCoordinates coords, double distance,
	    int delta, boolean closeEnough, boolean isMarked)
    {
	final StringBuilder ret = new StringBuilder();
	ret.append("Proximity to tile ");
	ret.append(TileDimIndex(coords.GetLatitude()));
	ret.append(",");
	ret.append(TileDimIndex(coords.GetLongitude()));
	ret.append(": ");
	ret.append(distance);
	ret.append("/");
	ret.append(delta);
	ret.append(" - ");
	ret.append(closeEnough ? "close enough" : "too far");
	if (closeEnough)
	{
	    ret.append(", IsMarked: ");
	    ret.append(isMarked);
	}
	return ret.toString();
    }

    /**
     * Header is version, TILES_PER_DEGREE, NUM_DECIMAL_DIGITS and item count, followed by that
     * many tiles; any mismatch throws IOException, which Load turns into an empty cache.
     */
    private void ReadFile(WfBinFileReader binReader) throws IOException
    {
	int fileVersion = binReader.ReadInt32();
	if (fileVersion != CURRENT_FILE_VERSION)
	{
	    throw new IOException(
		    "File version not supported, or corrupted file");
	}
	Log.d(module, "File version is as expected. Expected "
		+ CURRENT_FILE_VERSION + " and found " + fileVersion);

	final int tilesPerDegree = binReader.ReadInt32();
	if (tilesPerDegree != TILES_PER_DEGREE)
	{
	    throw new IOException(
		    "Existing file has a different tilesPerDegree ratio");
	}

	final int numDecimalDigits = binReader.ReadInt32();
	if (numDecimalDigits != NUM_DECIMAL_DIGITS)
	{
	    throw new IOException(
		    "Existing file has a different number of decimal digits");
	}

	final int numberOfItems = binReader.ReadInt32();
	if (numberOfItems < 0)
	{
	    throw new IOException("Corrupted file: Negative number of items");
	}

	for (int i = 0; i < numberOfItems; i++)
	{
	    final WfWiFiTile tile = WfWiFiTile.Deserialize(binReader,
		    mDecimalAccuracyFactor);
	    mTheMap.put(tile, tile);
	}
    }

    /**
     * Removes positions mReducedCacheSize + 1 through size - 1, since ++j runs before the first
     * check. Example: 1001 tiles and 750 remove positions 751 to 1000, 250 tiles, leaving 751.
     */
    private void RemoveTilesBeyondReducedCacheSize(
	    ArrayList<WfWiFiTile> sortedTiles)
    {
	final int size = sortedTiles.size();

	for (int j = mReducedCacheSize; ++j < size;)
	{
	    WfWiFiTile toRemove = sortedTiles.get(j);
	    mTheMap.remove(toRemove);
	}
    }

    /**
     * Two accuracies count as alike when both are finer than one tile, or when the larger is under
     * 1.5 times the smaller. Example: last 100 and now 140 gives 1.4, similar; 160 gives 1.6, not.
     */
    private boolean SimilarAccuracy(int accuracy)
    {
	if ((double) accuracy < mTileHeight
		&& (double) mLastAccuracy < mTileHeight)
	{
	    return true; // both accuracies are finer than a tile
	}

	double thisRatio;
	if ((double) accuracy > (double) mLastAccuracy)
	{
	    thisRatio = (double) accuracy / (double) mLastAccuracy;
	}
	else
	// accuracy smaller or equal to last
	{
	    thisRatio = (double) mLastAccuracy / (double) accuracy;
	}
	return (thisRatio < 1.5);
    }

    /**
     * Rewrites the whole file from the map; errors are logged and not rethrown.
     */
    private void Sync() throws WfException
    {
	final FileFactoryItf fileFactory = FileGlobals.GetFactory();
	WfBinFileWriter binWriter = null;
	FileMgrItf fileMgr = null;

	try
	{
	    fileMgr = fileFactory.CreateFileMgr();
	    fileMgr.Open();
	    binWriter = WfBinFileWriter.Create(fileMgr);
	    binWriter.Replace(mFilename);
	    WriteFile(binWriter);
	}
	catch (FileNotFoundException notExist)
	{
	}
	catch (Throwable x)
	{
	    WfLog.Warn(module, "Failed to write file\"" + mFilename + "\": "
		    + x.toString());
	    // The in-memory tiles are kept, so a later sync can still write them
	}
	finally
	{
	    Close(fileFactory, fileMgr, binWriter);
	}
    }

    /**
     * Lower corner of the containing tile: each index divided by mDecimalAccuracyFactor gives
     * degrees again.
     */
    private WfCoordinates TileCorner(WfCoordinates coordinates)
    {
	return WfCoordinates.Create(
		(double) TileDimIndex(coordinates.GetLatitude())
			/ mDecimalAccuracyFactor,
		(double) TileDimIndex(coordinates.GetLongitude())
			/ mDecimalAccuracyFactor);
    }

    /**
     * Every lookup, mark and corner computation goes through this one mapping from degrees to
     * index.
     */
    private int TileDimIndex(double degree)
    {
	return WfEarthUtils.TileDimIndex(degree, NUM_DECIMAL_DIGITS,
		mDigitsPerTile);
    }

    /**
     * Divides metersPerLatitude by 1000, the tile count per degree, giving one tile's north-south
     * extent in the same unit.
     */
    private double TileHeight()
    {
	double tilesPerKm = WfEarthUtils.metersPerLatitude()
		/ 1000.0;
	return tilesPerKm;
    }

    /**
     * The prefix keeps the buffer non-empty, so the removed character is the last semicolon, or
     * the prefix's trailing space when the map is empty.
     */
    private String TilesListLog()
    {
	final StringBuilder ret = new StringBuilder();

	ret.append("Favorite tiles: ");

	WfHashMapIterator<WfWiFiTile, WfWiFiTile> iter = CreateIterator();

	while (iter.hasNext())
	{
	    Map.Entry<WfWiFiTile, WfWiFiTile> entry = iter.next();
	    WfWiFiTile tile = entry.getKey();

	    ret.append(tile.toString());
	    ret.append(';');
	}
	if (ret.length() > 0) // Get rid of trailing semi-colon
	{
	    ret.setLength(ret.length() - 1);
	}
	return ret.toString();
    }

    /**
     * LimitCacheSize keeps the tiles this comparator sorts first.
     */
    private ArrayList<WfWiFiTile> TilesSortedByTimestamps()
    {
	final WfHashMapIterator<WfWiFiTile, WfWiFiTile> iter = CreateIterator();
	final ArrayList<WfWiFiTile> ret = new ArrayList<WfWiFiTile>();

	while (iter.hasNext())
	{
	    Map.Entry<WfWiFiTile, WfWiFiTile> entry = iter.next();
	    ret.add(entry.getKey());
	}
	Collections.sort(ret, WfWiFiTileTimestampComparator.Create());
	return ret;
    }

    /**
     * The count pass must use the same timestamp > 0 filter as the write pass, or ReadFile would
     * expect a different number of tiles than are stored.
     */
    private void WriteFile(WfBinFileWriter binWriter) throws IOException
    {
	binWriter.WriteInt32(CURRENT_FILE_VERSION);
	binWriter.WriteInt32(TILES_PER_DEGREE);
	binWriter.WriteInt32(NUM_DECIMAL_DIGITS);

	// only tiles with a timestamp are written, so only those are counted
	int numberOfItems = 0;
	final WfHashMapIterator<WfWiFiTile, WfWiFiTile> countIter = CreateIterator();
	while (countIter.hasNext())
	{
	    if (countIter.next().getKey().GetTimestamp() > 0)
	    {
		numberOfItems++;
	    }
	}
	binWriter.WriteInt32(numberOfItems);

	final WfHashMapIterator<WfWiFiTile, WfWiFiTile> iter = CreateIterator();

	while (iter.hasNext())
	{
	    final Map.Entry<WfWiFiTile, WfWiFiTile> entry = iter.next();
	    final WfWiFiTile tile = entry.getKey();
	    final long timestamp = tile.GetTimestamp();

	    // if the timestamp is not set (e.g. predefined dummies), we don't
	    // want to serialize it
	    if (timestamp > 0)
	    {
		tile.Serialize(binWriter);
	    }
	}
    }

    /**
     * This API should be used by the host as a quick watch dog function, to
     * decide whether WiFI is to be attempted at all
     * 
     * @param coords
     *            The location to check
     * @param accuracy
     *            The accuracy possessed by the Service Location Provider
     * 
     * @return true if a marked tile lies close enough to the location
     */
    public boolean IsWiFiPotential(WfCoordinates coords, int accuracy)
    {
	if (accuracy <= 0)
	{
	    accuracy = 1; // just to avoid crash in further arithmetic
			  // operations
	}
	// The cap equals the default mWorseLookupAccuracyMeters, so a clamped query still passes that
	// check unless configuration lowers it.
	if (accuracy > CACHE_SIZE_MAX)
	{
	    accuracy = CACHE_SIZE_MAX; // once again, to avoid exorbitant
				       // arithmetic values which lead to
				       // ridiculous looping
	}

	synchronized (this)
	{
	    int tileIndexLat = TileDimIndex(coords.GetLatitude());
	    int tileIndexLon = TileDimIndex(coords.GetLongitude());

	    WfLog.Noise(module, "IsWiFiPotential: "
		    + coords.GetLatitude() + "(" + tileIndexLat + "),"
		    + coords.GetLongitude() + "(" + tileIndexLon + ")"
		    + "," + accuracy);

	    // Reusing the answer skips the scan; new marks are still seen because DoMarkAdjacentTiles
	    // resets mLastTileIndexLat.
	    if ((mLastTileIndexLat == tileIndexLat)
		    && (mLastTileIndexLon == tileIndexLon)
		    && SimilarAccuracy(accuracy))
	    {
		WfLog.Noise(module, "Same as last query, return same response: "
			+ mLastResponse);
		return mLastResponse;
	    }
	    mLastTileIndexLat = tileIndexLat;
	    mLastTileIndexLon = tileIndexLon;
	    mLastAccuracy = accuracy;
	    mLastResponse = IsMarkedNearBy(coords, accuracy);
	}
	WfLog.Noise(module, "Returning: " + mLastResponse);
	return mLastResponse;
    }

    /**
     * Marks only in WIFI_REQUIRES_LOCATION and only for accuracy of mWorseMarkAccuracyMeters or
     * better; coarser reports leave the state waiting for a better one.
     */
    public void OnLocationReportReceived(long gmtTime,
	    double Latitude, double Longitude,
	    int Accuracy, TLocationSource TheSource,
	    boolean DiabledMovement, float Bearing, float Speed,
	    boolean AccessNotAllowed)
    {
	synchronized (this)
	{
	    if (AccessNotAllowed)
	    {
		// Can't do anything, will try later (maybe it's in transit...)
	    }
	    else
	    {
		if (mState == TWftState.WFT_WIFI_REQUIRES_LOCATION)
		{
		    if (Accuracy <= mWorseMarkAccuracyMeters)
		    {
			WfCoordinates coordinates = WfCoordinates.Create(
				Latitude, Longitude);
			MarkAdjacentTiles(coordinates, Accuracy);
			// Advances even when MarkAdjacentTiles returned early for a high latitude or a
			// recently marked spot, so later reports on this connection are ignored.
			mState = TWftState.WFT_WIFI_HAS_LOCATION;
		    }
		}
	    }
	}
    }

    /**
     * Placeholders still at timestamp 0 leave the map, tiles marked since keep their data and lose
     * the flag, and the list is emptied.
     */
    public void ResetPredefined()
    {
	if (mPredefined == null)
	{
	    return;
	}
	int size = mPredefined.size();
	for (int i = 0; i < size; i++)
	{
	    WfWiFiTile tile = mPredefined.get(i);
	    if (tile.GetTimestamp() == 0) // only getting rid of the ones we
					  // created as dummies in the first place
	    {
		mTheMap.remove(tile);
	    }
	    else
	    {
		tile.SetIsPredefined(false);
	    }
	}
	mPredefined.clear();
    }

    /**
     * Resets the state, to be called when WiFi is disconnected
     */
    public void SetWiFiDisconnected()
    {
	synchronized (this)
	{
	    mState = TWftState.WFT_IDLE;
	}
    }

    /**
     * This API must be called, from time to time, usually when connect is
     * changed to WiFi
     */
    public void SetWiFiInternetVerified()
    {
	synchronized (this)
	{
	    // Leaving WIFI_HAS_LOCATION alone means repeated verification on one connection triggers
	    // no second marking.
	    if (mState != TWftState.WFT_WIFI_HAS_LOCATION)
	    {
		mState = TWftState.WFT_WIFI_REQUIRES_LOCATION;
	    }
	}
    }
}
