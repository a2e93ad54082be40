/*
 * Loads a set of community-cache file managers from a pids folder, applies their data to access
 * points and search results, and replaces their files when the server sends partition actions.
 * HandleServerResponse turns a response into download, keep, remove and empty lists via
 * applyPartitions. It then either starts downloads under a 20-minute timer, or goes straight to
 * processFiles, which copies downloads into place, deletes removed files, reloads the managers and
 * notifies observers. The state field moves between READY, DOWNLOADING, READING_FILES and
 * ASYNC_LOADING under the instance lock. asyncLoadCount counts managers still loading in the
 * background, and onAsyncLoadComplete returns the state to READY when it reaches zero. create must
 * run before Activate, because it builds the managers and opens the shared file manager.
 */
package cache;

import app.cache.builtin.CommCache;

import commcache.CacheFileDescriptor;
import app.wifi.cache.CacheFileHandle;
import app.wifi.cache.CacheFileItf;
import app.wifi.cache.CacheFileLoader;
import app.wifi.cache.CommCacheConfig;
import app.wifi.cache.CommCacheObserver;
import app.wifi.cache.CommFileCache;
import app.wifi.cache.CommunityCacheDownloader;
import app.wifi.cache.DownloadRecord;
import app.wifi.cache.DownloadRecordItf;
import app.wifi.cache.FileStatusHolder;
import app.wifi.cache.ProvisioningFile;

import app.config.ConfigNode;
import app.config.WfConfig;

import data.SearchResult;
import settings.ValueHolder;

import fileutil.FileNameUtil;

import publiccache.PublicCacheEntry;
import cache.reader.PublicCacheFactory;
import cache.reader.PublicCacheFile;

import quality.QualityCacheFactory;
import quality.QualityCacheFile;

import app.bravero.search.SearchResultItem;

import cache.bravero.BraveRoCacheManager;
import cache.bravero.BraveRoCacheDb;
import cache.bravero.TBraveRoExceptionReason;
import cache.bravero.TPidsState;
import cache.bravero.WfBraveRoException;
import cache.bravero.WifiSearchQuery;
import cache.publicnet.OpnFile;
import cache.publicnet.OpnFileParser;
import cache.publicnet.OpnOperatorInfo;
import cache.publicnet.OpnRealmRecord;
import cache.publicnet.OpnRecord;
import cache.publicnet.OpnWifiEntry;
import cache.type.TCacheLoadMode;
import cache.type.TCommCacheDownloadResult;
import cache.type.TLocalCacheEffect;

import com.bratenor.behave.BehaviorCacheDataProviderItf;
import com.bratenor.core.MutableAccessPointItf;
import com.bratenor.core.impl.ApMgr;
import com.bratenor.core.impl.WfTypeStr;
import com.bratenor.core.type.TInitMode;
import com.bratenor.cross.factories.logger.CrossDevException;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WeFiFileUtils;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.net.util.WfHttpDownloadMgr;
import com.bratenor.time.TimeGlobals;
import com.bratenor.time.WfTimerItf;
import com.bratenor.time.WfTimerObserverItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.Wf3rdPartyInfoItf;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.cache.TCacheType;
import com.bratenor.types.enc.TWpaAuthType;
import com.bratenor.types.hes.TCaptiveLoginType;
import com.bratenor.types.hes.TCategory;
import com.bratenor.types.hes.TCellTech;
import com.bratenor.types.hes.TFileStatus;
import com.bratenor.types.hes.TPartitionAction;
import com.bratenor.types.opn.TOpnOperatorType;
import com.bratenor.types.sys.WfDeviceAndOsItf;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import find.TFindWifiResultType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import wefi.cl.CommCacheRes;
import wefi.cl.ResPartition;
import wefi.cl.WeFiHesConv;

public final class CommCacheManager
    implements CacheFileItf, BehaviorCacheDataProviderItf,
        WfTimerObserverItf, WfUnknownItf {

    private static final String LOG_TAG = "CommCache";

    /**
     * Read under the instance lock by isBusy and isNotReady; HandleServerResponse acts only when
     * it is CCS_READY, and every setState call in this class is made while holding that lock.
     */
    public TCommCacheState state;
    /**
     * Holds the normalized pids folder from getPidsDir; removal paths and the built-in folder are
     * built on top of it.
     */
    public String pidsDir;
    /**
     * Holds the folder that contains the OPN_built_in.bin and AppCat_built_in.bin files loaded in
     * initCaches.
     */
    public String builtInDir;
    public CommunityCacheDownloader downloader;
    /**
     * Holds every cache manager in the order initCaches adds them: public, quality, provisioning,
     * OPN, BraveRo, the OPA loader and app category; loading, closing and file lookups all walk
     * this order.
     */
    public ArrayList managers;
    /**
     * This field and the following cache fields point at the same instances held in managers,
     * giving typed access to each one.
     */
    public PublicCacheFactory publicCache;
    public QualityCacheFactory qualityCache;
    public CacheFileLoader provisioningCache;
    public CommCache opnCache;
    public BraveRoCacheManager braveRoCache;
    public CacheFileLoader opnDataCache;
    public CommCache appCategoryCache;
    public CommCacheConfig settings;
    public WfDeviceAndOsItf deviceAndOs;
    public FileMgrItf fileMgr;
    public WfTimerItf timer;
    /**
     * Set to a new empty list by HandleServerResponse when there is something to download;
     * processFiles takes it once, reads its entries as download path strings, and clears the
     * field.
     */
    public ArrayList pendingDownloads;
    /**
     * Holds download records that notifyChange passes through filterChangedFiles and then clears.
     */
    public ArrayList pendingChanges;
    /**
     * Holds ResPartition entries with the download action; it is rebuilt from null on every
     * applyPartitions call and handed to the downloader.
     */
    public ArrayList downloadPartitions;
    /**
     * Used as a set, mapping each kept pid name to itself; passed to every manager's searchFolder
     * and consulted when processFiles keeps files.
     */
    public Map keptPids;
    /**
     * Holds full paths, pidsDir plus pid name, that processFiles deletes at the server's request.
     */
    public ArrayList removedPaths;
    public ArrayList emptiedPids;
    /**
     * Holds three untyped slots filled by the partition handlers: primary lists emptied names,
     * secondary maps kept names to FileStatusHolder, tertiary maps BraveRo download names to
     * themselves. processFiles hands it to the BraveRo manager.
     */
    public PartitionUpdate partitionUpdate;
    /**
     * Read only through getObservers, which copies the list so callbacks run outside the lock.
     */
    public ArrayList observers;
    /**
     * Nonzero while an update cycle is open; notifyDownloadComplete notifies observers only when
     * it is positive and then resets it to 0, so a cycle is reported at most once.
     */
    public long lastUpdateTime;
    /**
     * Incremented by loadCache for each manager that loads asynchronously and decremented by
     * onAsyncLoadComplete.
     */
    public int asyncLoadCount;
    /**
     * Set true by create, so the first notifyChange reports every loaded file through
     * listCacheFiles rather than only pendingChanges.
     */
    public boolean notifyAllPending;

    /**
     * Loads every manager under the lock and notifies observers right away only when all of them
     * loaded synchronously. Otherwise the change notification comes from onAsyncLoadComplete after
     * the last background load. On any failure, all good file handles and the shared file manager
     * are closed and the error is rethrown as a WfException that carries only the original
     * exception's text.
     */
    public final void Activate() throws WfException {

        boolean ready;
        try {
            ready = false;
            synchronized (this) {
                loadAllFiles();
                // ready is read inside the same lock as the load, so a background load that
                // finishes right after cannot flip it.
                ready = (state == TCommCacheState.CCS_READY);
            }
        } catch (Exception ex) {
            // This cleanup mirrors the one in create; closing the file manager sets the field to
            // null so a later openFileMgr creates a new one.
            synchronized (this) {
                // close file manager and all cache file handles
                int aSize = managers.size();
                for (int a = 0; a < aSize; a++) {
                    CommFileCache mgr = (CommFileCache) managers.get(a);
                    int fSize = mgr.goodFiles.size();
                    for (int i = 0; i < fSize; i++) {
                        CacheFileHandle hnd = (CacheFileHandle) mgr.goodFiles.get(i);
                        hnd.Close();
                    }
                }
                if (fileMgr != null) {
                    fileMgr.Close();
                    fileMgr = null;
                }
            }
            throw new WfException(ex.toString());
        }


        WfLog.Info(LOG_TAG, new StringBuilder("Community Cache plain files loaded. Num async loading managers: ")
                .append(asyncLoadCount));
        // With asynchronous managers still loading, the state is CCS_ASYNC_LOADING and
        // notification is left to onAsyncLoadComplete.
        if (ready) {
            notifyChange("Loaded all comm-cache files. All of them are synchronic.");
        }
    }

    /**
     * Maps the logical name's file type to one of five managers: provisioning, public, quality,
     * OPN or BraveRo. It returns null for any other type, and otherwise returns one descriptor
     * (path, file id, timestamp) for each good file, in the manager's order. The app category and
     * OPA loader managers are never selected here.
     */
    @Override
    public synchronized final ArrayList BehaviorCacheDataProvider_GetCacheFiles(String logicalName) {
        CommFileCache mgr;
        ArrayList ret= null;
        switch (FileNameUtil.fileType(logicalName)) {
            case PFT_PROVISIONING:
                mgr = provisioningCache;
                break;
            case PFT_PUBLIC_ENCRYPTED:
                mgr = publicCache;
                break;
            case PFT_QUALITY_ENCRYPTED:
                mgr = qualityCache;
                break;
            case PFT_OPN:
                mgr = opnCache;
                break;
            case PFT_FIND_WIFI:
                mgr = braveRoCache;
                break;
            default:
                mgr = null;
                break;
        }
        if (mgr != null) {
            // fill in what we will send back to Behavior
            ArrayList files = mgr.goodFiles;
            int size = files.size();
            // The capacity is at least 1 so an empty manager still yields an empty, non-null list,
            // which is distinct from the null returned for an unknown type.
            ret= new ArrayList(size > 0 ? size : 1);
            for (int i = 0; i < size; i++) {
                CacheFileHandle mgrFile = (CacheFileHandle) files.get(i);
                CacheFileDescriptor desc = new CacheFileDescriptor(mgrFile.getPath(), mgrFile.GetFileId(),
                        mgrFile.getTimestamp());
                ret.add(desc);
            }
        }
        return ret;
    }

    /**
     * Returns the group id of the provisioning file with the greatest timestamp, or -1 when there
     * are no good files. Because the comparison is strict, ties keep the earlier file: timestamps
     * 5 (group 2), 9 (group 7), 9 (group 3) give 7.
     */
    @Override
    public synchronized final int BehaviorCacheDataProvider_GetGroupId() {
        ArrayList files = provisioningCache.goodFiles;
        int size = files.size();
        long latestTs = -1;
        int latestGroup = -1;
        for (int i = 0; i < size; i++) {
            ProvisioningFile hnd = (ProvisioningFile) files.get(i);
            if (hnd.timestamp > latestTs) {
                latestGroup = hnd.groupId;
                latestTs = hnd.timestamp;
            }
        }
        return (latestGroup);
    }

    /**
     * Not synchronized itself; every caller in this class already holds the instance lock when it
     * changes the state.
     */
    public final void setState(TCommCacheState state) {
        WfLog.Info(LOG_TAG, new StringBuilder("Set comm-cache state: ").append(state));
        this.state = state;
    }

    /**
     * Tries three sources in order: a record in the first OPN file matching the access point, then
     * a synthetic entry from the access point's third-party relationship, then clearing an
     * existing association. It returns true whenever the access point's OPN was set or cleared,
     * and false only when nothing matched and there was nothing to clear. None of the changes
     * affect the local cache.
     */
    public final boolean applyOpnToAp(MutableAccessPointItf target) {
        ArrayList files = opnCache.getFiles();
        OpnRecord record = null;
        if (files != null) {
            int size = files.size();
            if (size != 0) {
                if (size > 1) {
                    WfLog.Warn(LOG_TAG, "Opn File Manager does not yet support more than one file. Results will be partial.");
                }
                // Only the first file is searched; any further files are ignored, as the warning
                // above says.
                OpnFile handle = (OpnFile) files.get(0);
                OpnFileParser parser = handle.parser;
                if (parser != null) {
                    record = parser.findByAccessPoint(target);
                }
            }
        }
        if (record != null) {
            // The third-party info also feeds resolveOpnType, so a relationship other than
            // OPN_NONE overrides the record's own operator type.
            OpnWifiEntry config = buildOpnConfig(record, target.Get3rdPartyInfo());
            target.SetOpn(config, TLocalCacheEffect.ALC_DOES_NOT_AFFECT);
            return true;
        }
        OpnWifiEntry config = null;
        Wf3rdPartyInfoItf thirdParty = target.Get3rdPartyInfo();
        TOpnOperatorType type;
        if ((thirdParty != null) && (type = thirdParty.GetRelationship()) != TOpnOperatorType.OPN_NONE) {
            String ssid = target.GetSsid().toString();
            String remoteRealm = "/WLAN/" + ssid + "/*/*";
            config = new OpnWifiEntry(remoteRealm, ssid, type, "No account", -1,
                    true, true, TWpaAuthType.WAT_DONT_CONNECT, false, 0.0f, 0.0f, null);
        }
        if (config != null) {
            target.SetOpn(config, TLocalCacheEffect.ALC_DOES_NOT_AFFECT);
            return true;
        }
        // Reached only when neither the file nor third-party info produced an entry; a stale
        // association is removed by setting null.
        if (target.GetOpnDetails() != null) { // no opn found, and there is currently an association to a non-relevant opn
            target.SetOpn(null, TLocalCacheEffect.ALC_DOES_NOT_AFFECT);
            return true;
        }
        return false;
    }

    /**
     * Walks the good quality files in order and uses the first value returned by a file not marked
     * failed. A lookup that throws is logged and treated as not found, so the search continues
     * with the next file. The byte array found supplies a weak and a strong value, which are set
     * as historic quality along with the community-quality cache type. Returns whether any file
     * had data for the BSSID.
     */
    public final boolean applyQualityCache(MutableAccessPointItf target) {
        ValueHolder found = null;
        Bssid bssid = target.GetBssid();
        QualityCacheFactory mgr = qualityCache;
        ValueHolder appliedQuality = null;
        boolean disabled = mgr.disabled;
        if (!disabled) {
            ArrayList files = mgr.goodFiles;
            int size = files.size();
            for (int i = 0; i < size; i++) {
                QualityCacheFile hnd = (QualityCacheFile) files.get(i);
                if (!hnd.failed) {
                    try {
                        found = hnd.findQuality(bssid);
                    } catch (WfException ex) {
                        WfLog.Warn(LOG_TAG, new StringBuilder("Failed to get quality cache data for ")
                                .append(bssid.toString()).append(": ").append(ex.toString()));
                        found = null;
                    }
                    if (found != null) {
                        appliedQuality = found;
                        break;
                    }
                }
            }
        }
        if (appliedQuality != null) {
            byte[] qualityData = (byte[]) appliedQuality.value;
            // fallback offsets are used when the value at the configured offset is missing (-1)
            ArrayList extra = mgr.extraKeys;
            // With n extra keys and keyOffset k, weak is read at k and strong at n+k+1; the
            // fallbacks are at n and 2n+1. For n=2 and k=0: weak at 0, strong at 3, fallbacks at 2
            // and 5.
            int defaultWeakOffset = ((extra == null) ? 0 : extra.size());
            int weakAssistOffset = mgr.keyOffset;
            int strongAssistOffset = ((extra == null) ? 0 : extra.size()) + weakAssistOffset + 1;
            byte weakAssistV = qualityData[weakAssistOffset];
            byte strongAssistV = qualityData[strongAssistOffset];
            if (weakAssistV == -1) {
                weakAssistV = qualityData[defaultWeakOffset];
            }
            if (strongAssistV == -1) {
                strongAssistV = qualityData[defaultWeakOffset + ((extra == null) ? 0 : extra.size()) + 1];
            }
            target.SetHistoricQuality(weakAssistV, strongAssistV);
            target.AddCacheType(TCacheType.CTP_COMMUNITY_QUALITY);
        }
        return appliedQuality != null;
    }

    /**
     * Looks up the BSSID in the public cache files the same way applyQualityCache does: first
     * non-failed file with a hit wins, and a lookup exception counts as a miss. A found entry can
     * set captive to true but never clears it. It sets the login type only for captive entries
     * with a known type, and sets the category unless it maps to CTG_NONE. The community-public
     * cache type is added whenever an entry is found.
     */
    public final boolean applyPublicCache(MutableAccessPointItf target) {
        PublicCacheEntry found = null;
        Bssid bssid = target.GetBssid();
        PublicCacheFactory mgr = publicCache;
        PublicCacheEntry appliedAttributes = null;
        boolean disabled = mgr.disabled;
        if (!disabled) {
            ArrayList files = mgr.goodFiles;
            int size = files.size();
            for (int i = 0; i < size; i++) {
                PublicCacheFile hnd = (PublicCacheFile) files.get(i);
                if (!hnd.failed) {
                    try {
                        found = hnd.lookup(bssid);
                    } catch (WfException ex) {
                        WfLog.Warn(LOG_TAG, new StringBuilder("Failed to get public cache data for ")
                                .append(bssid.toString()).append(": ").append(ex.toString()));
                        found = null;
                    }
                    if (found != null) {
                        appliedAttributes = found;
                        break;
                    }
                }
            }
        }
        if (appliedAttributes != null) {
            boolean isCaptive = appliedAttributes.captive;
            TCaptiveLoginType loginType = (TCaptiveLoginType) appliedAttributes.loginType;
            int category = appliedAttributes.category;
            TCategory cat;
            try {
                // A category integer that has no enum value becomes CTG_OTHER instead of aborting
                // the update.
                cat = TCategory.FromIntToEnum(category);
            } catch (WfException ex) {
                cat = TCategory.CTG_OTHER;
            }
            if (isCaptive) {
                if (!target.IsCaptive()) {
                    target.SetIsCaptive(true, TLocalCacheEffect.ALC_DOES_NOT_AFFECT);
                }
                if (loginType != TCaptiveLoginType.CLT_UNKNOWN) {
                    target.SetLoginType(loginType, TLocalCacheEffect.ALC_DOES_NOT_AFFECT);
                }
            }
            if (cat != TCategory.CTG_NONE) {
                target.SetCategory(cat, TLocalCacheEffect.ALC_DOES_NOT_AFFECT);
            }
            target.AddCacheType(TCacheType.CTP_COMMUNITY_PUBLIC);
        }
        return appliedAttributes != null;
    }

    /**
     * A limit of -1 means the server sent none and nothing changes. Otherwise the static limit is
     * written under the BraveRo manager's lock, the same lock getPidsState reads it under, and
     * then saved to the config node. A failed save is only logged, so the in-memory value still
     * applies. HandleServerResponse calls this while holding the instance lock, so that lock is
     * taken before the BraveRo lock.
     */
    public final void applyFileAgeLimit(CommCacheRes res) {
        int fileAgeLimit = res.getFileAgeLimt();
        WfLog.Debug(LOG_TAG, new StringBuilder("Got fileAgeLimit from servr: ").append(fileAgeLimit));
        if (fileAgeLimit != -1) {
            BraveRoCacheManager fwMgr = braveRoCache;
            WfLog.Debug("BraveRo",
                    new StringBuilder("SetFileAgeLimit(").append(fileAgeLimit).append("): obtaining lock..."));
            synchronized (fwMgr) {
                WfLog.Debug("BraveRo", "SetFileAgeLimit : Lock obtained");
                BraveRoCacheManager.fileAgeLimit = fileAgeLimit;
                WfLog.Debug("BraveRo", "SetFileAgeLimit : Releasing lock");
            }
            try {
                ((WfConfig) fwMgr.configService).setInt32(fileAgeLimit, "/wefi/runtime/bravero", "file_age_Limit");
            } catch (WfException ex) {
                WfLog.Err("BraveRo",
                        new StringBuilder("Failed to set file age limit in to conf file: ").append(ex.getMessage()));
            }
        }
    }

    /**
     * Adds search results to the BraveRo central database under the BraveRo manager's lock. It
     * opens the database for update with a fresh file manager, and the finally block closes both
     * the database and that file manager, whether or not adding succeeds. Throws FWR_GENERAL_ERROR
     * when the central database does not exist.
     */
    public final void saveSearchResults(ArrayList list) throws WfException, IOException {
        BraveRoCacheManager fwMgr = braveRoCache;
        FileMgrItf searchFileMgr = FileGlobals.GetFactory().CreateFileMgr();
        WfLog.Debug("BraveRo", "Find Wi-Fi file mgr: Save WiFi search Results requested, obtaining lock...");
        synchronized (fwMgr) {
            WfLog.Debug("BraveRo", "Find Wi-Fi file mgr: Lock obtained");
            BraveRoCacheDb central = fwMgr.central;
            if (central == null) {
                throw new WfBraveRoException(TBraveRoExceptionReason.FWR_GENERAL_ERROR,
                        "Cant save search results, central is not initialize");
            }
            try {
                central.openDbForUpdate(searchFileMgr);
                fwMgr.central.addSearchResults(list);
            } finally {
                fwMgr.central.Close();
                searchFileMgr.Close();
            }
            WfLog.Debug("BraveRo", "Find Wi-Fi file mgr: releasing lock");
        }
    }

    /**
     * Runs the query under the BraveRo manager's lock, so it cannot overlap with
     * saveSearchResults, getPidsState or a file-age-limit change. Throws FWR_NO_FILES when the
     * central database is missing or not marked ready.
     */
    public final SearchResult searchBraveRo(WifiSearchQuery query, TFindWifiResultType type) throws WfException {
        BraveRoCacheManager fwMgr = braveRoCache;
        WfLog.Debug("BraveRo", "Find Wi-Fi file mgr: Search requested, obtaining lock...");
        SearchResult searchResult;
        synchronized (fwMgr) {
            WfLog.Debug("BraveRo", "Find Wi-Fi file mgr: Lock obtained");
            BraveRoCacheDb central = fwMgr.central;
            if (central == null || !central.ready) {
                throw new WfBraveRoException(TBraveRoExceptionReason.FWR_NO_FILES,
                        "Search engine not ready: No data available");
            }
            searchResult = central.search(query, type);
            WfLog.Debug("BraveRo", "Find Wi-Fi file mgr: Returning results and releasing lock");
        }
        return searchResult;
    }

    /**
     * Checks the given pids against the central database using the static file age limit that
     * applyFileAgeLimit stores. The same readiness rule and lock as searchBraveRo apply.
     */
    public final TPidsState getPidsState(ArrayList list) throws WfException {
        BraveRoCacheManager fwMgr = braveRoCache;
        WfLog.Debug("BraveRo", "Find Wi-Fi file mgr: is pid search grid is updated, obtaining lock...");
        TPidsState pidsState;
        synchronized (fwMgr) {
            WfLog.Debug("BraveRo", "Find Wi-Fi file mgr: is pid search grid is updated: Obtained lock");
            BraveRoCacheDb central = fwMgr.central;
            if (central == null || !central.ready) {
                throw new WfBraveRoException(TBraveRoExceptionReason.FWR_NO_FILES,
                        "Search engine not ready: No data available");
            }
            pidsState = central.checkPidsState(list, BraveRoCacheManager.fileAgeLimit);
            WfLog.Debug("BraveRo", "Find Wi-Fi file mgr: Returning grid update status and releasing lock");
        }
        return pidsState;
    }

    /**
     * Starts an update cycle from a server response, and only when the state is CCS_READY; a
     * response that arrives in any other state is logged and dropped. Under the lock it applies
     * partitions and the file age limit, moves to CCS_DOWNLOADING and stamps lastUpdateTime. With
     * partitions to download, it starts the downloader under a timeout. With none, it either runs
     * processFiles for removals or time-only updates, or closes the cycle at once with
     * CCDR_NO_UPDATE_REQUIRED.
     */
    public final void HandleServerResponse(CommCacheRes res) {
        WfLog.Debug(LOG_TAG, "Handling community cache server response");
        int numToDownload = 0;
        boolean cleanRemove = false;
        synchronized (this) {
            boolean go = (state == TCommCacheState.CCS_READY);
            if (!go) {
                WfLog.Warn(LOG_TAG, "Got request to update, while already updating. Ignoring.");
                return;
            }
            applyPartitions(res);
            applyFileAgeLimit(res);
            ArrayList downloads = downloadPartitions;
            numToDownload = (downloads == null) ? 0 : downloads.size();
            if (numToDownload > 0) {
                // Fresh lists per cycle, so entries from an earlier cycle cannot leak into this
                // one.
                pendingDownloads = new ArrayList(numToDownload);
                pendingChanges = new ArrayList();
            }
            cleanRemove = ((removedPaths != null) && (removedPaths.size() > 0));
            setState(TCommCacheState.CCS_DOWNLOADING);
            // A nonzero time marks the cycle as open, which is what lets notifyDownloadComplete
            // notify observers later.
            lastUpdateTime = TimeGlobals.GetFactory().LocalTime();
        }
        if (numToDownload > 0) {
            try {
                synchronized (this) {
                    // Any earlier timer is cancelled first so only one timeout can fire per cycle.
                    cancelTimer();
                    timer = TimeGlobals.GetFactory().CreateTimer();
                    // 20 * 60 * 1000 = 1,200,000 ms, twenty minutes; this object is the observer,
                    // so expiry calls timer_OnTime.
                    timer.Start(20 * 60 * 1000, this, null);
                }
                synchronized (this) {
                    lastUpdateTime = TimeGlobals.GetFactory().LocalTime();
                }
                downloader.startDownloads(downloadPartitions);
            } catch (Throwable ex) {
                cancelTimer();
                synchronized (this) {
                    lastUpdateTime = 0;
                    setState(TCommCacheState.CCS_READY);
                }
                CommunityCacheDownloader dl = downloader;
                dl.downloadMgr.CancelAllDownloads();
                synchronized (dl) {
                    dl.handlingList = false;
                }
                WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to start comm cache download", ex, "");
            }
            // Observers hear of completion from timer_OnTime or a later processFiles call, not
            // from this method.
            return;
        }
        // nothing to download: report a download cycle that required no update
        TCommCacheDownloadResult result = TCommCacheDownloadResult.CCDR_NO_UPDATE_REQUIRED;
        // Observers get a start event even though nothing is downloaded, so every cycle pairs a
        // start with a completion.
        notifyDownloadStart("Pseudo comm cache download start");
        boolean hasKeptPids = (keptPids != null) && (keptPids.size() > 0);
        boolean onlyTimeUpd = ((numToDownload == 0) && !cleanRemove);
        boolean hasEmptiedPids = ((emptiedPids != null) && (emptiedPids.size() > 0));
        // numToDownload is always 0 here, and the expression reduces to "no removals and at least
        // one kept or emptied pid". Example: kept {A}, nothing emptied, nothing removed gives
        // true, so processFiles runs in keep-files mode.
        onlyTimeUpd = onlyTimeUpd && ((hasKeptPids && hasEmptiedPids) || hasKeptPids || hasEmptiedPids);
        // A removal forces onlyTimeUpd to false, so processFiles then runs in copy-and-delete
        // mode; with neither case there is nothing to process.
        if (cleanRemove || onlyTimeUpd) {
            String reason = "comm-cache files: removed=" + cleanRemove + ", onlyTimeUpdate=" + onlyTimeUpd;
            processFiles(result, reason, onlyTimeUpd);
        } else {
            synchronized (this) {
                setState(TCommCacheState.CCS_READY);
            }
            // lastUpdateTime was set above, so observers do receive this no-update completion.
            notifyDownloadComplete(result);
        }
    }

    /**
     * Resets all per-response collections and creates a fresh PartitionUpdate before reading the
     * response, so nothing from a previous response survives. When the response has no partition
     * list, every collection stays null. Partitions are visited from last to first, and those no
     * manager claims by name are skipped. Each remaining one is routed by its action, and an
     * action integer with no enum value is logged and the partition skipped.
     */
    public final void applyPartitions(CommCacheRes res) {
        ResPartition part;
        TPartitionAction action;
        CommFileCache manager;
        downloadPartitions= null;
        keptPids= null;
        removedPaths= null;

        emptiedPids = null;
        partitionUpdate = new PartitionUpdate();

        ArrayList list = WeFiHesConv.ToList(res.getPartitionElemRes());
        if (list == null) {
            WfLog.Debug(LOG_TAG, "Community Cache response contains no partition update");
            return;
        }
        int size = list.size();
        // Post-decrement walks indices size-1 down to 0; for a list [A, B], B is handled before A.
        while (size-- > 0) {
            part = (ResPartition) list.get(size);
            String partName = part.getPidName();
            int aSize = managers.size();
            boolean isSupported = false;
            for (int a = 0; a < aSize; a++) {
                manager = (CommFileCache) managers.get(a);
                if (manager.isCacheFileName(partName)) {
                    isSupported = true;
                    break;
                }
            }
            if (!isSupported) {
                WfLog.Debug(LOG_TAG, new StringBuilder("Server specifies a file to download, which is not supported: ")
                        .append(partName).append(". Ignoring."));
                continue;
            }
            // FromIntToEnum overwrites this; when it throws, the catch logs the raw action integer
            // instead.
            action = TPartitionAction.PTA_DOWNLOAD; // initial value.
            try {
                action = TPartitionAction.FromIntToEnum(part.getAction());
                switch (action) {
                    case PTA_DOWNLOAD:
                        handleDownloadPartition(part);
                        break;
                    case PTA_KEEP:
                        handleKeepPartition(part);
                        break;
                    case PTA_REMOVE:
                        if (removedPaths == null) {
                            removedPaths = new ArrayList(0);
                        }
                        // A removal stores a full path rather than the pid name, because
                        // processFiles passes these straight to deleteFile.
                        StringBuilder fullPath = new StringBuilder(pidsDir).append(part.getPidName());
                        removedPaths.add(fullPath.toString());
                        break;
                    case PTA_EMPTY:
                        handleEmptyPartition(part);
                        break;
                    default:
                        WfLog.Warn(LOG_TAG, "Partition action " + action + " not yet supported");
                        // Thrown into the catch below, so an unsupported action is logged a second
                        // time as an unknown command and the partition is skipped.
                        throw new WfException("Partition action " + action + " not yet supported");
                }
            } catch (WfException ex) {
                WfLog.Warn(LOG_TAG, new StringBuilder("Server specified an unknown partition command for ")
                        .append(part.getPidName()).append(": ").append(part.getAction()));
            }
        }
    }

    /**
     * Every download partition goes to the downloader's list. Those the BraveRo manager claims are
     * also recorded in the tertiary map of partitionUpdate, keyed and valued by pid name.
     */
    public final void handleDownloadPartition(ResPartition part) {
        if (downloadPartitions == null) {
            downloadPartitions = new ArrayList(0);
        }
        downloadPartitions.add(part);
        if (braveRoCache.isCacheFileName(part.getPidName())) {
            PartitionUpdate store = partitionUpdate;
            if (((Map) store.tertiary) == null) {
                store.tertiary = BaseUtilExt.createMap(0);
            }
            String name = part.getPidName();
            ((Map) store.tertiary).put(name, name);
        }
    }

    /**
     * Adds the name to keptPids before the status is parsed, so a partition with an invalid
     * up-to-date value still counts as kept for loading and for keep-files processing. It only
     * lacks a FileStatusHolder in the secondary map.
     */
    public final void handleKeepPartition(ResPartition part) {
        if (keptPids == null) {
            keptPids = BaseUtilExt.createMap();
        }
        String name = part.getPidName();
        keptPids.put(name, name);
        PartitionUpdate store = partitionUpdate;
        if (((Map) store.secondary) == null) {
            store.secondary = BaseUtilExt.createMap(0);
        }
        TFileStatus status;
        try {
            TPartitionAction.FromIntToEnum(part.getAction());
            status = TFileStatus.FromIntToEnum(part.getIsUpToDate());
        } catch (WfException ex) {
            WfLog.Debug("ActionsHolder", new StringBuilder("Server specified an unknown partition command for ")
                    .append(part.getPidName()).append(": ").append(part.getAction()).append(" ,isUpToDate=")
                    .append(part.getIsUpToDate()));
            return;
        }
        part.getPidName();
        FileStatusHolder fileStatusHolder = new FileStatusHolder();
        fileStatusHolder.status = status;
        ((Map) store.secondary).put(part.getPidName(), fileStatusHolder);
    }

    /**
     * Records the name both in emptiedPids, which HandleServerResponse uses to choose a time-only
     * update, and in the primary list. processFiles treats a non-null primary list as a reason to
     * reload the BraveRo manager.
     */
    public final void handleEmptyPartition(ResPartition part) {
        if (emptiedPids == null) {
            emptiedPids = new ArrayList();
        }
        String name = part.getPidName();
        emptiedPids.add(name);
        PartitionUpdate store = partitionUpdate;
        if (((ArrayList) store.primary) == null) {
            store.primary = new ArrayList(0);
        }
        ((ArrayList) store.primary).add(part.getPidName());
    }

    /**
     * True only in CCS_READING_FILES or CCS_ASYNC_LOADING; CCS_DOWNLOADING is not busy, which lets
     * processFiles run right after HandleServerResponse has moved to that state.
     */
    public synchronized final boolean isBusy() {
        boolean ret = isNotReady();
        if (ret) {
            ret = ((state == TCommCacheState.CCS_READING_FILES) || (state == TCommCacheState.CCS_ASYNC_LOADING));
        }
        return ret;
    }

    public synchronized final boolean isNotReady() {
        return (state != TCommCacheState.CCS_READY);
    }

    /**
     * Resets the async counter, then lets each manager search the pids folder, and each
     * asynchronous manager raises the counter. The end state is READY when none went asynchronous
     * and ASYNC_LOADING otherwise. An exception from one manager stops the loop and propagates,
     * leaving later managers unloaded.
     */
    public final void loadAllFiles() throws WfException {
        synchronized (this) {
            setState(TCommCacheState.CCS_READING_FILES);
            asyncLoadCount = 0;
            int size = managers.size();
            for (int i = 0; i < size; i++) {
                CommFileCache mgr = (CommFileCache) managers.get(i);
                loadCache(mgr);
            }
            setState((asyncLoadCount == 0) ? TCommCacheState.CCS_READY
                    : TCommCacheState.CCS_ASYNC_LOADING);
        }
    }

    /**
     * Unlike loadAllFiles, it catches failures per manager and reports each as a crash, so one bad
     * manager does not stop the rest. It does not change the state; processFiles calls it under
     * the lock and sets the state from asyncLoadCount afterwards.
     */
    public final void reloadAllFiles() {
        asyncLoadCount = 0;
        int size = managers.size();
        for (int i = 0; i < size; i++) {
            CommFileCache mgr = (CommFileCache) managers.get(i);
            try {
                loadCache(mgr);
            } catch (Throwable ex) {
                WfLog.Warn(LOG_TAG, new StringBuilder("Failed to reload ").append(mgr.getTypeName()).append(" Cache: ")
                        .append(ex.toString()));
                WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, "Failed to reload cache manager", ex, mgr.getTypeName());
            }
        }
    }

    /**
     * Builds one complete, HTTP-OK DownloadRecord with a null-string URL for each good file of
     * each manager. This lets observers receive the full loaded set in the same form as freshly
     * downloaded files.
     */
    public final ArrayList listCacheFiles() {
        int size = managers.size();
        ArrayList newList = new ArrayList();
        for (int i = 0; i < size; i++) {
            CommFileCache mgr = (CommFileCache) managers.get(i);
            ArrayList files = mgr.goodFiles;
            int numFiles = files.size();
            for (int j = 0; j < numFiles; j++) {
                CacheFileHandle handle = (CacheFileHandle) files.get(j);
                FileNameUtil.getPidName(FileNameUtil.getTargetPath(handle.getName()));
                String logicalFileName = handle.getName();
                DownloadRecord copy = new DownloadRecord();
                copy.fileName = logicalFileName;
                copy.url = WfStringUtils.NullString();
                copy.result = TWfHttpResult.WF_HTTP_OK;
                copy.complete = true;
                newList.add(copy);
            }
        }
        return newList;
    }

    /**
     * Observers are called on a snapshot of the list, outside the instance lock.
     */
    public final void notifyDownloadStart(String reason) {
        WfLog.Info(LOG_TAG, reason);
        ArrayList observers = getObservers();
        if (observers != null) {
            int size = observers.size();
            for (int i = 0; i < size; i++) {
                CommCacheObserver obs = (CommCacheObserver) observers.get(i);
                obs.CommCache_OnDownloadStart();
            }
        }
    }

    /**
     * The first call after create reports every loaded file. Later calls report only
     * pendingChanges kept by filterChangedFiles and clear pendingChanges, which leaves an empty
     * list when there were none. The list is chosen under the lock, and observers are called after
     * it is released, even when the list is empty.
     */
    public final void notifyChange(String reason) {
        WfLog.Info(LOG_TAG, new StringBuilder("Notifying comm-cache change: ").append(reason));
        ArrayList files = null;

        synchronized (this) {
            if (notifyAllPending) {
                files = listCacheFiles();
                notifyAllPending = false;
            } else {
                ArrayList messages = (((pendingChanges == null) || (pendingChanges.size() == 0)) ? null : pendingChanges);
                files = filterChangedFiles(messages);
                pendingChanges = null;
            }
        }
        ArrayList observers = getObservers();
        if (observers != null) {
            int size = observers.size();
            for (int i = 0; i < size; i++) {
                CommCacheObserver obs = (CommCacheObserver) observers.get(i);
                obs.CommCache_OnChange(files);
            }
        }
    }

    /**
     * Always cancels the timeout timer, but notifies observers only when lastUpdateTime was
     * positive, resetting it to 0 in the same locked step. When both timer_OnTime and processFiles
     * report the same cycle, only the first report reaches observers.
     */
    public final void notifyDownloadComplete(TCommCacheDownloadResult result) {
        WfLog.Info(LOG_TAG, new StringBuilder("CommCache all download completed. Message: ")
                .append(WfTypeStr.TCommCacheDownloadResult_(result)));
        boolean doNotify = false;
        synchronized (this) {
            doNotify = (lastUpdateTime > 0);
            lastUpdateTime = 0;
        }
        cancelTimer();
        if (doNotify) {
            ArrayList observers = getObservers();
            if (observers != null) {
                int size = observers.size();
                for (int i = 0; i < size; i++) {
                    CommCacheObserver obs = (CommCacheObserver) observers.get(i);
                    obs.CommCache_OnAllDownloadsComplete(result);
                }
            }
        }
    }

    /**
     * The success flag is only logged. The counter is decremented only while positive, so an extra
     * call cannot push it below zero, and the call that brings it to zero sets READY and sends the
     * change notification.
     */
    public final void onAsyncLoadComplete(CommFileCache manager, boolean success) {
        WfLog.Info(LOG_TAG, new StringBuilder("Async load completed for cache files of type: ").append(manager.getTypeName())
                .append(",success=").append(success).append(",numAsync=").append(asyncLoadCount));
        boolean notify = false;
        synchronized (this) {
            if (asyncLoadCount > 0) {
                if ((--asyncLoadCount) == 0) {
                    setState(TCommCacheState.CCS_READY);
                    notify = true;
                }
            }
        }
        if (notify) {
            notifyChange("Finished loading all async managers");
        }
    }

    /**
     * Keeps a record only when a manager claims its pid name and holds a good, non-failed handle
     * with exactly that logical name. The labelled break stops at the first match, so each record
     * appears at most once, in input order. A null input gives an empty list.
     */
    public final ArrayList filterChangedFiles(ArrayList messages) {
        ArrayList result = new ArrayList();
        if (messages != null) {
            int size = messages.size();
            int aSize = managers.size();
            for (int i = 0; i < size; i++) {
                DownloadRecordItf msg = (DownloadRecordItf) messages.get(i);
                String logicalName = ((DownloadRecord) msg).fileName;
                managerLoop:
                for (int a = 0; a < aSize; a++) {
                    CommFileCache mgr = (CommFileCache) managers.get(a);
                    if (mgr.isCacheFileName(FileNameUtil.getPidName(logicalName))) {
                        ArrayList files = mgr.goodFiles;
                        int fSize = files.size();
                        for (int j = 0; j < fSize; j++) {
                            CacheFileHandle handle = (CacheFileHandle) files.get(j);
                            if (handle.getName().equals(logicalName) && !handle.isFailed()) {
                                result.add(msg);
                                break managerLoop;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Applies the prepared partition changes unless loading is already in progress. With keepFiles
     * set, it only revalidates BraveRo handles against keptPids; otherwise it copies downloads
     * into place, deletes removed files and reloads every manager. In every case that passes the
     * busy check, completion is reported. The change notification is sent only when nothing is
     * still loading in the background; the asynchronous case is notified by onAsyncLoadComplete.
     */
    public final void processFiles(
            TCommCacheDownloadResult result, String reason, boolean keepFiles) {
        ArrayList removed = null;
        PartitionUpdate partitionUpdateStore = null;
        boolean allFilesLoaded = false;
        synchronized (this) {
            boolean busy = isBusy();
            if (busy) {
                WfLog.Warn(LOG_TAG, "ProcessFiles called when processing is already in progress. Ignoring.");
                return;
            }
            // partitionUpdate is read under the lock so the snapshot matches the response
            // applyPartitions processed.
            partitionUpdateStore = partitionUpdate;
        }

        BraveRoCacheManager fwMgr = braveRoCache;
        WfLog.Debug("BraveRo", new StringBuilder("SetOnlyTimeUpdate(").append(keepFiles).append(")"));
        // The BraveRo manager gets the mode flag and the partition update before any of its files
        // are revalidated or reloaded.
        fwMgr.onlyTimeUpdate = keepFiles;
        BraveRoCacheManager partitionMgr = braveRoCache;
        synchronized (partitionMgr) {
            partitionMgr.partitionUpdate = partitionUpdateStore;
        }

        if (keepFiles) {
            synchronized (this) {
                setState(TCommCacheState.CCS_READING_FILES);

                ArrayList files = braveRoCache.goodFiles;
                int aSize = files.size();
                boolean anyKept = false;
                for (int i = 0; i < aSize; i++) {
                    CacheFileHandle handle = (CacheFileHandle) files.get(i);
                    String pid = handle.getPath();
                    boolean mustKeep = ((keptPids == null) ? false : keptPids.containsKey(pid));
                    // A handle stays valid only when its path is a key of keptPids; all other
                    // BraveRo handles are marked invalid.
                    handle.setValid(mustKeep);
                    anyKept = anyKept || mustKeep;
                }
                PartitionUpdate currentUpdate = partitionUpdate;
                boolean partitionUpdateExist = currentUpdate != null && (currentUpdate.primary != null);
                // In this mode the BraveRo manager is not reloaded through loadCache; only the
                // async counter is raised when it reports asynchronous load mode, so
                // onAsyncLoadComplete later ends the wait.
                if (anyKept || partitionUpdateExist) {
                    try {
                        if (braveRoCache.getLoadMode() == TCacheLoadMode.CLM_ASYNCHRONIC) {
                            ++asyncLoadCount;
                        }
                    } catch (Throwable ex) {
                        WfLog.Warn(LOG_TAG, new StringBuilder("Failed start loading braveRoCacheMgr when trying to update central db: ")
                                .append("only keep files"));
                        WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, 
                                "Failed to load find wifi cache manager", ex, ex.getMessage());
                    }
                }
                allFilesLoaded = (asyncLoadCount == 0);
                setState(allFilesLoaded ? TCommCacheState.CCS_READY
                        : TCommCacheState.CCS_ASYNC_LOADING);
            }
        } else {
            ArrayList downloads = null;
            boolean keepManagerOpen = false;
            boolean areFileMgrReady = false;
            synchronized (this) {
                setState(TCommCacheState.CCS_READING_FILES);
                // Both pending lists are taken and their fields cleared under the lock, so a
                // second call cannot apply the same downloads or deletions again; empty lists are
                // treated as null.
                downloads = ((pendingDownloads == null) || (pendingDownloads.size() == 0)) ? null : pendingDownloads;
                this.pendingDownloads = null;
                removed = ((removedPaths == null) || (removedPaths.size() == 0)) ? null : removedPaths;
                this.removedPaths = null;
                // A file manager that is already open, such as the one create opens, is reused and
                // left open; otherwise one is opened here and closed, together with all handles,
                // after the reload.
                if (fileMgr != null) {
                    keepManagerOpen = true;
                }
                if (!keepManagerOpen) {
                    try {
                        openFileMgr();
                        areFileMgrReady = true;
                    } catch (WfException ex) {
                        WfLog.Err(LOG_TAG, new StringBuilder("Cannot create file mgr for updating files: ")
                                .append(ex.toString()));
                    }
                } else {
                    areFileMgrReady = true;
                }
                // All handles are closed before any file is deleted or overwritten, and
                // reloadAllFiles reopens what remains.
                if (areFileMgrReady) {
                    int aSize = managers.size();
                    for (int a = 0; a < aSize; a++) {
                        CommFileCache mgr = (CommFileCache) managers.get(a);
                        int fSize = mgr.goodFiles.size();
                        for (int i = 0; i < fSize; i++) {
                            CacheFileHandle hnd = (CacheFileHandle) mgr.goodFiles.get(i);
                            hnd.Close();
                        }
                    }
                } else {
                    // Without a file manager nothing is copied, deleted or reloaded; the state
                    // returns to READY, completion is still reported below, and no change
                    // notification is sent.
                    setState(TCommCacheState.CCS_READY);
                }
            }
            if (areFileMgrReady) {
                if (removed != null) {
                    int aSize = removed.size();
                    for (int a = 0; a < aSize; a++) {
                        String path = (String) removed.get(a);
                        WfLog.Debug(LOG_TAG, new StringBuilder("Deleting file at server request: ").append(path));
                        deleteFile(path);
                    }
                }
                if (downloads != null) {
                    int aSize = downloads.size();
                    for (int a = 0; a < aSize; a++) {
                        // Each downloaded path maps to its target logical path. The file is copied
                        // there only when some manager claims that name, and the downloaded file
                        // is deleted in every case.
                        String downloadPath = (String) downloads.get(a);
                        String logicalName = FileNameUtil.getTargetPath(downloadPath);
                        int mSize = managers.size();
                        boolean isReady = false;
                        for (int m = 0; m < mSize; m++) {
                            CommFileCache mgr = (CommFileCache) managers.get(m);
                            if (mgr.isCacheFileName(logicalName)) {
                                isReady = true;
                                break;
                            }
                        }
                        if (isReady) {
                            try {
                                fileMgr.CopyFile(downloadPath, logicalName);
                            } catch (Exception ex) {
                                // A failed copy (the file manager throws its IOException
                                // undeclared) also deletes the target path. The downloaded file
                                // is deleted in either case.
                                deleteFile(logicalName);
                            }
                        }
                        deleteFile(downloadPath);
                    }
                }
                synchronized (this) {
                    // Reload runs with the lock held, so readers of goodFiles never see a
                    // half-reloaded manager.
                    reloadAllFiles();
                    if (!keepManagerOpen) {
                        int aSize = managers.size();
                        for (int a = 0; a < aSize; a++) {
                            CommFileCache mgr = (CommFileCache) managers.get(a);
                            int fSize = mgr.goodFiles.size();
                            for (int i = 0; i < fSize; i++) {
                                CacheFileHandle hnd = (CacheFileHandle) mgr.goodFiles.get(i);
                                hnd.Close();
                            }
                        }
                        if (fileMgr != null) {
                            fileMgr.Close();
                            fileMgr = null;
                        }
                    }
                    // When some manager went asynchronous, the state becomes ASYNC_LOADING and the
                    // final notifyChange is left to onAsyncLoadComplete.
                    allFilesLoaded = (asyncLoadCount == 0);
                    setState(allFilesLoaded ? TCommCacheState.CCS_READY
                            : TCommCacheState.CCS_ASYNC_LOADING);
                }
            }
        }
        notifyDownloadComplete(result);
        if (allFilesLoaded) {
            String info = reason + ", and all files reloaded";
            notifyChange(info);
        }
    }

    /**
     * Safe to call repeatedly; after the first call the field is null and later calls do nothing.
     */
    public final void cancelTimer() {
        synchronized (this) {
            if (timer != null) {
                timer.Cancel();
                timer = null;
            }
        }
    }

    /**
     * Null is ignored, but duplicates are not: an observer added twice is called twice per event.
     */
    public synchronized final void addObserver(CommCacheObserver obs) {
        if (obs != null) {
            observers.add(obs);
        }
    }

    /**
     * Returns a copy made under the lock, so callbacks can run without it and may add observers
     * while a notification is under way.
     */
    public final ArrayList getObservers() {
        ArrayList copy = null;
        synchronized (this) {
            if (observers != null) {
                int size = observers.size();
                copy = new ArrayList(size);
                for (int i = 0; i < size; i++) {
                    CommCacheObserver obs = (CommCacheObserver) observers.get(i);
                    copy.add(obs);
                }
            }
        }
        return copy;
    }

    /**
     * Does nothing when a file manager is already open. When creating or opening fails, the
     * half-made manager is closed and the field cleared before the error text is rethrown as a
     * WfException.
     */
    public final void openFileMgr() throws WfException {
        String eMsg = "";
        try {
            if (fileMgr == null) {
                fileMgr = FileGlobals.GetFactory().CreateFileMgr();
                fileMgr.Open();
            }
        } catch (Exception ex) {
            eMsg = ex.toString();
        }
        if (eMsg.length() > 0) {
            if (fileMgr != null) {
                fileMgr.Close();
                fileMgr = null;
            }
            throw new WfException(eMsg);
        }
    }

    /**
     * Builds the downloader, then creates and registers the seven managers in the order they
     * appear in managers. The public cache holds up to the configured maximum category files, with
     * 0 or less raised to 1. The built-in OPN and app-category files are loaded through
     * short-lived file managers. A failure there is only reported as a crash, so initialization
     * goes on without that data, while errors elsewhere propagate to create.
     */
    public final void initCaches(ApMgr apMgr, TInitMode initMode, ConfigNode configService) throws WfException {
        CommunityCacheDownloader dl = new CommunityCacheDownloader(pidsDir, this);
        dl.downloadMgr = WfHttpDownloadMgr.Create(apMgr, dl);
        TimeGlobals.GetFactory().AddTimePollingThreadObserver(dl);

        downloader = dl;
        managers = new ArrayList(0);
        int size = settings.GetMaximumCategoryFiles();
        if (size <= 0) {
            size = 1;
        }
        PublicCacheFactory publicCacheFac = new PublicCacheFactory(size, this);
        publicCacheFac.initCiphers();
        publicCache = publicCacheFac;
        managers.add(publicCache);
        QualityCacheFactory qualityCacheFactory = new QualityCacheFactory(1, this);
        qualityCacheFactory.extraKeys = null;
        qualityCacheFactory.keyOffset = -1;
        qualityCacheFactory.initCiphers();
        qualityCacheFactory.timeFactory = TimeGlobals.GetFactory();
        qualityCache = qualityCacheFactory;
        managers.add(qualityCache);
        provisioningCache = CacheFileLoader.createProvisioningLoader(this);
        managers.add(provisioningCache);

        CommCache opn = new CommCache(1, this, 1);
        opn.builtInFiles = null;
        opn.initFiles();
        String opnPath = new StringBuilder(WeFiFileUtils.NormalizeDir(builtInDir)).append("OPN_built_in.bin").toString();
        FileMgrItf opnFileMgr = FileGlobals.GetFactory().CreateFileMgr();
        try {
            opnFileMgr.Open();
            opn.loadBuiltInOpn(opnFileMgr, opnPath);
        } catch (Throwable ex) {
            WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION,
                    "Error while trying to load OPN built in file", ex, opnPath);
        } finally {
            // The finally block closes the temporary file manager even when loading throws, so it
            // never stays open past initialization.
            if (opnFileMgr != null) {
                opnFileMgr.Close();
            }
        }
        opnCache = opn;
        managers.add(opn);

        braveRoCache = BraveRoCacheManager.create(this, initMode, configService);
        managers.add(braveRoCache);
        opnDataCache = CacheFileLoader.createOpaLoader(this);
        managers.add(opnDataCache);

        CommCache appCat = new CommCache(1, this, 0);
        appCat.builtInFiles = null;
        appCat.initFiles();
        String appCatPath = new StringBuilder(WeFiFileUtils.NormalizeDir(builtInDir)).append("AppCat_built_in.bin").toString();
        FileMgrItf appCatFileMgr = FileGlobals.GetFactory().CreateFileMgr();
        try {
            appCatFileMgr.Open();
            appCat.loadBuiltInAppCategory(appCatFileMgr, appCatPath);
        } catch (Throwable ex) {
            WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION,
                    "Error while trying to load AppCategory built in file", ex, appCatPath);
        } finally {
            if (appCatFileMgr != null) {
                appCatFileMgr.Close();
            }
        }
        appCategoryCache = appCat;
        managers.add(appCat);
    }

    /**
     * Runs when the 20-minute download timer expires. It cancels all downloads, clears the
     * downloader's handlingList, returns to READY and reports CCDR_GENERAL_FAILURE. The field is
     * cleared rather than cancelled because this timer has already fired, so the cancelTimer
     * inside notifyDownloadComplete then finds nothing to cancel.
     */
    @Override
    public final void timer_OnTime(Object timerTag) {
        WfLog.Warn(LOG_TAG, "Timeout loading community cache files");
        CommunityCacheDownloader dl = downloader;
        dl.downloadMgr.CancelAllDownloads();
        synchronized (dl) {
            dl.handlingList = false;
        }
        synchronized (this) {
            timer = null;
            setState(TCommCacheState.CCS_READY);
        }
        TCommCacheDownloadResult result = TCommCacheDownloadResult.CCDR_GENERAL_FAILURE;
        notifyDownloadComplete(result);
    }

    /**
     * Each manager searches the pids folder with the shared file manager and the current kept
     * pids. A manager that reports asynchronous mode raises asyncLoadCount, which
     * onAsyncLoadComplete lowers when it finishes.
     */
    public final void loadCache(CommFileCache mgr) throws WfException {
        TCacheLoadMode mode = mgr.searchFolder(fileMgr, pidsDir, keptPids);
        if (mode == TCacheLoadMode.CLM_ASYNCHRONIC) {
            ++asyncLoadCount;
            WfLog.Debug(LOG_TAG, new StringBuilder("Asynchornous cache loading: ").append(mgr.getTypeName())
                    .append(". num=").append(asyncLoadCount));
        }
    }

    /**
     * Copies an installation app-category file into the built-in folder only when no
     * AppCat_built_in.bin exists there yet, creating the folder first if needed. A null file does
     * nothing, although the folder path is still computed. IOExceptions become WfExceptions, and
     * the file manager is closed in every case.
     */
    public static void installAppCategoryFile(String prodHome, String file) throws WfException {
        String builtInDir = getBuiltInDir(prodHome);
        if (file == null)
            return;
        FileMgrItf fileMgr = FileGlobals.GetFactory().CreateFileMgr();
        try {
            fileMgr.Open();
            StringBuilder intoPath;
            if (!fileMgr.FolderExists(builtInDir))
                fileMgr.MkDir(builtInDir);
            intoPath = new StringBuilder(WeFiFileUtils.NormalizeDir(builtInDir)).append("AppCat_built_in.bin");
            if (fileMgr.FileExists(intoPath.toString())) {
                WfLog.Debug(LOG_TAG, "Folder already contains a built-in AppCategory file. Ignoring installation file");
                return;
            }
            WfLog.Debug(LOG_TAG, new StringBuilder("Copying AppCategory file from installation: ").append(file)
                    .append("-->").append(intoPath));
            fileMgr.CopyFile(file, intoPath.toString());
            return;
        } catch (IOException ex) {
            throw new WfException(ex.toString());
        } finally {
            if (fileMgr != null) {
                fileMgr.Close();
            }
        }
    }

    /**
     * Copies a provider file into the pids folder under its own file name, but only when it is
     * more recent than the copy already there. The name is the text after the last '/', and only
     * when that slash is past index 0 and followed by at least one character. "/a/b/prov.bin"
     * gives "prov.bin", while "prov.bin", "/prov.bin" and "/a/" all give "Unknown".
     */
    public static void upgradeFwProviderFile(String prodHome, String file) throws WfException {
        String pidsDir = getPidsDir(prodHome);
        if (file == null)
            return;
        StringBuilder intoPath = new StringBuilder(pidsDir);
        int lastFileSeperatorIndex = file.lastIndexOf('/');
        int filePathLength = file.length();
        String fwProviderFileName = ((lastFileSeperatorIndex > 0) && (filePathLength - lastFileSeperatorIndex > 1)) ? file.substring(lastFileSeperatorIndex + 1, filePathLength) : "Unknown";
        WfLog.Debug("BraveRo", new StringBuilder("UpgradeFwProviderFile ").append(file).append(" fwProviderFileName=")
                .append(fwProviderFileName).append(",lastSlash=").append(lastFileSeperatorIndex)
                .append(",filePathLength=").append(filePathLength));
        intoPath.append(fwProviderFileName);
        String destFilePath = intoPath.toString();
        FileMgrItf fileMgr = FileGlobals.GetFactory().CreateFileMgr();
        try {
            fileMgr.Open();
            // Copies only when the given file is more recent than the one already in the pids
            // folder, as decided by BraveRoCacheDb.isNewFileMoreRecent.
            if (!BraveRoCacheDb.isNewFileMoreRecent(fileMgr, destFilePath, file))
                return;
            // The folder is created only after the recency check passes, so a rejected file leaves
            // the file system untouched.
            if (!fileMgr.FolderExists(pidsDir))
                fileMgr.MkDir(pidsDir);
            fileMgr.CopyFile(file, destFilePath);
        } catch (IOException ex) {
            throw new WfException(ex.toString());
        } finally {
            if (fileMgr != null) {
                fileMgr.Close();
            }
        }
    }

    /**
     * Works like installAppCategoryFile but for OPN_built_in.bin: an existing built-in copy is
     * never replaced.
     */
    public static void installOpnFile(String prodHome, String file) throws WfException {
        String builtInDir = getBuiltInDir(prodHome);
        if (file == null)
            return;
        FileMgrItf fileMgr = FileGlobals.GetFactory().CreateFileMgr();
        try {
            fileMgr.Open();
            StringBuilder intoPath;
            if (!fileMgr.FolderExists(builtInDir))
                fileMgr.MkDir(builtInDir);
            intoPath = new StringBuilder(WeFiFileUtils.NormalizeDir(builtInDir)).append("OPN_built_in.bin");
            if (fileMgr.FileExists(intoPath.toString())) {
                WfLog.Debug(LOG_TAG, "Folder already contains a built-in OPN file. Ignoring installation file");
                return;
            }
            WfLog.Debug(LOG_TAG, new StringBuilder("Copying OPN file from installation: ").append(file)
                    .append("-->").append(intoPath));
            fileMgr.CopyFile(file, intoPath.toString());
            return;
        } catch (IOException ex) {
            throw new WfException(ex.toString());
        } finally {
            if (fileMgr != null) {
                fileMgr.Close();
            }
        }
    }

    /**
     * Appends "built_in" to the normalized pids folder and normalizes the result, so the built-in
     * folder always sits inside the pids folder.
     */
    public static String getBuiltInDir(String prodHome) throws WfException {
        return WeFiFileUtils.NormalizeDir(getPidsDir(prodHome) + "built_in");
    }

    /**
     * Uses the shared file manager, so it may be called only while one is open, as processFiles
     * makes sure. A failed delete is logged and not rethrown, so one stuck file does not stop the
     * rest.
     */
    public final void deleteFile(String filePath) {
        try {
            fileMgr.DeleteFile(filePath);
        } catch (IOException ex) {
            WfLog.Warn(LOG_TAG, new StringBuilder("Failed to delete file ").append(filePath).append(": ")
                    .append(ex.toString()));
        }
    }

    /**
     * Looks up the first OPN file's record for a search item under the instance lock. Unlike
     * applyOpnToAp, there is no third-party fallback: opnInfo becomes null when no record matches
     * or its realm cannot be resolved.
     */
    public final void fillOpnInfo(SearchResultItem item) {
        OpnRecord rec = null;
        synchronized (this) {
            ArrayList files = opnCache.getFiles();
            if (files != null) {
                int size = files.size();
                if (size != 0) {
                    if (size > 1) {
                        WfLog.Warn(LOG_TAG, "Opn File Manager does not yet support more than one file. Results will be partial.");
                    }
                    OpnFile handle = (OpnFile) files.get(0);
                    OpnFileParser parser = handle.parser;
                    if (parser != null) {
                        rec = parser.findBySearchItem(item);
                    }
                }
            }
        }
        item.opnInfo = buildOpnConfig(rec, null);
    }

    /**
     * Builds operator info for a cell with a third-party relationship other than OPN_NONE, and
     * returns null otherwise. GSM cells get "/3GPP/plmn/lac/cid", for example plmn 310260, lac 100
     * and cid 5 give "/3GPP/310260/100/5"; CDMA cells get "/3GPP2/sid/nid/bsid". Priority is -1
     * and both coordinates are 0.
     */
    public static OpnOperatorInfo buildCellOpnInfo(WfCellItf cell) {
        OpnOperatorInfo info = null;
        Wf3rdPartyInfoItf _3rdPartyInfo = cell.Get3rdPartyInfo();
        if (_3rdPartyInfo != null) {
            TOpnOperatorType type = _3rdPartyInfo.GetRelationship();
            if (type != TOpnOperatorType.OPN_NONE) {
                StringBuilder localName = new StringBuilder("");
                TCellTech tech = cell.GetTech();
                switch (tech) {
                    case CTC_GSM:
                        localName.append("/3GPP/");
                        localName.append(cell.GetGsmPlmn());
                        localName.append("/");
                        localName.append(cell.GetGsmLac());
                        localName.append("/");
                        localName.append(cell.GetGsmCid());
                        break;
                    case CTC_CDMA:
                        localName.append("/3GPP2/");
                        localName.append(cell.GetCdmaSid());
                        localName.append("/");
                        localName.append(cell.GetCdmaNid());
                        localName.append("/");
                        localName.append(cell.GetCdmaBsid());
                        break;
                    default:
                        CrossDevException ex = new CrossDevException("Bad cell tech");
                        // For any other technology the buffer is cleared and reused for the crash
                        // detail, so the realm becomes text such as "Cell tech = " followed by the
                        // technology.
                        localName.setLength(0);
                        localName.append("Cell tech = ").append(tech);
                        WfLog.CreateCrashReport(TCrashReportType.CRT_DEVELOPER, "Bad cell tech", ex, localName.toString());
                        break;
                }
                String realmName = localName.toString();
                info = new OpnOperatorInfo();
                info.realm = realmName;
                info.type = type;
                info.priority = -1;
                info.latitude = 0.0f;
                info.longitude = 0.0f;
            }
        }
        return info;
    }

    /**
     * Returns null when there is no record or when the realm at index rec.weight is missing.
     * Otherwise it takes the realm id and display name from that realm, the type from
     * resolveOpnType, and the ids of the other accepted realm indices as renewable realm names.
     * The remaining fields are copied from the record, apart from the EAP-SIM override below.
     */
    public final OpnWifiEntry buildOpnConfig(OpnRecord rec, Wf3rdPartyInfoItf wf3rdPartyInfo) {
        OpnWifiEntry entry = null;
        ArrayList renewableRealmNames = null;
        if (rec != null) {
            OpnRealmRecord realmRec = opnCache.getRealmRecord(rec.weight);
            if (realmRec == null) {
                WfLog.Err(LOG_TAG, new StringBuilder("Possible problem in OPN file: Could not get realm at index ")
                        .append(rec.weight));
                return entry;
            }
            String realmName = realmRec.realmId;
            String displayName = realmRec.displayName;
            TOpnOperatorType opnType = resolveOpnType(rec, wf3rdPartyInfo);
            ArrayList realmIndices = rec.otherAcceptedRealms;
            if (realmIndices != null) {
                int size = realmIndices.size();
                if (size != 0) {
                    renewableRealmNames = new ArrayList();
                    for (int i = 0; i < size; i++) {
                        Integer index = (Integer) realmIndices.get(i);
                        realmRec = opnCache.getRealmRecord(index.intValue());
                        renewableRealmNames.add(realmRec.realmId);
                    }
                }
            }
            TWpaAuthType authType = rec.wpaAuthType;
            boolean isMobileAdvisory = rec.acceptTermsRequired;
            boolean isDeviceSupportEapSim = deviceAndOs.SupportsEapSim();
            // When the record's EAP-SIM is to be skipped for the home carrier (shouldSkip, which
            // takes the device's EAP-SIM support into account), the fallback auth type replaces
            // the record's auth type and accepting terms is switched off.
            if (rec.shouldSkip(deviceAndOs.GetHomeCarrier(), isDeviceSupportEapSim)) {
                authType = rec.wpaFallbackAuthType;
                isMobileAdvisory = false;
            }
            entry = new OpnWifiEntry(rec.canonicalName, displayName, opnType, realmName,
                    rec.priority, rec.wisprAutoLogin, rec.autoConnect,
                    authType, isMobileAdvisory,
                    rec.opex, rec.capex, renewableRealmNames);
        }
        return entry;
    }

    /**
     * Builds a manager in READY state with notifyAllPending set, opens the shared file manager,
     * creates the pids and built-in folders, registers the configured observer and builds the
     * caches. The file manager stays open on success, so Activate and processFiles reuse it. On
     * failure, all handles and the file manager are closed and the error text is rethrown as a
     * WfException.
     */
    public static CommCacheManager create(
            String prodHome, CommCacheConfig settings,
            ApMgr mgr, ConfigNode configService, TInitMode initMode,
            WfDeviceAndOsItf apInf) throws WfException {
        CommCacheManager ret = new CommCacheManager();
        ret.notifyAllPending = true;
        ret.state = TCommCacheState.CCS_READY;
        ret.settings = settings;
        ret.deviceAndOs = apInf;
        ret.observers = new ArrayList();
        try {
            ret.pidsDir = getPidsDir(prodHome);
            ret.builtInDir = getBuiltInDir(prodHome);
            ret.openFileMgr();
            ret.fileMgr.MkDir(ret.pidsDir);
            ret.fileMgr.MkDir(ret.builtInDir);
            ret.addObserver(settings.GetComCacheObserver());
            ret.initCaches(mgr, initMode, configService);
        } catch (Exception ex) {
            synchronized (ret) {
                // close file manager and all cache file handles
                if (ret.managers != null) {
                    int aSize = ret.managers.size();
                    for (int a = 0; a < aSize; a++) {
                        CommFileCache fileCache = (CommFileCache) ret.managers.get(a);
                        int fSize = fileCache.goodFiles.size();
                        for (int i = 0; i < fSize; i++) {
                            CacheFileHandle hnd = (CacheFileHandle) fileCache.goodFiles.get(i);
                            hnd.Close();
                        }
                    }
                }
                if (ret.fileMgr != null) {
                    ret.fileMgr.Close();
                    ret.fileMgr = null;
                }
            }
            throw new WfException(ex.toString());
        }
        return ret;
    }

    /**
     * Normalizes prodHome, appends "pids" and normalizes again; every pids and built-in path in
     * this class derives from this.
     */
    public static String getPidsDir(String prodHome) throws WfException {
        StringBuilder pidsDir = new StringBuilder(WeFiFileUtils.NormalizeDir(prodHome)).append("pids");
        return WeFiFileUtils.NormalizeDir(pidsDir.toString());
    }

    /**
     * Keeps the record's operator type unless third-party info has a relationship other than
     * OPN_NONE that differs from it; in that case the relationship wins and the change is logged.
     * Example: a record typed X with third-party Y gives Y.
     */
    public static TOpnOperatorType resolveOpnType(
            OpnRecord opnInfo, Wf3rdPartyInfoItf _3rdPartyInfo) {
        TOpnOperatorType ret = opnInfo.operatorType;
        if (_3rdPartyInfo != null) {
            TOpnOperatorType _3rdRel = _3rdPartyInfo.GetRelationship();
            if ((_3rdRel != TOpnOperatorType.OPN_NONE) && (ret != _3rdRel)) {
                StringBuilder sb = new StringBuilder("OPN type overwritten by 3rd party info for ").append(opnInfo.canonicalName)
                        .append(": ").append(ret).append("->").append(_3rdRel);
                WfLog.Debug(LOG_TAG, sb);
                ret = _3rdRel;
            }
        }
        return ret;
    }
}
