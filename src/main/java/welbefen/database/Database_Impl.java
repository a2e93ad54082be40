/*
 * Implements the Room database for sixteen SQLite tables and gives out one shared instance of each
 * of its fourteen data-access objects. createOpenHelper hands Room a RoomOpenHelper delegate that
 * creates, drops, prepares for migration and checks those tables at schema version 16. Because of
 * that, the same table list has to agree across createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables. When the file opens, onOpen stores the handle and
 * starts invalidation tracking before any registered callback runs. Each DAO getter builds its
 * object on first use from this database and caches it in a volatile field. The auto-migration
 * list and the type-converter map tell Room which upgrade steps and converter needs exist.
 */
package welbefen.database;

import al.CacheDao;
import al.CacheDaoImpl;
import al.HistoryDao;
import al.HistoryDaoImpl;
import al.NetworkDao;
import al.NetworkDaoImpl;
import al.SuggestionDao;
import al.SuggestionDaoImpl;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import bl.ApDao;
import bl.ApDaoImpl;
import bl.BeaconDao;
import bl.BeaconDaoImpl;
import bl.BehaviorTypeConverters;
import bl.ConnectionTypeConverters;
import bl.EventDao;
import bl.EventDaoImpl;
import bl.IdDao;
import bl.IdDaoImpl;
import bl.InetDao;
import bl.InetDaoImpl;
import bl.MeasurementDao;
import bl.PartitionDao;
import bl.SentDao;
import bl.SentDaoImpl;
import bl.SettingsDao;
import bl.SettingsDaoImpl;
import bl.TagDao;
import bl.TagDaoImpl;
import bl.TracerDao;
import bl.TracerDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import yk.AutoMigrationSteps1And6;
import yk.AutoMigrationSteps2And7;
import yk.AutoMigrationSteps4And8;
import yk.AutoMigrationSteps5And9;

/**
 * Every DAO field below is written only inside synchronized(this) and read once without a lock
 * first, so the database object itself is the lock for lazy creation. Other code that synchronizes
 * on this same object will contend with the first call to any getter.
 */
public final class Database_Impl extends Database {

  /**
   * Cache behind wifiDao(). It is null until the first call and then holds the NetworkDaoImpl for
   * this database. volatile makes the unlocked read in the getter see a fully built object and not
   * a partly constructed one.
   */
  public volatile NetworkDao _networkDao;

  /**
   * Cache behind scanDao(), filled once with a HistoryDaoImpl. Because the field is public,
   * setting it to null from outside makes the next getter call build a fresh instance.
   */
  public volatile HistoryDao _historyDao;

  /**
   * Cache behind captiveDao(), filled once with a SuggestionDaoImpl and read without locking after
   * that.
   */
  public volatile SuggestionDao _suggestionDao;

  /**
   * Cache behind locationDao(). It is declared as PartitionDao but filled with a MeasurementDao,
   * so anything reading this field gets that class through the PartitionDao type.
   */
  public volatile PartitionDao _measurementDao;

  /**
   * Cache behind rectDao(), filled once with an InetDaoImpl.
   */
  public volatile InetDao _inetDao;

  /**
   * Cache behind sessionDao(), filled once with a TracerDaoImpl.
   */
  public volatile TracerDao _tracerDao;

  /**
   * Cache behind configDao(), filled once with a TagDaoImpl.
   */
  public volatile TagDao _tagDao;

  /**
   * Cache behind sipDao(), filled once with a SettingsDaoImpl.
   */
  public volatile SettingsDao _settingsDao;

  /**
   * Cache behind apDao(), filled once with an ApDaoImpl.
   */
  public volatile ApDao _apDao;

  /**
   * Cache behind eventDao(), which returns a BeaconDao. The EventDao lives in _eventDao and comes
   * from eventRecordDao().
   */
  public volatile BeaconDao _beaconDao;

  /**
   * Cache behind eventRecordDao(), filled once with an EventDaoImpl.
   */
  public volatile EventDao _eventDao;

  /**
   * Cache behind cellDao(), filled once with an IdDaoImpl.
   */
  public volatile IdDao _idDao;

  /**
   * Cache behind networkDao(), which returns a SentDao. The NetworkDao lives in _networkDao and
   * comes from wifiDao().
   */
  public volatile SentDao _sentDao;

  /**
   * Cache behind affinityDao(), filled once with a CacheDaoImpl.
   */
  public volatile CacheDao _cacheDao;

  /**
   * Room calls this while the database is being built, and the helper it returns is what
   * getOpenHelper() later hands back. Building the helper does not open the file. The delegate
   * callbacks run only when a readable or writable database is first requested from it, and that
   * is when table creation, migration and validation happen.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 16 passed to the delegate is the schema version. A new file is built by createAllTables,
    // and a file at a lower version goes through the migrations Room finds for that version gap.
    // The first hash after the delegate must stay equal to the literal that createAllTables writes
    // into room_master_table. On open, RoomOpenHelper compares the stored value with it, or with
    // the second hash, and throws on a mismatch. So a schema change needs the delegate, that
    // insert and both hashes updated together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(16) {
      // RoomOpenHelper calls this only on the destructive path: a version change with no migration
      // path when the configuration allows destructive fallback. It then calls createAllTables, so
      // every row in all sixteen tables is lost. IF EXISTS lets it run on a file where some of the
      // tables were never created.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // The drops follow the same order as createAllTables. Every foreign-key set in
        // onValidateSchema is empty, so no table depends on another and the order cannot make a
        // drop fail.
        db.execSQL("DROP TABLE IF EXISTS `WeFiNetworkAffinity`");
        db.execSQL("DROP TABLE IF EXISTS `WeFiPartitionsData`");
        db.execSQL("DROP TABLE IF EXISTS `BehaviorDataSent`");
        db.execSQL("DROP TABLE IF EXISTS `WeFiSuggestedNetwork`");
        db.execSQL("DROP TABLE IF EXISTS `WifiMeasurement`");
        db.execSQL("DROP TABLE IF EXISTS `IncompleteMeasurements`");
        db.execSQL("DROP TABLE IF EXISTS `CellMeasurement`");
        db.execSQL("DROP TABLE IF EXISTS `WimaxMeasurement`");
        db.execSQL("DROP TABLE IF EXISTS `NoConnMeasurement`");
        db.execSQL("DROP TABLE IF EXISTS `BehaviorDataId`");
        db.execSQL("DROP TABLE IF EXISTS `Event`");
        db.execSQL("DROP TABLE IF EXISTS `DeviceTagReport`");
        db.execSQL("DROP TABLE IF EXISTS `BehaviorSavingSettings`");
        db.execSQL("DROP TABLE IF EXISTS `InetStateTracer`");
        db.execSQL("DROP TABLE IF EXISTS `InetStateHistoryEntity`");
        db.execSQL("DROP TABLE IF EXISTS `BeaconEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      // RoomOpenHelper calls this after createAllTables on a newly created file. The tables
      // already exist by then, so no schema work happens here.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      // Runs each time the helper opens the file, after RoomOpenHelper has checked the stored
      // identity hash against the two hashes given to it above.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The open handle is stored in the base class first, so anything reached from tracker
        // setup or from callbacks that goes through the database finds it set.
        mDatabase = db;
        // Invalidation tracking is set up on this connection before any callback runs, so the
        // tracker is ready by the time a callback's onOpen works with the database.
        internalInitInvalidationTracker(db);
        // Callbacks run in list order. If one throws, the rest are skipped and the exception
        // leaves onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Builds the whole version-16 schema on an empty file, and again after dropAllTables. Every
      // statement uses IF NOT EXISTS, so a table already present keeps its existing layout instead
      // of causing an error. Each table here needs a matching block in onValidateSchema, a DROP in
      // dropAllTables, a DELETE in clearAllTables and an entry in the invalidation tracker list.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // ssid is the text primary key, so the table holds at most one row per ssid. Only affinity
        // may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WeFiNetworkAffinity` (`ssid` TEXT NOT NULL, `affinity` TEXT, PRIMARY KEY(`ssid`))");
        // The key is the pair (type, subtype). Rows ("a","x") and ("a","y") can both exist, but a
        // second ("a","x") conflicts with the first. lastModified and json are both required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WeFiPartitionsData` (`type` TEXT NOT NULL, `subtype` TEXT NOT NULL, `lastModified` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`type`, `subtype`))");
        // id is AUTOINCREMENT, so SQLite records the highest id ever used in sqlite_sequence and
        // never hands it out again, even after deletes. actionTime, savedTime and lastUpdateTime
        // are required. sentTime, sentAs, the coordinates and the three state columns may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BehaviorDataSent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `actionTime` INTEGER NOT NULL, `netName` TEXT, `savedTime` INTEGER NOT NULL, `sentTime` INTEGER, `sentAs` INTEGER, `longitude` REAL, `latitude` REAL, `inetState` INTEGER, `netTech` INTEGER, `connectionMode` INTEGER, `lastUpdateTime` INTEGER NOT NULL)");
        // The unique index means two rows with the same actionTime cannot both be stored.
        // onValidateSchema expects exactly this index name, the unique flag and the single
        // ascending actionTime column.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_BehaviorDataSent_actionTime` ON `BehaviorDataSent` (`actionTime`)");
        // Unlike the other AUTOINCREMENT keys in this schema, id here has no NOT NULL, which is
        // why its validation entry marks it nullable. An insert with a null id still gets a new
        // rowid. All other columns may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WeFiSuggestedNetwork` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `ssid` TEXT, `bssid` TEXT, `password` TEXT, `tEncMode` TEXT, `eapConfig` TEXT)");
        // The widest table. After its sixteen leading columns, it shares the block from activeMode
        // to wefiTx with CellMeasurement and WimaxMeasurement. It shares the block from apList to
        // wimaxData with those two and NoConnMeasurement, and the closing block from read to
        // exceptionMessage with eight tables in all. A change to a shared column must be copied
        // into each of those statements and their validation maps. `group` is a reserved word in
        // SQL, so the backticks around names are needed here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WifiMeasurement` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timeStamp` INTEGER NOT NULL, `apIpAddress` TEXT, `apConnTm` INTEGER NOT NULL, `bssid` TEXT, `cnr` INTEGER NOT NULL, `connDev` INTEGER NOT NULL, `connDevMask` INTEGER NOT NULL, `connected` INTEGER NOT NULL, `connectedTime` INTEGER NOT NULL, `encType` TEXT, `internetFailure` INTEGER NOT NULL, `operatorFriendlyName` TEXT, `profileStatus` INTEGER NOT NULL, `ssid` TEXT, `venueName` TEXT, `inetStateTrace` TEXT, `activeMode` TEXT, `avgLinkSpeed` INTEGER NOT NULL, `avgRssi` INTEGER NOT NULL, `bestCandidateGradeCnr` TEXT, `bestCandidateType` TEXT, `bw` INTEGER NOT NULL, `capexTrafficCost` REAL NOT NULL, `connectedGrade` INTEGER NOT NULL, `createExtraVirtualSessions` INTEGER NOT NULL DEFAULT 0, `curRssi` INTEGER NOT NULL, `deviceSupports5g` INTEGER NOT NULL, `disconnectReason` INTEGER NOT NULL, `endAbsRx` INTEGER NOT NULL, `endAbsTx` INTEGER NOT NULL, `exitBer` INTEGER NOT NULL, `exitEcio` INTEGER NOT NULL, `exitLinkSpeed` INTEGER NOT NULL, `ignoreThis` INTEGER NOT NULL, `incRx` INTEGER NOT NULL, `incTx` INTEGER NOT NULL, `latency` INTEGER NOT NULL, `maxBer` INTEGER NOT NULL, `maxLinkSpeed` INTEGER NOT NULL, `maxRssi` INTEGER NOT NULL, `maxRxThrpt` INTEGER NOT NULL, `maxRxThrptBytes` INTEGER NOT NULL, `maxTxThrpt` INTEGER NOT NULL, `maxTxThrptBytes` INTEGER NOT NULL, `mCapex` REAL NOT NULL, `minEcio` INTEGER NOT NULL, `minLinkSpeed` INTEGER NOT NULL, `minRssi` INTEGER NOT NULL, `mOpex` REAL NOT NULL, `mvalidRssiFound` INTEGER NOT NULL, `mVirtual` INTEGER NOT NULL, `negDeltaRx` INTEGER NOT NULL, `negDeltaTx` INTEGER NOT NULL, `opexTrafficCost` REAL NOT NULL, `opnNetworkId` INTEGER NOT NULL, `posDeltaRx` INTEGER NOT NULL, `posDeltaTx` INTEGER NOT NULL, `rx` INTEGER NOT NULL, `startAbsRx` INTEGER NOT NULL, `startAbsTx` INTEGER NOT NULL, `startBer` INTEGER NOT NULL, `startEcio` INTEGER NOT NULL, `startLinkSpeed` INTEGER NOT NULL, `startRssi` INTEGER NOT NULL, `thrptTimeMilli` INTEGER NOT NULL, `tInetState` TEXT, `tx` INTEGER NOT NULL, `usedApi` INTEGER NOT NULL, `wAvgLatency` INTEGER NOT NULL, `wAvgRxThrpt` INTEGER NOT NULL, `wAvgTxThrpt` INTEGER NOT NULL, `wefiEngRx` INTEGER NOT NULL, `wefiEngTx` INTEGER NOT NULL, `wefiRx` INTEGER NOT NULL, `wefiTx` INTEGER NOT NULL, `apList` TEXT, `batteryChargingDuration` INTEGER, `batteryChargingStartTime` INTEGER, `batteryPercentBegin` INTEGER, `batteryPercentEnd` INTEGER, `bgFetchCount` INTEGER, `candidatesWiFi` INTEGER, `cellData` TEXT, `connectionId` INTEGER, `connFilter` TEXT, `connMode` TEXT, `crashState` TEXT, `crTmLcl` INTEGER, `crTmSrvr` INTEGER, `crTmUtc` INTEGER, `distance` INTEGER, `duration` INTEGER, `group` INTEGER, `groups` TEXT, `hostedAppPkgName` TEXT, `hostedAppVersion` INTEGER, `location` TEXT, `locationForDistanceCalculation` TEXT, `locChangeCount` INTEGER, `mMeasurementName` TEXT, `osVersion` TEXT, `parentConnId` INTEGER, `permsBitFlag` INTEGER, `provId` INTEGER, `sessionData` TEXT, `sessType` TEXT, `wefiVersion` INTEGER, `wifiAround` TEXT, `wifiState` TEXT, `wimaxData` TEXT, `read` INTEGER NOT NULL, `processed` TEXT NOT NULL, `hessianResult` TEXT, `sent` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `tempEntry` INTEGER NOT NULL, `lastAction` INTEGER NOT NULL, `idInIdTable` INTEGER NOT NULL DEFAULT 0, `exceptionMessage` TEXT NOT NULL DEFAULT '')");
        // Apart from id, its eleven leading columns are its own and appear in no other table. Only
        // the closing read-to-exceptionMessage block is shared. weFiState is required text, while
        // the session and traffic columns are nullable text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `IncompleteMeasurements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apStart` INTEGER NOT NULL, `cellDecisionCounter` INTEGER, `cellSession` TEXT, `measureFileMgr` TEXT, `weFiConnnectingStart` INTEGER NOT NULL, `weFiStartsConnectingAfterCellDecision` INTEGER NOT NULL, `weFiShutDown` INTEGER NOT NULL, `weFiState` TEXT NOT NULL, `wimaxSession` TEXT, `weFiOwnTraffic` TEXT, `wifiSession` TEXT, `read` INTEGER NOT NULL, `processed` TEXT NOT NULL, `hessianResult` TEXT, `sent` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `tempEntry` INTEGER NOT NULL, `lastAction` INTEGER NOT NULL, `idInIdTable` INTEGER NOT NULL DEFAULT 0, `exceptionMessage` TEXT NOT NULL DEFAULT '')");
        // Has the same shared blocks as WifiMeasurement, but they are preceded by six columns of
        // its own. Of those, cellSubTech, cellSubTechDataMap and cellTech are required text, and
        // the other three are required integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CellMeasurement` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cellSubTech` TEXT NOT NULL, `cellSubTechDataMap` TEXT NOT NULL, `cellTech` TEXT NOT NULL, `cellTechChanged` INTEGER NOT NULL, `mobileHs` INTEGER NOT NULL, `telephonyDisplayInfo` INTEGER NOT NULL, `activeMode` TEXT, `avgLinkSpeed` INTEGER NOT NULL, `avgRssi` INTEGER NOT NULL, `bestCandidateGradeCnr` TEXT, `bestCandidateType` TEXT, `bw` INTEGER NOT NULL, `capexTrafficCost` REAL NOT NULL, `connectedGrade` INTEGER NOT NULL, `createExtraVirtualSessions` INTEGER NOT NULL DEFAULT 0, `curRssi` INTEGER NOT NULL, `deviceSupports5g` INTEGER NOT NULL, `disconnectReason` INTEGER NOT NULL, `endAbsRx` INTEGER NOT NULL, `endAbsTx` INTEGER NOT NULL, `exitBer` INTEGER NOT NULL, `exitEcio` INTEGER NOT NULL, `exitLinkSpeed` INTEGER NOT NULL, `ignoreThis` INTEGER NOT NULL, `incRx` INTEGER NOT NULL, `incTx` INTEGER NOT NULL, `latency` INTEGER NOT NULL, `maxBer` INTEGER NOT NULL, `maxLinkSpeed` INTEGER NOT NULL, `maxRssi` INTEGER NOT NULL, `maxRxThrpt` INTEGER NOT NULL, `maxRxThrptBytes` INTEGER NOT NULL, `maxTxThrpt` INTEGER NOT NULL, `maxTxThrptBytes` INTEGER NOT NULL, `mCapex` REAL NOT NULL, `minEcio` INTEGER NOT NULL, `minLinkSpeed` INTEGER NOT NULL, `minRssi` INTEGER NOT NULL, `mOpex` REAL NOT NULL, `mvalidRssiFound` INTEGER NOT NULL, `mVirtual` INTEGER NOT NULL, `negDeltaRx` INTEGER NOT NULL, `negDeltaTx` INTEGER NOT NULL, `opexTrafficCost` REAL NOT NULL, `opnNetworkId` INTEGER NOT NULL, `posDeltaRx` INTEGER NOT NULL, `posDeltaTx` INTEGER NOT NULL, `rx` INTEGER NOT NULL, `startAbsRx` INTEGER NOT NULL, `startAbsTx` INTEGER NOT NULL, `startBer` INTEGER NOT NULL, `startEcio` INTEGER NOT NULL, `startLinkSpeed` INTEGER NOT NULL, `startRssi` INTEGER NOT NULL, `thrptTimeMilli` INTEGER NOT NULL, `tInetState` TEXT, `tx` INTEGER NOT NULL, `usedApi` INTEGER NOT NULL, `wAvgLatency` INTEGER NOT NULL, `wAvgRxThrpt` INTEGER NOT NULL, `wAvgTxThrpt` INTEGER NOT NULL, `wefiEngRx` INTEGER NOT NULL, `wefiEngTx` INTEGER NOT NULL, `wefiRx` INTEGER NOT NULL, `wefiTx` INTEGER NOT NULL, `apList` TEXT, `batteryChargingDuration` INTEGER, `batteryChargingStartTime` INTEGER, `batteryPercentBegin` INTEGER, `batteryPercentEnd` INTEGER, `bgFetchCount` INTEGER, `candidatesWiFi` INTEGER, `cellData` TEXT, `connectionId` INTEGER, `connFilter` TEXT, `connMode` TEXT, `crashState` TEXT, `crTmLcl` INTEGER, `crTmSrvr` INTEGER, `crTmUtc` INTEGER, `distance` INTEGER, `duration` INTEGER, `group` INTEGER, `groups` TEXT, `hostedAppPkgName` TEXT, `hostedAppVersion` INTEGER, `location` TEXT, `locationForDistanceCalculation` TEXT, `locChangeCount` INTEGER, `mMeasurementName` TEXT, `osVersion` TEXT, `parentConnId` INTEGER, `permsBitFlag` INTEGER, `provId` INTEGER, `sessionData` TEXT, `sessType` TEXT, `wefiVersion` INTEGER, `wifiAround` TEXT, `wifiState` TEXT, `wimaxData` TEXT, `read` INTEGER NOT NULL, `processed` TEXT NOT NULL, `hessianResult` TEXT, `sent` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `tempEntry` INTEGER NOT NULL, `lastAction` INTEGER NOT NULL, `idInIdTable` INTEGER NOT NULL DEFAULT 0, `exceptionMessage` TEXT NOT NULL DEFAULT '')");
        // Made of nothing but id and the three shared blocks: activeMode to wefiTx, apList to
        // wimaxData, then read to exceptionMessage.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WimaxMeasurement` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `activeMode` TEXT, `avgLinkSpeed` INTEGER NOT NULL, `avgRssi` INTEGER NOT NULL, `bestCandidateGradeCnr` TEXT, `bestCandidateType` TEXT, `bw` INTEGER NOT NULL, `capexTrafficCost` REAL NOT NULL, `connectedGrade` INTEGER NOT NULL, `createExtraVirtualSessions` INTEGER NOT NULL DEFAULT 0, `curRssi` INTEGER NOT NULL, `deviceSupports5g` INTEGER NOT NULL, `disconnectReason` INTEGER NOT NULL, `endAbsRx` INTEGER NOT NULL, `endAbsTx` INTEGER NOT NULL, `exitBer` INTEGER NOT NULL, `exitEcio` INTEGER NOT NULL, `exitLinkSpeed` INTEGER NOT NULL, `ignoreThis` INTEGER NOT NULL, `incRx` INTEGER NOT NULL, `incTx` INTEGER NOT NULL, `latency` INTEGER NOT NULL, `maxBer` INTEGER NOT NULL, `maxLinkSpeed` INTEGER NOT NULL, `maxRssi` INTEGER NOT NULL, `maxRxThrpt` INTEGER NOT NULL, `maxRxThrptBytes` INTEGER NOT NULL, `maxTxThrpt` INTEGER NOT NULL, `maxTxThrptBytes` INTEGER NOT NULL, `mCapex` REAL NOT NULL, `minEcio` INTEGER NOT NULL, `minLinkSpeed` INTEGER NOT NULL, `minRssi` INTEGER NOT NULL, `mOpex` REAL NOT NULL, `mvalidRssiFound` INTEGER NOT NULL, `mVirtual` INTEGER NOT NULL, `negDeltaRx` INTEGER NOT NULL, `negDeltaTx` INTEGER NOT NULL, `opexTrafficCost` REAL NOT NULL, `opnNetworkId` INTEGER NOT NULL, `posDeltaRx` INTEGER NOT NULL, `posDeltaTx` INTEGER NOT NULL, `rx` INTEGER NOT NULL, `startAbsRx` INTEGER NOT NULL, `startAbsTx` INTEGER NOT NULL, `startBer` INTEGER NOT NULL, `startEcio` INTEGER NOT NULL, `startLinkSpeed` INTEGER NOT NULL, `startRssi` INTEGER NOT NULL, `thrptTimeMilli` INTEGER NOT NULL, `tInetState` TEXT, `tx` INTEGER NOT NULL, `usedApi` INTEGER NOT NULL, `wAvgLatency` INTEGER NOT NULL, `wAvgRxThrpt` INTEGER NOT NULL, `wAvgTxThrpt` INTEGER NOT NULL, `wefiEngRx` INTEGER NOT NULL, `wefiEngTx` INTEGER NOT NULL, `wefiRx` INTEGER NOT NULL, `wefiTx` INTEGER NOT NULL, `apList` TEXT, `batteryChargingDuration` INTEGER, `batteryChargingStartTime` INTEGER, `batteryPercentBegin` INTEGER, `batteryPercentEnd` INTEGER, `bgFetchCount` INTEGER, `candidatesWiFi` INTEGER, `cellData` TEXT, `connectionId` INTEGER, `connFilter` TEXT, `connMode` TEXT, `crashState` TEXT, `crTmLcl` INTEGER, `crTmSrvr` INTEGER, `crTmUtc` INTEGER, `distance` INTEGER, `duration` INTEGER, `group` INTEGER, `groups` TEXT, `hostedAppPkgName` TEXT, `hostedAppVersion` INTEGER, `location` TEXT, `locationForDistanceCalculation` TEXT, `locChangeCount` INTEGER, `mMeasurementName` TEXT, `osVersion` TEXT, `parentConnId` INTEGER, `permsBitFlag` INTEGER, `provId` INTEGER, `sessionData` TEXT, `sessType` TEXT, `wefiVersion` INTEGER, `wifiAround` TEXT, `wifiState` TEXT, `wimaxData` TEXT, `read` INTEGER NOT NULL, `processed` TEXT NOT NULL, `hessianResult` TEXT, `sent` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `tempEntry` INTEGER NOT NULL, `lastAction` INTEGER NOT NULL, `idInIdTable` INTEGER NOT NULL DEFAULT 0, `exceptionMessage` TEXT NOT NULL DEFAULT '')");
        // Only id, the apList-to-wimaxData block and the closing block. Every column in the middle
        // block is nullable, so a row can be stored with all of them empty.
        db.execSQL("CREATE TABLE IF NOT EXISTS `NoConnMeasurement` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `apList` TEXT, `batteryChargingDuration` INTEGER, `batteryChargingStartTime` INTEGER, `batteryPercentBegin` INTEGER, `batteryPercentEnd` INTEGER, `bgFetchCount` INTEGER, `candidatesWiFi` INTEGER, `cellData` TEXT, `connectionId` INTEGER, `connFilter` TEXT, `connMode` TEXT, `crashState` TEXT, `crTmLcl` INTEGER, `crTmSrvr` INTEGER, `crTmUtc` INTEGER, `distance` INTEGER, `duration` INTEGER, `group` INTEGER, `groups` TEXT, `hostedAppPkgName` TEXT, `hostedAppVersion` INTEGER, `location` TEXT, `locationForDistanceCalculation` TEXT, `locChangeCount` INTEGER, `mMeasurementName` TEXT, `osVersion` TEXT, `parentConnId` INTEGER, `permsBitFlag` INTEGER, `provId` INTEGER, `sessionData` TEXT, `sessType` TEXT, `wefiVersion` INTEGER, `wifiAround` TEXT, `wifiState` TEXT, `wimaxData` TEXT, `read` INTEGER NOT NULL, `processed` TEXT NOT NULL, `hessianResult` TEXT, `sent` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `tempEntry` INTEGER NOT NULL, `lastAction` INTEGER NOT NULL, `idInIdTable` INTEGER NOT NULL DEFAULT 0, `exceptionMessage` TEXT NOT NULL DEFAULT '')");
        // type and idInTable are required. idInTable is a separate column from the shared
        // idInIdTable, which defaults to 0 and follows in the closing block.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BehaviorDataId` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `idInTable` INTEGER NOT NULL, `read` INTEGER NOT NULL, `processed` TEXT NOT NULL, `hessianResult` TEXT, `sent` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `tempEntry` INTEGER NOT NULL, `lastAction` INTEGER NOT NULL, `idInIdTable` INTEGER NOT NULL DEFAULT 0, `exceptionMessage` TEXT NOT NULL DEFAULT '')");
        // Unlike the measurement tables, every integer column here is NOT NULL, including
        // connectionId and duration. Only ssid, strParam1 and hessianResult may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `clVer` INTEGER NOT NULL, `cnr` INTEGER NOT NULL, `cnu` INTEGER NOT NULL, `connectionId` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `evTmLcl` INTEGER NOT NULL, `evTmSrvr` INTEGER NOT NULL, `evTmUtc` INTEGER NOT NULL, `failReason` INTEGER NOT NULL, `intParam1` INTEGER NOT NULL, `recType` INTEGER NOT NULL, `ssid` TEXT, `strParam1` TEXT, `read` INTEGER NOT NULL, `processed` TEXT NOT NULL, `hessianResult` TEXT, `sent` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `tempEntry` INTEGER NOT NULL, `lastAction` INTEGER NOT NULL, `idInIdTable` INTEGER NOT NULL DEFAULT 0, `exceptionMessage` TEXT NOT NULL DEFAULT '')");
        // firstSet and lastSet are required integers and tag is nullable, followed by the shared
        // closing block.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceTagReport` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `firstSet` INTEGER NOT NULL, `lastSet` INTEGER NOT NULL, `tag` TEXT, `read` INTEGER NOT NULL, `processed` TEXT NOT NULL, `hessianResult` TEXT, `sent` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `tempEntry` INTEGER NOT NULL, `lastAction` INTEGER NOT NULL, `idInIdTable` INTEGER NOT NULL DEFAULT 0, `exceptionMessage` TEXT NOT NULL DEFAULT '')");
        // An insert that leaves out behaviourSavingMode stores the text DONT_SAVE. The validation
        // map records this default in its quoted SQL form, 'DONT_SAVE', which is how SQLite
        // reports it back.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BehaviorSavingSettings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `behaviourSavingMode` TEXT NOT NULL DEFAULT 'DONT_SAVE')");
        // Every column besides id is required text. line has TEXT affinity, so a number written to
        // it is stored and read back as a string.
        db.execSQL("CREATE TABLE IF NOT EXISTS `InetStateTracer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ssid` TEXT NOT NULL, `className` TEXT NOT NULL, `methodName` TEXT NOT NULL, `line` TEXT NOT NULL)");
        // ssid is the primary key, so the table keeps at most one inetState and timestamp per
        // ssid. Writing a second state for the same ssid conflicts with the first.
        db.execSQL("CREATE TABLE IF NOT EXISTS `InetStateHistoryEntity` (`ssid` TEXT NOT NULL, `inetState` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`ssid`))");
        // id comes last here, after content and filenamePrefix. Validation looks up columns by
        // name, so their order in the statement does not affect it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BeaconEntity` (`content` TEXT NOT NULL, `filenamePrefix` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // room_master_table holds the identity hash that RoomOpenHelper reads back on every open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row and overwrites any earlier hash.
        // This literal must match the first hash given after the delegate, or the next open
        // throws.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '89e9f01fe73f91eb7ce946dfefafaac5')");
      }

      // Runs before any migration step. dropFtsSyncTriggers removes Room's FTS content-sync
      // triggers so migrations can rewrite tables freely. None of the sixteen tables created above
      // is a virtual FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Runs after the migration steps, and only once onValidateSchema has passed. This schema has
      // no FTS tables or views to rebuild.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Checks the sixteen tables one at a time, in the same order as createAllTables, and returns
      // at the first mismatch. So a failure names only the first bad table, and the tables after
      // it go unchecked. For each table it builds the expected TableInfo from literal column data,
      // reads the real one with TableInfo.read, and compares them. RoomOpenHelper calls this after
      // migrations and turns a false result into an exception carrying the Expected/Found text.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The Column arguments, in order, are: name, declared type, NOT NULL flag, 1-based
        // position in the primary key (0 when not part of it), default as SQL text or null, and a
        // creation-origin flag. The number given to HashMap is only an initial capacity, so a
        // wrong value would not change the result.
        final HashMap<String, TableInfo.Column> _columnsWeFiNetworkAffinity = new HashMap<String, TableInfo.Column>(2);
        // ssid has key position 1 and NOT NULL true, matching PRIMARY KEY(`ssid`) and its NOT NULL
        // in the CREATE statement.
        _columnsWeFiNetworkAffinity.put("ssid", new TableInfo.Column("ssid", "TEXT", true, 1, null, 1));
        _columnsWeFiNetworkAffinity.put("affinity", new TableInfo.Column("affinity", "TEXT", false, 0, null, 1));
        // No foreign keys, as with every table in this schema. The empty set has to match what
        // TableInfo.read finds in the file.
        final HashSet _foreignKeysWeFiNetworkAffinity = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesWeFiNetworkAffinity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeFiNetworkAffinity = new TableInfo("WeFiNetworkAffinity", _columnsWeFiNetworkAffinity, _foreignKeysWeFiNetworkAffinity, _indicesWeFiNetworkAffinity);
        // The layout built from db by TableInfo.read is compared as a whole: column names, types, flags,
        // defaults, foreign keys and indices.
        final TableInfo _existingWeFiNetworkAffinity = TableInfo.read(db, "WeFiNetworkAffinity");
        // A table missing from the file also fails here, because TableInfo.read then finds no
        // columns and the expected and found layouts differ.
        if (!_infoWeFiNetworkAffinity.equals(_existingWeFiNetworkAffinity)) {
          // The first part of the message names the table and its entity class. It only appears in
          // the failure text.
          return new RoomOpenHelper.ValidationResult(false, "WeFiNetworkAffinity(welbefen.database.entity.WeFiNetworkAffinity).\n"
                  + " Expected:\n" + _infoWeFiNetworkAffinity + "\n"
                  + " Found:\n" + _existingWeFiNetworkAffinity);
        }
        // The expected layout of the table keyed by (type, subtype).
        final HashMap<String, TableInfo.Column> _columnsWeFiPartitionsData = new HashMap<String, TableInfo.Column>(4);
        // type and subtype carry key positions 1 and 2, which is how the composite key is checked.
        // Swapping the numbers would describe key (subtype, type), and that would fail against the
        // table created above.
        _columnsWeFiPartitionsData.put("type", new TableInfo.Column("type", "TEXT", true, 1, null, 1));
        _columnsWeFiPartitionsData.put("subtype", new TableInfo.Column("subtype", "TEXT", true, 2, null, 1));
        _columnsWeFiPartitionsData.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0, null, 1));
        _columnsWeFiPartitionsData.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysWeFiPartitionsData = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesWeFiPartitionsData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeFiPartitionsData = new TableInfo("WeFiPartitionsData", _columnsWeFiPartitionsData, _foreignKeysWeFiPartitionsData, _indicesWeFiPartitionsData);
        final TableInfo _existingWeFiPartitionsData = TableInfo.read(db, "WeFiPartitionsData");
        // Fails if, for example, a migration leaves json nullable, since the map expects NOT NULL
        // on all four columns.
        if (!_infoWeFiPartitionsData.equals(_existingWeFiPartitionsData)) {
          return new RoomOpenHelper.ValidationResult(false, "WeFiPartitionsData(welbefen.database.entity.WeFiPartitionsData).\n"
                  + " Expected:\n" + _infoWeFiPartitionsData + "\n"
                  + " Found:\n" + _existingWeFiPartitionsData);
        }
        // Twelve columns plus one index. Indices take part in the comparison, so this table is
        // also checked for its unique index.
        final HashMap<String, TableInfo.Column> _columnsBehaviorDataSent = new HashMap<String, TableInfo.Column>(12);
        // NOT NULL true and key position 1 match `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL
        // in the CREATE statement.
        _columnsBehaviorDataSent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBehaviorDataSent.put("actionTime", new TableInfo.Column("actionTime", "INTEGER", true, 0, null, 1));
        _columnsBehaviorDataSent.put("netName", new TableInfo.Column("netName", "TEXT", false, 0, null, 1));
        _columnsBehaviorDataSent.put("savedTime", new TableInfo.Column("savedTime", "INTEGER", true, 0, null, 1));
        // sentTime is nullable while savedTime and lastUpdateTime are not, matching the CREATE
        // statement column by column.
        _columnsBehaviorDataSent.put("sentTime", new TableInfo.Column("sentTime", "INTEGER", false, 0, null, 1));
        _columnsBehaviorDataSent.put("sentAs", new TableInfo.Column("sentAs", "INTEGER", false, 0, null, 1));
        _columnsBehaviorDataSent.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, 1));
        _columnsBehaviorDataSent.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, 1));
        _columnsBehaviorDataSent.put("inetState", new TableInfo.Column("inetState", "INTEGER", false, 0, null, 1));
        _columnsBehaviorDataSent.put("netTech", new TableInfo.Column("netTech", "INTEGER", false, 0, null, 1));
        _columnsBehaviorDataSent.put("connectionMode", new TableInfo.Column("connectionMode", "INTEGER", false, 0, null, 1));
        _columnsBehaviorDataSent.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysBehaviorDataSent = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesBehaviorDataSent = new HashSet<TableInfo.Index>(1);
        // The expected index must match the one CREATE UNIQUE INDEX makes: the same name, unique
        // set to true, columns [actionTime] and orders [ASC]. A file where this index is missing
        // or was created without UNIQUE fails here.
        _indicesBehaviorDataSent.add(new TableInfo.Index("index_BehaviorDataSent_actionTime", true, Arrays.asList("actionTime"), Arrays.asList("ASC")));
        final TableInfo _infoBehaviorDataSent = new TableInfo("BehaviorDataSent", _columnsBehaviorDataSent, _foreignKeysBehaviorDataSent, _indicesBehaviorDataSent);
        final TableInfo _existingBehaviorDataSent = TableInfo.read(db, "BehaviorDataSent");
        if (!_infoBehaviorDataSent.equals(_existingBehaviorDataSent)) {
          return new RoomOpenHelper.ValidationResult(false, "BehaviorDataSent(welbefen.database.entity.behavior.BehaviorDataSentEntity).\n"
                  + " Expected:\n" + _infoBehaviorDataSent + "\n"
                  + " Found:\n" + _existingBehaviorDataSent);
        }
        // The expected layout of the table whose id key may be null.
        final HashMap<String, TableInfo.Column> _columnsWeFiSuggestedNetwork = new HashMap<String, TableInfo.Column>(6);
        // NOT NULL is false for id because the CREATE statement leaves NOT NULL off this key.
        // Setting it to true here without changing the table would make validation fail.
        _columnsWeFiSuggestedNetwork.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsWeFiSuggestedNetwork.put("ssid", new TableInfo.Column("ssid", "TEXT", false, 0, null, 1));
        _columnsWeFiSuggestedNetwork.put("bssid", new TableInfo.Column("bssid", "TEXT", false, 0, null, 1));
        _columnsWeFiSuggestedNetwork.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
        _columnsWeFiSuggestedNetwork.put("tEncMode", new TableInfo.Column("tEncMode", "TEXT", false, 0, null, 1));
        // Every non-key column in this table is nullable text, so all five entries use false and
        // no default.
        _columnsWeFiSuggestedNetwork.put("eapConfig", new TableInfo.Column("eapConfig", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysWeFiSuggestedNetwork = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesWeFiSuggestedNetwork = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWeFiSuggestedNetwork = new TableInfo("WeFiSuggestedNetwork", _columnsWeFiSuggestedNetwork, _foreignKeysWeFiSuggestedNetwork, _indicesWeFiSuggestedNetwork);
        final TableInfo _existingWeFiSuggestedNetwork = TableInfo.read(db, "WeFiSuggestedNetwork");
        if (!_infoWeFiSuggestedNetwork.equals(_existingWeFiSuggestedNetwork)) {
          return new RoomOpenHelper.ValidationResult(false, "WeFiSuggestedNetwork(welbefen.database.entity.WeFiSuggestedNetwork).\n"
                  + " Expected:\n" + _infoWeFiSuggestedNetwork + "\n"
                  + " Found:\n" + _existingWeFiSuggestedNetwork);
        }
        // 120 here equals id + 16 leading columns + 59 in the activeMode-to-wefiTx block + 35 in
        // the apList-to-wimaxData block + 9 in the closing block. Entries are looked up by name,
        // so the put order need not follow the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsWifiMeasurement = new HashMap<String, TableInfo.Column>(120);
        // id is the only key column, with position 1; every other entry below uses 0.
        _columnsWifiMeasurement.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsWifiMeasurement.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("apIpAddress", new TableInfo.Column("apIpAddress", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("apConnTm", new TableInfo.Column("apConnTm", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("bssid", new TableInfo.Column("bssid", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("cnr", new TableInfo.Column("cnr", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("connDev", new TableInfo.Column("connDev", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("connDevMask", new TableInfo.Column("connDevMask", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("connected", new TableInfo.Column("connected", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("connectedTime", new TableInfo.Column("connectedTime", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("encType", new TableInfo.Column("encType", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("internetFailure", new TableInfo.Column("internetFailure", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("operatorFriendlyName", new TableInfo.Column("operatorFriendlyName", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("profileStatus", new TableInfo.Column("profileStatus", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("ssid", new TableInfo.Column("ssid", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("venueName", new TableInfo.Column("venueName", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("inetStateTrace", new TableInfo.Column("inetStateTrace", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("activeMode", new TableInfo.Column("activeMode", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("avgLinkSpeed", new TableInfo.Column("avgLinkSpeed", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("avgRssi", new TableInfo.Column("avgRssi", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("bestCandidateGradeCnr", new TableInfo.Column("bestCandidateGradeCnr", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("bestCandidateType", new TableInfo.Column("bestCandidateType", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("bw", new TableInfo.Column("bw", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("capexTrafficCost", new TableInfo.Column("capexTrafficCost", "REAL", true, 0, null, 1));
        _columnsWifiMeasurement.put("connectedGrade", new TableInfo.Column("connectedGrade", "INTEGER", true, 0, null, 1));
        // The default is given as the text "0", which is what SQLite reports for DEFAULT 0.
        // CellMeasurement and WimaxMeasurement expect the same value for this column.
        _columnsWifiMeasurement.put("createExtraVirtualSessions", new TableInfo.Column("createExtraVirtualSessions", "INTEGER", true, 0, "0", 1));
        _columnsWifiMeasurement.put("curRssi", new TableInfo.Column("curRssi", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("deviceSupports5g", new TableInfo.Column("deviceSupports5g", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("disconnectReason", new TableInfo.Column("disconnectReason", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("endAbsRx", new TableInfo.Column("endAbsRx", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("endAbsTx", new TableInfo.Column("endAbsTx", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("exitBer", new TableInfo.Column("exitBer", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("exitEcio", new TableInfo.Column("exitEcio", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("exitLinkSpeed", new TableInfo.Column("exitLinkSpeed", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("ignoreThis", new TableInfo.Column("ignoreThis", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("incRx", new TableInfo.Column("incRx", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("incTx", new TableInfo.Column("incTx", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("latency", new TableInfo.Column("latency", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("maxBer", new TableInfo.Column("maxBer", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("maxLinkSpeed", new TableInfo.Column("maxLinkSpeed", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("maxRssi", new TableInfo.Column("maxRssi", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("maxRxThrpt", new TableInfo.Column("maxRxThrpt", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("maxRxThrptBytes", new TableInfo.Column("maxRxThrptBytes", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("maxTxThrpt", new TableInfo.Column("maxTxThrpt", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("maxTxThrptBytes", new TableInfo.Column("maxTxThrptBytes", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("mCapex", new TableInfo.Column("mCapex", "REAL", true, 0, null, 1));
        _columnsWifiMeasurement.put("minEcio", new TableInfo.Column("minEcio", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("minLinkSpeed", new TableInfo.Column("minLinkSpeed", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("minRssi", new TableInfo.Column("minRssi", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("mOpex", new TableInfo.Column("mOpex", "REAL", true, 0, null, 1));
        _columnsWifiMeasurement.put("mvalidRssiFound", new TableInfo.Column("mvalidRssiFound", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("mVirtual", new TableInfo.Column("mVirtual", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("negDeltaRx", new TableInfo.Column("negDeltaRx", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("negDeltaTx", new TableInfo.Column("negDeltaTx", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("opexTrafficCost", new TableInfo.Column("opexTrafficCost", "REAL", true, 0, null, 1));
        _columnsWifiMeasurement.put("opnNetworkId", new TableInfo.Column("opnNetworkId", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("posDeltaRx", new TableInfo.Column("posDeltaRx", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("posDeltaTx", new TableInfo.Column("posDeltaTx", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("rx", new TableInfo.Column("rx", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("startAbsRx", new TableInfo.Column("startAbsRx", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("startAbsTx", new TableInfo.Column("startAbsTx", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("startBer", new TableInfo.Column("startBer", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("startEcio", new TableInfo.Column("startEcio", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("startLinkSpeed", new TableInfo.Column("startLinkSpeed", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("startRssi", new TableInfo.Column("startRssi", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("thrptTimeMilli", new TableInfo.Column("thrptTimeMilli", "INTEGER", true, 0, null, 1));
        // tInetState is nullable text, while the integer counters around it are all NOT NULL.
        _columnsWifiMeasurement.put("tInetState", new TableInfo.Column("tInetState", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("tx", new TableInfo.Column("tx", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("usedApi", new TableInfo.Column("usedApi", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("wAvgLatency", new TableInfo.Column("wAvgLatency", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("wAvgRxThrpt", new TableInfo.Column("wAvgRxThrpt", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("wAvgTxThrpt", new TableInfo.Column("wAvgTxThrpt", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("wefiEngRx", new TableInfo.Column("wefiEngRx", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("wefiEngTx", new TableInfo.Column("wefiEngTx", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("wefiRx", new TableInfo.Column("wefiRx", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("wefiTx", new TableInfo.Column("wefiTx", "INTEGER", true, 0, null, 1));
        // From here to wimaxData is the 35-column block that also appears in CellMeasurement,
        // WimaxMeasurement and NoConnMeasurement. Every entry in it is nullable.
        _columnsWifiMeasurement.put("apList", new TableInfo.Column("apList", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("batteryChargingDuration", new TableInfo.Column("batteryChargingDuration", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("batteryChargingStartTime", new TableInfo.Column("batteryChargingStartTime", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("batteryPercentBegin", new TableInfo.Column("batteryPercentBegin", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("batteryPercentEnd", new TableInfo.Column("batteryPercentEnd", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("bgFetchCount", new TableInfo.Column("bgFetchCount", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("candidatesWiFi", new TableInfo.Column("candidatesWiFi", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("cellData", new TableInfo.Column("cellData", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("connectionId", new TableInfo.Column("connectionId", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("connFilter", new TableInfo.Column("connFilter", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("connMode", new TableInfo.Column("connMode", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("crashState", new TableInfo.Column("crashState", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("crTmLcl", new TableInfo.Column("crTmLcl", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("crTmSrvr", new TableInfo.Column("crTmSrvr", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("crTmUtc", new TableInfo.Column("crTmUtc", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("distance", new TableInfo.Column("distance", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
        // The name is checked bare, as group. The backticks belong only to the SQL text.
        _columnsWifiMeasurement.put("group", new TableInfo.Column("group", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("groups", new TableInfo.Column("groups", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("hostedAppPkgName", new TableInfo.Column("hostedAppPkgName", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("hostedAppVersion", new TableInfo.Column("hostedAppVersion", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("locationForDistanceCalculation", new TableInfo.Column("locationForDistanceCalculation", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("locChangeCount", new TableInfo.Column("locChangeCount", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("mMeasurementName", new TableInfo.Column("mMeasurementName", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("osVersion", new TableInfo.Column("osVersion", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("parentConnId", new TableInfo.Column("parentConnId", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("permsBitFlag", new TableInfo.Column("permsBitFlag", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("provId", new TableInfo.Column("provId", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("sessionData", new TableInfo.Column("sessionData", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("sessType", new TableInfo.Column("sessType", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("wefiVersion", new TableInfo.Column("wefiVersion", "INTEGER", false, 0, null, 1));
        _columnsWifiMeasurement.put("wifiAround", new TableInfo.Column("wifiAround", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("wifiState", new TableInfo.Column("wifiState", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("wimaxData", new TableInfo.Column("wimaxData", "TEXT", false, 0, null, 1));
        // From read to exceptionMessage is the nine-column closing block shared by eight tables.
        // read, sent, deleted, tempEntry and lastAction are required integers, and processed is
        // required text.
        _columnsWifiMeasurement.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("processed", new TableInfo.Column("processed", "TEXT", true, 0, null, 1));
        _columnsWifiMeasurement.put("hessianResult", new TableInfo.Column("hessianResult", "TEXT", false, 0, null, 1));
        _columnsWifiMeasurement.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("tempEntry", new TableInfo.Column("tempEntry", "INTEGER", true, 0, null, 1));
        _columnsWifiMeasurement.put("lastAction", new TableInfo.Column("lastAction", "INTEGER", true, 0, null, 1));
        // idInIdTable expects default "0", matching DEFAULT 0 in every table that carries the
        // closing block.
        _columnsWifiMeasurement.put("idInIdTable", new TableInfo.Column("idInIdTable", "INTEGER", true, 0, "0", 1));
        // exceptionMessage is NOT NULL with a default, so an insert that omits it still succeeds.
        // The expected default is the quoted form written in the CREATE statement.
        _columnsWifiMeasurement.put("exceptionMessage", new TableInfo.Column("exceptionMessage", "TEXT", true, 0, "''", 1));
        final HashSet _foreignKeysWifiMeasurement = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesWifiMeasurement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWifiMeasurement = new TableInfo("WifiMeasurement", _columnsWifiMeasurement, _foreignKeysWifiMeasurement, _indicesWifiMeasurement);
        final TableInfo _existingWifiMeasurement = TableInfo.read(db, "WifiMeasurement");
        // A file upgraded from an older version must end up with every one of these 120 columns
        // and these exact flags. A migration that adds a column as nullable where this map says
        // NOT NULL, or leaves out a default, stops the open here.
        if (!_infoWifiMeasurement.equals(_existingWifiMeasurement)) {
          return new RoomOpenHelper.ValidationResult(false, "WifiMeasurement(welbefen.database.entity.behavior.WifiMeasurementEntity).\n"
                  + " Expected:\n" + _infoWifiMeasurement + "\n"
                  + " Found:\n" + _existingWifiMeasurement);
        }
        // 21 equals id + 11 columns of its own + the 9-column closing block. Names must match the
        // CREATE statement exactly, letter for letter.
        final HashMap<String, TableInfo.Column> _columnsIncompleteMeasurements = new HashMap<String, TableInfo.Column>(21);
        _columnsIncompleteMeasurements.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsIncompleteMeasurements.put("apStart", new TableInfo.Column("apStart", "INTEGER", true, 0, null, 1));
        _columnsIncompleteMeasurements.put("cellDecisionCounter", new TableInfo.Column("cellDecisionCounter", "INTEGER", false, 0, null, 1));
        _columnsIncompleteMeasurements.put("cellSession", new TableInfo.Column("cellSession", "TEXT", false, 0, null, 1));
        _columnsIncompleteMeasurements.put("measureFileMgr", new TableInfo.Column("measureFileMgr", "TEXT", false, 0, null, 1));
        _columnsIncompleteMeasurements.put("weFiConnnectingStart", new TableInfo.Column("weFiConnnectingStart", "INTEGER", true, 0, null, 1));
        _columnsIncompleteMeasurements.put("weFiStartsConnectingAfterCellDecision", new TableInfo.Column("weFiStartsConnectingAfterCellDecision", "INTEGER", true, 0, null, 1));
        _columnsIncompleteMeasurements.put("weFiShutDown", new TableInfo.Column("weFiShutDown", "INTEGER", true, 0, null, 1));
        // weFiState is the only required text among the leading columns. The session columns
        // around it are nullable.
        _columnsIncompleteMeasurements.put("weFiState", new TableInfo.Column("weFiState", "TEXT", true, 0, null, 1));
        _columnsIncompleteMeasurements.put("wimaxSession", new TableInfo.Column("wimaxSession", "TEXT", false, 0, null, 1));
        _columnsIncompleteMeasurements.put("weFiOwnTraffic", new TableInfo.Column("weFiOwnTraffic", "TEXT", false, 0, null, 1));
        _columnsIncompleteMeasurements.put("wifiSession", new TableInfo.Column("wifiSession", "TEXT", false, 0, null, 1));
        _columnsIncompleteMeasurements.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
        _columnsIncompleteMeasurements.put("processed", new TableInfo.Column("processed", "TEXT", true, 0, null, 1));
        _columnsIncompleteMeasurements.put("hessianResult", new TableInfo.Column("hessianResult", "TEXT", false, 0, null, 1));
        _columnsIncompleteMeasurements.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
        _columnsIncompleteMeasurements.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsIncompleteMeasurements.put("tempEntry", new TableInfo.Column("tempEntry", "INTEGER", true, 0, null, 1));
        _columnsIncompleteMeasurements.put("lastAction", new TableInfo.Column("lastAction", "INTEGER", true, 0, null, 1));
        _columnsIncompleteMeasurements.put("idInIdTable", new TableInfo.Column("idInIdTable", "INTEGER", true, 0, "0", 1));
        _columnsIncompleteMeasurements.put("exceptionMessage", new TableInfo.Column("exceptionMessage", "TEXT", true, 0, "''", 1));
        final HashSet _foreignKeysIncompleteMeasurements = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesIncompleteMeasurements = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIncompleteMeasurements = new TableInfo("IncompleteMeasurements", _columnsIncompleteMeasurements, _foreignKeysIncompleteMeasurements, _indicesIncompleteMeasurements);
        final TableInfo _existingIncompleteMeasurements = TableInfo.read(db, "IncompleteMeasurements");
        // Checked after the three measurement-style tables before it have passed, so it is reached
        // only when those match.
        if (!_infoIncompleteMeasurements.equals(_existingIncompleteMeasurements)) {
          return new RoomOpenHelper.ValidationResult(false, "IncompleteMeasurements(welbefen.database.entity.behavior.IncompleteMeasurementsEntity).\n"
                  + " Expected:\n" + _infoIncompleteMeasurements + "\n"
                  + " Found:\n" + _existingIncompleteMeasurements);
        }
        // 110 equals id + 6 columns of its own + 59 + 35 + 9 from the three shared blocks. This is
        // ten fewer than WifiMeasurement, whose 16 leading columns are replaced here by six.
        final HashMap<String, TableInfo.Column> _columnsCellMeasurement = new HashMap<String, TableInfo.Column>(110);
        _columnsCellMeasurement.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // The three cell-tech text columns are required, unlike most text columns in the shared
        // blocks.
        _columnsCellMeasurement.put("cellSubTech", new TableInfo.Column("cellSubTech", "TEXT", true, 0, null, 1));
        _columnsCellMeasurement.put("cellSubTechDataMap", new TableInfo.Column("cellSubTechDataMap", "TEXT", true, 0, null, 1));
        _columnsCellMeasurement.put("cellTech", new TableInfo.Column("cellTech", "TEXT", true, 0, null, 1));
        _columnsCellMeasurement.put("cellTechChanged", new TableInfo.Column("cellTechChanged", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("mobileHs", new TableInfo.Column("mobileHs", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("telephonyDisplayInfo", new TableInfo.Column("telephonyDisplayInfo", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("activeMode", new TableInfo.Column("activeMode", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("avgLinkSpeed", new TableInfo.Column("avgLinkSpeed", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("avgRssi", new TableInfo.Column("avgRssi", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("bestCandidateGradeCnr", new TableInfo.Column("bestCandidateGradeCnr", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("bestCandidateType", new TableInfo.Column("bestCandidateType", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("bw", new TableInfo.Column("bw", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("capexTrafficCost", new TableInfo.Column("capexTrafficCost", "REAL", true, 0, null, 1));
        _columnsCellMeasurement.put("connectedGrade", new TableInfo.Column("connectedGrade", "INTEGER", true, 0, null, 1));
        // The same "0" default as in WifiMeasurement. A migration adding this column to an
        // existing table needs DEFAULT 0 so that validation and existing rows both work.
        _columnsCellMeasurement.put("createExtraVirtualSessions", new TableInfo.Column("createExtraVirtualSessions", "INTEGER", true, 0, "0", 1));
        _columnsCellMeasurement.put("curRssi", new TableInfo.Column("curRssi", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("deviceSupports5g", new TableInfo.Column("deviceSupports5g", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("disconnectReason", new TableInfo.Column("disconnectReason", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("endAbsRx", new TableInfo.Column("endAbsRx", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("endAbsTx", new TableInfo.Column("endAbsTx", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("exitBer", new TableInfo.Column("exitBer", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("exitEcio", new TableInfo.Column("exitEcio", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("exitLinkSpeed", new TableInfo.Column("exitLinkSpeed", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("ignoreThis", new TableInfo.Column("ignoreThis", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("incRx", new TableInfo.Column("incRx", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("incTx", new TableInfo.Column("incTx", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("latency", new TableInfo.Column("latency", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("maxBer", new TableInfo.Column("maxBer", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("maxLinkSpeed", new TableInfo.Column("maxLinkSpeed", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("maxRssi", new TableInfo.Column("maxRssi", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("maxRxThrpt", new TableInfo.Column("maxRxThrpt", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("maxRxThrptBytes", new TableInfo.Column("maxRxThrptBytes", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("maxTxThrpt", new TableInfo.Column("maxTxThrpt", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("maxTxThrptBytes", new TableInfo.Column("maxTxThrptBytes", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("mCapex", new TableInfo.Column("mCapex", "REAL", true, 0, null, 1));
        _columnsCellMeasurement.put("minEcio", new TableInfo.Column("minEcio", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("minLinkSpeed", new TableInfo.Column("minLinkSpeed", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("minRssi", new TableInfo.Column("minRssi", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("mOpex", new TableInfo.Column("mOpex", "REAL", true, 0, null, 1));
        _columnsCellMeasurement.put("mvalidRssiFound", new TableInfo.Column("mvalidRssiFound", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("mVirtual", new TableInfo.Column("mVirtual", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("negDeltaRx", new TableInfo.Column("negDeltaRx", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("negDeltaTx", new TableInfo.Column("negDeltaTx", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("opexTrafficCost", new TableInfo.Column("opexTrafficCost", "REAL", true, 0, null, 1));
        _columnsCellMeasurement.put("opnNetworkId", new TableInfo.Column("opnNetworkId", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("posDeltaRx", new TableInfo.Column("posDeltaRx", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("posDeltaTx", new TableInfo.Column("posDeltaTx", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("rx", new TableInfo.Column("rx", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("startAbsRx", new TableInfo.Column("startAbsRx", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("startAbsTx", new TableInfo.Column("startAbsTx", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("startBer", new TableInfo.Column("startBer", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("startEcio", new TableInfo.Column("startEcio", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("startLinkSpeed", new TableInfo.Column("startLinkSpeed", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("startRssi", new TableInfo.Column("startRssi", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("thrptTimeMilli", new TableInfo.Column("thrptTimeMilli", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("tInetState", new TableInfo.Column("tInetState", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("tx", new TableInfo.Column("tx", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("usedApi", new TableInfo.Column("usedApi", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("wAvgLatency", new TableInfo.Column("wAvgLatency", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("wAvgRxThrpt", new TableInfo.Column("wAvgRxThrpt", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("wAvgTxThrpt", new TableInfo.Column("wAvgTxThrpt", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("wefiEngRx", new TableInfo.Column("wefiEngRx", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("wefiEngTx", new TableInfo.Column("wefiEngTx", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("wefiRx", new TableInfo.Column("wefiRx", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("wefiTx", new TableInfo.Column("wefiTx", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("apList", new TableInfo.Column("apList", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("batteryChargingDuration", new TableInfo.Column("batteryChargingDuration", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("batteryChargingStartTime", new TableInfo.Column("batteryChargingStartTime", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("batteryPercentBegin", new TableInfo.Column("batteryPercentBegin", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("batteryPercentEnd", new TableInfo.Column("batteryPercentEnd", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("bgFetchCount", new TableInfo.Column("bgFetchCount", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("candidatesWiFi", new TableInfo.Column("candidatesWiFi", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("cellData", new TableInfo.Column("cellData", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("connectionId", new TableInfo.Column("connectionId", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("connFilter", new TableInfo.Column("connFilter", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("connMode", new TableInfo.Column("connMode", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("crashState", new TableInfo.Column("crashState", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("crTmLcl", new TableInfo.Column("crTmLcl", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("crTmSrvr", new TableInfo.Column("crTmSrvr", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("crTmUtc", new TableInfo.Column("crTmUtc", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("distance", new TableInfo.Column("distance", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("group", new TableInfo.Column("group", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("groups", new TableInfo.Column("groups", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("hostedAppPkgName", new TableInfo.Column("hostedAppPkgName", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("hostedAppVersion", new TableInfo.Column("hostedAppVersion", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("locationForDistanceCalculation", new TableInfo.Column("locationForDistanceCalculation", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("locChangeCount", new TableInfo.Column("locChangeCount", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("mMeasurementName", new TableInfo.Column("mMeasurementName", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("osVersion", new TableInfo.Column("osVersion", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("parentConnId", new TableInfo.Column("parentConnId", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("permsBitFlag", new TableInfo.Column("permsBitFlag", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("provId", new TableInfo.Column("provId", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("sessionData", new TableInfo.Column("sessionData", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("sessType", new TableInfo.Column("sessType", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("wefiVersion", new TableInfo.Column("wefiVersion", "INTEGER", false, 0, null, 1));
        _columnsCellMeasurement.put("wifiAround", new TableInfo.Column("wifiAround", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("wifiState", new TableInfo.Column("wifiState", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("wimaxData", new TableInfo.Column("wimaxData", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("processed", new TableInfo.Column("processed", "TEXT", true, 0, null, 1));
        _columnsCellMeasurement.put("hessianResult", new TableInfo.Column("hessianResult", "TEXT", false, 0, null, 1));
        _columnsCellMeasurement.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("tempEntry", new TableInfo.Column("tempEntry", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("lastAction", new TableInfo.Column("lastAction", "INTEGER", true, 0, null, 1));
        _columnsCellMeasurement.put("idInIdTable", new TableInfo.Column("idInIdTable", "INTEGER", true, 0, "0", 1));
        _columnsCellMeasurement.put("exceptionMessage", new TableInfo.Column("exceptionMessage", "TEXT", true, 0, "''", 1));
        final HashSet _foreignKeysCellMeasurement = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesCellMeasurement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCellMeasurement = new TableInfo("CellMeasurement", _columnsCellMeasurement, _foreignKeysCellMeasurement, _indicesCellMeasurement);
        final TableInfo _existingCellMeasurement = TableInfo.read(db, "CellMeasurement");
        // Fails on any difference in any of the 110 columns. The Found text then lists the whole
        // table as read, which makes a single mismatched flag easy to miss in the message.
        if (!_infoCellMeasurement.equals(_existingCellMeasurement)) {
          return new RoomOpenHelper.ValidationResult(false, "CellMeasurement(welbefen.database.entity.behavior.CellMeasurementEntity).\n"
                  + " Expected:\n" + _infoCellMeasurement + "\n"
                  + " Found:\n" + _existingCellMeasurement);
        }
        // 104 equals id + 59 + 35 + 9. This table has no columns of its own besides id.
        final HashMap<String, TableInfo.Column> _columnsWimaxMeasurement = new HashMap<String, TableInfo.Column>(104);
        // As in the other AUTOINCREMENT tables with NOT NULL on the key, id is required with key
        // position 1.
        _columnsWimaxMeasurement.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsWimaxMeasurement.put("activeMode", new TableInfo.Column("activeMode", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("avgLinkSpeed", new TableInfo.Column("avgLinkSpeed", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("avgRssi", new TableInfo.Column("avgRssi", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("bestCandidateGradeCnr", new TableInfo.Column("bestCandidateGradeCnr", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("bestCandidateType", new TableInfo.Column("bestCandidateType", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("bw", new TableInfo.Column("bw", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("capexTrafficCost", new TableInfo.Column("capexTrafficCost", "REAL", true, 0, null, 1));
        _columnsWimaxMeasurement.put("connectedGrade", new TableInfo.Column("connectedGrade", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("createExtraVirtualSessions", new TableInfo.Column("createExtraVirtualSessions", "INTEGER", true, 0, "0", 1));
        _columnsWimaxMeasurement.put("curRssi", new TableInfo.Column("curRssi", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("deviceSupports5g", new TableInfo.Column("deviceSupports5g", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("disconnectReason", new TableInfo.Column("disconnectReason", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("endAbsRx", new TableInfo.Column("endAbsRx", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("endAbsTx", new TableInfo.Column("endAbsTx", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("exitBer", new TableInfo.Column("exitBer", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("exitEcio", new TableInfo.Column("exitEcio", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("exitLinkSpeed", new TableInfo.Column("exitLinkSpeed", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("ignoreThis", new TableInfo.Column("ignoreThis", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("incRx", new TableInfo.Column("incRx", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("incTx", new TableInfo.Column("incTx", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("latency", new TableInfo.Column("latency", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("maxBer", new TableInfo.Column("maxBer", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("maxLinkSpeed", new TableInfo.Column("maxLinkSpeed", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("maxRssi", new TableInfo.Column("maxRssi", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("maxRxThrpt", new TableInfo.Column("maxRxThrpt", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("maxRxThrptBytes", new TableInfo.Column("maxRxThrptBytes", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("maxTxThrpt", new TableInfo.Column("maxTxThrpt", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("maxTxThrptBytes", new TableInfo.Column("maxTxThrptBytes", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("mCapex", new TableInfo.Column("mCapex", "REAL", true, 0, null, 1));
        _columnsWimaxMeasurement.put("minEcio", new TableInfo.Column("minEcio", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("minLinkSpeed", new TableInfo.Column("minLinkSpeed", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("minRssi", new TableInfo.Column("minRssi", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("mOpex", new TableInfo.Column("mOpex", "REAL", true, 0, null, 1));
        _columnsWimaxMeasurement.put("mvalidRssiFound", new TableInfo.Column("mvalidRssiFound", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("mVirtual", new TableInfo.Column("mVirtual", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("negDeltaRx", new TableInfo.Column("negDeltaRx", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("negDeltaTx", new TableInfo.Column("negDeltaTx", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("opexTrafficCost", new TableInfo.Column("opexTrafficCost", "REAL", true, 0, null, 1));
        _columnsWimaxMeasurement.put("opnNetworkId", new TableInfo.Column("opnNetworkId", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("posDeltaRx", new TableInfo.Column("posDeltaRx", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("posDeltaTx", new TableInfo.Column("posDeltaTx", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("rx", new TableInfo.Column("rx", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("startAbsRx", new TableInfo.Column("startAbsRx", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("startAbsTx", new TableInfo.Column("startAbsTx", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("startBer", new TableInfo.Column("startBer", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("startEcio", new TableInfo.Column("startEcio", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("startLinkSpeed", new TableInfo.Column("startLinkSpeed", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("startRssi", new TableInfo.Column("startRssi", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("thrptTimeMilli", new TableInfo.Column("thrptTimeMilli", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("tInetState", new TableInfo.Column("tInetState", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("tx", new TableInfo.Column("tx", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("usedApi", new TableInfo.Column("usedApi", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("wAvgLatency", new TableInfo.Column("wAvgLatency", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("wAvgRxThrpt", new TableInfo.Column("wAvgRxThrpt", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("wAvgTxThrpt", new TableInfo.Column("wAvgTxThrpt", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("wefiEngRx", new TableInfo.Column("wefiEngRx", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("wefiEngTx", new TableInfo.Column("wefiEngTx", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("wefiRx", new TableInfo.Column("wefiRx", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("wefiTx", new TableInfo.Column("wefiTx", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("apList", new TableInfo.Column("apList", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("batteryChargingDuration", new TableInfo.Column("batteryChargingDuration", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("batteryChargingStartTime", new TableInfo.Column("batteryChargingStartTime", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("batteryPercentBegin", new TableInfo.Column("batteryPercentBegin", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("batteryPercentEnd", new TableInfo.Column("batteryPercentEnd", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("bgFetchCount", new TableInfo.Column("bgFetchCount", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("candidatesWiFi", new TableInfo.Column("candidatesWiFi", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("cellData", new TableInfo.Column("cellData", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("connectionId", new TableInfo.Column("connectionId", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("connFilter", new TableInfo.Column("connFilter", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("connMode", new TableInfo.Column("connMode", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("crashState", new TableInfo.Column("crashState", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("crTmLcl", new TableInfo.Column("crTmLcl", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("crTmSrvr", new TableInfo.Column("crTmSrvr", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("crTmUtc", new TableInfo.Column("crTmUtc", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("distance", new TableInfo.Column("distance", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("group", new TableInfo.Column("group", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("groups", new TableInfo.Column("groups", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("hostedAppPkgName", new TableInfo.Column("hostedAppPkgName", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("hostedAppVersion", new TableInfo.Column("hostedAppVersion", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("locationForDistanceCalculation", new TableInfo.Column("locationForDistanceCalculation", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("locChangeCount", new TableInfo.Column("locChangeCount", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("mMeasurementName", new TableInfo.Column("mMeasurementName", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("osVersion", new TableInfo.Column("osVersion", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("parentConnId", new TableInfo.Column("parentConnId", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("permsBitFlag", new TableInfo.Column("permsBitFlag", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("provId", new TableInfo.Column("provId", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("sessionData", new TableInfo.Column("sessionData", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("sessType", new TableInfo.Column("sessType", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("wefiVersion", new TableInfo.Column("wefiVersion", "INTEGER", false, 0, null, 1));
        _columnsWimaxMeasurement.put("wifiAround", new TableInfo.Column("wifiAround", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("wifiState", new TableInfo.Column("wifiState", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("wimaxData", new TableInfo.Column("wimaxData", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("processed", new TableInfo.Column("processed", "TEXT", true, 0, null, 1));
        _columnsWimaxMeasurement.put("hessianResult", new TableInfo.Column("hessianResult", "TEXT", false, 0, null, 1));
        _columnsWimaxMeasurement.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("tempEntry", new TableInfo.Column("tempEntry", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("lastAction", new TableInfo.Column("lastAction", "INTEGER", true, 0, null, 1));
        _columnsWimaxMeasurement.put("idInIdTable", new TableInfo.Column("idInIdTable", "INTEGER", true, 0, "0", 1));
        _columnsWimaxMeasurement.put("exceptionMessage", new TableInfo.Column("exceptionMessage", "TEXT", true, 0, "''", 1));
        final HashSet _foreignKeysWimaxMeasurement = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesWimaxMeasurement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWimaxMeasurement = new TableInfo("WimaxMeasurement", _columnsWimaxMeasurement, _foreignKeysWimaxMeasurement, _indicesWimaxMeasurement);
        final TableInfo _existingWimaxMeasurement = TableInfo.read(db, "WimaxMeasurement");
        // Reached only when the seven tables above all matched.
        if (!_infoWimaxMeasurement.equals(_existingWimaxMeasurement)) {
          return new RoomOpenHelper.ValidationResult(false, "WimaxMeasurement(welbefen.database.entity.behavior.WimaxMeasurementEntity).\n"
                  + " Expected:\n" + _infoWimaxMeasurement + "\n"
                  + " Found:\n" + _existingWimaxMeasurement);
        }
        // 45 equals id + the 35-column block + the 9-column closing block.
        final HashMap<String, TableInfo.Column> _columnsNoConnMeasurement = new HashMap<String, TableInfo.Column>(45);
        // The single key column. The rest of this map repeats entries from the measurement tables
        // with the same flags.
        _columnsNoConnMeasurement.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNoConnMeasurement.put("apList", new TableInfo.Column("apList", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("batteryChargingDuration", new TableInfo.Column("batteryChargingDuration", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("batteryChargingStartTime", new TableInfo.Column("batteryChargingStartTime", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("batteryPercentBegin", new TableInfo.Column("batteryPercentBegin", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("batteryPercentEnd", new TableInfo.Column("batteryPercentEnd", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("bgFetchCount", new TableInfo.Column("bgFetchCount", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("candidatesWiFi", new TableInfo.Column("candidatesWiFi", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("cellData", new TableInfo.Column("cellData", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("connectionId", new TableInfo.Column("connectionId", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("connFilter", new TableInfo.Column("connFilter", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("connMode", new TableInfo.Column("connMode", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("crashState", new TableInfo.Column("crashState", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("crTmLcl", new TableInfo.Column("crTmLcl", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("crTmSrvr", new TableInfo.Column("crTmSrvr", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("crTmUtc", new TableInfo.Column("crTmUtc", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("distance", new TableInfo.Column("distance", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("group", new TableInfo.Column("group", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("groups", new TableInfo.Column("groups", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("hostedAppPkgName", new TableInfo.Column("hostedAppPkgName", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("hostedAppVersion", new TableInfo.Column("hostedAppVersion", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("locationForDistanceCalculation", new TableInfo.Column("locationForDistanceCalculation", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("locChangeCount", new TableInfo.Column("locChangeCount", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("mMeasurementName", new TableInfo.Column("mMeasurementName", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("osVersion", new TableInfo.Column("osVersion", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("parentConnId", new TableInfo.Column("parentConnId", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("permsBitFlag", new TableInfo.Column("permsBitFlag", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("provId", new TableInfo.Column("provId", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("sessionData", new TableInfo.Column("sessionData", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("sessType", new TableInfo.Column("sessType", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("wefiVersion", new TableInfo.Column("wefiVersion", "INTEGER", false, 0, null, 1));
        _columnsNoConnMeasurement.put("wifiAround", new TableInfo.Column("wifiAround", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("wifiState", new TableInfo.Column("wifiState", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("wimaxData", new TableInfo.Column("wimaxData", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
        _columnsNoConnMeasurement.put("processed", new TableInfo.Column("processed", "TEXT", true, 0, null, 1));
        _columnsNoConnMeasurement.put("hessianResult", new TableInfo.Column("hessianResult", "TEXT", false, 0, null, 1));
        _columnsNoConnMeasurement.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
        _columnsNoConnMeasurement.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsNoConnMeasurement.put("tempEntry", new TableInfo.Column("tempEntry", "INTEGER", true, 0, null, 1));
        _columnsNoConnMeasurement.put("lastAction", new TableInfo.Column("lastAction", "INTEGER", true, 0, null, 1));
        _columnsNoConnMeasurement.put("idInIdTable", new TableInfo.Column("idInIdTable", "INTEGER", true, 0, "0", 1));
        _columnsNoConnMeasurement.put("exceptionMessage", new TableInfo.Column("exceptionMessage", "TEXT", true, 0, "''", 1));
        final HashSet _foreignKeysNoConnMeasurement = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesNoConnMeasurement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNoConnMeasurement = new TableInfo("NoConnMeasurement", _columnsNoConnMeasurement, _foreignKeysNoConnMeasurement, _indicesNoConnMeasurement);
        final TableInfo _existingNoConnMeasurement = TableInfo.read(db, "NoConnMeasurement");
        // Because every middle-block column is nullable, a mismatch here most often comes from the
        // closing block's flags or defaults.
        if (!_infoNoConnMeasurement.equals(_existingNoConnMeasurement)) {
          return new RoomOpenHelper.ValidationResult(false, "NoConnMeasurement(welbefen.database.entity.behavior.NoConnMeasurementEntity).\n"
                  + " Expected:\n" + _infoNoConnMeasurement + "\n"
                  + " Found:\n" + _existingNoConnMeasurement);
        }
        // 12 equals id + type + idInTable + the 9-column closing block.
        final HashMap<String, TableInfo.Column> _columnsBehaviorDataId = new HashMap<String, TableInfo.Column>(12);
        _columnsBehaviorDataId.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBehaviorDataId.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        // idInTable is required with no default, while idInIdTable below has default "0". The two
        // columns are separate.
        _columnsBehaviorDataId.put("idInTable", new TableInfo.Column("idInTable", "INTEGER", true, 0, null, 1));
        _columnsBehaviorDataId.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
        _columnsBehaviorDataId.put("processed", new TableInfo.Column("processed", "TEXT", true, 0, null, 1));
        _columnsBehaviorDataId.put("hessianResult", new TableInfo.Column("hessianResult", "TEXT", false, 0, null, 1));
        _columnsBehaviorDataId.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
        _columnsBehaviorDataId.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsBehaviorDataId.put("tempEntry", new TableInfo.Column("tempEntry", "INTEGER", true, 0, null, 1));
        _columnsBehaviorDataId.put("lastAction", new TableInfo.Column("lastAction", "INTEGER", true, 0, null, 1));
        _columnsBehaviorDataId.put("idInIdTable", new TableInfo.Column("idInIdTable", "INTEGER", true, 0, "0", 1));
        _columnsBehaviorDataId.put("exceptionMessage", new TableInfo.Column("exceptionMessage", "TEXT", true, 0, "''", 1));
        final HashSet _foreignKeysBehaviorDataId = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesBehaviorDataId = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBehaviorDataId = new TableInfo("BehaviorDataId", _columnsBehaviorDataId, _foreignKeysBehaviorDataId, _indicesBehaviorDataId);
        final TableInfo _existingBehaviorDataId = TableInfo.read(db, "BehaviorDataId");
        // Matches only when the table has exactly these twelve columns; an extra column left
        // behind by a migration also fails here.
        if (!_infoBehaviorDataId.equals(_existingBehaviorDataId)) {
          return new RoomOpenHelper.ValidationResult(false, "BehaviorDataId(welbefen.database.entity.behavior.BehaviorDataIdEntity).\n"
                  + " Expected:\n" + _infoBehaviorDataId + "\n"
                  + " Found:\n" + _existingBehaviorDataId);
        }
        // 23 equals id + 13 columns of its own + the 9-column closing block.
        final HashMap<String, TableInfo.Column> _columnsEvent = new HashMap<String, TableInfo.Column>(23);
        _columnsEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsEvent.put("clVer", new TableInfo.Column("clVer", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("cnr", new TableInfo.Column("cnr", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("cnu", new TableInfo.Column("cnu", "INTEGER", true, 0, null, 1));
        // connectionId is NOT NULL here, while the measurement tables declare a column of the same
        // name as nullable. Each table's map has to follow its own CREATE statement.
        _columnsEvent.put("connectionId", new TableInfo.Column("connectionId", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("evTmLcl", new TableInfo.Column("evTmLcl", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("evTmSrvr", new TableInfo.Column("evTmSrvr", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("evTmUtc", new TableInfo.Column("evTmUtc", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("failReason", new TableInfo.Column("failReason", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("intParam1", new TableInfo.Column("intParam1", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("recType", new TableInfo.Column("recType", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("ssid", new TableInfo.Column("ssid", "TEXT", false, 0, null, 1));
        _columnsEvent.put("strParam1", new TableInfo.Column("strParam1", "TEXT", false, 0, null, 1));
        _columnsEvent.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("processed", new TableInfo.Column("processed", "TEXT", true, 0, null, 1));
        _columnsEvent.put("hessianResult", new TableInfo.Column("hessianResult", "TEXT", false, 0, null, 1));
        _columnsEvent.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("tempEntry", new TableInfo.Column("tempEntry", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("lastAction", new TableInfo.Column("lastAction", "INTEGER", true, 0, null, 1));
        _columnsEvent.put("idInIdTable", new TableInfo.Column("idInIdTable", "INTEGER", true, 0, "0", 1));
        _columnsEvent.put("exceptionMessage", new TableInfo.Column("exceptionMessage", "TEXT", true, 0, "''", 1));
        final HashSet _foreignKeysEvent = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvent = new TableInfo("Event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
        final TableInfo _existingEvent = TableInfo.read(db, "Event");
        // Any one of the NOT NULL integer columns turning nullable after a migration makes this
        // check fail.
        if (!_infoEvent.equals(_existingEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "Event(welbefen.database.entity.behavior.EventEntity).\n"
                  + " Expected:\n" + _infoEvent + "\n"
                  + " Found:\n" + _existingEvent);
        }
        // 13 equals id + firstSet, lastSet and tag + the 9-column closing block.
        final HashMap<String, TableInfo.Column> _columnsDeviceTagReport = new HashMap<String, TableInfo.Column>(13);
        _columnsDeviceTagReport.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDeviceTagReport.put("firstSet", new TableInfo.Column("firstSet", "INTEGER", true, 0, null, 1));
        _columnsDeviceTagReport.put("lastSet", new TableInfo.Column("lastSet", "INTEGER", true, 0, null, 1));
        // tag is the only nullable entry outside the closing block.
        _columnsDeviceTagReport.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, 1));
        _columnsDeviceTagReport.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
        _columnsDeviceTagReport.put("processed", new TableInfo.Column("processed", "TEXT", true, 0, null, 1));
        _columnsDeviceTagReport.put("hessianResult", new TableInfo.Column("hessianResult", "TEXT", false, 0, null, 1));
        _columnsDeviceTagReport.put("sent", new TableInfo.Column("sent", "INTEGER", true, 0, null, 1));
        _columnsDeviceTagReport.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsDeviceTagReport.put("tempEntry", new TableInfo.Column("tempEntry", "INTEGER", true, 0, null, 1));
        _columnsDeviceTagReport.put("lastAction", new TableInfo.Column("lastAction", "INTEGER", true, 0, null, 1));
        _columnsDeviceTagReport.put("idInIdTable", new TableInfo.Column("idInIdTable", "INTEGER", true, 0, "0", 1));
        _columnsDeviceTagReport.put("exceptionMessage", new TableInfo.Column("exceptionMessage", "TEXT", true, 0, "''", 1));
        final HashSet _foreignKeysDeviceTagReport = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesDeviceTagReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceTagReport = new TableInfo("DeviceTagReport", _columnsDeviceTagReport, _foreignKeysDeviceTagReport, _indicesDeviceTagReport);
        final TableInfo _existingDeviceTagReport = TableInfo.read(db, "DeviceTagReport");
        if (!_infoDeviceTagReport.equals(_existingDeviceTagReport)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceTagReport(welbefen.database.entity.behavior.DeviceTagReportEntity).\n"
                  + " Expected:\n" + _infoDeviceTagReport + "\n"
                  + " Found:\n" + _existingDeviceTagReport);
        }
        // Two columns: the key and the text column with a default.
        final HashMap<String, TableInfo.Column> _columnsBehaviorSavingSettings = new HashMap<String, TableInfo.Column>(2);
        _columnsBehaviorSavingSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // The default is compared as SQL text including its single quotes, 'DONT_SAVE'. Without
        // the quotes the expected value would not match what TableInfo.read reports.
        _columnsBehaviorSavingSettings.put("behaviourSavingMode", new TableInfo.Column("behaviourSavingMode", "TEXT", true, 0, "'DONT_SAVE'", 1));
        final HashSet _foreignKeysBehaviorSavingSettings = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesBehaviorSavingSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBehaviorSavingSettings = new TableInfo("BehaviorSavingSettings", _columnsBehaviorSavingSettings, _foreignKeysBehaviorSavingSettings, _indicesBehaviorSavingSettings);
        final TableInfo _existingBehaviorSavingSettings = TableInfo.read(db, "BehaviorSavingSettings");
        if (!_infoBehaviorSavingSettings.equals(_existingBehaviorSavingSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "BehaviorSavingSettings(welbefen.database.entity.behavior.BehaviorSavingSettingsEntity).\n"
                  + " Expected:\n" + _infoBehaviorSavingSettings + "\n"
                  + " Found:\n" + _existingBehaviorSavingSettings);
        }
        // Five columns; every one besides id is required text.
        final HashMap<String, TableInfo.Column> _columnsInetStateTracer = new HashMap<String, TableInfo.Column>(5);
        _columnsInetStateTracer.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsInetStateTracer.put("ssid", new TableInfo.Column("ssid", "TEXT", true, 0, null, 1));
        _columnsInetStateTracer.put("className", new TableInfo.Column("className", "TEXT", true, 0, null, 1));
        _columnsInetStateTracer.put("methodName", new TableInfo.Column("methodName", "TEXT", true, 0, null, 1));
        // line is expected as TEXT, matching the CREATE statement, not INTEGER.
        _columnsInetStateTracer.put("line", new TableInfo.Column("line", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysInetStateTracer = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesInetStateTracer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInetStateTracer = new TableInfo("InetStateTracer", _columnsInetStateTracer, _foreignKeysInetStateTracer, _indicesInetStateTracer);
        final TableInfo _existingInetStateTracer = TableInfo.read(db, "InetStateTracer");
        if (!_infoInetStateTracer.equals(_existingInetStateTracer)) {
          return new RoomOpenHelper.ValidationResult(false, "InetStateTracer(welbefen.database.entity.behavior.InetStateTraceEntity).\n"
                  + " Expected:\n" + _infoInetStateTracer + "\n"
                  + " Found:\n" + _existingInetStateTracer);
        }
        // The key here is ssid and not an integer id, so key position 1 sits on a TEXT column.
        final HashMap<String, TableInfo.Column> _columnsInetStateHistoryEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsInetStateHistoryEntity.put("ssid", new TableInfo.Column("ssid", "TEXT", true, 1, null, 1));
        _columnsInetStateHistoryEntity.put("inetState", new TableInfo.Column("inetState", "TEXT", true, 0, null, 1));
        _columnsInetStateHistoryEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysInetStateHistoryEntity = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesInetStateHistoryEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInetStateHistoryEntity = new TableInfo("InetStateHistoryEntity", _columnsInetStateHistoryEntity, _foreignKeysInetStateHistoryEntity, _indicesInetStateHistoryEntity);
        final TableInfo _existingInetStateHistoryEntity = TableInfo.read(db, "InetStateHistoryEntity");
        if (!_infoInetStateHistoryEntity.equals(_existingInetStateHistoryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "InetStateHistoryEntity(welbefen.database.entity.behavior.InetStateHistoryEntity).\n"
                  + " Expected:\n" + _infoInetStateHistoryEntity + "\n"
                  + " Found:\n" + _existingInetStateHistoryEntity);
        }
        // Three columns; this map is keyed by name, so listing content first does not matter.
        final HashMap<String, TableInfo.Column> _columnsBeaconEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsBeaconEntity.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsBeaconEntity.put("filenamePrefix", new TableInfo.Column("filenamePrefix", "TEXT", true, 0, null, 1));
        // id is put last but carries key position 1, which is what marks it as the primary key.
        _columnsBeaconEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysBeaconEntity = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesBeaconEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBeaconEntity = new TableInfo("BeaconEntity", _columnsBeaconEntity, _foreignKeysBeaconEntity, _indicesBeaconEntity);
        final TableInfo _existingBeaconEntity = TableInfo.read(db, "BeaconEntity");
        // This is the last of the sixteen checks; no table after it is compared.
        if (!_infoBeaconEntity.equals(_existingBeaconEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "BeaconEntity(welbefen.database.entity.BeaconEntity).\n"
                  + " Expected:\n" + _infoBeaconEntity + "\n"
                  + " Found:\n" + _existingBeaconEntity);
        }
        // Reached only when all sixteen comparisons matched. A passing result needs no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "89e9f01fe73f91eb7ce946dfefafaac5", "c71423ae7798d4505716c3bdf9635d71");
    // configuration.context and configuration.name are read as the context and the database name. Only the
    // context is checked; name is passed on as given.
    final Context context = configuration.context;
    final String name = configuration.name;
    // A null context throws here, before any helper exists, so the failure surfaces while the
    // database is being built instead of on the first query.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The name is set on the helper configuration as given. With SQLiteOpenHelper-based factories,
    // a null name means an in-memory database and not a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context)
        .name(name)
        .callback(_openCallback)
        .build();
    // The helper comes from configuration.sqliteOpenHelperFactory, built from the callback above, so schema creation,
    // opening and validation all go through that callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    // The helper is returned unopened. RoomOpenHelper's callbacks above run later, when a database
    // is first requested from it.
    return _helper;
  }

  /**
   * The tracker watches the same sixteen tables that createAllTables makes. A table left out of
   * this list would not notify observers when its rows change.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no database views in this schema, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the real table names exactly, including case as written in the CREATE
    // statements.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WeFiNetworkAffinity","WeFiPartitionsData","BehaviorDataSent","WeFiSuggestedNetwork","WifiMeasurement","IncompleteMeasurements","CellMeasurement","WimaxMeasurement","NoConnMeasurement","BehaviorDataId","Event","DeviceTagReport","BehaviorSavingSettings","InetStateTracer","InetStateHistoryEntity","BeaconEntity");
  }

  /**
   * Deletes every row of all sixteen tables in one transaction, then shrinks the file. It must not
   * run on the main thread: assertNotMainThread throws there unless main-thread queries were
   * allowed when the database was built.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // getWritableDatabase may first open the file and run creation or migrations, if nothing has
    // opened it yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Going through super.beginTransaction and not _db.beginTransaction lets Room run its own
      // transaction hooks, such as syncing invalidation triggers, before the deletes.
      super.beginTransaction();
      // DELETE without WHERE removes the rows but keeps the tables, the indexes and each
      // AUTOINCREMENT counter in sqlite_sequence. So if a table's largest id was 500 before
      // clearing, its next insert still gets 501 and not 1. No table has foreign keys, so the
      // order of the deletes cannot cause a constraint error.
      _db.execSQL("DELETE FROM `WeFiNetworkAffinity`");
      _db.execSQL("DELETE FROM `WeFiPartitionsData`");
      _db.execSQL("DELETE FROM `BehaviorDataSent`");
      _db.execSQL("DELETE FROM `WeFiSuggestedNetwork`");
      _db.execSQL("DELETE FROM `WifiMeasurement`");
      _db.execSQL("DELETE FROM `IncompleteMeasurements`");
      _db.execSQL("DELETE FROM `CellMeasurement`");
      _db.execSQL("DELETE FROM `WimaxMeasurement`");
      _db.execSQL("DELETE FROM `NoConnMeasurement`");
      _db.execSQL("DELETE FROM `BehaviorDataId`");
      _db.execSQL("DELETE FROM `Event`");
      _db.execSQL("DELETE FROM `DeviceTagReport`");
      _db.execSQL("DELETE FROM `BehaviorSavingSettings`");
      _db.execSQL("DELETE FROM `InetStateTracer`");
      _db.execSQL("DELETE FROM `InetStateHistoryEntity`");
      // Last of the sixteen deletes; the list has to be kept in step with createAllTables when a
      // table is added.
      _db.execSQL("DELETE FROM `BeaconEntity`");
      // Reached only if all sixteen deletes succeeded. If any one throws, endTransaction rolls
      // back every delete, and the exception leaves the method once the finally block has run.
      super.setTransactionSuccessful();
    } finally {
      // If the caller already held a transaction, this ends only the nested one. The deletes then
      // become permanent only when the outer transaction commits, and inTransaction() below is
      // still true.
      super.endTransaction();
      // A FULL checkpoint copies pages from the write-ahead log back into the main file. The
      // cursor is closed at once because only this side effect is wanted. It runs even when the
      // deletes were rolled back.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside an open transaction, so it has to come after endTransaction
      // and runs only on the !inTransaction() path. VACUUM rebuilds the whole file, so its cost grows with
      // database size, not with how many rows were just deleted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Room uses this map to check which provided type-converter instances each key class needs from
   * the builder. Every list is empty, so none have to be supplied. The sixteen keys are the
   * fourteen DAO types plus the two converter classes.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // A HashMap keeps one value per key, so listing a class twice would keep only the last list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(NetworkDao.class, Collections.emptyList());
    _typeConvertersMap.put(HistoryDao.class, Collections.emptyList());
    _typeConvertersMap.put(SuggestionDao.class, Collections.emptyList());
    // One of the two converter classes in the map. Like the DAO keys, it maps to an empty list.
    _typeConvertersMap.put(BehaviorTypeConverters.class, Collections.emptyList());
    _typeConvertersMap.put(PartitionDao.class, Collections.emptyList());
    _typeConvertersMap.put(InetDao.class, Collections.emptyList());
    _typeConvertersMap.put(TracerDao.class, Collections.emptyList());
    _typeConvertersMap.put(TagDao.class, Collections.emptyList());
    // The second converter class, also mapped to an empty list.
    _typeConvertersMap.put(ConnectionTypeConverters.class, Collections.emptyList());
    _typeConvertersMap.put(SettingsDao.class, Collections.emptyList());
    _typeConvertersMap.put(ApDao.class, Collections.emptyList());
    _typeConvertersMap.put(BeaconDao.class, Collections.emptyList());
    _typeConvertersMap.put(EventDao.class, Collections.emptyList());
    _typeConvertersMap.put(IdDao.class, Collections.emptyList());
    _typeConvertersMap.put(SentDao.class, Collections.emptyList());
    _typeConvertersMap.put(CacheDao.class, Collections.emptyList());
    // The map is built fresh on every call, so changing the returned map does not affect later
    // calls.
    return _typeConvertersMap;
  }

  /**
   * Empty: no auto-migration here needs a spec instance, so there is nothing for the builder to
   * supply.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Room collects these steps when the database is built and looks each one up by its own start
   * and end versions. Their position in this list does not decide when a step runs.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Ten steps in a fixed-size list from Arrays.asList. Four step classes each appear twice, once
    // with 1 and once with 0 as the constructor argument, which gives separate Migration objects.
    // AutoMigrationA and AutoMigrationB appear once each. Any version gap without a step here or
    // in the configuration falls to the destructive path or fails the open.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[]{
        new AutoMigrationSteps1And6(1),
        new AutoMigrationSteps2And7(1),
        new welbefen.database.AutoMigrationB(),
        new AutoMigrationSteps4And8(1),
        new AutoMigrationSteps5And9(0),
        new AutoMigrationSteps1And6(0),
        new AutoMigrationSteps2And7(0),
        new AutoMigrationSteps4And8(0),
        new AutoMigrationSteps5And9(1),
        new welbefen.database.AutoMigrationA()});
    return _autoMigrations;
  }

  /**
   * Double-checked lazy creation. The unlocked read returns the cached NetworkDaoImpl on every
   * call after the first, and only a caller that finds null takes the lock.
   */
  @Override
  public NetworkDao wifiDao() {
    if (_networkDao != null) {
      return _networkDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, because another thread may have built the object while
        // this one waited. So two threads racing on the first call still share one instance.
        if(_networkDao == null) {
          // The new DAO is given this database object; it is built once and then reused by every
          // caller.
          _networkDao = new NetworkDaoImpl(this);
        }
        // Returning from inside the lock gives the value just checked or written, not a second
        // unlocked read.
        return _networkDao;
      }
    }
  }

  /**
   * Same pattern as wifiDao: one HistoryDaoImpl, created on the first call under the lock on this
   * database and shared by every later caller.
   */
  @Override
  public HistoryDao scanDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        // The second check stops a thread that waited on the lock from replacing an instance
        // another thread has already stored.
        if(_historyDao == null) {
          _historyDao = new HistoryDaoImpl(this);
        }
        return _historyDao;
      }
    }
  }

  /**
   * Returns the shared SuggestionDaoImpl, built on the first call. Later calls skip the lock
   * entirely.
   */
  @Override
  public SuggestionDao captiveDao() {
    if (_suggestionDao != null) {
      return _suggestionDao;
    } else {
      synchronized(this) {
        if(_suggestionDao == null) {
          _suggestionDao = new SuggestionDaoImpl(this);
        }
        return _suggestionDao;
      }
    }
  }

  /**
   * Declared to return PartitionDao, but it builds a MeasurementDao and stores it in
   * _measurementDao. Callers see only the PartitionDao type.
   */
  @Override
  public PartitionDao locationDao() {
    if (_measurementDao != null) {
      return _measurementDao;
    } else {
      synchronized(this) {
        if(_measurementDao == null) {
          // Unlike the other getters, the class built here is not named with an Impl suffix. It
          // still receives this database like the rest.
          _measurementDao = new MeasurementDao(this);
        }
        return _measurementDao;
      }
    }
  }

  /**
   * Returns the shared InetDaoImpl, created once on first use. The lock is taken only while the
   * field is still null.
   */
  @Override
  public InetDao rectDao() {
    if (_inetDao != null) {
      return _inetDao;
    } else {
      synchronized(this) {
        if(_inetDao == null) {
          _inetDao = new InetDaoImpl(this);
        }
        return _inetDao;
      }
    }
  }

  /**
   * Returns the shared TracerDaoImpl, built lazily. Concurrent first calls resolve to a single
   * object through the locked second check.
   */
  @Override
  public TracerDao sessionDao() {
    if (_tracerDao != null) {
      return _tracerDao;
    } else {
      synchronized(this) {
        if(_tracerDao == null) {
          _tracerDao = new TracerDaoImpl(this);
        }
        return _tracerDao;
      }
    }
  }

  /**
   * Returns the shared TagDaoImpl, created on first use and cached in _tagDao.
   */
  @Override
  public TagDao configDao() {
    if (_tagDao != null) {
      return _tagDao;
    } else {
      synchronized(this) {
        if(_tagDao == null) {
          _tagDao = new TagDaoImpl(this);
        }
        return _tagDao;
      }
    }
  }

  /**
   * Returns the shared SettingsDaoImpl, created on first use and cached in _settingsDao.
   */
  @Override
  public SettingsDao sipDao() {
    if (_settingsDao != null) {
      return _settingsDao;
    } else {
      synchronized(this) {
        if(_settingsDao == null) {
          _settingsDao = new SettingsDaoImpl(this);
        }
        return _settingsDao;
      }
    }
  }

  /**
   * Returns the shared ApDaoImpl. As with every getter here, the lock is the database object
   * itself.
   */
  @Override
  public ApDao apDao() {
    if (_apDao != null) {
      return _apDao;
    } else {
      synchronized(this) {
        if(_apDao == null) {
          _apDao = new ApDaoImpl(this);
        }
        return _apDao;
      }
    }
  }

  /**
   * eventDao hands out the BeaconDao, while the EventDao comes from eventRecordDao. Callers have
   * to choose by return type, not by method name.
   */
  @Override
  public BeaconDao eventDao() {
    if (_beaconDao != null) {
      return _beaconDao;
    } else {
      synchronized(this) {
        if(_beaconDao == null) {
          _beaconDao = new BeaconDaoImpl(this);
        }
        return _beaconDao;
      }
    }
  }

  /**
   * Returns the shared EventDaoImpl, cached in _eventDao after the first call.
   */
  @Override
  public EventDao eventRecordDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDaoImpl(this);
        }
        return _eventDao;
      }
    }
  }

  /**
   * Returns the IdDao, built as IdDaoImpl on the first call and shared after that.
   */
  @Override
  public IdDao cellDao() {
    if (_idDao != null) {
      return _idDao;
    } else {
      synchronized(this) {
        if(_idDao == null) {
          _idDao = new IdDaoImpl(this);
        }
        return _idDao;
      }
    }
  }

  /**
   * Returns the SentDao and not the NetworkDao, which comes from wifiDao. The object is built once
   * and then cached.
   */
  @Override
  public SentDao networkDao() {
    if (_sentDao != null) {
      return _sentDao;
    } else {
      synchronized(this) {
        if(_sentDao == null) {
          _sentDao = new SentDaoImpl(this);
        }
        return _sentDao;
      }
    }
  }

  /**
   * Returns the shared CacheDaoImpl. It is the last of the fourteen lazily built DAOs and follows
   * the same locking pattern.
   */
  @Override
  public CacheDao affinityDao() {
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        if(_cacheDao == null) {
          // Built at most once while the field stays non-null. Nothing in this class resets it to
          // null.
          _cacheDao = new CacheDaoImpl(this);
        }
        return _cacheDao;
      }
    }
  }
}
