/*
 * Keeps every realm's auto-login preference in a map keyed by realm ID. The map is filled from a
 * CSV file when the manager is created and rewritten in full whenever a change is made. The file
 * holds a "VERSION 1" record followed by one record per realm. Load and Sync open a file manager,
 * use a CSV reader or writer, and close both in finally; errors become crash reports rather than
 * exceptions, so callers never see a failed read or write. OnSetAutoLogin and OnRemovePrefs save
 * only when the map actually changed.
 */
package com.bratenor.core.opn;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WfCsvReader;
import com.bratenor.file.WfCsvWriter;
import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class WfOpnRealmUserPrefsMgr
{

    private Map<String, WfOpnRealmUserPrefs>			mPrefs;			// key is Realm ID
    private String										mFilePath;

    private final static String FILENAME = "realms_upref.csv";
    private static String VERSION_LINE = "VERSION 1";

    /**
     * Each two-argument overload closes the reader or writer before the file manager it was made
     * from, and ignores a failing reader or writer close.
     */
    private static void
    Close(
            FileMgrItf mgr,
            WfCsvReader reader)
    {
        Close(reader);
        Close(mgr);
    }

    private static void
    Close(
            FileMgrItf mgr,
            WfCsvWriter writer)
    {
        Close(writer);
        Close(mgr);
    }

    private static void
    Close(
            FileMgrItf mgr)
    {
        if (mgr != null) {
            mgr.Close();
        }
    }

    private static void
    Close(
            WfCsvWriter writer)
    {
        if (writer != null) {
            try {
                writer.Close();
            } catch (Throwable e) { }
        }
    }

    private static void
    Close(
            WfCsvReader reader)
    {
        if (reader != null) {
            try {
                reader.Close();
            } catch (Throwable e) { }
        }
    }

    private WfOpnRealmUserPrefsMgr()
    {

    }

    /**
     * Plain concatenation, so cfgDirPath must end with a separator: "/cfg/" gives
     * "/cfg/realms_upref.csv", while "/cfg" would give "/cfgrealms_upref.csv".
     */
    private String
    BuildFilePath(
            String cfgDirPath)
    {
        return cfgDirPath + FILENAME;
    }

    // Construct
    private void
    Construct(
            String cfgDirPath)
    {
        mPrefs = BaseUtilExt.createMap();
        mFilePath = BuildFilePath(cfgDirPath);

        // Loading happens during construction, so prefs are available as soon as Create returns.
        Load();
    }

    // Create
    public static WfOpnRealmUserPrefsMgr
    Create(
            String cfgDirPath)
    {
        WfOpnRealmUserPrefsMgr  ret;

        ret = new WfOpnRealmUserPrefsMgr();
        ret.Construct(cfgDirPath);

        return ret;
    }

    private WfHashMapIterator<String, WfOpnRealmUserPrefs>
    CreateIterator()
    {
        return new WfHashMapIterator<String, WfOpnRealmUserPrefs>(mPrefs);
    }

    /**
     * Builds a new entry and stores it in the map under its realm ID.
     */
    private WfOpnRealmUserPrefs
    CreatePrefs(
            String realmId,
            boolean autoLogin)
    {
        WfOpnRealmUserPrefs ret;

        ret = WfOpnRealmUserPrefs.Create(realmId);
        ret.SetAutoLogin(autoLogin);
        SetPrefs(ret);

        return ret;
    }

    /**
     * A missing or empty first record, or one not matching the version line exactly, throws. Each
     * later record is parsed into prefs and stored by its realm ID, so a duplicate ID keeps the
     * last one read. A malformed record throws and stops reading, leaving the records read before
     * it in the map.
     */
    private void
    DoLoad(
            WfCsvReader reader)
    throws Exception
    {
        ArrayList<String> record;
        String attr;
        WfOpnRealmUserPrefs prefs;
        String realmId;

        // Read and check version record
        record = reader.ReadRecord();
        if ((record == null) || (record.size() == 0)) {
            throw new Exception("Realm user prefs mgr: failed to read first line");
        }
        attr = record.get(0);
        if (!attr.equals(VERSION_LINE)) {
            throw new Exception("Realm user prefs mgr: Bad version: " + attr);
        }

        // Read rest of records
        while (true) {
            record = reader.ReadRecord();
            if (record == null) {
                break;
            }
            prefs = WfOpnRealmUserPrefs.CreateFromStringValues(record);
            realmId = prefs.RealmId();
            mPrefs.put(realmId, prefs);
        }
    }

    private WfOpnRealmUserPrefs
    GetPrefs(
            String realmId)
    {
        return mPrefs.get(realmId);
    }

    /**
     * A missing file is not an error and leaves the map empty; any failure is logged as a crash
     * report, and the map keeps whatever DoLoad stored before it.
     */
    private void
    Load()
    {
        FileMgrItf  mgr;
        WfCsvReader reader = null;

        mgr = FileGlobals.GetFactory().CreateFileMgr();

        try {
            mgr.Open();

            if (mgr.FileExists(mFilePath)) {
                reader = WfCsvReader.Create(mgr);
                reader.Open(mFilePath);

                DoLoad(reader);
            } // if
        } catch (Throwable e) {
            WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to load realm user prefs mgr file", e, e.toString());
        }
        finally {
            Close(mgr, reader);
        }
    }

    /**
     * Returns true only when an entry existed, so OnRemovePrefs rewrites the file only on a real
     * removal.
     */
    private boolean
    RemovePrefs(
            String realmId)
    {
        WfOpnRealmUserPrefs prefs;

        prefs = mPrefs.get(realmId);
        if (prefs == null) {
            return false;
        }

        mPrefs.remove(realmId);

        return true;
    }

    /**
     * Returns false when nothing changes, for example stored true and requested true, which spares
     * a file rewrite; a realm with no entry always counts as a change.
     */
    private boolean
    SetAutoLogin(
            String realmId,
            boolean autoLogin)
    {
        WfOpnRealmUserPrefs prefs;

        prefs = GetPrefs(realmId);
        if (prefs == null) {
            CreatePrefs(realmId, autoLogin);
        }
        else {
            if (prefs.AutoLogin() == autoLogin) {
                return false;
            }
            prefs.SetAutoLogin(autoLogin);
        }

        return true;
    }

    private void
    SetPrefs(
            WfOpnRealmUserPrefs prefs)
    {
        String realmId;

        realmId = prefs.RealmId();

        mPrefs.put(realmId, prefs);
    }

    /**
     * Replaces the whole file with the version line followed by one record per map entry; a
     * failure is only logged as a crash report and leaves the map as it was.
     */
    private void
    Sync()
    {
        FileMgrItf  mgr;
        WfCsvWriter writer = null;
        WfHashMapIterator<String, WfOpnRealmUserPrefs> it;
        ArrayList<String> record;
        WfOpnRealmUserPrefs entry;

        mgr = FileGlobals.GetFactory().CreateFileMgr();

        try {
            mgr.Open();
            writer = WfCsvWriter.Create(mgr);
            writer.Replace(mFilePath);

            WriteVersionLine(writer);

            it = CreateIterator();

            while (it.hasNext()) {
                Map.Entry<String, WfOpnRealmUserPrefs> pair = it.next();
                entry = pair.getValue();
                record = entry.ToCsvRecord();
                writer.WriteRecord(record);
            }
        } catch (Throwable e) {
            WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to load realm user prefs mgr file", e, e.toString());
        }
        finally {
            Close(mgr, writer);
        }
    }

    private static void
    WriteVersionLine(
            WfCsvWriter writer)
        throws IOException
    {
        ArrayList<String> record = new ArrayList<>();
        record.add(VERSION_LINE);
        writer.WriteRecord(record);
    }

    // Public
    public WfOpnRealmUserPrefsItf
    GetRealmUserPrefs(
            String realmId)
    {
        // Returns the stored object itself behind its read-only interface, or null when the realm
        // has no saved prefs.
        WfOpnRealmUserPrefs ret;

        ret = GetPrefs(realmId);
        if (ret == null) {
            return null;
        }

        return ret;
    }

    // Public
    public void
    OnRemovePrefs(
            String realmId)
    {
        if (RemovePrefs(realmId)) {
            Sync();
        }
    }

    // Public
    public void
    OnSetAutoLogin(
            String realmId,
            boolean autoLogin)
    {
        if (SetAutoLogin(realmId, autoLogin)) {
            Sync();
        }
    }

} // class WfOpnRealmUserPrefsMgr
