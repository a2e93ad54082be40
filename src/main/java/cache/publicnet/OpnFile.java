package cache.publicnet;

import app.wifi.cache.CacheFileHandle;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WfBinFileReader;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.net.canon.TCanonicalType;
import com.bratenor.net.canon.WfCanonicalName;
import com.bratenor.net.canon.WfCanonicalNameItf;

import fileutil.FileNameUtil;

import stringtable.StringTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * Cache handle of an OPN (operator public network) file, read whole into memory. The file holds,
 * each part behind its 32-bit count: the string table (UTF-8 strings, in index order), the realm
 * records (OpnRealmRecord layout) and the network records (OpnRecord layout), whose strings are
 * indexes into the table. A record's realm is the realm record at the index its weight holds
 * (its other accepted realms are realm indexes too). Records are kept by their realm's canonical
 * name, and indexed by their own canonical name: Wi-Fi names in the parser, GSM and CDMA cell
 * names in their record sets. load never throws and reports errors through failed.
 */
public final class OpnFile implements CacheFileHandle
{
    public String filePath;
    public long timestamp;
    public boolean failed;
    public ArrayList realmRecords;
    /** Realm canonical name to the ArrayList of that realm's OpnRecords. */
    public Map recordsByName;
    public CellRecordSet gsmRecords;
    public CellRecordSet cdmaRecords;
    public OpnFileParser parser;

    @Override
    public final void Close()
    {
    }

    @Override
    public final int GetFileId()
    {
        return 0;
    }

    @Override
    public final long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public final String getPath()
    {
        return FileNameUtil.displayName(filePath);
    }

    @Override
    public final String getName()
    {
        return filePath;
    }

    @Override
    public final boolean isFailed()
    {
        return failed;
    }

    @Override
    public final void setValid(boolean valid)
    {
    }

    /** Callers get an object even on error and must check failed. */
    public static OpnFile load(FileMgrItf fileMgr, String filePath)
    {
        OpnFile file = new OpnFile();
        file.filePath = filePath;
        WfBinFileReader reader = null;
        try
        {
            file.timestamp = fileMgr.GetLastModificationTimeInMillisSince1970UTC(filePath);
            reader = WfBinFileReader.Create(fileMgr);
            reader.Open(filePath);
            file.read(reader);
        }
        catch (Throwable th)
        {
            WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "OpnFile", th, ": Error loading " + FileNameUtil.displayName(filePath));
            file.failed = true;
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.Close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return file;
    }

    public final void read(WfBinFileReader reader) throws Exception
    {
        int count = readCount(reader);
        StringTable tbl = StringTable.create(count);
        for (int i = 0; i < count; i++)
            tbl.add(reader.ReadUTF8());

        OpnRealmRecord.initRecordSize();
        count = readCount(reader);
        realmRecords = new ArrayList(count);
        byte[] bytes = new byte[OpnRealmRecord.recordSize];
        for (int i = 0; i < count; i++)
        {
            readBytes(reader, bytes);
            OpnRealmRecord raw = new OpnRealmRecord();
            raw.position = 0;
            String canonicalName = raw.readString(bytes, tbl);
            String realmId = raw.readString(bytes, tbl);
            boolean wisprAutoLogin = bytes[raw.position++] != 0;
            boolean autoConnect = bytes[raw.position++] != 0;
            String displayName = raw.readString(bytes, tbl);
            realmRecords.add(OpnRealmRecord.create(i, canonicalName, realmId, wisprAutoLogin, autoConnect, displayName));
        }

        count = readCount(reader);
        recordsByName = BaseUtilExt.createMap();
        gsmRecords = new CellRecordSet(true);
        cdmaRecords = new CellRecordSet(false);
        parser = new OpnFileParser();
        bytes = new byte[OpnRecord.getRecordSize()];
        for (int i = 0; i < count; i++)
        {
            readBytes(reader, bytes);
            OpnRecord rec = OpnRecord.read(i, bytes, tbl);
            if (rec.weight >= realmRecords.size())
                throw new IOException("OPN record " + i + " names realm " + rec.weight + " of " + realmRecords.size());
            String realmName = ((OpnRealmRecord) realmRecords.get(rec.weight)).canonicalName;
            ArrayList list = (ArrayList) recordsByName.get(realmName);
            if (list == null)
            {
                list = new ArrayList();
                recordsByName.put(realmName, list);
            }
            list.add(rec);

            WfCanonicalNameItf name = WfCanonicalName.CreateInterface(rec.canonicalName);
            TCanonicalType type = name.GetType();
            if (type == TCanonicalType.CANON_WIFI)
                parser.add(name, rec);
            else if (type == TCanonicalType.CANON_3GPP_GSM)
                gsmRecords.add(name, rec);
            else if (type == TCanonicalType.CANON_3GPP2_CDMA)
                cdmaRecords.add(name, rec);
            else
                WfLog.Warn("OpnFile", "Skipping record with unsupported name: " + name.GetError());
        }
    }

    private static int readCount(WfBinFileReader reader) throws IOException
    {
        int count = reader.ReadInt32();
        if (count < 0)
            throw new IOException("File corrupted: negative count " + count);
        return count;
    }

    private static void readBytes(WfBinFileReader reader, byte[] bytes) throws IOException
    {
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = reader.ReadInt8();
    }
}
