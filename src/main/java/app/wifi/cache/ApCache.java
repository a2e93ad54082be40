/*
 * Keeps an in-memory map from BSSID to ApCacheItem, bounded by maxSize, and persists it to a
 * versioned binary file at filePath. loadFromFile and writeItems share one fixed record layout, so
 * a field added to one must be added to the other in the same position. Inserts and saves both
 * call evictOldest first, which trims the map to 75% once it has reached maxSize. syncIfDirty
 * limits saves to one per minute unless forced, and applyToAccessPoint copies an item's flagged
 * fields onto a live AccessPoint.
 */
package app.wifi.cache;

import android.util.Log;

import app.wifisuggestion.CandidateComparator;

import cache.type.TLocalCacheBitShift;
import cache.type.TLocalCacheEffect;

import com.bratenor.core.impl.AccessPoint;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.logger.WfLog;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.Bssid;
import com.bratenor.types.core.TWeFiOpnBypassStatus;
import com.bratenor.types.hes.TCaptiveLoginType;
import com.bratenor.types.hes.TCategory;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Local access point cache, persisted to a binary file.
 */
public final class ApCache implements ApCacheItf {
    /**
     * Target path that saveToFile opens; loadFromFile instead reads from a reader the caller has
     * already opened.
     */
    public String filePath;
    /**
     * Eviction threshold and load cap: a map of this size or more is trimmed, and loadFromFile
     * reads at most this many records.
     */
    public int maxSize;
    /**
     * Keys are Bssid and values are ApCacheItem; puts and eviction lock on this.
     */
    public Map items;
    public boolean dirty;
    /**
     * GMT time in milliseconds of the last completed save, used for the one-minute limit in
     * syncIfDirty.
     */
    public long lastSyncTime;
    /**
     * Ordering used by evictOldest; the items it sorts last are the ones dropped.
     */
    public CandidateComparator comparator;

    /**
     * Closes the reader if there is one and ignores its close errors, then closes and releases the
     * file manager. fileMgr must not be null.
     */
    public static void closeFileResources(final FileMgrItf fileMgr, final WfBinFileReader reader) {
        if (reader != null) {
            try {
                reader.Close();
            } catch (IOException e) {
                // ignored
            }
        }
        fileMgr.Close();
        try {
            FileGlobals.GetFactory().ReleaseFileMgr(fileMgr);
        } catch (WfException e) {
            // ignored
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    public static void applyToAccessPoint(ApCacheItem item, AccessPoint ap) {

        // The time is taken before the null check, and a null ap returns without touching the
        // item's timestamp.
        long now = TimeGlobals.GetFactory().GmtTime();
        if (ap==null) {
            return;
        }

        // Each field is copied only when its flag bit is set, since unset fields hold defaults
        // rather than cached data; every setter is passed ALC_DOES_NOT_AFFECT.
        if (ApCacheItem.isFlagSet(TLocalCacheBitShift.LCI_IS_CAPTIVE, item.flags)) {
            ap.SetIsCaptive(item.captive, TLocalCacheEffect.ALC_DOES_NOT_AFFECT);
        }

        if (ApCacheItem.isFlagSet(TLocalCacheBitShift.LCI_CAPTIVE_LOGIN_TYPE, item.flags)) {
            final byte loc_lt = item.loginType;
            try {
                // An out-of-range byte throws and is skipped. CLT_UNKNOWN is not applied either,
                // so it never overwrites a login type the AP already has.
                TCaptiveLoginType lt = TCaptiveLoginType.FromIntToEnum(loc_lt);
                if (lt!=TCaptiveLoginType.CLT_UNKNOWN) {
                    ap.SetLoginType(lt, TLocalCacheEffect.ALC_DOES_NOT_AFFECT);
                }
            } catch (WfException e) {
                // invalid enum value; ignored
            }
        }

        if (ApCacheItem.isFlagSet(TLocalCacheBitShift.LCI_IS_WISPR, item.flags)) {
            ap.SetWispr(item.wispr, TLocalCacheEffect.ALC_DOES_NOT_AFFECT);
        }

        if (ApCacheItem.isFlagSet(TLocalCacheBitShift.LCI_INTERNET_VERIFIED, item.flags)) {
            ap.SetInternetVerified(item.verified!=0, TLocalCacheEffect.ALC_DOES_NOT_AFFECT);
        }

        if (ApCacheItem.isFlagSet(TLocalCacheBitShift.LCI_CATEGORY, item.flags)) {
            final byte loc_cat = item.category;
            // Unlike the login type, a category that can't be parsed is still applied, as
            // CTG_OTHER.
            TCategory cat = TCategory.CTG_OTHER; // default, if enum value is invalid
            try {
                cat = TCategory.FromIntToEnum(loc_cat);
            } catch (Exception e) {
                // invalid enum value; ignored
            }
            ap.SetCategory(cat, TLocalCacheEffect.ALC_DOES_NOT_AFFECT);
        }

        // use max for num spoc clicks ever
        final byte spocClicks = item.spocClicks;
        // Not gated by a flag, and it only raises the count: cached 3 against AP 5 leaves 5, while
        // cached 7 sets 7. The byte is signed, so stored values above 127 read as negative and
        // never win.
        if (spocClicks>ap.GetNumSpocClicksEver()) {
            ap.SetNumSpocClicks(spocClicks);
        }

        if (ApCacheItem.isFlagSet(TLocalCacheBitShift.LCI_OPN_BYPASS, item.flags)) {
            final byte lopn = item.opnBypassStatus;
            try {
                final TWeFiOpnBypassStatus opn = TWeFiOpnBypassStatus.FromIntToEnum(lopn);
                // OBS_NONE is treated like an unknown value and is not copied.
                if (opn!=TWeFiOpnBypassStatus.OBS_NONE) {
                    ap.SetWeFiOpnBypassStatus(opn, TLocalCacheEffect.ALC_DOES_NOT_AFFECT);
                }
            } catch (WfException e) {
                // invalid enum value; ignored
            }
        }

        // Stamps the item with the time it was last applied to an access point.
        item.timestamp = now;

    }


    //--------------------------------------------------------------------------------------------------------------------------------
    public void putInMap(final Bssid bssid, final ApCacheItem item) {
        // Evicts before inserting, so a full map drops to 75% and then gains this item. This runs
        // even when bssid is already a key, in which case put only replaces the value.
        evictOldest();

        final Map aps = items;
        {
            Log.d("ApCache", "PutInMap bssid: "+bssid+" ApCacheItem: "+item.toString());
            synchronized(this) {
                aps.put(bssid, item);
            }
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    public void loadFromFile(WfBinFileReader reader) throws IOException {

        WfLog.Noise("ApCache", "Reading local cache");

        // A mismatched version stops reading and leaves the map as it was; nothing is thrown.
        final int version = reader.ReadInt32();
        if (version!=-178323453) {
            WfLog.Warn("ApCache", "AP Cache file has an unexpected version. read operation aborted");
            Log.e("ApCache", "AP Cache file has an unexpected version. read operation aborted");
            return;
        }
        Log.d("ApCache","File version is as expected. Expected -178323453 and found "+version);

        int numItems = reader.ReadInt32();
        WfLog.Noise("ApCache", "Number of items in cache: "+numItems);
        // Clamps the declared count: with maxSize 100 and 250 records, the first 100 are read and
        // the rest of the file is ignored. A negative count reads nothing.
        if (numItems>=maxSize) {
            numItems=maxSize;
        }

        for (int i = 0; i < numItems; i++) {
            ApCacheItem item = new ApCacheItem();

            // Fields are read in exactly the order writeItems writes them; reordering either side
            // corrupts every record after the first.
            item.bssid = new Bssid();

            byte bssid[] = new byte[6];
            reader.Read(bssid, 0, 6);
            item.bssid.Set(bssid, 6);

            item.captive = reader.ReadBoolean();
            item.verified = reader.ReadInt8();
            item.category = reader.ReadInt8();
            item.loginType = reader.ReadInt8();
            item.payment = reader.ReadInt8();
            item.timestamp = reader.ReadInt64();
            item.spocClicks = reader.ReadInt8();
            item.wispr = reader.ReadBoolean();
            item.flags = reader.ReadInt32();
            item.opnBypassStatus = reader.ReadInt8();

            // Six padding bytes per record are skipped to stay aligned with writeItems.
            final int reserverd_bytes_size = 6;
            for (int b=0; b<reserverd_bytes_size; b++) {
                reader.ReadInt8();
            }
            WfLog.Noise("ApCache", "Loaded local cache item: "+item.toString());
            // Goes through putInMap, so loading into a non-empty map can trigger eviction between
            // records.
            putInMap(item.bssid, item);
        }

        WfLog.Noise("ApCache", "Done loading local cache");

    } // loadFromFile

    //--------------------------------------------------------------------------------------------------------------------------------
    public void evictOldest() {
        // The inner lock on the same object is reentrant; together they guard the copy and the
        // removals against concurrent puts.
        synchronized (this) {
            int numOfAps = items.size();
            if (numOfAps >= maxSize) {

                WfLog.Debug("ApCache","AP Cache size is bigger than threashold. removing aged items. cache size: "+numOfAps);
                ArrayList<ApCacheItem> itemsList;
                synchronized (this) {
                    int sz = items.size();
                    itemsList = new ArrayList<ApCacheItem>(sz);
                    for (final WfHashMapIterator i = new WfHashMapIterator(items); i.hasNext(); ) {
                        ApCacheItem bs = (ApCacheItem) i.next().getValue();
                        itemsList.add(bs);
                    }
                }

                Collections.sort(itemsList, comparator);

                // keep the first 75% of the sorted items, remove the rest
                int NumOfRemovalCandidates = (int) (itemsList.size() * 0.75);
                // Despite its name, NumOfRemovalCandidates is the count kept. With 100 items it is
                // 75, so indexes 99 down to 75 (25 items) are removed. The cast truncates, so 10
                // items keep 7.
                for (int i=itemsList.size()-1; i >= NumOfRemovalCandidates; i--) {
                    Bssid bssid = itemsList.get(i).bssid;
                    items.remove(bssid);
                }
            }
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    public void saveToFile() throws WfException {
        WfLog.Debug("ApCache", "Saving ApCache");
        // Trimming first means a map at or over maxSize is written with fewer than maxSize
        // records.
        evictOldest();
        FileMgrItf fileMgr = FileGlobals.GetFactory().CreateFileMgr();
        try {
            // A failure to open is rethrown as WfException before any writer exists.
            fileMgr.Open();
        } catch (IOException e) {
            throw new WfException(e.toString());
        }
        WfBinFileWriter writer = null;
        try {
            writer = WfBinFileWriter.Create(fileMgr);
            writer.Open(filePath);
            writeItems(writer);
        } catch (IOException e) {
            // Write errors are logged but not rethrown, so syncIfDirty treats the save as done and
            // clears dirty.
            WfLog.Warn("ApCache", "Failed to save AP Cache: " + e.toString());
        }
        finally {
            // The same cleanup as closeFileResources, done inline for the writer.
            if (writer != null) {
                try {
                    writer.Close();
                } catch (IOException e) {
                    // ignored
                }
            }
            fileMgr.Close();
            try {
                FileGlobals.GetFactory().ReleaseFileMgr(fileMgr);
            } catch (WfException e) {
                // ignored
            }
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    public void writeItems(WfBinFileWriter writer) throws IOException {

        // The header is the version constant that loadFromFile checks, followed by this count. The
        // count is taken before iterating and must match the number of records written.
        int numItems = items.size();

        WfLog.Noise("ApCache", "Saving local cache. Num items=" + numItems);

        writer.WriteInt32(-178323453);
        writer.WriteInt32(numItems);

        for (final WfHashMapIterator i = new WfHashMapIterator(items); i.hasNext(); ) {
            ApCacheItem bs = (ApCacheItem) i.next().getValue();

            // Writes Length() bytes, while loadFromFile always reads 6, so this layout assumes
            // six-byte BSSIDs.
            writer.Write(bs.bssid.Value(), 0, bs.bssid.Length());

            writer.WriteBoolean(bs.captive);
            writer.WriteInt8(bs.verified);
            writer.WriteInt8(bs.category);
            writer.WriteInt8(bs.loginType);
            writer.WriteInt8(bs.payment);
            writer.WriteInt64(bs.timestamp);
            writer.WriteInt8(bs.spocClicks);
            writer.WriteBoolean(bs.wispr);
            writer.WriteInt32(bs.flags);
            writer.WriteInt8(bs.opnBypassStatus);

            // Six zero bytes pad each record; loadFromFile skips them.
            final int reserverd_bytes_size = 6;
            for (int b=0; b<reserverd_bytes_size; b++) {
                writer.WriteInt8((byte) 0);
            }

            // The level check avoids building the toString text when noise logging is off.
            if (WfLog.mLevel >= 5) {
                WfLog.Noise("ApCache", "Saved to local cache: " + bs.toString());
            }
        }

        if (WfLog.mLevel >= 5) {
            WfLog.Noise("ApCache", "Done saving local cache");
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    public void syncIfDirty(boolean force) throws WfException {
        // synchronized: only one thread saves and clears the dirty flag, so the others won't do anything.
        synchronized (this) {
            long now = TimeGlobals.GetFactory().GmtTime();

            WfLog.Debug("ApCache", "Sync local cache, force=" + force + "dirty=" + dirty + ",since=" + (now-lastSyncTime)
                                   + ",threshold=60000");

            if (dirty) {
                // Example: the map is dirty and the last sync was at T. At T+45000 it skips unless
                // forced; at T+60000 it saves. If saveToFile throws, dirty and lastSyncTime keep
                // their values, so the next call retries.
                if (force || (now-lastSyncTime)>= 60000L) {
                    saveToFile();
                    dirty = false;
                    // The time is read again after the save, so the minute counts from when the
                    // write finished.
                    lastSyncTime =  TimeGlobals.GetFactory().GmtTime();
                }
            }

        }
   }

}
