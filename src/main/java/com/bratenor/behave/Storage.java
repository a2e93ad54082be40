/*
 * Keeps behavior items for a later report, using two sources that switches on BehaviorStorageRoom
 * pick between: a binary items file and a database. Create derives the related file names, then
 * Load first restores the backups if an update-in-progress marker was left behind, and then reads
 * the item count from the meta file or rebuilds empty files. StartTransaction copies the current
 * files to backups and writes the marker, CommitTransaction deletes the marker, and Rollback
 * copies the backups back. GetData converts the stored items into session, event and device-tag
 * arrays on a ReqBehaviorV10. Add and NumItems use only the database.
 */
package com.bratenor.behave;

import com.bratenor.behave.debug.WfDebugInfoItf;
import com.bratenor.behave.debug.WfDebugInfoMgr;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.infra.EnginePrefsItf;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;
import java.util.ArrayList;

import wefi.cl.CellSession;
import wefi.cl.DeviceTag;
import wefi.cl.EventReq;
import wefi.cl.NoConnSession;
import wefi.cl.ReqBehaviorV10;
import wefi.cl.WifiSession;
import wefi.cl.WimaxSession;

/**
 * Instances come only from Create, which returns null when loading fails, so callers must check
 * for null before use.
 */
public class Storage {

    /**
     * DoGetData returns this code when any stored item fails to parse, and GetData then empties
     * the items file.
     */
    public static final int READ_ERROR = -1037;
    private static final String backupSuffix = ".back";
    private static final String metaSuffix = ".meta";
    private static final String module = "Storage";
    private static final String updateInProgressSuffix = ".update";
    /**
     * Set only after StartTransaction succeeds, and cleared only through CloseTransaction, so
     * Rollback does not clear it and a rolled-back transaction still needs CommitTransaction.
     */
    private boolean mInTransaction;
    /**
     * Item count read from the meta file. It bounds the file read loop and is reset to zero when
     * an empty items file is created.
     */
    private int mNumItems;
    /**
     * The five names are all derived from mFileName in ConstructFileNames and stay fixed for the
     * life of the instance.
     */
    private String mBackupFileName;
    private String mFileName;
    private String mMetaBackupFileName;
    private String mMetaFileName;
    private String mUpdateInProgressFileName;

    private Storage() {
        mFileName = null;
        mBackupFileName = null;
        mUpdateInProgressFileName = null;
        mMetaFileName = null;
        mMetaBackupFileName = null;

        mNumItems = 0;
        mInTransaction = false;
    }

    /**
     * A failure to close is swallowed so that cleanup in finally blocks cannot replace the
     * original error.
     */
    private static void CloseReadFile(WfBinFileReader h_reader) {
        if (h_reader != null) {
            try {
                h_reader.Close();
            } catch (IOException io) {
                // Nothing much to do here...
            }
        }
    }

    /**
     * Deleting the marker file is what makes the update permanent, because Load rolls back only
     * while the marker exists.
     */
    private void CloseTransaction(FileMgrItf h_fileMgr) {
        if (!mInTransaction) {
            return;
        }

        DeleteFile(h_fileMgr, mUpdateInProgressFileName);
        mInTransaction = false;
    }

    private static void CloseWriteFile(WfBinFileWriter h_writer) {
        if (h_writer != null) {
            try {
                h_writer.Close();
            } catch (IOException io) {
                // Nothing much to do here...
            }
        }
    }

    /**
     * Returns the first nonzero code from name building or loading, and Create turns a nonzero
     * result into null.
     */
    private int Construct(String h_fileName, FileMgrItf h_fileMgr) {

        int ret;

        ret = ConstructFileNames(h_fileName);

        if (ret != 0) {
            return ret;
        }

        ret = Load(h_fileMgr);

        return ret;
    }

    /**
     * For example, "beh" gives "beh.back", "beh.update", "beh.meta" and "beh.meta.back". The meta
     * backup is built from the meta name, so it carries both suffixes. This method always returns
     * 0.
     */
    private int ConstructFileNames(String h_fileName) {

        mFileName = h_fileName;
        mBackupFileName = mFileName;
        mBackupFileName += backupSuffix;

        mUpdateInProgressFileName = mFileName;
        mUpdateInProgressFileName += updateInProgressSuffix;

        mMetaFileName = mFileName;
        mMetaFileName += metaSuffix;

        mMetaBackupFileName = mMetaFileName;
        mMetaBackupFileName += backupSuffix;

        return 0;
    }

    /**
     * A null result only comes from Load, which fails only when the meta file is missing and an
     * empty items file cannot be created. Other load errors are repaired by purging.
     */
    public static Storage Create(String h_fileName, FileMgrItf h_fileMgr) {

        int ret;
        Storage storage;

        storage = new Storage();
        ret = storage.Construct(h_fileName, h_fileMgr);

        if (ret != 0) {
            storage = null;
        }

        return storage;
    }

    /**
     * Resets the store to zero items. The meta file gets the magic and a zero count, the items
     * file is deleted, and the marker is removed. On an IOException it returns -1026 and leaves
     * mNumItems unchanged.
     */
    private int CreateEmptyItemsFile(FileMgrItf h_fileMgr) {

        WfBinFileWriter writer = null;
        int err = 0;

        try {
            writer = WfBinFileWriter.Create(h_fileMgr);

            // First create the new meta-file
            writer.Replace(mMetaFileName);
            // DoLoad accepts the meta file only when its first int matches this value, and
            // otherwise rebuilds the store.
            writer.WriteInt32( -1412628430 ); // Meta file magic
            writer.WriteInt32(0); // Indicates number of items in ITEMS file

            // The items file is deleted rather than truncated, so after this call the file may not
            // exist until items are written again.
            h_fileMgr.DeleteFile(mFileName); // Empties the items file
            h_fileMgr.DeleteFile(mUpdateInProgressFileName); // Removes the update-in-progress marker
        }
        catch( IOException io ) {
            err = -1026;
            WfLog.Err( module, "CreateEmptyItemsFile() failed: " + io.toString() );
        }
        finally {
            CloseWriteFile( writer );
        }

        // mNumItems changes only on success, so a failed reset leaves the in-memory count matching
        // the old meta file.
        if( err == 0 ) {
            mNumItems = 0;
        }
        return err;
    }

    private void DeleteFile(FileMgrItf h_fileMgr, String h_fileName) {
        try {
            h_fileMgr.DeleteFile(h_fileName);
        } catch (IOException io) {
            // Nothing much we can do
        }
    }

    /**
     * Reads exactly mNumItems items from the open reader into per-type lists, then copies the
     * lists onto the request. Items read before a failure are still reported.
     */
    private int DoGetData(WfBinFileReader h_reader, ReqBehaviorV10 h_behaviorReq, long h_lastTagTime, SessionAdjuster h_sessionAdjuster) {
        int err = 0;
        long measurementId;
        ArrayList<WifiSession> wifiSessions = new ArrayList<WifiSession>();
        ArrayList<CellSession> cellSessions = new ArrayList<CellSession>();
        ArrayList<WimaxSession> wimaxSessions = new ArrayList<WimaxSession>();
        ArrayList<NoConnSession> noConnSessions = new ArrayList<NoConnSession>();
        ArrayList<EventReq> eventReqs = new ArrayList<EventReq>();
        ArrayList<DeviceTag> lastTagReq = new ArrayList<DeviceTag>();

        WfDebugInfoItf dbgInfo = WfDebugInfoMgr.GetInstance();

        // An exception on one item is logged, sets READ_ERROR, and the loop goes on to the next
        // index, so the result records only that some item failed.
        for (int i = 0; i < mNumItems; ++i) {
            try {
                measurementId = ReadItem(h_reader, h_behaviorReq, wifiSessions,
                        cellSessions, wimaxSessions, noConnSessions, eventReqs, lastTagReq, h_lastTagTime, h_sessionAdjuster );

                // The readers return -1 for events and device tags, so only measurements with a
                // positive connectionId are recorded. A measurement with an id of 0 or below is
                // skipped as well.
                if (measurementId > 0) // Not an event or a device tag
                {
                    dbgInfo.AddSentMeasureId(measurementId);
                }
            }
            catch (Throwable t) {
                WfLog.Err(module, "DoGetData() failed: " + t.toString());
                WfLog.CreateCrashReport( TCrashReportType.CRT_EXCEPTION, "Failed to read behavior data (corrupted file?)", t, "" );
                err = READ_ERROR;
            }
        }

        // This runs even after read errors, so whatever was parsed is still attached to the
        // request.
        parseSessions(h_behaviorReq, wifiSessions, cellSessions, wimaxSessions, noConnSessions, eventReqs, lastTagReq);
        return err;
    }

    /**
     * Database counterpart of the file reader. It fills the same six lists from
     * BehaviorStorageRoom and then hands them to parseSessions. The result is always 0.
     */
    private int DoGetData(ReqBehaviorV10 h_behaviorReq, long h_lastTagTime, SessionAdjuster h_sessionAdjuster) {
        int err = 0;
        ArrayList<WifiSession> wifiSessions = new ArrayList<WifiSession>();
        ArrayList<CellSession> cellSessions = new ArrayList<CellSession>();
        ArrayList<WimaxSession> wimaxSessions = new ArrayList<WimaxSession>();
        ArrayList<NoConnSession> noConnSessions = new ArrayList<NoConnSession>();
        ArrayList<EventReq> eventReqs = new ArrayList<EventReq>();
        ArrayList<DeviceTag> deviceTags = new ArrayList<DeviceTag>();

        WfDebugInfoItf dbgInfo = WfDebugInfoMgr.GetInstance();


        readMeasurementsFromDatabase(wifiSessions, cellSessions, wimaxSessions, noConnSessions, eventReqs, deviceTags, h_sessionAdjuster);

        parseSessions(h_behaviorReq, wifiSessions, cellSessions, wimaxSessions, noConnSessions, eventReqs, deviceTags);
        return err;
    }

    /**
     * Reads the magic and, when it matches, the item count. A wrong magic triggers a rebuild, and
     * if that rebuild fails the code goes through the same IOException path as a read error. Any
     * IOException gives -1034.
     */
    private int DoLoad(FileMgrItf h_fileMgr, WfBinFileReader h_metaReader) {

        int ret = 0;
        int magic;

        try {

            h_metaReader.Open(mMetaFileName);

            magic = h_metaReader.ReadInt32();

            // On a match the second int becomes mNumItems. The count is not checked against the
            // items file.
            if (magic == -1412628430) {
                mNumItems = h_metaReader.ReadInt32();
            }
            else
            {
                WfLog.Err( module, "Meta file corrupted or missing. Creating empty file...");

                // A failed rebuild is turned into an IOException so that it is logged and reported
                // the same way as an unreadable meta file.
                ret = CreateEmptyItemsFile(h_fileMgr);
                if( ret != 0 ) {
                    throw( new IOException( "Failed to create empty file" ));
                }
            }
        }
        catch (IOException io) {
            WfLog.Err( module, "Failed to read from meta file: " + io.toString() );
            WfLog.CreateCrashReport( TCrashReportType.CRT_EXCEPTION, "Failed to read from meta file", io, "" );
            ret = -1034;
        }
        finally
        {
            CloseReadFile(h_metaReader);
        }
        return ret;
    }

    /**
     * Ensures a usable store. If the meta file is missing it first creates an empty one, and that
     * is the only failure this method returns. Any later meta read failure leads to a purge and a
     * result of 0.
     */
    private int DoLoad(boolean h_metaFileExists, FileMgrItf h_fileMgr) {

        int ret = 0;

        if (!h_metaFileExists) {
            // Nothing to load
            ret = CreateEmptyItemsFile(h_fileMgr);
            if (ret != 0) {
                return ret;
            }
        }

        WfBinFileReader metaReader;

        metaReader = WfBinFileReader.Create(h_fileMgr);

        // The inner DoLoad closes the reader in its finally block, and the extra close below is
        // harmless because CloseReadFile swallows errors.
        ret = DoLoad(h_fileMgr, metaReader);

        CloseReadFile(metaReader);
        metaReader = null;

        // We do a purge here in order to create empty files in case the meta file could not be read.
        if (ret != 0) {
            // After a purge the store holds zero items, so loading succeeds with an empty data set
            // rather than failing Create.
            PurgeData(h_fileMgr);
            ret = 0;
        }

        return ret;
    }

    /**
     * Deletes the items, meta and marker files and then recreates an empty meta file. Backup files
     * are kept. Errors are ignored throughout.
     */
    private void DoPurgeData(FileMgrItf h_fileMgr) {

        DeleteFile(h_fileMgr, mFileName);
        DeleteFile(h_fileMgr, mMetaFileName);
        DeleteFile(h_fileMgr, mUpdateInProgressFileName);

        CreateEmptyItemsFile(h_fileMgr);
    }

    /**
     * The rollback must come before the meta file check, because restoring the meta backup can
     * recreate a meta file that was missing.
     */
    private int Load(FileMgrItf h_fileMgr) {
        int ret = 0;
        boolean hasMetaFile = false;

        // The marker exists only between StartTransaction and CloseTransaction, so finding it at
        // load time means the last update was never committed.
        if (h_fileMgr.FileExists(mUpdateInProgressFileName)) {
            // This means that the flush did not perform smoothly, so we rollback

            RollbackWithoutClose(h_fileMgr); // Restore backups
        }

        hasMetaFile = h_fileMgr.FileExists(mMetaFileName);

        if( ret == 0 ) {
            ret = DoLoad(hasMetaFile, h_fileMgr);
        }

        return ret;
    }

    /**
     * The item is read with the last tag time, adjusted by the SessionAdjuster, and only then
     * converted, so the converted session carries the adjusted values. The measurement's
     * connectionId is returned for the debug log.
     */
    private long ReadCellMeasurement( WfBinFileReader h_fileReader, ArrayList<CellSession> h_cellSessions, long h_LastTagTime, SessionAdjuster h_sessionAdjuster ) throws IOException {
        CellMeasurement cellMeasurement;
        long measurementId;

        cellMeasurement = CellMeasurement.Create();

        cellMeasurement.FromFile( h_fileReader, h_LastTagTime );
        h_sessionAdjuster.AdjustCellSession(cellMeasurement);
        measurementId = cellMeasurement.connectionId;

        h_cellSessions.add( cellMeasurement.ToHessian() );

        return measurementId;
    }

    /**
     * Always returns -1, which DoGetData takes as "not a measurement", so events never reach the
     * sent-measurement log.
     */
    private long ReadEvent(WfBinFileReader h_fileReader, ArrayList<EventReq> h_eventReqs, long h_LastTagTime) throws IOException {
        Event evt;

        evt = Event.Create();

        evt.FromFile( h_fileReader, h_LastTagTime );

        h_eventReqs.add(evt.ToHessian());

        return -1;
    }

    /**
     * Each item starts with an int type tag that selects the matching reader. The returned value
     * is a connectionId for measurements and -1 for events and device tags.
     */
    private long ReadItem( WfBinFileReader h_fileReader, ReqBehaviorV10 h_behaviorReq, ArrayList<WifiSession> h_wifiSessions,
            ArrayList<CellSession> h_cellSessions, ArrayList<WimaxSession> h_wimaxSessions, ArrayList<NoConnSession> h_noConnSessions,
            ArrayList<EventReq> h_eventReqs, ArrayList<DeviceTag> h_lastTagReq, long h_LastTagTime, SessionAdjuster h_sessionAdjuster ) throws IOException, WfException {
        long measurementId;
        int itemType;
        TStorageItemType type;

        itemType = h_fileReader.ReadInt32();
        type = TStorageItemType.fromIntToEnum(itemType);

        switch( type ) {
            case SIT_WIFI_MEASUREMENT:
                measurementId = ReadMeasurement( h_fileReader, h_wifiSessions, h_LastTagTime, h_sessionAdjuster);
                break;

            case SIT_CELL_MEASUREMENT:
                measurementId = ReadCellMeasurement( h_fileReader, h_cellSessions, h_LastTagTime, h_sessionAdjuster );
                break;

            case SIT_WIMAX_MEASUREMENT:
                measurementId = ReadWimaxMeasurement( h_fileReader, h_wimaxSessions, h_LastTagTime, h_sessionAdjuster );
                break;

            case SIT_NO_CONN_MEASUREMENT:
                measurementId = ReadNoConnMeasurement( h_fileReader, h_noConnSessions, h_LastTagTime, h_sessionAdjuster );
                break;

            case SIT_EVENT:
                measurementId = ReadEvent( h_fileReader, h_eventReqs, h_LastTagTime );
                break;

            case SIT_DEVICE_TAG:
                measurementId = ReadTagMeasurement( h_fileReader, h_lastTagReq, h_LastTagTime );
                break;

            // An unknown tag throws, so DoGetData counts the item as failed and goes on to the
            // next index.
            default:
                throw (new IOException("Unknown record type: " + itemType));
        }

        return measurementId;
    }

    /**
     * Same read, adjust and convert order as for cell items, using the Wi-Fi adjuster hook.
     */
    private long ReadMeasurement(WfBinFileReader h_fileReader, ArrayList<WifiSession> h_wifiSessions, long h_lastTagTime, SessionAdjuster h_sessionAdjuster) throws IOException, WfException
    {
        long measurementId;
        WifiMeasurement wifiMeasurement;

        wifiMeasurement = WifiMeasurement.Create();

        wifiMeasurement.FromFile( h_fileReader, h_lastTagTime );
        h_sessionAdjuster.AdjustWifiSession(wifiMeasurement);

        measurementId = wifiMeasurement.connectionId;
        h_wifiSessions.add( wifiMeasurement.ToHessian() );

        return measurementId;
    }

    /**
     * Same read, adjust and convert order as the other measurements, for items recorded while
     * there was no connection.
     */
    private long ReadNoConnMeasurement(WfBinFileReader h_fileReader, ArrayList<NoConnSession> h_noConnSessions, long h_LastTagTime, SessionAdjuster h_sessionAdjuster) throws IOException
    {
        long measurementId;
        NoConnMeasurement noConnMeasurement;

        noConnMeasurement = NoConnMeasurement.Create();

        noConnMeasurement.FromFile( h_fileReader, h_LastTagTime );

        h_sessionAdjuster.AdjustNoConnSession(noConnMeasurement);

        measurementId = noConnMeasurement.connectionId;

        h_noConnSessions.add( noConnMeasurement.ToHessian() );

        return measurementId;
    }

    /**
     * Device tags are not passed through the SessionAdjuster. The method always returns -1, so
     * tags are left out of the sent-measurement log.
     */
    private long ReadTagMeasurement(WfBinFileReader h_fileReader, ArrayList<DeviceTag> h_tagMeasurement, long h_lastTagTime) throws IOException
    {
        DeviceTagReport deviceTagReport;

        deviceTagReport = DeviceTagReport.Create();

        deviceTagReport.FromFile( h_fileReader, h_lastTagTime );

        h_tagMeasurement.add(deviceTagReport.ToHessian());

        return -1;
    }

    /**
     * Same read, adjust and convert order as the other measurements, using the WiMAX adjuster
     * hook.
     */
    private long ReadWimaxMeasurement(WfBinFileReader h_fileReader, ArrayList<WimaxSession> h_wimaxSessions, long h_lastTagTime, SessionAdjuster h_sessionAdjuster) throws IOException
    {
        long measurementId;
        WimaxMeasurement wimaxMeasurement;

        wimaxMeasurement = WimaxMeasurement.Create();

        wimaxMeasurement.FromFile( h_fileReader, h_lastTagTime );
        h_sessionAdjuster.AdjustWimaxSession(wimaxMeasurement);

        measurementId = wimaxMeasurement.connectionId;
        h_wimaxSessions.add( wimaxMeasurement.ToHessian() );

        return measurementId;
    }

    /**
     * Copies each backup that exists over its live file. The marker is not deleted and
     * mInTransaction is not changed here, so the transaction stays open.
     */
    private void RollbackWithoutClose(FileMgrItf h_fileMgr) {
        if (!h_fileMgr.FileExists(mUpdateInProgressFileName)) {
            // Nothing to do
            return;
        }

        // Update in progress...

        if (h_fileMgr.FileExists(mBackupFileName)) {

            // If the items file had no backup, for example because it did not exist when the
            // transaction began, the current items file is kept as it is.
            h_fileMgr.CopyFile(mBackupFileName, mFileName);
        }
        if (h_fileMgr.FileExists(mMetaBackupFileName)) {
            h_fileMgr.CopyFile(mMetaBackupFileName, mMetaFileName);
        }
    }

    /**
     * Called only when no tags were read. It appends the tag stored in EnginePrefs to the list
     * passed in, and the request gets device tags only if that tag is non-null and its time is
     * above zero.
     */
    private void addLastKnownTagToReport(ReqBehaviorV10 h_behaviorReq, ArrayList<DeviceTag> h_deviceTagMeasurements) {
        EnginePrefsItf enginePrefs = EnginePrefs.getInstance();
        if (enginePrefs.getLastTag() != null && enginePrefs.getLastTagTimes() > 0) {
            h_deviceTagMeasurements.add(new DeviceTag(enginePrefs.getLastTag(), enginePrefs.getLastTagTimes()));
            DeviceTag[] deviceTags = new DeviceTag[h_deviceTagMeasurements.size()];
            h_deviceTagMeasurements.toArray(deviceTags);
            h_behaviorReq.setDeviceTags(deviceTags);
        }

    }

    /**
     * Each setter is called only for a non-empty list, so a type with no items leaves the
     * request's field as it was.
     */
    private void parseSessions( ReqBehaviorV10 h_behaviorReq,
                                ArrayList<WifiSession> h_wifiSessions,
                                ArrayList<CellSession> h_cellSessions,
                                ArrayList<WimaxSession> h_wimaxSessions,
                                ArrayList<NoConnSession> h_noConnSessions,
                                ArrayList<EventReq> h_eventReqs,
                                ArrayList<DeviceTag> h_deviceTagMeasurements )
    {
        WifiSession[] wifiSessions;
        CellSession[] cellSessions;
        WimaxSession[] wimaxSessions;
        NoConnSession[] noConnSessions;
        EventReq[] eventReqs;

        if (h_wifiSessions.size() > 0) {
            wifiSessions = new WifiSession[h_wifiSessions.size()];
            h_wifiSessions.toArray(wifiSessions);
            h_behaviorReq.setWifiSessions(wifiSessions);
        }

        if (h_cellSessions.size() > 0) {
            cellSessions = new CellSession[h_cellSessions.size()];
            h_cellSessions.toArray(cellSessions);
            h_behaviorReq.setCellSessions(cellSessions);
        }

        if (h_wimaxSessions.size() > 0) {
            wimaxSessions = new WimaxSession[h_wimaxSessions.size()];
            h_wimaxSessions.toArray(wimaxSessions);
            h_behaviorReq.setWimaxSessions(wimaxSessions);
        }

        if (h_noConnSessions.size() > 0) {
            noConnSessions = new NoConnSession[h_noConnSessions.size()];
            h_noConnSessions.toArray(noConnSessions);
            h_behaviorReq.setNoConnSessions(noConnSessions);
        }

        if (h_eventReqs.size() > 0) {
            eventReqs = new EventReq[h_eventReqs.size()];
            h_eventReqs.toArray(eventReqs);
            h_behaviorReq.setEventList(eventReqs);
        }

        // Tags read from storage take precedence, and the last known tag from prefs is used only
        // when storage had none.
        if (h_deviceTagMeasurements.size() > 0) {
            DeviceTag[] deviceTags;
            deviceTags = new DeviceTag[h_deviceTagMeasurements.size()];
            h_deviceTagMeasurements.toArray(deviceTags);
            h_behaviorReq.setDeviceTags(deviceTags);

            for (DeviceTag p: h_behaviorReq.getDeviceTags()){
            }
        } else {
            addLastKnownTagToReport(h_behaviorReq, h_deviceTagMeasurements);
        }

    }

    /**
     * The database singleton fills all six lists directly and also applies the SessionAdjuster.
     */
    private void readMeasurementsFromDatabase(ArrayList<WifiSession> wifiSessions, ArrayList<CellSession> cellSessions,
                                              ArrayList<WimaxSession> wimaxSessions, ArrayList<NoConnSession> noConnSessions,
                                              ArrayList<EventReq> eventReqs, ArrayList<DeviceTag> deviceTags, SessionAdjuster h_sessionAdjuster) {


        BehaviorStorageRoom.INSTANCE.readMeasurementsFromDatabase(wifiSessions, cellSessions, wimaxSessions,
                noConnSessions, eventReqs, deviceTags, h_sessionAdjuster);

    }

    /** The item goes to the source that GetData reads: the database (the file source is off). */
    public int Add(StorageItemItf h_item, int h_behTime, FileMgrItf h_fileMgr) {
        // The item is stored only when database saving is on and the item implements
        // StorageItemDatabaseItf. Otherwise nothing is stored, but the result is still 0.
        if (BehaviorStorageRoom.INSTANCE.saveAllToDatabase() && h_item instanceof StorageItemDatabaseItf)
            ((StorageItemDatabaseItf) h_item).toDatabase(true);
        return 0;
    }

    /**
     * Returns -1023 without a transaction. Otherwise it deletes the marker and returns 0, and the
     * backup files are left on disk.
     */
    public int CommitTransaction( FileMgrItf h_fileMgr ) {

        if (!mInTransaction) {
            return -1023;
        }

        CloseTransaction(h_fileMgr);
        return 0;
    }

    /**
     * The file source and the database source are each read only when enabled. If both are
     * enabled, the returned code is the one from the database read, so a file failure code is
     * replaced.
     */
    public int GetData(ReqBehaviorV10 h_behaviorReq, long h_lastTagTime, SessionAdjuster h_sessionAdjuster, FileMgrItf h_fileMgr) {

        int ret = 0;
        WfBinFileReader reader = null;

        // Read from the files, if enabled
        if ( BehaviorStorageRoom.INSTANCE.saveAllToFile() ){
            try {
                reader = WfBinFileReader.Create(h_fileMgr);
                reader.Open(mFileName);

                int readRet = DoGetData(reader, h_behaviorReq, h_lastTagTime, h_sessionAdjuster);

                // We empty the file in case of which an error did occur, in order to give room for the coming items
                if (readRet != 0) {
                    CreateEmptyItemsFile(h_fileMgr);
                }
            } catch (Throwable t) {
                WfLog.Err(module, "GetData() failed: " + t.toString());
                WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to read behavior storage", t, "");
                ret = -1033;
            } finally {
                CloseReadFile(reader);
            }
        }

        // Read from the database, if enabled
        if ( BehaviorStorageRoom.INSTANCE.saveAllToDatabase() ){
            // The database read always returns 0, so with the database enabled GetData reports
            // success.
            ret = DoGetData(h_behaviorReq, h_lastTagTime, h_sessionAdjuster);
        }

        return ret;
    }

    /**
     * The count comes from the database through countNonTemps, not from mNumItems, so it does not
     * reflect the items file.
     */
    public int NumItems() {

        return BehaviorStorageRoom.INSTANCE.countNonTemps();
    }

    public void PurgeData(FileMgrItf h_fileMgr) {

        WfLog.Debug(module, "Purging data");

        DoPurgeData(h_fileMgr);
    }

    /**
     * Does nothing outside a transaction. Inside one it restores the backups but keeps the
     * transaction open.
     */
    public void Rollback(FileMgrItf h_fileMgr) {
        if (!mInTransaction) {
            return;
        }

        RollbackWithoutClose(h_fileMgr);
    }

    /**
     * Order matters. The backups must exist before the marker is written, because a marker found
     * by Load triggers a restore from those backups. A nested call returns -1018, an IOException
     * returns -1024, and any other throwable returns -1027.
     */
    public int StartTransaction(FileMgrItf h_fileMgr) {

        if (mInTransaction) {
            return -1018;
        }

        int ret = 0;
        WfBinFileWriter transactionWriter = null;
        // Tracks the step reached so far. Only the log message uses it, so the returned code does
        // not show which step failed.
        int errStage = -1019;

        try {

            // The meta file is copied without first checking that it exists, unlike the items file
            // below.
            h_fileMgr.CopyFile(mMetaFileName, mMetaBackupFileName);
            errStage = -1020;

            // Back up the items file only if it exists
            if (h_fileMgr.FileExists(mFileName)) {
                h_fileMgr.CopyFile(mFileName, mBackupFileName);
            }

            errStage = -1021;

            transactionWriter = WfBinFileWriter.Create(h_fileMgr);

            errStage = -1022;

            // The marker is created and immediately closed, because only its existence matters to
            // Load and RollbackWithoutClose.
            transactionWriter.Replace(mUpdateInProgressFileName);
        }
        catch (IOException io) {
            WfLog.Err( module, "StartTransaction failed with err " + errStage + ": " + io.toString());
            ret = -1024;
        }
        catch (Throwable t) {
            WfLog.Err( module, "StartTransaction got unexpected throwable: " + t.toString() );
            ret = -1027;
        }
        finally {
            CloseWriteFile(transactionWriter);
        }

        // The flag is set only after the marker was written, so a failed start leaves no open
        // transaction in memory.
        if (ret == 0) {
            mInTransaction = true;
        }

        return ret;
    }
}
