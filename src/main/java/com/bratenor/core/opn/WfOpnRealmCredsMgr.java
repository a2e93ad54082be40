/*
 * Keeps each realm's credentials in a map keyed by realm id. Create loads the map from an
 * encrypted text file under the root directory, and Sync rewrites that file in full after each
 * SetCredentials. Writes are guarded by a backup copy and a progress indicator file: if the
 * indicator is still present at load time, the main file is replaced by the backup before reading.
 * The wrong-credentials flag is kept in the realm config, not in the file; Load merges it in from
 * the config list, and SetCredentials and SetWrongCreds update both places.
 */
package com.bratenor.core.opn;

import com.bratenor.core.CoreFactory;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WfTextFileReader;
import com.bratenor.file.WfTextFileWriter;
import com.bratenor.file.WriteFileItf;
import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.logger.WfLog;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;
import java.util.Map;

/**
 * Convienience class for access to creds on realm authentication
 *
 */
public class WfOpnRealmCredsMgr
{
    private static final String module = "OPN";
    private static final String FILE_NAME = "realms.bin";

    /**
     * Realm id to credentials; GetCreds returns clones, so entries change only through this class.
     */
    private Map<String,WfOpnRealmCreds> mAllCreds;
    /**
     * True while a Sync is writing; it is tested and set under the instance lock in LockWriting
     * and cleared in CloseAndUnlockWriting.
     */
    private boolean mWriting;
    private WfOpnRealmConfigItf mOpnRealmConfig;


    public static WfOpnRealmCredsMgr Create()
    {
        WfOpnRealmCredsMgr mgr = new WfOpnRealmCredsMgr();
        mgr.Construct();
        return mgr;
    }


    /**
     * Close the file manager.
     *
     * @param fileMgr
     */
    private static void Close(FileMgrItf fileMgr)
    {
        if (fileMgr != null)
            fileMgr.Close();
    }

    /**
     * Closes the reader before the file manager; an IOException from the reader is dropped so that
     * the file manager still gets closed.
     */
    private static void Close(FileMgrItf fileMgr, WfTextFileReader reader)
    {
        // it may be invalid instance or closed reader.
        if (reader != null)
        {
            // reader close - returns IOException
            try
            {
                reader.Close();
            }
            catch (IOException ex)
            {
            }
        }
        Close(fileMgr);
    }

    private static String FileName()
    {
        // The root directory is joined with no separator added, so any separator must already end
        // that string.
        return CoreFactory.GetWeFiRootDir() + FILE_NAME;
    }

    private static String BackupFileName()
    {
        return FileName() + ".bak";
    }

    private static String ProgressIndicator()
    {
        // This file exists only from the backup copy until a rewrite in Sync completes; Load
        // treats its presence as an interrupted write.
        return FileName() + ".ind";
    }

    private WfOpnRealmCredsMgr()
    {
        mOpnRealmConfig = WfOpnRealmConfig.GetInstance();
    }

    private void Construct()
    {
        mAllCreds = BaseUtilExt.createMap();
        // Load runs after the map exists because it fills the map and clears it on failure.
        Load();
    }

    private void Load()
    {
        FileMgrItf fileMgr = FileGlobals.GetFactory().CreateFileMgr();
        WfTextFileReader reader = null;

        try {
            fileMgr.Open();
            // progress indicator handling
            if (fileMgr.FileExists(ProgressIndicator()))
            {
                fileMgr.DeleteFile(ProgressIndicator());
                RestoreFromBackup(fileMgr);
            }

            if (fileMgr.FileExists(FileName())) {
                reader = WfTextFileReader.CreateEncrypted(fileMgr);
                reader.Open(FileName());
                ReadFromFile(reader);
            }
        } catch (Throwable ex) {
            WfLog.Err(module,
                    new StringBuilder("Failed to load realm creds: ").append(ex.toString()));
            // Any failure, including a corrupt header or record, leaves the manager with no
            // credentials rather than a partial set.
            mAllCreds.clear();
        } finally {
            Close(fileMgr, reader);
        }
    }

    /*******************************************************
     *
     *
     *               C-O-N-C-U-R-R-Y C-O-N-T-R-O-L
     *
     *
     *
     *******************************************************/


    /**
     * Avoid simultaneous writings of the files
     * @return
     */
    private synchronized boolean LockWriting()
    {
        // A second Sync during a running one is dropped, not queued; its map change reaches the
        // file only if the running dump or a later Sync includes it.
        if (mWriting)
        {
            WfLog.Warn(module, "Got sync request while synching. Some data may not be synched.");
            return false;
        }

        mWriting = true;
        return true;

    }


    /*******************************************************
     *
     *
     *               F-I-L-E    I-N    O-U-T    M-E-T-H-O-D-S
     *
     *
     *
     *******************************************************/
    private static boolean NullOrEmpty(String str)
    {
        return str == null || str.length() == 0;
    }
    /**
     * Save credentials to file, or remove them when username or password is empty.
     *
     * @param realmId
     * @param username
     * @param password
     */
    public void SetCredentials(String realmId,
                               String username,
                               String password)
    {
        boolean creds = GetCreds(realmId) != null;

        // New credentials are stored when both username and password are non-empty, or when the
        // realm has no entry yet, even with empty values. Only an existing entry given an empty
        // username or password is removed. Example: realm R with no entry and an empty password
        // gets an entry; the same call repeated removes it.
        if ((!NullOrEmpty(username) && !NullOrEmpty(password)) || !creds) {
            WfOpnRealmCreds toAdd = WfOpnRealmCreds.Create(username, password, realmId, true);
            mAllCreds.put(realmId, toAdd);
            WfLog.Debug(module, new StringBuilder("creds for realm ").append(realmId).append(creds ? " changed" : " created"));
        }
        else {
            mAllCreds.remove(realmId);
            WfLog.Debug(module, new StringBuilder("Removed creds for realm ").append(realmId));
        }

        // The file is rewritten on every change, removals included.
        Sync();
        // reset wrong creds flag
        try {
            // Any change, whether stored or removed, clears the realm's wrong-credentials flag in
            // config; a failure there is only logged.
            mOpnRealmConfig.SetWrongCredentials(realmId, false);
        } catch(WfException e){
            WfLog.Err(module, new StringBuilder("SetCredentials: cfg.SetWrongCredentials(").append(realmId).append(",false) failed"));
        };

    }

    /**
     * Change the value of wrong cred flag in the cfg file for specific realm
     *
     * @param realm
     * @param failed
     */
    public void SetWrongCreds(String realm, boolean failed)
    {
        WfOpnRealmCreds creds;
        creds = mAllCreds.get(realm);

        // A realm without stored credentials is ignored, so neither the in-memory flag nor the
        // config changes.
        if (creds == null )
            return;

        creds.SetWrongCredentials(failed);
        try {
            // This runs after the in-memory flag is set; if it fails, only a log entry records it
            // and the in-memory value stays changed.
            mOpnRealmConfig.SetWrongCredentials(realm, failed);
        } catch(WfException e){
            WfLog.Err(module, new StringBuilder("SetWrongCreds: cfg.SetWrongCredentials(")
                    .append(realm).append(",").append(failed).append(") failed"));
        };
    }
    public WfOpnRealmCredsItf GetCreds(String realmId)
    {
        WfOpnRealmCreds creds = mAllCreds.get(realmId);
        return creds == null ? null : creds.Clone();
    }
    /**
     *
     *
     *               F-I-L-E    O-U-T    O-P-E-R-A-T-I-O-N-S
     *
     *
     * Synch: txt file, encrypted
     * recNum
     * [
     * realmId
     * username
     * password
     * ]
     */

    private void Sync()
    {
        // Returns at once if another Sync holds the write flag, and skips the unlock in finally
        // that belongs to that writer.
        if (!LockWriting())
            return;

        FileMgrItf fileMgr = FileGlobals.GetFactory().CreateFileMgr();
        WfTextFileWriter writer = null;
        WriteFileItf indicatorFile;

        try {
            // Synchronize
            fileMgr.Open();

            // An existing file is copied to the backup before the indicator is created; an
            // indicator without a complete backup would make Load restore from a partial copy.
            // With no existing file there is no backup or indicator, so an interrupted first write
            // leaves a file that Load fails to read and then clears.
            if (fileMgr.FileExists(FileName()))
            {
                fileMgr.CopyFile(FileName(), BackupFileName());
                indicatorFile = fileMgr.AllocateWriteFile();
                indicatorFile.Replace(ProgressIndicator());
                indicatorFile.Close();
            }

            writer = WfTextFileWriter.CreateEncrypted(fileMgr);
            writer.Replace(FileName());
            DumpToFile(writer);

            // progress indicator handling
            fileMgr.DeleteFile(ProgressIndicator());
        } catch (Throwable ex) {
            WfLog.Err(module,
                    new StringBuilder("Failed to sync realm creds: ").append(ex.toString()));
        } finally {
            // Unlock writing anyway
            CloseAndUnlockWriting(fileMgr, writer);
        }
    }

    private void CloseAndUnlockWriting(FileMgrItf fileMgr, WfTextFileWriter writer)
    {
        if (writer != null)
        {
            try
            {
                writer.Close();
            }
            catch (IOException ex)
            {
            }
        }
        Close(fileMgr);
        synchronized(this)
        {
            // Cleared under the same lock LockWriting uses, so the next Sync sees the flag
            // released.
            mWriting = false;
        }
    }


    /*******************************************************
     * File handling
     *******************************************************/
    private void DumpToFile(WfTextFileWriter writer)
            throws IOException
    {
        // Layout: a count line, then three lines per realm giving the id, username and password;
        // the wrong-credentials flag is not written.
        writer.WriteLine("" + mAllCreds.size());

        WfHashMapIterator<String,WfOpnRealmCreds> iter = CreateIterator();
        while (iter.hasNext())
        {
            Map.Entry<String,WfOpnRealmCreds> entry = iter.next();
            String key = entry.getKey();
            WfOpnRealmCreds creds = entry.getValue();

            writer.WriteLine(key);
            writer.WriteLine(creds.Username());
            writer.WriteLine(creds.Password());
        }
    }

    /**
     *
     *
     * @return
     */
    private WfHashMapIterator<String,WfOpnRealmCreds> CreateIterator()
    {
        return new WfHashMapIterator<String,WfOpnRealmCreds>(mAllCreds);
    }

    private void ReadFromFile(WfTextFileReader reader)
            throws IOException
    {
        // Read num users
        String num = reader.ReadLine();
        if (num == null)
        {
            // An empty file has no header, so the whole load fails.
            throw new IOException("Realm file does not contain header");
        }

        // sync with wrongCreds map
        Map<String,WfUnknownItf> wrongCreds = mOpnRealmConfig.GetWrongCredentialsRealmsList();

        // A non-numeric header throws NumberFormatException, which Load catches as a Throwable
        // before clearing the map; a zero or negative count reads no records.
        int numInt = Integer.parseInt(num);
        while (numInt-- > 0)
        {
            String realmId = reader.ReadLine();
            String username = reader.ReadLine();
            String password = reader.ReadLine();

            // A record cut short at the end of the file is missing its last line, so checking the
            // password catches the truncation.
            if (password == null)
            {
                throw new IOException("Realm file is corrupted");
            }

            WfOpnRealmCreds creds = WfOpnRealmCreds.Create(username, password, realmId, true);

            // A null list means the config read failed, and every loaded realm then starts with
            // the flag cleared.
            if ((wrongCreds != null) && wrongCreds.containsKey(realmId))
                creds.SetWrongCredentials(true);

            // A repeated realm id overwrites the earlier record.
            mAllCreds.put(realmId, creds);
        }
    }

    private void RestoreFromBackup(FileMgrItf fileMgr)
            throws IOException
    {
        // The main file is deleted first, so when there is no backup the manager starts with no
        // credentials.
        fileMgr.DeleteFile(FileName());

        if (fileMgr.FileExists(BackupFileName()))
            fileMgr.CopyFile(BackupFileName(), FileName());
    }
}
